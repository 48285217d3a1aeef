package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Short burst of blended particles at a copied position. When it ends, physique.Explosion goes
 * back to EXPLOSION_NON (play goes on) or to EXPLOSION_FIN (heli crash), and a pending crash
 * (Step 8) becomes the failed box (Step 4).
 */
public class Explosion
{
	private static final int NB_PARTICULE = 24;
	private static final float DUREE = 1.2f;	// seconds
	private Physique physique;
	private Texture myTexture;
	private int mTextureId;
	private Particule[] particules = new Particule[NB_PARTICULE];
	private Vector vPosition = new Vector(0, 0, 0);
	private int size = 10;
	private boolean continu = true;
	private float time;

	public Explosion(Texture myTexture, Physique physique)
	{
		this.myTexture = myTexture;
		this.physique = physique;
		mTextureId = myTexture.loadTextureFromUI(R.drawable.ombre4, "Explosion");
		for (int i = 0; i < NB_PARTICULE; i++) {
			particules[i] = new Particule();
			particules[i].carrer = new Square();
		}
	}

	/**
	 * Copies pos, so later changes to the caller's vector don't move the burst. It only takes
	 * effect at the next Reset, which reads it.
	 */
	public void setPostion(Vector pos, int size)
	{
		vPosition.copy(pos);
		this.size = size;
	}

	public void setContinu(boolean continu)
	{
		this.continu = continu;
	}

	/**
	 * Call after setPostion: particles start from the position and size set there. Also restarts
	 * the clock.
	 */
	public void Reset()
	{
		time = 0;
		for (Particule p : particules) {
			p.x = vPosition.x; p.y = vPosition.y; p.z = vPosition.z;
			// Random speed scaled by the size, thrown upward, pulled down by gravity.
			p.xi = size * ((float) Math.random() - 0.5f) * 2f;
			p.yi = size * (float) Math.random() * 1.5f;
			p.zi = size * ((float) Math.random() - 0.5f) * 2f;
			p.xg = 0; p.yg = -size * 1.5f; p.zg = 0;
			p.r = 1f; p.g = 0.3f + 0.6f * (float) Math.random(); p.b = 0.1f;
			p.life = 1f;
			// life starts at 1, so a particle lasts 1/fade: between 1.2/1.4 = 0.86 s and 1.2 s.
			p.fade = (1f + 0.4f * (float) Math.random()) / DUREE;
		}
	}

	/**
	 * angleY and angleX are the camera's total yaw and pitch; each quad is turned back by them to
	 * face the camera.
	 */
	public void draw(GL10 gl, float angleY, float angleX)
	{
		float dt = physique.frameInterval;
		time += dt;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Depth writes off so overlapping translucent quads don't cut each other out; turned back
		// on after the loop.
		gl.glDepthMask(false);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mTextureId]);
		for (Particule p : particules) {
			// A spent particle stays skipped until the next Reset.
			if (p.life <= 0) continue;
			p.x += p.xi * dt; p.y += p.yi * dt; p.z += p.zi * dt;
			p.xi += p.xg * dt; p.yi += p.yg * dt; p.zi += p.zg * dt;
			p.life -= p.fade * dt;
			// The quad grows as it fades.
			float s = size * (0.15f + 0.25f * (1f - p.life));
			p.carrer.setXYZ(-s, -s, 0, s, -s, 0, -s, s, 0, s, s, 0, 1f, 1f);
			gl.glPushMatrix();
			gl.glTranslatef(p.x, p.y, p.z);
			gl.glRotatef(-angleY, 0f, 1f, 0f);
			gl.glRotatef(-angleX, 1f, 0f, 0f);
			gl.glColor4f(p.r, p.g, p.b, p.life);
			p.carrer.draw(gl);
			gl.glPopMatrix();
		}
		gl.glDepthMask(true);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glDisable(GL10.GL_BLEND);

		// time keeps growing, so this state is written again on every draw after DUREE for as long
		// as the caller keeps drawing.
		if (time >= DUREE) {
			physique.Explosion = continu ? Config.EXPLOSION_NON : Config.EXPLOSION_FIN;
			if (Config.Step == Config.STEP_PREFAILED)
				Config.Step = Config.STEP_FAILED;
		}
	}
}
