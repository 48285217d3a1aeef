package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bitmap font: the atlas is a 16x16 grid where the cell is the character code (0-255, row 0 at
 * the top); set is unused. Glyphs are size x size, the pen advances 0.85 size.
 */
public class Font {
	private Texture myTexture;
	private GL10 gl;
	private int mTextureId;
	private int size;
	private Square2d[] glyphs = new Square2d[256];

	public Font(Texture tex, GL10 gl, int drawableRes, int size)
	{
		this.myTexture = tex;
		this.gl = gl;
		this.size = size;
		mTextureId = myTexture.loadTextureFromUI(drawableRes, "Font");
	}

	public int getSize()
	{
		return size;
	}

	/**
	 * (x,y) is the bottom-left of the text. absolute: screen coordinates, y < 0 counts down from
	 * the top; otherwise relative to the current matrix. Drawn in the current colour.
	 */
	public void print(String text, int x, int y, int set, boolean absolute)
	{
		gl.glPushMatrix();
		if (absolute)
		{
			gl.glLoadIdentity();
			// For example, y = -30 puts the baseline 30 units below the top edge.
			if (y < 0) y = Config.FictifHeight + y;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
		gl.glTranslatef(x, y, 0.0f);
		for (int i = 0; i < text.length(); i++)
		{
			int c = text.charAt(i);
			// Space and control codes draw nothing but still move the pen, and so do codes from
			// 256 up.
			if (c > 32 && c < 256)
			{
				// Quads are built on first use and kept; size never changes after construction, so
				// they stay valid.
				if (glyphs[c] == null)
				{
					// Code 65 is column 1, row 4: u = 0.0625, v = 0.25.
					float u = (c % 16) / 16f, v = (c / 16) / 16f;
					glyphs[c] = new Square2d(0, 0, size, 0, 0, size, size, size, u, v, u + 1/16f, v + 1/16f);
				}
				glyphs[c].draw(gl);
			}
			gl.glTranslatef(0.85f * size, 0.0f, 0.0f);
		}
		gl.glPopMatrix();
	}
}
