/*
 * Draws a centred message of one or two lines with a Font, but only while the counter
 * physique.fontCount stays below Config.System_Write_Sec. setText1 sets the first line, resets
 * that counter and drops any second line, so setText2 must follow it to add one.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class Ecrire
{
	private Font font;
	private String myMsg = "";
	private String myMsg2 = "";
	private int msgSize;
	private int msgSize2;
	private int fontSize;
	private Physique physique;
	private boolean towlines=false;
	
	public Ecrire(Font font, Physique physique)
	{
		this.font = font;

		this.physique = physique;
		this.fontSize = font.getSize();

	}
	
	public void draw(GL10 gl)
	{	
		if (physique.fontCount < Config.System_Write_Sec)
		{
			// Width is estimated as length × fontSize × 0.85. With FictifWidth 800, fontSize 20
			// and 10 characters, pos = 400 − 85 = 315.
			int pos = (int)(Config.FictifWidth / 2 - msgSize * fontSize * 0.85f / 2) ;
			font.print(myMsg, pos, -77,0 , true);
			if (towlines) {
				pos = (int)(Config.FictifWidth / 2 - msgSize2 * fontSize * 0.85f / 2) ;
				// The second line sits 1.2 font sizes lower: fontSize 20 puts it at y −101.
				font.print(myMsg2, pos, (int)(-77-(1.2f*fontSize)),0 , true);
			}
		}
	}

	public void setText1(String msg)
	{
		myMsg = msg;
		msgSize = myMsg.length();
		physique.fontCount = 0;
		towlines=false;
	}
	
	public void setText2(String msg)
	{
		myMsg2 = msg;
		msgSize2 = myMsg2.length();
		towlines=true;
	}


}
