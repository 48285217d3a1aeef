/*
 * Draws the on-screen control pad as a translucent textured square. Its size comes from the device
 * Config flags and its side from left-hand mode.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class Pad {
	private int size_Pad = 194;
	private Texture myTexture;
	private int mTextureId;
	Square2d padCanvas;
	private int translateX=0;
    
	
	public Pad(Texture tex)
	{
		this.myTexture=tex;
		// Later flags override earlier ones, so Mini wins if several are set.
		if (Config.Tablette) size_Pad=150;
		if (Config.MiniTablette) size_Pad=170;
		if (Config.Mini) size_Pad=214;
		
        padCanvas = new Square2d(0, 0,size_Pad,size_Pad,  1, 1); 
        
        this.mTextureId=myTexture.loadTextureFromUI(R.drawable.pad,"Pad");
        
        // Left-hand mode puts the pad 32 px from the left edge, except in the tutorial; otherwise
        // it sits 32 px from the right. For example, a width of 800 with size 194 gives x = 574.
        if (Config.System_ModeGauche==true && Config.System_Tutorial==false)
        	translateX=32;
        else
        	translateX=Config.FictifWidth-size_Pad-32;  //32=decalage mini par rapport au bord
    }	
    
	public void draw(GL10 gl)
	{
    	gl.glColor4f(1.0f, 1.0f, 1.0f, 0.7f);
        
	    // The push/pop pair keeps the translation from leaking into later draws.
	    gl.glPushMatrix(); 
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
   	    gl.glTranslatef(translateX, 32.0f, 0.0f); 
        padCanvas.draw(gl);
        gl.glPopMatrix(); 
        
	}
}
