// Stand-in for the controller SDK's HidJoystick: the X and Y axes of one gamepad stick (axis id, max, min, flat); an unset axis has id -1.
package com.ixrilia.zc.hid.android;

public class HidJoystick {
	private int xAxisId = -1, yAxisId = -1;
	private float xMax = 1, xMin = -1, xFlat, yMax = 1, yMin = -1, yFlat;

	public HidJoystick() {
	}

	public HidJoystick(int xAxisId, float xMax, float xMin, float xFlat, int yAxisId, float yMax, float yMin, float yFlat) {
		setXaxisInfo(xAxisId, xMax, xMin, xFlat);
		setYaxisInfo(yAxisId, yMax, yMin, yFlat);
	}

	public void setXaxisInfo(int axisId, float max, float min, float flat) {
		xAxisId = axisId; xMax = max; xMin = min; xFlat = flat;
	}

	public void setYaxisInfo(int axisId, float max, float min, float flat) {
		yAxisId = axisId; yMax = max; yMin = min; yFlat = flat;
	}

	public int getXaxisId() { return xAxisId; }
	public int getYaxisId() { return yAxisId; }
	public float getMaxX() { return xMax; }
	public float getMinX() { return xMin; }
	public float getFlatX() { return xFlat; }
	public float getMaxY() { return yMax; }
	public float getMinY() { return yMin; }
	public float getFlatY() { return yFlat; }
}
