/*
 * Classifies map faces by texture path prefix to decide how each is coloured, whether it is drawn,
 * and whether it blocks the camera, the helicopter or the shadow.
 */
package com.fenrezo.helidroid_full2;

import javax.microedition.khronos.opengles.GL10;

public class PhysiqueMap {
	private Physique physique;
	public boolean checkVIS = true;

	public PhysiqueMap(Physique physique) {
		this.physique = physique;
	}

	/**
	 * Faces that use the mission's active texture turn red while physique.trigger1 is set; all
	 * others stay white.
	 */
	public void setColor(GL10 gl, String texture, Mission myMission) {		
		if (texture.equals(myMission.ActiveTexture)) {
			if (physique.trigger1) gl.glColor4f(1f, 0f, 0f, 1f);
			else gl.glColor4f(1f, 1f, 1f, 1f);
		} else {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
	}

	public boolean isDrawFace(String texture) {
		if (texture.startsWith("textures/test/check")) {
			return false;
		} else if (texture.startsWith("textures/test/invis")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Camera blockers count only when onlycam is true; checkVIS records the latest call's outcome
	 * and is false on a hit.
	 */
	public boolean isCollisionCam(String texture, boolean onlycam) {		
		if (onlycam) {
			if (texture.startsWith("textures/test/check")) {
				checkVIS = false;
				return true;
			} else if (texture.startsWith("textures/test/active")) {
				checkVIS = false;
				return true;
			} else if (texture.startsWith("textures/test/invis")) {
				checkVIS = false;
				return true;
			} else if (texture.startsWith("textures/common/full_clip")) {
				checkVIS = false;
				return true;
			}
		}
		checkVIS = true;
		return false;
	}

	/**
	 * Only check and active faces block the helicopter, so invis and full_clip faces let it pass.
	 */
	public boolean isCollisionHeli(String texture) {
		if (texture.startsWith("textures/test/check")) {
			return true;
		} else if (texture.startsWith("textures/test/active")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same four prefixes as the camera test, without touching checkVIS.
	 */
	public boolean isCollisionOmbre(String texture, boolean onlycam) {
		if (onlycam) {
			if (texture.startsWith("textures/test/check")) {
				return true;
			} else if (texture.startsWith("textures/test/active")) {
				return true;
			} else if (texture.startsWith("textures/test/invis")) {
				return true;
			} else if (texture.startsWith("textures/common/full_clip")) {
				return true;
			}
		}
		return false;
	}
}
