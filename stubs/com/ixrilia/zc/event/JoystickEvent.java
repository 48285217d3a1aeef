// Stand-in for the controller SDK's JoystickEvent: a stick position with its raw ranges, scaled on demand.
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

public class JoystickEvent extends ControllerEvent {
	private final int rawX, rawY, xMin, xMax, yMin, yMax;

	public JoystickEvent(Controller controller, int joystickIndex, int rawX, int rawY, int xMin, int xMax, int yMin, int yMax) {
		super(controller);
		this.rawX = rawX;
		this.rawY = rawY;
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	public int getScaledX(int min, int max) {
		return scale(rawX, xMin, xMax, min, max);
	}

	public int getScaledY(int min, int max) {
		return scale(rawY, yMin, yMax, min, max);
	}

	// Each side of 0 is scaled on its own (as the adapters scale -1..0 by 128 and 0..1 by 127): rest gives the middle,
	// full deflection an end; a side with no travel (range end 0) gives the middle.
	private static int scale(int raw, int low, int high, int min, int max) {
		float mid = (min + max) / 2f;
		int end = raw < 0 ? low : high;
		return Math.round(end == 0 ? mid : mid + raw * ((raw < 0 ? min : max) - mid) / end);
	}
}
