/*
 * Builds a point cloud on a sphere of the given radius and draws it as red GL points two pixels
 * wide. The constructor fills a direct buffer with x, y, z triples, and build returns the point
 * count that draw passes to glDrawArrays. The vertex buffer is static, so each new Sphere replaces
 * the points every instance draws.
 */
package com.fenrezo.helidroid_full2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sphere
{

	double		mRaduis;
	double		mStep;
	int			mPoints;
	float mVertices[];
	private static FloatBuffer sphereVertex;
	private static FloatBuffer sphereNormal;
	static float[] sphere_parms = new float[3];
	private static double DEG = Math.PI / 180.0;

	public Sphere(float raduis, double tesselation)
	{
		this.mRaduis = raduis;
		// the tesselation argument is ignored, the step is fixed in degrees
		mStep = 25;

		// 400000 bytes hold 100000 floats, far more than a 25-degree step writes, about 15 by 15
		// points.
		ByteBuffer vbb = ByteBuffer.allocateDirect(400000);
		vbb.order(ByteOrder.nativeOrder());
		sphereVertex = vbb.asFloatBuffer();
		
		mPoints = build();
	}

	public void draw(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, sphereVertex);
		
		gl.glColor4f(1, 0, 0, 1);
		gl.glPointSize(2);
		gl.glDrawArrays(GL10.GL_POINTS, 0, mPoints);
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Resets the color to white so later drawing is not tinted red.
		gl.glColor4f(1, 1, 1, 1);
	}

	private int build()
	{

		double i, j;
		int numi = 0;

		for (j = -Math.PI; j <= Math.PI; j += mStep * DEG)
		{
			for (i = 0.0f; i <= Math.PI * 2; i += mStep * DEG)
			{
				sphereVertex.put((float) (mRaduis * Math.sin(j) * Math.cos(i)));
				sphereVertex.put((float) (mRaduis * Math.sin(j) * Math.sin(i)));
				sphereVertex.put((float) (mRaduis * Math.cos(j)));
				
				numi++;
			}
		}
	
		sphereVertex.position(0);
		
		return numi;
	}

	public void draw(GL10 gl, Vector vector) {
		gl.glPushMatrix();
		gl.glTranslatef(vector.x, vector.y, vector.z);
		draw(gl);
		gl.glPopMatrix();
	}
	
	
}
