/*
 * Draws the camera icon texture at 0.8 opacity, offset 76 units in from the Config.FictifWidth and
 * Config.FictifHeight edges of the virtual screen, with push and pop keeping that translation
 * local.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class CameraButton 
{
	private int mTextureId;       		       
	Square2d fireCanvas;

	private Texture myTexture; 
	    
	public CameraButton(Texture mTexture)
	{
	    myTexture = mTexture; 		
        fireCanvas = new Square2d(0,0,48,48,1,1);
        mTextureId = myTexture.loadTextureFromUI(R.drawable.camera, "Camera");
	} 
	    
	public void draw(GL10 gl)
	{
    	gl.glColor4f(1f, 1f, 1f, 0.8f); //alpha
    	gl.glPushMatrix();
    		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
   			gl.glTranslatef(Config.FictifWidth-56-20, Config.FictifHeight-56-20, 0.0f); // Taille + Marge 
    		fireCanvas.draw(gl);    		
    	gl.glPopMatrix();
    	
		
	}		
}
