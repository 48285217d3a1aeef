/*
 * Subclasses supply device names, buttons and joysticks, but equality, hashing and the string form
 * depend only on the device name set. The button and joystick lists are ignored.
 */
package com.ixrilia.zc.hid.android;

import java.util.List;
import java.util.Set;

public abstract class HidEventConfigure {
	public abstract Set<String> getInputDeviceNameSet();
	public abstract List<HidButton> getButtonList();
	public abstract List<HidJoystick> getJoystickList();

	/**
	 * Two configurations are equal when their name sets are equal or both are null. A null
	 * argument gives false.
	 */
	public boolean equals(Object object) {
		boolean result = false;
		
		if (object != null) {
			if (getInputDeviceNameSet() == null) {
				result = ((HidEventConfigure)object).getInputDeviceNameSet() == null;
			} else {
				result = getInputDeviceNameSet().equals(((HidEventConfigure)object).getInputDeviceNameSet());
			}
		}
		
		return result;
	}
	
	/**
	 * Returns 0 for a null name set, matching equals, which treats two null sets as equal.
	 */
	public int hashCode() {
		return (getInputDeviceNameSet() == null) ? 0 : getInputDeviceNameSet().hashCode();
	}
	
	public String toString() {
		return (getInputDeviceNameSet() == null) ? "Empty" : getInputDeviceNameSet().toString();
	}
	
}
