/*
 * Works like Square in 2D: vertices are x, y pairs, and draw passes size 2 to glVertexPointer, so
 * GL sets z to 0. The constructors differ in how they map the texture: the first takes an explicit
 * (u1,v1) to (u2,v2) rectangle, and the third builds an axis-aligned rectangle from two corners.
 */
package com.fenrezo.helidroid_full2;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Square2d {

	private FloatBuffer vertexBuffer;
	private FloatBuffer texBuffer;

	public Square2d(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float u1, float v1, float u2, float v2) {

		// v2 goes on the first two corners and v1 on the last two, so the image runs from v2 to v1
		// in corner order.
		float texcoor[] = {
			u1, v2,
			u2, v2,
			u1, v1,
			u2, v1
		};

		float[] vertices = new float[8];

		vertices[0] = x1; vertices[1] = y1;
		vertices[2] = x2; vertices[3] = y2;
		
		vertices[4] = x3; vertices[5] = y3;
		vertices[6] = x4; vertices[7] = y4;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}
	
	/**
	 * Stores the x, y pairs of the four vectors, as draw reads them; z is not used.
	 */
	public Square2d(Vector v[], float u, float v2) {

		float texcoor[] = {
			u, 0.0f,
			0.0f, 0.0f,
			u, v2,
			0.0f, v2
		};

		float[] vertices = new float[8];

		vertices[0] = v[0].x; vertices[1] = v[0].y;
		vertices[2] = v[1].x; vertices[3] = v[1].y;
		vertices[4] = v[2].x; vertices[5] = v[2].y;
		vertices[6] = v[3].x; vertices[7] = v[3].y;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}
	
	
	/**
	 * The corners come out as (x1,y1), (x2,y1), (x1,y2), (x2,y2), which strip order turns into a
	 * full rectangle. For example, 0,0,64,32 covers 64 by 32.
	 */
	public Square2d(int x1, int y1, int x2, int y2, int u, int v2) {

		float texcoor[] = {
			0.0f, v2,
			u, v2,
			0.0f, 0.0f,
			u, 0.0f
		};

		float[] vertices = new float[8];
	
		vertices[0] = x1; vertices[1] = y1;
		vertices[2] = x2; vertices[3] = y1;
		
		vertices[4] = x1; vertices[5] = y2;
		vertices[6] = x2; vertices[7] = y2;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}

	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	

}
