/*
 * Routes Android key and generic motion events to every adapter returned by getAdapters, and
 * returns true when at least one adapter reports the event as consumed. A key event is passed on
 * only when it is flagged as coming from the system and its code lies in one of three ranges:
 * D-pad up through center, or one of two gamepad button ranges whose bounds are read by
 * reflection. Each dispatch holds the adapter list's monitor while it loops. A single shared
 * instance of the Android implementation is created when the class is initialized.
 */
package com.ixrilia.zc.hid.android;

import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.AndroidHidEventAdapterManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

public abstract class HidEventAdapterManager {

	private static final boolean DEBUG_REFLECTION = false;
	private static final String TAG_REFLECTION = "DEBUG";

	private static final int KEYCODE_RANGE1_BEGIN = KeyEvent.KEYCODE_DPAD_UP;
	private static final int KEYCODE_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP; // 19
	private static final int KEYCODE_DPAD_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;
	private static final int KEYCODE_RANGE1_END = KeyEvent.KEYCODE_DPAD_CENTER;

	// Looked up by reflection because these key codes only exist from API level 12 on
	private static final int KEYCODE_BUTTON_A = getKeyCodeValue("KEYCODE_BUTTON_A"); // 96
	private static final int KEYCODE_BUTTON_MODE = getKeyCodeValue("KEYCODE_BUTTON_MODE"); // 110
	private static final int KEYCODE_BUTTON_1 = getKeyCodeValue("KEYCODE_BUTTON_1"); // 188
	private static final int KEYCODE_BUTTON_16 = getKeyCodeValue("KEYCODE_BUTTON_16"); // 203
	
	private static final int KEYCODE_RANGE2_BEGIN = KEYCODE_BUTTON_A;
	private static final int KEYCODE_RANGE2_END = KEYCODE_BUTTON_MODE;
	private static final int KEYCODE_RANGE3_BEGIN = KEYCODE_BUTTON_1;
	private static final int KEYCODE_RANGE3_END = KEYCODE_BUTTON_16;

	/**
	 * Returns 0 when the API level is below HONEYCOMB_MR1 or the reflective lookup fails, after
	 * printing the stack trace. Ranges 2 and 3 then shrink to [0, 0], and the keyCode != 0 test
	 * keeps them from matching.
	 */
	private static int getKeyCodeValue(String keyCodeName) {
		int rv = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			try {
				Field field = KeyEvent.class.getField(keyCodeName);
				rv = field.getInt(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rv;
	}

	/**
	 * Static fields are initialized in textual order, so the key code ranges above are already set
	 * when this instance is constructed.
	 */
	private static final HidEventAdapterManager singleton_ = new AndroidHidEventAdapterManagerImpl();

	public static HidEventAdapterManager getInstance() {
		return singleton_;
	}
	
	/**
	 * Returns false without reaching any adapter for key events outside the gamepad ranges, and
	 * for actions other than ACTION_DOWN and ACTION_UP.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bConsumed = false;
		boolean bGamePadButtonEvent = checkGamePadButtonEvent(event);
		if (bGamePadButtonEvent) {
			switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN: {
					List<IHidEventAdapter> dispatchList = getAdapters();
					synchronized(dispatchList){
						// The size is read once while the list's monitor is held. This only guards
						// against changes made by code that also synchronizes on the same list.
						int dispatchListCount = dispatchList.size();
						for(int i = 0; i < dispatchListCount; i++){
							IHidEventAdapter adapter = dispatchList.get(i);
							// The adapter is called before the OR, so every adapter still receives
							// the event after an earlier one has consumed it. Writing bConsumed ||
							// adapter.onKeyDown(...) would short-circuit and skip the remaining
							// adapters.
							boolean rv = adapter.onKeyDown(event.getKeyCode(), event);
							bConsumed = bConsumed || rv;
						}
					}
					break;
				}
				case KeyEvent.ACTION_UP: {
					List<IHidEventAdapter> dispatchList = getAdapters();
					synchronized(dispatchList){
						int dispatchListCount = dispatchList.size();
						for(int i = 0; i < dispatchListCount; i++){
							IHidEventAdapter adapter = dispatchList.get(i);
							boolean rv = adapter.onKeyUp(event.getKeyCode(), event);
							bConsumed = bConsumed || rv;
						}
					}
					break;
				}
			}
		}
		return bConsumed;
	}

	/**
	 * For example, a system-flagged DPAD_UP event falls in range 1 and gives true. The same key
	 * code without FLAG_FROM_SYSTEM gives false.
	 */
	private static boolean checkGamePadButtonEvent(KeyEvent event) {
		int flags = event.getFlags();
		boolean bGamePadButtonEvent = false;
		if ((flags & KeyEvent.FLAG_FROM_SYSTEM) != 0) { // key event from system
			int keyCode = event.getKeyCode();
			// The keyCode != 0 test guards every range, so a zero code never matches a range whose
			// bounds both resolved to 0.
			if (keyCode != 0 && (KEYCODE_RANGE1_BEGIN <= keyCode && keyCode <= KEYCODE_RANGE1_END
				|| KEYCODE_RANGE2_BEGIN <= keyCode && keyCode <= KEYCODE_RANGE2_END
				|| KEYCODE_RANGE3_BEGIN <= keyCode && keyCode <= KEYCODE_RANGE3_END)) {
				bGamePadButtonEvent = true;
			}
		}
		return bGamePadButtonEvent;
	}
	
	/**
	 * Motion events are not filtered, so each adapter receives every generic motion event.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		boolean bConsumed = false;
		List<IHidEventAdapter> dispatchList = getAdapters();
		synchronized(dispatchList){
			int dispatchListCount = dispatchList.size();
			for(int i = 0; i < dispatchListCount; i++){
				IHidEventAdapter adapter = dispatchList.get(i);
				boolean rv = adapter.onGenericMotionEvent(event);
				bConsumed = bConsumed || rv;
			}
		}
		return bConsumed;
	}
	
	/**
	 * Retrieves the list of HID event adapters.
	 * Dispatching synchronizes on the returned list while iterating over it.
	 */
	protected abstract List<IHidEventAdapter> getAdapters(); 


}
