/*
 * Shows a timed message banner. init arms it with text and a lifetime in seconds. drawRound,
 * called once per frame, spends that lifetime by the frame interval and draws the banner texture
 * and text while at most five seconds remain; it clears aLive at zero. drawBravo draws the same
 * banner with fixed text, fully opaque and untimed.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class Banniere
{
	private float Life = 4;
	private String msg; 
	public boolean aLive = false;
	float alpha = 0;
	Physique physique; 
	Texture texture;
	Font font;
	private int           mTextureBandeau;
	private Square2d      countCanvasBandeau;       
	
	
	
    public Banniere (Physique myPhysique, Texture myTexture, Font myfont)
    {
        physique = myPhysique;
        texture = myTexture;
        font = myfont;
        mTextureBandeau = texture.loadTextureFromUI(R.drawable.bandeau, "Bandeau");

        
        countCanvasBandeau = new Square2d(-199,-16,199,16,1,1);

    }
    
	public void init(String msgg,float life)
	{
		Life = life;
		msg = msgg;
		aLive = true;
		alpha=0;
	}
	public void drawRound(GL10 gl)
	{
		// With init(msg, 5) and 0.1 s frames, alpha climbs 0.1 per frame while Life is above 4,
		// holds between 4 and 1, then drops to 0 in the last second. A lifetime above 5 stays
		// invisible until it counts down to 5.
		Life -= physique.frameInterval;
		if (Life<=0) 
			aLive = false;
		else if (Life<=5)
		{
			gl.glLoadIdentity();
			gl.glTranslatef(400.0f, (float)Config.FictifHeight-85 , 0.0f);
	    	gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureIDs[mTextureBandeau]);

	    	// Fade in during the first second, fade out during the last one
	    	if (Life>4)
	    	{
	    		alpha+=physique.frameInterval;
	    		if (alpha>1) alpha=1;
	    	}
	    	else if (Life<1)
	    	{
	    		alpha-=physique.frameInterval;
	    		if (alpha<0) alpha = 0;
	    	}
	    	gl.glColor4f(1f, 1f, 1f, alpha);
		    
		    
	    	countCanvasBandeau.draw(gl);	    	
	    	font.print(msg, 330, Config.FictifHeight-85-12, 0,true);
						
		}
	}
	public void drawBravo(GL10 gl)
	{
		// Push and pop keep this translation local, whereas drawRound resets the matrix with
		// glLoadIdentity.
		gl.glPushMatrix();
		gl.glTranslatef(400.0f, (float)Config.FictifHeight-85 , 0.0f);
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureIDs[mTextureBandeau]);
    	gl.glColor4f(1f, 1f, 1f, 1f);
	    
	    	countCanvasBandeau.draw(gl);	    	
	    	font.print("Bravo", 350, Config.FictifHeight-85-12, 0,true);
	    gl.glPopMatrix();
	}	
}
