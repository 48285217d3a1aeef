// Stand-in for the controller SDK's IButtonListener: receives a Controller's button presses and releases.
package com.ixrilia.zc.event;

public interface IButtonListener {
	void buttonPressed(ButtonEvent event);
	void buttonReleased(ButtonEvent event);
}
