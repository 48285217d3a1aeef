// Stand-in for the controller SDK's IJoystickListener: receives a Controller's stick movements.
package com.ixrilia.zc.event;

public interface IJoystickListener {
	void joystickMoved(JoystickEvent event);
}
