/*
 * Loads the can model from "mycan.h" once in the constructor and draws it at a given position
 * lowered by 0.8 on y. The push/pop pair leaves the caller's matrix unchanged; Radius is public
 * for callers.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class CanCoke 
{
    private float 		  rotateZ        = 0.0f;
    private float 		  rotateY        = 0.0f;
    private float 		  rotateX        = 0.0f; 

	private float         Scale = 1f;
	
	private Model can; 
	private Physique physique; 
	
	public float Radius = 4.5f;
	
    public CanCoke(Context mContext, Texture mTexture, Physique mPhysique)
	{
    	physique = mPhysique; 
 		can = new Model(mContext, mTexture, "mycan.h");
	}
    
    public void draw(GL10 gl, Vector vPosition)
    {
		gl.glPushMatrix();
			gl.glTranslatef(vPosition.x, vPosition.y - 0.8f, vPosition.z);
			can.draw(gl, true);
		gl.glPopMatrix();	    
    }
}
