/*
 * Draws the fire button texture as an 80%-opaque square, sized by the device-class flags. Its x is
 * always FictifWidth - 20 - size_Fire; for example, 800 - 20 - 80 = 700 at the default size.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fire button image, drawn where Move.fireRect reads it: 20 units from the right, above the pad
 * (35 from the bottom without pad).
 */
public class FireButton {
	private int size_Fire = 80;
	private int size_Pad = 194;
	private Texture myTexture;
	private int mTextureId;
	Square2d fireCanvas;

	public FireButton(Texture tex)
	{
		this.myTexture = tex;
		if (Config.Tablette) { size_Fire = 60; size_Pad = 150; }
		if (Config.MiniTablette) { size_Fire = 70; size_Pad = 170; }
		if (Config.Mini) { size_Fire = 90; size_Pad = 214; }
		fireCanvas = new Square2d(0, 0, size_Fire, size_Fire, 1, 1);
		mTextureId = myTexture.loadTextureFromUI(R.drawable.fire, "Fire");
	}

	public void draw(GL10 gl)
	{
		// Left-hand mode only counts outside the tutorial, as it does in Acceleration.
		boolean gauche = Config.System_ModeGauche && !Config.System_Tutorial;
		gl.glColor4f(1f, 1f, 1f, 0.8f);
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
		// The button sits low only with no pad and no left-hand mode (y = 35). Otherwise it is
		// lifted above the pad. With the default size_Pad of 194, that gives y = 32 + 194 + 15 =
		// 241, or 32 + 194 + 58 = 284 in left-hand mode.
		if (!Config.System_Pad && !gauche)
			gl.glTranslatef(Config.FictifWidth - 20 - size_Fire, 35.0f, 0.0f);
		else
			gl.glTranslatef(Config.FictifWidth - 20 - size_Fire, 32 + size_Pad + (gauche ? 58 : 15), 0.0f);
		fireCanvas.draw(gl);
		gl.glPopMatrix();
	}
}
