/*
 * Builds a wireframe box between two corner points and draws it as white or red line segments with
 * OpenGL ES vertex arrays. The constructor packs the corners into a float buffer once, and draw
 * feeds that buffer to the GL each time. It then restores the client state, culling and colour it
 * changed.
 */
package com.fenrezo.helidroid_full2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A wireframe cube drawn with lines.
 */
public class Cube {

    public Cube(Vector min, Vector max, boolean color) {
        
        // Six groups of four vertices with three floats each; each group makes two separate line
        // segments, so the 24 vertices give the 12 edges of the box.
        float[] vertices = {
        		min.x, min.y, max.z, max.x, min.y, max.z, min.x, max.y, max.z, max.x, max.y, max.z,
        		max.x, min.y, min.z, min.x, min.y, min.z, max.x, max.y, min.z, min.x, max.y, min.z,
        		min.x, min.y, min.z, min.x, min.y, max.z, min.x, max.y, min.z, min.x, max.y, max.z,
        		max.x, min.y, max.z, max.x, min.y, min.z, max.x, max.y, max.z, max.x, max.y, min.z,
        		min.x, max.y, max.z, max.x, max.y, max.z, min.x, max.y, min.z, max.x, max.y, min.z,
        		min.x, min.y, min.z, max.x, min.y, min.z, min.x, min.y, max.z, max.x, min.y, max.z};
        // Buffer des sommets
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        // The GL reads this memory directly, so the buffer is direct and in the platform byte
        // order; position 0 makes drawing start at the first vertex.
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        
        numFaces = 6;
        
        this.color = color;
    }
    
    public void draw(GL10 gl) {
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        
		if (color) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		else {
			gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);			
		}
		
		// Each pass draws vertices i*4 to i*4+3 as two lines, so numFaces at 6 covers all 24
		// vertices.
		for (int i = 0; i < numFaces; i++)
			gl.glDrawArrays(GL10.GL_LINES, i*4, 4);
	
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_CULL_FACE);
		// The colour is set back to opaque white so that later drawing is not tinted red.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }
    
    //Buffers
    private FloatBuffer      vertexBuffer;        // buffer holding the vertices
    private int numFaces = 6;

    /** Color of the cube */
    private boolean color;
}
