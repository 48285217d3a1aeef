/*
 * Draws the end-of-mission panel: on the summary step a box with one statistic and three stars, on
 * the failed step only the failure box, and nothing on any other step. setType picks which
 * statistic is shown and setNbStar how many stars are lit. The values themselves are read from the
 * shared Physique at draw time, so they always match its state in that frame.
 */
package com.fenrezo.helidroid_full2;

import java.text.DecimalFormat;

import javax.microedition.khronos.opengles.GL10;

public class DialogBoxFin {

	//Variable
	private boolean show = false;
	private int leftText = 145;
	private int topText = 100;

	//Objertf
	private Physique physique;
	
	//Objets
	private Texture myTexture;
	private Font myFont;
	private Font bigFont;
	
	//Dialoque
	Square2d dialogBox;
	Square2d dialogBoxFailed;
	Square2d dialogImgStar;
	
    private int mTextureIdBox;
    private int mTextureIdBoxFailed;
    private int mTextureIdStaron;
    private int mTextureIdStaroff;
    
    private String time = "10.23";
    private int nbStar = 1;
    
    /**
     * 1 shows missiles used, 2 (the default) the crash count, and any other value the game time.
     */
    private int type = 2;
    
    public float time1star;
    public float time2star;
    public float time3star;
    
    
    DecimalFormat df;
    
    //public
    public DialogBoxFin(Texture myTexture2d, Font aFont, Font bigFont2, Physique physique2) {

    	physique = physique2;
    	myFont = aFont;
    	bigFont = bigFont2;
    	
    	myTexture = myTexture2d;
    	
    	//Planes des dialogbox
        dialogBox = new Square2d (0, 0, 500, 320, 1, 1);
        dialogImgStar = new Square2d (0, 0, 46, 45, 1, 1);
        
        //Texture des dialogbox
        mTextureIdBox = myTexture2d.loadTextureFromUI(R.drawable.dialogboxfin, "DialogBox");
        mTextureIdBoxFailed = myTexture2d.loadTextureFromUI(R.drawable.dialogboxfinfailed, "DialogBox");
        
        mTextureIdStaron = myTexture2d.loadTextureFromUI(R.drawable.staron, "StarOn");
        mTextureIdStaroff = myTexture2d.loadTextureFromUI(R.drawable.staroff, "StarOff");
        
        // At most two decimals and no trailing zeros, so a time of 12.5 prints as 12.5 and 7.0
        // prints as 7.
        df = new DecimalFormat("#.##");
    }

    //public
    public void draw(GL10 gl){

    	//Reset
    	gl.glLoadIdentity();
    
    	// The panel shown depends on the global Config.Step read here, not on any field of this
    	// class.
    	if (Config.Step == Config.STEP_SUMMARY) {
	    	//BOX
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdBox]);
	        gl.glTranslatef(leftText, topText, 0);
	        dialogBox.draw(gl);
	        
	        if (type == 1) {
	        	bigFont.print("Missiles Used", leftText + 60, topText + 140, 0, true);
	        	bigFont.print(":", leftText + 348, topText + 140, 0, true);
	        	bigFont.print(String.valueOf(physique.nbRocket), leftText + 349 + 25, topText + 140, 0, true);
	        }
	        else if (type == 2) {
	        	bigFont.print("Crash Number", leftText + 90, topText + 140, 0, true);
	        	bigFont.print(":", leftText + 348, topText + 140, 0, true);
	        	bigFont.print(String.valueOf(physique.nbCrash), leftText + 349 + 25, topText + 140, 0, true);
	        }
	        else {
	        	bigFont.print("Time", leftText + 140, topText + 140, 0, true);
	        	bigFont.print(":", leftText + 240, topText + 140, 0, true);
	        	bigFont.print(df.format(physique.gameTime), leftText + 241+25, topText + 140, 0, true);
	        }	
	        // Clears the box translation so that the star positions below start from absolute
	        // coordinates again.
	        gl.glLoadIdentity();
	        
	        if (nbStar >= 1) {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaron]);
	        }
	        else {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaroff]);
	        }
	        // Stars go left to right at x 310, 380 and 450 with y 185, each later translate adding
	        // 70 to the last; with nbStar at 2 the first two are lit and the third is not.
	        gl.glTranslatef(leftText + 165, topText + 85, 0);
	        dialogImgStar.draw(gl);
	        
	        if (nbStar >= 2) {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaron]);
	        }
	        else {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaroff]);
	        }
	        gl.glTranslatef(70, 0, 0);
	        dialogImgStar.draw(gl);
	        
	        // Only an exact 3 lights the last star; a value above 3 leaves it off while the first
	        // two stay lit.
	        if (nbStar == 3) {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaron]);
	        }
	        else {
	            gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdStaroff]);
	        }
	        gl.glTranslatef(70, 0, 0);
	        dialogImgStar.draw(gl);
    	}	
    	
    	else if (Config.Step == Config.STEP_FAILED) {
	    	//BOX
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdBoxFailed]);
	        gl.glTranslatef(leftText, topText, 0);
	        dialogBox.draw(gl);
    	}
    }
    
    /**
     * The count is taken as given; 0 or less leaves all three stars unlit.
     */
    public void setNbStar(int nbStar) {
    	this.nbStar = nbStar;
    }
    
    public void setType(int type) {
    	this.type = type;
    }
}
