// Stand-in for the controller SDK's BatteryEvent: a battery status report of a Controller.
package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

public class BatteryEvent extends ControllerEvent {
	public BatteryEvent(Controller controller, int externalChargeIndication, int power, int amps, int temperature) {
		super(controller);
	}
}
