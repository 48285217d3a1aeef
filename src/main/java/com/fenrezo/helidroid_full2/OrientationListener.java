/*
 * Callback contract receiving pitch, roll and the sensor type that produced them.
 */
package com.fenrezo.helidroid_full2;

public interface OrientationListener {

	void onOrientationChanged(float pitch, float roll, int sensor);
	
}
