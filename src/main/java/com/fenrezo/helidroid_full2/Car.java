package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * Moves a shared car model back and forth along z; each Sad item carries its own position,
 * direction and colour, so one Car can drive many items.
 */
public class Car 
{       
	// la  physique du jeux
	private Physique physique;
	// le model OpenGl de la voiture	
	private Model car; 
	public float xx;
	// sens de la voiture
	private float rotateY = 0.0f;
    // scale de la voiture  voiture
	private float Scale = 5.0f;
    // le rayon de la sphere de collision avec l'héliciptere	
	public float Radius = 7.4f;
    // La vitesse de la voiture
	public float vitesse = 40.0f;
	// deplacement de la sphere de collision (ajuster au centre)
	public Vector SphereTranslation = new Vector(0.0f, -2f, 0.0f);
    // La longueur du parcours de la voiture		
	private int Largeur = 288;

	
	/**
	 * The vitesse passed in overrides the 40.0f default.
	 */
	public Car( Context context, Texture myTexture, Physique physique, float vitesse) 
    {
		// physique du jeux
    	this.physique = physique;
    	//vitesse
    	this.vitesse = vitesse;
		// charge le model OpenGl de la voiture
    	car = new Model(context, myTexture, "car.h");
    }
    
	// draw la voiture
    public void draw(GL10 gl, Sad item) {

    	// incremente selon le sens de la voiture
    	// la vitesse et le temps du dernier tour de la boucle
    	if (item.retour) {	
    	    // Distance scales with frame time, so the speed is in units per second whatever the
    	    // frame rate.
    	    item.vPosition.z += vitesse * physique.frameInterval;
        	rotateY = 0.0f;
    	} 
    	else
    	{
            item.vPosition.z -= vitesse * physique.frameInterval;
    		rotateY = 180.0f;
    	}
    	
    	// At either end the car is clamped to ±288, turned around and shifted 22 in x, so each
    	// pass runs on the next lane.
    	if (item.vPosition.z > Largeur) {
    		item.retour = !item.retour;
    		item.vPosition.z = Largeur;
            // Going past +288 moves the car to -x, going past -288 moves it to +x, so the car
            // zig-zags across lanes.
            item.vPosition.x -= 22;   
    	}
    	
    	if (item.vPosition.z < -Largeur) {
    		item.retour = !item.retour;
    		item.vPosition.z = -Largeur;
            item.vPosition.x += 22;   
    	}

    	gl.glPushMatrix();
    	 
    	// The 0.8 lowers the model onto the ground; the collision sphere uses its own offset in
    	// getSpherePos.
    	gl.glTranslatef(item.vPosition.x, item.vPosition.y-0.8f, item.vPosition.z);
    	gl.glRotatef(rotateY, 0.0f,1.0f,0.0f);
    	gl.glScalef(Scale, Scale, Scale);
    	car.draw(gl, item.firstColor);
    	gl.glPopMatrix();
    }
    
    
	/**
	 * Returns a new vector, so the caller's position is never changed; only y is moved, by -2. For
	 * example y=10 gives a sphere centre at y=8.
	 */
	Vector getSpherePos(Vector vPosition) {
		Vector tmp = new Vector(0.0f, 0.0f, 0.0f);
		tmp.x = vPosition.x;
		tmp.z = vPosition.z;
		tmp.y = (vPosition.y) + SphereTranslation.y;
		return tmp;
	}
}
