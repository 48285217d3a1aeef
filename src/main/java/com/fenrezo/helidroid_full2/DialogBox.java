/*
 * Draws the intro panel for a mission or the tutorial in screen coordinates: a textured box, an
 * image picked by the caller's drawable id, and a heading in the large font. Both textures are
 * loaded once in the constructor, and only their indices into Texture.textureIDs are kept for
 * binding in draw.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class DialogBox {

	//Variable
	private boolean show = false;
	private int leftText = 145;
	private int topText = 100;
	private boolean isTuto = false; 
	public String strMission = "1"; 
	
	//Objets
	private Texture myTexture;
	private Font myFont;
	private Font bigFont;
	
	//Dialoque
	Square2d dialogBox;
	Square2d dialogImg;
	
    private int mTextureIdBox;
    private int mTextureIdMsg;

    //public
    public DialogBox(Texture myTexture2d, Font aFont, Font bigFont2, boolean isTuto, int img) {


    	myFont = aFont;
    	bigFont = bigFont2;
    	myTexture = myTexture2d;
    	
    	//Planes des dialogbox
        dialogBox = new Square2d (0, 0, 500, 320, 1, 1);
        dialogImg = new Square2d (0, 0, 160, 160, 1, 1);
        
        //Texture des dialogbox
        mTextureIdBox = myTexture2d.loadTextureFromUI(R.drawable.dialogbox, "DialogBox");
        mTextureIdMsg = myTexture2d.loadTextureFromUI(img, "M1Img");
        
        this.isTuto = isTuto;
    }

    //public
    public void draw(GL10 gl){

    	//Reset
    	gl.glLoadIdentity();

    	//BOX
        gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdBox]);
        gl.glTranslatef(leftText, topText, 0);
        dialogBox.draw(gl);
        
        gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureIdMsg]);
        // Translations add up after the identity reset, so the image lands at 172, 178, inside the
        // box drawn at 145, 100.
        gl.glTranslatef(27, 78, 0);
        dialogImg.draw(gl);
        
        // Text uses absolute positions built from leftText and topText; the mission number goes to
        // the right of the word, at 545, 300.
        if (isTuto) {
            bigFont.print("Tutorial", leftText + 240, topText + 200, 0, true);
        }
        else {
        	bigFont.print("Mission", leftText + 240, topText + 200, 0, true);
        	bigFont.print(strMission, leftText + 400, topText + 200, 0, true);
        }
    }
}
