// Stand-in for the controller SDK's HidButton: one configured gamepad button (game action, label, Android key code).
package com.ixrilia.zc.hid.android;

public class HidButton {
	private final int buttonCode, androidKeyCode;
	private final String label;

	public HidButton(int buttonCode, String label, int androidKeyCode) {
		this.buttonCode = buttonCode;
		this.label = label;
		this.androidKeyCode = androidKeyCode;
	}

	public int getButtonCode() { return buttonCode; }
	public String getLabel() { return label; }
	public int getAndroidKeyCode() { return androidKeyCode; }
}
