/*
 * Draws a textured, alpha-blended square as the helicopter's shadow on the ground below it, using
 * the ground height that BspLoader leaves in m_vLASTHorizontalDistance. The constructor loads the
 * texture and precomputes two straight-line fits, so the shadow shrinks and fades as the
 * helicopter climbs. Each draw call places the square a little off the helicopter's position along
 * its heading, scales and tints it, and spins it by an angle that builds up across frames from the
 * Physique force and frame interval.
 */
package com.fenrezo.helidroid_full2;

import com.fenrezo.helidroid_full2.bsp.BspLoader;

import javax.microedition.khronos.opengles.GL10;

public class Ombre
{

    
	
	   private float pii=(float)(Math.PI);
	private Physique physique;
	private Square ombreCanvas;
	private BspLoader mBspLoader;
	private int mTextureId;	
	private Texture myTexture;
	/**
	 * Only z is read, as the heading-relative offset of the shadow centre.
	 */
	private Vector SphereTranslation;
	
	// ombre
	private float aScale, bScale, aAlpha, bAlpha; 
	
	/**
	 * Spin angle in degrees, kept across frames and wrapped to 0–360.
	 */
	private float rotateY;
	
	public Ombre(BspLoader mBspLoader, Texture myTexture, Physique physique)
	{			
	     this.physique=physique;
	    this.mBspLoader=mBspLoader;
	    this.myTexture=myTexture;
	 
	    // ombre
	    ombreCanvas = new Square(-7, 0, 7,   
	    		7, 0, 7,
	    		-7, 0, -7,
	    		7, 0, -7,
	    		1f, 1f);

	    
	    
	    // Register the texture with the OpenGL
	   this.mTextureId = myTexture.loadTextureFromUI(R.drawable.ombre4,"Ombre");

	   
	   SphereTranslation=new Vector(0,0,-0.5f);


	      // linear fits of shadow scale and alpha against the height above ground
	      float x0=3f,y0=1.6f,x1=100f,y1=0.5f;
		    // Scale runs from 1.6 at height 3 to 0.5 at height 100, so aScale is about -0.0113 and
		    // bScale about 1.634.
		    aScale=(y1-y0)/(x1-x0);
		    bScale=y0-aScale*x0;
		    
	      x0=3f;y0=0.68f;x1=100f;y1=0.1f;
		    aAlpha=(y1-y0)/(x1-x0);
		    bAlpha=y0-aAlpha*x0;    
	 }
	
	public void draw(GL10 gl,Vector vPosition,Vector vRotation)
	{
		float offsetX,offsetZ;
		
    	offsetX = getSpherePosX(vPosition,vRotation.y);
    	offsetZ = getSpherePosZ(vPosition,vRotation.y);
    	
   		float distanceSol,distanceHeli;
    	// -1000 means no ground height is known, and then no shadow is drawn.
    	if (mBspLoader.m_vLASTHorizontalDistance!=-1000)
    	{
    		distanceSol =  mBspLoader.m_vLASTHorizontalDistance + 0.2f;
    		distanceHeli = vPosition.y - (mBspLoader.m_vLASTHorizontalDistance + 0.2f);
    	
    	  	gl.glPushMatrix();
    	  	gl.glEnable(GL10.GL_TEXTURE_2D);            
    	  	gl.glEnable(GL10.GL_BLEND);
    	  	gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
    	  	gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
    	    	
    	  	gl.glTranslatef(offsetX, distanceSol, offsetZ);
    	
    		// At height 50: 1.6 − 1.1·47/97 ≈ 1.07. Above 100 the clamps below hold scale at 0.5
    		// and alpha at 0.1.
    		float scaleScale=aScale*(distanceHeli)+bScale;
    		float scaleAlpha=aAlpha*(distanceHeli)+bAlpha;
    		
    		if (scaleScale<0.5f)scaleScale=0.5f;
    		if (scaleAlpha<0.1f)scaleAlpha=0.1f;
        	gl.glScalef ( scaleScale, 1, scaleScale); // scale the model
        	gl.glColor4f(1f, 0f, 0f,scaleAlpha);            
          	
        	float abs_speedY = 10.0f*(0.9f + physique.forceY/240.0f);
        	// Frames with an interval of 10 or more leave the angle unchanged.
        	if (physique.frameInterval<10.0f){
        		rotateY+=Config.Rotor_Rotation*abs_speedY*physique.frameInterval;
        		if (rotateY>=360.0f){rotateY-=360.0f;} 
        	}
        	gl.glRotatef(rotateY, 0f, 1f, 0);
        	ombreCanvas.draw(gl);
        	gl.glPopMatrix();
            // Colour is reset to white and blending turned off so later drawing is not tinted;
            // GL_TEXTURE_2D stays enabled.
            gl.glColor4f(1f, 1f, 1f,1f);            
    		gl.glDisable(GL10.GL_BLEND);    	  
    	}
		
	}
	
	
	 float getSpherePosX(Vector vPosition,float angle){
		    // With SphereTranslation.z = -0.5 and an angle of 90, this gives x − 0.5.
		    return(vPosition.x+(float)Math.sin(pii/180f*angle)*SphereTranslation.z);
		}

  float getSpherePosZ(Vector vPosition,float angle){
		    return(vPosition.z-(float)Math.cos(pii/180f*angle)*SphereTranslation.z);
		}
	
	
}
