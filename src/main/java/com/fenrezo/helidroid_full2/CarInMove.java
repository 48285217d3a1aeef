package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * A car that stays hidden until the landing state leaves 1, then drives along +x and stops at the
 * mission's endLargeur.
 */
public class CarInMove 
{    
	// la  physique du jeux
	private Physique physique;
	// le model OpenGl de la voiture	
	private Model car; 
    // sens de la voiture
	private float rotateY = 90.0f;
    // scale de la voiture  voiture
	private float Scale = 5.0f;
    // le rayon de la sphere de collision avec l'héliciptere	
	public float Radius = 7.4f;
	
	private final float pii = 3.1415927f;	
	
	// deplacement de la sphere de collision (ajuster au centre)
	public Vector SphereTranslation = new Vector(0.0f, -2f, 0.0f);
	//la mission
	private Mission myMission ;
	
	public float Vitesse = 50.0f;	
	public boolean Go = false;	
	
	public CarInMove( Context context, Texture myTexture, Physique physique, Mission myMission) 
    {
		this.myMission = myMission ;
		// The speed comes from the mission and replaces the 50.0f default.
		Vitesse = myMission.vitesse;
		// physique du jeux
    	this.physique = physique;
		// charge le model OpenGl de la voiture
    	car = new Model(context, myTexture, "car.h");
    }
    
	// draw la voiture
    public void draw(GL10 gl, Sad item) 
    {
    	// des que l'etat d'atterrissage n'est plus 1
    	// on avance la voiture
    	if (physique.Atterissage != 1) {
    		// Go latches: once it is set it stays true until Reset, even if Atterissage goes back
    		// to 1.
    		Go = true;
    	}
    	if (Go) 
    	{
    		item.vPosition.x += Vitesse * physique.frameInterval;
        	
	    	// Clamped at endLargeur, the car stays in place but is still drawn on every frame.
	    	if (item.vPosition.x > myMission.endLargeur)
	    	{
	    		item.vPosition.x = myMission.endLargeur;
	    	}    	
	    	
	    	//draw
	    	gl.glPushMatrix();
			  	gl.glTranslatef(item.vPosition.x, item.vPosition.y, item.vPosition.z);
			  	gl.glRotatef(rotateY, 0.0f,1.0f,0.0f);
			  	gl.glScalef(Scale, Scale, Scale);
			  	car.draw(gl, true);
			gl.glPopMatrix();
    	}
    	

    }
    
    
	Vector getSpherePos(Vector vPosition) {
		Vector tmp = new Vector(0.0f, 0.0f, 0.0f);
		tmp.x = vPosition.x;
		tmp.z = vPosition.z;
		tmp.y = (vPosition.y) + SphereTranslation.y;
		return tmp;
	}
	
	/**
	 * Call this when a mission restarts, or the car will be drawn and keep moving before landing.
	 */
	public void Reset() {
		
		Go = false;
	}
}
