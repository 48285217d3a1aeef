// Stand-in for the controller SDK's DisconnectEvent: a Controller lost (or closed) its device.
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

public class DisconnectEvent extends ControllerEvent {
	public DisconnectEvent(Controller controller, boolean unexpected) {
		super(controller);
	}
}
