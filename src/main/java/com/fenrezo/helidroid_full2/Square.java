/*
 * Holds one textured quad in float buffers and draws it as a four-vertex triangle strip, with 3D
 * positions and 2D texture coordinates. Corners come in strip order, so corner 4 lies opposite
 * corner 1. Texture coordinates are (u,0), (0,0), (u,v), (0,v), so u and v give how often the
 * texture spans each edge; values above 1 tile it under GL's default repeat wrap mode.
 */
package com.fenrezo.helidroid_full2;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Square {

	private FloatBuffer vertexBuffer;
	private FloatBuffer texBuffer;

	public Square(float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float u, float v) {

		float texcoor[] = {
			u, 0.0f,
			0.0f, 0.0f,
			u, v,
			0.0f, v
		};

		float[] vertices = new float[12];

		vertices[0] = x1; vertices[1] = y1; vertices[2] = z1;
		vertices[3] = x2; vertices[4] = y2; vertices[5] = z2;
		vertices[6] = x3; vertices[7] = y3; vertices[8] = z3;
		vertices[9] = x4; vertices[10] = y4; vertices[11] = z4;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}
	
	/**
	 * The first four entries of v are the corners in strip order; a shorter array throws.
	 */
	public Square(Vector v[], float u, float v2) {

		float texcoor[] = {
			u, 0.0f,
			0.0f, 0.0f,
			u, v2,
			0.0f, v2
		};

		float[] vertices = new float[12];

		vertices[0] = v[0].x; vertices[1] = v[0].y; vertices[2] = v[0].z;
		vertices[3] = v[1].x; vertices[4] = v[1].y; vertices[5] = v[1].z;
		vertices[6] = v[2].x; vertices[7] = v[2].y; vertices[8] = v[2].z;
		vertices[9] = v[3].x; vertices[10] = v[3].y; vertices[11] = v[3].z;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}
	
	/**
	 * All corners and texture coordinates are zero, so nothing shows until setXYZ fills them in.
	 */
	public Square() {

		float texcoor[] = {
			0.0f, 0.0f,
			0.0f, 0.0f,
			0.0f, 0.0f,
			0.0f, 0.0f
		};

		float[] vertices = new float[12];

		vertices[0] = 0; vertices[1] = 0; vertices[2] = 0;
		vertices[3] = 0; vertices[4] = 0; vertices[5] = 0;
		vertices[6] = 0; vertices[7] = 0; vertices[8] = 0;
		vertices[9] = 0; vertices[10] = 0; vertices[11] = 0;

		vertexBuffer = Utils.floatTofloatbuffer(vertices);
		texBuffer = Utils.floatTofloatbuffer(texcoor);
		
	}

	public void draw(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
		// Four strip vertices make two triangles, corners 1-2-3 and 2-3-4.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Writes by absolute index, so the buffer positions stay at zero and draw needs no rebuild.
	 * Only slots 0 and 4 (u) and 5 and 7 (v) of the texture buffer change; the zeros stay as they
	 * are.
	 */
	public void setXYZ( float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float u, float v){
		
		vertexBuffer.put(0, x1); vertexBuffer.put(1, y1); vertexBuffer.put(2, z1);
		vertexBuffer.put(3, x2); vertexBuffer.put(4, y2); vertexBuffer.put(5, z2);
		vertexBuffer.put(6, x3); vertexBuffer.put(7, y3); vertexBuffer.put(8, z3);
		vertexBuffer.put(9, x4); vertexBuffer.put(10, y4); vertexBuffer.put(11, z4);

		texBuffer.put(0, u);
		texBuffer.put(4, u);
		texBuffer.put(5, v);
		texBuffer.put(7, v);
	}

}
