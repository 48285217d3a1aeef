package com.fenrezo.helidroid_full2;

import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Utils{

	public static FloatBuffer floatTofloatbuffer (float[] fl) {
		// a float is 4 bytes, therefore we multiply the number by 4. 
		ByteBuffer vbb = ByteBuffer.allocateDirect(fl.length*4); 
		vbb.order(ByteOrder.nativeOrder()); 
		FloatBuffer vertexBuffer = vbb.asFloatBuffer(); 
		vertexBuffer.put(fl); 
		// Rewinds to position 0 so GL reads from the first element and not from the end of the
		// put.
		vertexBuffer.position(0); 
		return vertexBuffer; 
    }

	public static FloatBuffer initFloatBuffer (int nb_vertice) {
		// a float is 4 bytes, therefore we multiply the number by 4.  3x4
		// a vertice has 3 components in the floatbuffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(nb_vertice*3*4); 
		vbb.order(ByteOrder.nativeOrder()); 
		FloatBuffer vertexBuffer = vbb.asFloatBuffer(); 
		// laisse remplir la vertex buffer plus tard
		return vertexBuffer; 
    }

	public static ByteBuffer createByteBuffer( int size ){
		return (ByteBuffer.allocateDirect( size )).order( ByteOrder.nativeOrder() );
	}

	public static ShortBuffer createShortBuffer( int size ){
		// Sizes are counts of elements and are multiplied by the byte width of the element: 2 for
		// short, 4 for float and int.
		return createByteBuffer( size * 2).asShortBuffer();
	}

	public static FloatBuffer createFloatBuffer(int size)
	{
		return createByteBuffer(size * 4).asFloatBuffer();
	}
	
	public static IntBuffer createIntBuffer(int size)
	{
		return createByteBuffer(size * 4).asIntBuffer();
	}

	// conversion des vector .obj en OPEN GL coordinates 
	// (Tourner autour de l'axe X de -90 degree)
	public static Vector createConvertedVector( float x, float y, float z ){
		// Maps (x, y, z) to (x, z, -y); for example (1, 2, 3) becomes (1, 3, -2).
		return new Vector( x, z, -y );
	}
	
	// Projection 3D
	public static void enablePerspectiveView(GL10 gl)
	{	
		gl.glViewport(0, 0, Config.Width, Config.Height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Near plane 4 and far plane 1300; geometry outside this depth range is clipped.
		GLU.gluPerspective(gl, Config.System_ViewPort, (float)Config.Width / (float)Config.Height, 4, 1300.0f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	// Projection 2D
	public static void enableOrthoView( float left, float right, float bottom, float top, float near, float far, GL10 gl )
	{		
		// Projection Matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Both matrices are pushed here and popped in disableOrthoView; each call must pair with
		// one call to it, or the stacks drift.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(left, right, bottom, top, near, far);
		
		// ModelView Matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		// Depth test is off so 2D overlays draw in call order on top of the scene.
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * Must run with GL_MODELVIEW current, which enableOrthoView leaves in place, so the first pop
	 * restores the modelview matrix.
	 */
	public static void disableOrthoView( GL10 gl ){

		// Restore ModelView Matrix
		gl.glPopMatrix();
		
		// Restore Projection Matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// Resets color and blend state so a leftover overlay alpha does not tint the 3D pass that
		// follows.
		gl.glColor4f(1f, 1f, 1f, 1.0f); // initialisation couleur blanc	
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);

	}
	
}
