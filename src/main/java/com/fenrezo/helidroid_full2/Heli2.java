package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's helicopter: body and main rotor models drawn at the camera-frame origin (nose
 * along -z), with its collision box and sphere.
 */
public class Heli2 {
	private float pii = (float) Math.PI;
	private Physique physique;
	private Model heli;
	private Model pale;
	// Box relative to the position, kept by reference in TraceBox, so never reassigned. The
	// bottom (-2.7) stays above a spawn 2.8 over the floor.
	public final Vector BoxMin = new Vector(-1.25f, -2.7f, -3f);
	public final Vector BoxMax = new Vector(1.25f, 1f, 3f);
	public float Radius = 4f;
	// Only z is used: an offset along the heading, as in Ombre.
	public Vector SphereTranslation = new Vector(0f, 0f, -0.5f);
	// Lowers the body so its skids sit at BoxMin.y; the rotor turns 1.7 above the body centre.
	public Vector vTranslate = new Vector(0f, -1.2f, 0f);

	/**
	 * type picks the model; 1, the only variant, is heli2.h with its rotor pale.h.
	 */
	public Heli2(Context context, Texture myTexture, Physique physique, PhysiqueCam physiqueCam, int type) {
		this.physique = physique;
		heli = new Model(context, myTexture, "heli2.h");
		pale = new Model(context, myTexture, "pale.h");
	}

	public void draw(GL10 gl) {
		// Same rotor rule as the shadow (Ombre): faster with more lift, long stalls skipped.
		float abs_speedY = 10.0f * (0.9f + physique.forceY / 240.0f);
		// Fps caps the interval at 0.1 s, so this check only matters where frameInterval is set
		// some other way.
		if (physique.frameInterval < 10.0f) {
			physique.rotatePaleY += Config.Rotor_Rotation * abs_speedY * physique.frameInterval;
			// A single subtraction keeps the angle under 360 only while a frame turns less than
			// one full lap.
			if (physique.rotatePaleY >= 360.0f) physique.rotatePaleY -= 360.0f;
		}
		gl.glPushMatrix();
		// Pitch and roll come before vTranslate, so the body tilts about its centre rather than
		// about its skids.
		gl.glRotatef(physique.rotHeli, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(physique.rotHeliZ, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(vTranslate.x, vTranslate.y, vTranslate.z);
		heli.draw(gl, true);
		// Applied after the lowering: the hub sits 1.7 above the lowered body.
		gl.glTranslatef(0.0f, 1.7f, 0.0f);
		gl.glRotatef(physique.rotatePaleY, 0.0f, 1.0f, 0.0f);
		pale.draw(gl, true);
		gl.glPopMatrix();
	}

	/**
	 * Returns a new vector: the position moved 0.5 along the heading (degrees), y unchanged.
	 */
	Vector getSpherePos(Vector vPosition, float angle) {
		// At angle 0 this gives z + 0.5; at 90 it gives x - 0.5.
		return new Vector(vPosition.x + (float) Math.sin(pii / 180f * angle) * SphereTranslation.z, vPosition.y,
				vPosition.z - (float) Math.cos(pii / 180f * angle) * SphereTranslation.z);
	}
}
