/*
 * Draws one 2D line segment with two coloured ends using OpenGL ES fixed-function client arrays.
 * The constructor packs the end points and colours into float buffers, and draw binds them and
 * issues a two-vertex GL_LINES call.
 */
package com.fenrezo.helidroid_full2;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Line2d
{
	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private float widthLine;
	
	public Line2d(float x1, float y1, float x2, float y2,float r1,float g1,float b1,float r2, float g2,float b2,float width)
	{
		float[] coords = { x1, y1, x2, y2 };

		// Alpha is fixed at 1 for both ends, which gives the four floats per vertex that
		// glColorPointer(4, ...) expects.
		float[] color={r1,g1,b1, 1.0f, r2,g2,b2 , 1.0f}; 
	
		vertexBuffer = Utils.floatTofloatbuffer(coords);
		colorBuffer = Utils.floatTofloatbuffer(color);
		widthLine = width;
	}
	
	public void draw(GL10 gl) 
	{
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glLineWidth(widthLine);

		gl.glDrawArrays(GL10.GL_LINES, 0, 2);

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
