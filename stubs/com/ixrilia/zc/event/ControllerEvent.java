// Stand-in for the controller SDK's ControllerEvent: an event from one Controller (also the "connected" status event).
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

public class ControllerEvent {
	public ControllerEvent(Controller controller) {
	}
}
