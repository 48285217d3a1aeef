/*
 * Holds one textured triangle in float buffers built once from three vertices, and draws it with
 * client-side arrays.
 */
package com.fenrezo.helidroid_full2;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Triangle {

	private FloatBuffer texBuffer;
	private FloatBuffer vertexBuffer;
	
	public Triangle(Vector[]Vtx,float tx,float ty){
		float vertices[] = {
			Vtx[0].x, Vtx[0].y, Vtx[0].z,
			Vtx[1].x, Vtx[1].y, Vtx[1].z,
			Vtx[2].x, Vtx[2].y, Vtx[2].z
		};
		
		// The corners map to (tx,0), (0,0) and (tx,ty), so tx and ty set how much of the texture
		// the triangle spans.
		float texcoords[] = {
			tx,  0,
			0,  0,
			tx,  ty
		};

		vertexBuffer=Utils.floatTofloatbuffer(vertices);
		
		texBuffer=Utils.floatTofloatbuffer(texcoords);
		
	}
	
	/**
	 * Enables the arrays only for this call and disables them afterwards. The texture used is
	 * whatever is bound when draw is called.
	 */
	public void draw(GL10 gl){
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	        gl.glVertexPointer(3,GL10.GL_FLOAT,0,vertexBuffer);
	        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
	        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 3);
	        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
