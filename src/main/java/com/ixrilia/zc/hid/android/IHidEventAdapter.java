/*
 * Declares the callbacks through which an adapter receives key and generic motion events, each
 * returning true to mark the event consumed. It also extends IStreamConnector.
 */
package com.ixrilia.zc.hid.android;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.IStreamConnector;

public interface IHidEventAdapter extends IStreamConnector {

	public static final String URI_PREFIX_HID_GAMEPAD = "hid://gamepad/";

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent);

	public boolean onKeyUp(int keyCode, KeyEvent keyEvent);

	public boolean onGenericMotionEvent(MotionEvent motionEvent);
}
