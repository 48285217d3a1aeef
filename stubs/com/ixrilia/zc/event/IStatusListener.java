// Stand-in for the controller SDK's IStatusListener: receives a Controller's connection and battery status.
package com.ixrilia.zc.event;

public interface IStatusListener {
	void batteryUpdate(BatteryEvent event);
	void connected(ControllerEvent event);
	void disconnected(DisconnectEvent event);
}
