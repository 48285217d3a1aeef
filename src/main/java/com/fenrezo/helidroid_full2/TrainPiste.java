/*
 * Drives a train carrying a second model that, once physique.Atterissage is anything but 1, rolls
 * once along +x from x=-190 and stops at endLargeur, optionally carrying the passed-in Canon along
 * with it. draw both moves and renders the train. The three getSpherePos methods derive points
 * from its current position.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class TrainPiste {
	
	private float rotateY=0;
	private final float Scale=0.9f;
	
	private SoundManager sound;
	private Model train;
	private Model piste;
	private Physique physique;
	public float xx;
	
	public final float Radius=12f;
	public final float RadiusPiste=10f;
	private final float pii = (float) Math.PI;
	public Vector SphereTranslation=new Vector(0f,0f,12f);
	public Vector SphereTranslationPiste=new Vector(0f,3.9f,0f);
	
	public Vector vPosition;
	
	private float Vitesse=45f;

	public boolean Go=false;
	public boolean isDestroy=false;
	private boolean Once=false;
	public boolean endMission=false;
	public float offsetX=0f;
	/**
	 * This is 344. draw clamps x here, so starting from -190 the train travels 534 units and then
	 * stays drawn in place.
	 */
	public int endLargeur=252+92;
	public boolean withCanon=false;
	
	
	
	public TrainPiste(Context context, Texture myTexture, Physique physique, SoundManager sound, float vitesse, boolean withCanon){
		this.withCanon=withCanon;
		this.physique=physique;
		this.sound=sound;
		this.Vitesse=vitesse;
		
		vPosition=new Vector(-190f,12.3f,13.3f);
		
		this.train = new Model(context,myTexture,"train.h");
		this.piste = new Model(context,myTexture,"piste2.h");
		
	}
	
	public void draw(GL10 gl, Sad Canon){
		
		// Go is set only here and is not cleared until Reset, so a single frame with Atterissage
		// not equal to 1 starts the run for good.
		if(physique.Atterissage!=1){
			Go=true;
		}
		
		if(Go){
			
			if(!Once){
				Once=true;
				sound.playSound(4, 0);
			}
			
			vPosition.x+=Vitesse*physique.frameInterval;
			if(vPosition.x>endLargeur){
				vPosition.x=endLargeur;
				
			}
			gl.glPushMatrix();
			gl.glTranslatef(vPosition.x, vPosition.y, vPosition.z);
			gl.glRotatef(rotateY, 0f, 1f, 0f);
			gl.glScalef(Scale, Scale, Scale);
			train.draw(gl,true);
			
			// Applied after glScalef, so the 12.9 offset is scaled by 0.9 to about 11.6 world
			// units above the train origin.
			gl.glTranslatef(0f, 12.9f, 0f);
			piste.draw(gl,true);
			gl.glPopMatrix();
			
			
			// Canon's position is overwritten on every frame while the train runs, placing it 15
			// units behind in x and 14 up. The GL transforms above don't affect it because they
			// were popped.
			if(withCanon){
				Canon.vPosition.x=vPosition.x-15f;
				Canon.vPosition.y=vPosition.y+14f;
				Canon.vPosition.z=vPosition.z;
			}
			
		}
	}
	
	
	public Vector getSpherePosFront(){
		Vector tmp=new Vector(0f,0f,0f);
		// rotateY is never changed from 0 in this class, so this resolves to x-12, with z
		// unchanged and y unchanged because SphereTranslation.y is 0.
		tmp.x=vPosition.x+(float)Math.sin((rotateY-90f)*(pii/180f))*SphereTranslation.z;
		tmp.z=vPosition.z-(float)Math.cos((rotateY-90f)*(pii/180f))*SphereTranslation.z;
		tmp.y=vPosition.y+SphereTranslation.y;
		return tmp;
	}
	public Vector getSpherePosBack(){
		Vector tmp=new Vector(0f,0f,0f);
		// Negated and shortened by 2: at rotateY 0 this gives x+10, on the other side of vPosition
		// from the front point.
		tmp.x=vPosition.x+(float)Math.sin((rotateY-90f)*(pii/180f))*-(SphereTranslation.z-2f);
		tmp.z=vPosition.z-(float)Math.cos((rotateY-90f)*(pii/180f))*-(SphereTranslation.z-2f);
		tmp.y=vPosition.y+SphereTranslation.y;
		return tmp;
	}
	public Vector getSpherePosPiste(){
		Vector tmp=new Vector(0f,0f,0f);
		// The horizontal offset is zero, so only the height differs: the point sits 3.9 above
		// vPosition.
		tmp.x=vPosition.x+(float)Math.sin((rotateY-90f)*(pii/180f))*0f;
		tmp.z=vPosition.z-(float)Math.cos((rotateY-90f)*(pii/180f))*0f;
		tmp.y=vPosition.y+SphereTranslationPiste.y;
		return tmp;
	}
	
	
	public void Reset(){
		endMission=false;
		isDestroy=false;
		Go=false;
		Once=false;
		vPosition=new Vector(-190f,12.3f,13.3f);
		offsetX=0f;
	}

}
