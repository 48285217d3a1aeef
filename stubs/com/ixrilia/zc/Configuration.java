// Stand-in for the controller SDK's Configuration: what a connected device reports (buttons with their game action, joysticks, model, versions).
package com.ixrilia.zc;

public class Configuration {
	private int[] buttonGameActions = new int[0];
	private String[] buttonLabels = new String[0];
	private int[] joystickBitsPerSample = new int[0];
	private String modelName;
	private int platformId, modelId;
	private final int[] firmwareVersion = new int[3], protocolVersion = new int[3];
	private int maximumBatteryLevel, warningBatteryLevel, minimumBatteryLevel;

	void setButtonCount(int count) { buttonGameActions = new int[count]; buttonLabels = new String[count]; }
	void setButtonGameAction(int buttonId, int gameAction) { buttonGameActions[buttonId] = gameAction; }
	void setButtonLabel(int buttonId, String label) { buttonLabels[buttonId] = label; }

	/** The game action (Controller.GAME_*) of a button; 0 for a button the device does not have. */
	public int getButtonGameAction(int buttonId) {
		return buttonId >= 0 && buttonId < buttonGameActions.length ? buttonGameActions[buttonId] : 0;
	}

	void setJoystickCount(int count) { joystickBitsPerSample = new int[count]; }
	int getJoystickCount() { return joystickBitsPerSample.length; }
	void setJoystickBitsPerSample(int joystick, int bits) { joystickBitsPerSample[joystick] = bits; }
	void setModelName(String name) { modelName = name; }
	void setPlatformId(int id) { platformId = id; }
	void setModelId(int id) { modelId = id; }
	void setFirmwareVersionMajor(int v) { firmwareVersion[0] = v; }
	void setFirmwareVersionMinor(int v) { firmwareVersion[1] = v; }
	void setFirmwareVersionRevision(int v) { firmwareVersion[2] = v; }
	void setProtocolVersionMajor(int v) { protocolVersion[0] = v; }
	void setProtocolVersionMinor(int v) { protocolVersion[1] = v; }
	void setProtocolVersionRevision(int v) { protocolVersion[2] = v; }
	void setMaximumBatteryLevel(int level) { maximumBatteryLevel = level; }
	void setWarningBatteryLevel(int level) { warningBatteryLevel = level; }
	void setMinimumBatteryLevel(int level) { minimumBatteryLevel = level; }
}
