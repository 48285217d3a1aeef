/*
 * Draws the "next" image as an 80-unit square near the right edge in fictitious-screen units. When
 * the pad is enabled it is raised to a device-dependent height, and otherwise it sits 35 units in.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class NextButton {

	public NextButton(Texture myTexture)
	{
		this.myTexture = myTexture;

		// Mini is tested last, so it wins over Tablette.
		if (Config.Tablette)
			offset_FireY = 207;
		if (Config.Mini)
			offset_FireY = 261;

		fireCanvas = new Square2d (0, 0, 80, 80, 1,1);

		mTextureId = myTexture.loadTextureFromUI(R.drawable.next, "Next");

	}

	private Texture myTexture;
	Square2d fireCanvas;
	private int mTextureId;
	private int offset_FireY = 237;

	public void draw(GL10 gl)
	{
		gl.glColor4f(1, 1, 1,  0.90f);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);

		if (Config.System_Pad)
		{
			gl.glTranslatef(Config.FictifWidth - 80-20,offset_FireY, 0);
		}
		else
		{
			gl.glTranslatef(Config.FictifWidth - 80-35,35, 0);
		}
		fireCanvas.draw(gl);

		gl.glPopMatrix();
	}

}
