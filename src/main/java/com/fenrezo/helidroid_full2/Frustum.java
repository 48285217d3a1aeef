package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL11;

/**
 * The six planes of the current view (projection x modelview), normals pointing inwards, to skip
 * map boxes out of sight.
 */
public class Frustum {
	private float[] proj = new float[16];
	private float[] modl = new float[16];
	private float[] clip = new float[16];
	private float[] plane = new float[24];

	/**
	 * Call after the camera is loaded into the modelview; the planes are in the space of that
	 * matrix.
	 */
	public void CalculateFrustum(GL11 gl)
	{
		gl.glGetFloatv(GL11.GL_PROJECTION_MATRIX, proj, 0);
		gl.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modl, 0);
		// clip = proj * modl (column-major)
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				clip[c*4+r] = proj[r]*modl[c*4] + proj[4+r]*modl[c*4+1] + proj[8+r]*modl[c*4+2] + proj[12+r]*modl[c*4+3];
		// row3 - row0, row3 + row0 (right, left), then rows 1 (bottom, top) and 2 (far, near)
		for (int p = 0; p < 6; p++)
		{
			// p/2 picks the clip row and p%2 the sign, so the planes come in pairs.
			float s = (p % 2 == 0) ? -1 : 1;
			for (int k = 0; k < 4; k++)
				plane[p*4+k] = clip[k*4+3] + s * clip[k*4+p/2];
			// Normalised so that a plane test yields a signed distance.
			float l = (float) Math.sqrt(plane[p*4]*plane[p*4] + plane[p*4+1]*plane[p*4+1] + plane[p*4+2]*plane[p*4+2]);
			for (int k = 0; k < 4; k++)
				plane[p*4+k] /= l;
		}
	}

	/**
	 * False only when all 8 corners lie behind one plane; the corners need not be ordered min/max.
	 */
	public boolean BoxInFrustum(float x, float y, float z, float x2, float y2, float z2)
	{
		for (int i = 0; i < 24; i += 4)
		{
			float a = plane[i], b = plane[i+1], c = plane[i+2], d = plane[i+3];
			// One corner on the inner side is enough to keep the box, so a box outside the view
			// that no single plane rejects still counts as visible.
			if (a*x  + b*y  + c*z  + d > 0) continue;
			if (a*x2 + b*y  + c*z  + d > 0) continue;
			if (a*x  + b*y2 + c*z  + d > 0) continue;
			if (a*x2 + b*y2 + c*z  + d > 0) continue;
			if (a*x  + b*y  + c*z2 + d > 0) continue;
			if (a*x2 + b*y  + c*z2 + d > 0) continue;
			if (a*x  + b*y2 + c*z2 + d > 0) continue;
			if (a*x2 + b*y2 + c*z2 + d > 0) continue;
			return false;
		}
		return true;
	}
}
