/*
 * Draws the throttle zone texture as a 70%-opaque quad. The constructor fixes the quad size from
 * the device-class flags in Config and loads the texture once. Each call to draw then only binds
 * that texture and moves the quad into its corner.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Throttle zone image, drawn where Move.accRect reads it: bottom edge, 10 units from the left (from
 * the right in left-hand mode).
 */
public class Acceleration {
	private int size_AccX = 160;
	private int size_AccY = 260;
	private Texture myTexture;
	private int mTextureId;
	Square2d accCanvas;

	public Acceleration(Texture tex)
	{
		this.myTexture = tex;
		// These checks run in order, so when several flags are set the last one wins (Mini over
		// MiniTablette over Tablette). With none set, the quad keeps its default size of 160x260.
		if (Config.Tablette) { size_AccX = 130; size_AccY = 211; }
		if (Config.MiniTablette) { size_AccX = 140; size_AccY = 228; }
		if (Config.Mini) { size_AccX = 176; size_AccY = 286; }
		// The quad is built at the origin, and draw places it with a translate. The same quad can
		// therefore serve both the left and the right position.
		accCanvas = new Square2d(0, 0, size_AccX, size_AccY, 1, 1);
		// The returned value indexes myTexture.textureIDs in draw.
		mTextureId = myTexture.loadTextureFromUI(R.drawable.acc2, "Acc");
	}

	public void draw(GL10 gl)
	{
		// This colour is not reset before returning, so whatever is drawn next inherits the 0.7
		// alpha unless it sets its own colour.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.7f);
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
		// In left-hand mode outside the tutorial the quad sits against the right edge. For
		// example, with a width of 800 and the default size, x = 800 - 160 - 10 = 630, which
		// leaves the same 10-unit margin on the right.
		if (Config.System_ModeGauche && !Config.System_Tutorial)
			gl.glTranslatef(Config.FictifWidth - size_AccX - 10, 0.0f, 0.0f);
		else
			gl.glTranslatef(10.0f, 0.0f, 0.0f);
		accCanvas.draw(gl);
		gl.glPopMatrix();
	}
}
