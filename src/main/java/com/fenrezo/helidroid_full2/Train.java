/*
 * Drives a train model that, once Go is set, crosses the scene in repeated straight passes along
 * one of four randomly chosen axis directions, speeding up on each pass. getSpherePos reports a
 * point ahead of it. draw both advances the state held in Step and renders, so the train only
 * moves while draw is called each frame.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class Train {
	
	private float rotateY=0;
	private float Scale=0.9f;
	
	private SoundManager sound;
	private Model train;
	private Physique physique;
	public float xx;
	
	public float Radius=7.4f;
	private float pii = (float) Math.PI;
	public Vector SphereTranslation=new Vector(0f,4.2f,16f);
	
	private Vector vPosition=new Vector(0f,12.3f,0f);
	
	public boolean isDestroy=false;
	
	private int Step=0;
	private int Sens=0;
	/**
	 * Multiplied by physique.frameInterval each frame. It starts at 30 and each new pass adds 5
	 * before the cap, so passes run at 35, 40, 45, 50, 55, then 60 onward.
	 */
	private float Vitesse=30f;
	private int Largeur=240;
	private int MAX_SPEED=60;
	
	public boolean Go=false;
	
	public Train(Context context,Texture myTexture,Physique physique,SoundManager sound){
		this.physique=physique;
		this.sound=sound;
		this.train = new Model(context,myTexture,"train.h");
	}
	
	public void draw(GL10 gl){
		
		if(Go){
			if(Step==0){
				// floor(random*4) yields 0 to 3. Each value sets an entry edge at plus or minus
				// Largeur on one axis and a heading; Sens 0 starts at x=240, faces 0 degrees and
				// moves toward -x.
				Sens=(int)Math.floor(Math.random()*4);
				Vitesse+=5f;
				sound.playSound(4, 0);
				if(Vitesse>MAX_SPEED) Vitesse=MAX_SPEED;
				if(Sens==0){
					vPosition.x=Largeur;
					vPosition.z=13.3f;
					rotateY=0f;
				}else if(Sens==1){
					vPosition.x=32.3f;
					vPosition.z=-Largeur;
					rotateY=-90f;
				}else if(Sens==2){
					vPosition.x=-Largeur;
					vPosition.z=13.3f;
					rotateY=180f;
				}else{
					vPosition.x=32.3f;
					vPosition.z=Largeur;
					rotateY=90f;
				}
				Step=1;
			}
			if(Step==1){
				if(Sens==0){
					vPosition.x-=Vitesse*physique.frameInterval;
				}else if(Sens==1){
					vPosition.z+=Vitesse*physique.frameInterval;
				}else if(Sens==2){
					vPosition.x+=Vitesse*physique.frameInterval;
				}else{
					vPosition.z-=Vitesse*physique.frameInterval;
				}
				// A pass ends once the train goes beyond 240 on either axis. The start sits
				// exactly on 240, which is not greater, so a pass is not ended on its first frame.
				if(Math.abs(vPosition.z)>Largeur || Math.abs(vPosition.x)>Largeur){
					Step=0;
				}
			}
			
			gl.glPushMatrix();
			gl.glTranslatef(vPosition.x, vPosition.y, vPosition.z);
			gl.glRotatef(rotateY, 0f, 1f, 0f);
			gl.glScalef(Scale, Scale, Scale);
			train.draw(gl,true);
			gl.glPopMatrix();
			
		}
		
	}
	
	Vector getSpherePos(){
		Vector tmp=new Vector(0f,0f,0f);
		// Offsets SphereTranslation.z along the heading: at rotateY 0, sin(-90°)=-1 and
		// cos(-90°)=0, giving x-16 with z unchanged, 16 units ahead in the -x direction Sens 0
		// travels; y is raised by 4.2.
		tmp.x=vPosition.x+(float)Math.sin((rotateY-90f)*(pii/180f))*SphereTranslation.z;
		tmp.z=vPosition.z-(float)Math.cos((rotateY-90f)*(pii/180f))*SphereTranslation.z;
		tmp.y=vPosition.y+SphereTranslation.y;
		return tmp;
	}
	
	
	
	/**
	 * Sens and rotateY are left as they were; both are reassigned when the next pass starts,
	 * because Step returns to 0.
	 */
	public void Reset(){
		Step=0;
		Vitesse=30f;
		Go=false;
		vPosition=new Vector(0f,12.3f,0f);
		isDestroy=false;
	}

}
