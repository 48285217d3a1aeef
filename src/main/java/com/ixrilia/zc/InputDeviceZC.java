/*
 * Lets callers query Android input devices and their motion ranges through reflection, without
 * linking to android.view.InputDevice directly. The static members resolve the platform class
 * once, read its source constants, and list or look up devices. getDevice wraps each platform
 * device object in an instance whose getters call the matching method on it. Every reflective call
 * catches its exception, prints the stack trace and falls back to 0, 0.0f, null, an empty array or
 * an empty list.
 */
package com.ixrilia.zc;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides an interface to InputDevice which is only available starting from Android 3.1.
 */
final class InputDeviceZC {

	private static final boolean DEBUG_REFLECTION = false;

	/**
	 * This is null if the class cannot be loaded. It must stay declared above the SOURCE_
	 * constants, because static initialisers run in textual order and theirs read it.
	 */
	private static final Class<?> mInputDeviceClass = LoadOrignClass("android.view.InputDevice"); //$NON-NLS-1$

	private static final String TAG_REFLECTION = "DEBUG"; //$NON-NLS-1$

	/**
	 * Each constant stays 0 below HONEYCOMB_MR1 or when the field lookup fails, so bit tests such
	 * as (sources & SOURCE_GAMEPAD) != 0 then match nothing.
	 */
	static final int SOURCE_CLASS_MASK = InputDevice_get("SOURCE_CLASS_MASK"); //$NON-NLS-1$
	static final int SOURCE_GAMEPAD = InputDevice_get("SOURCE_GAMEPAD"); //$NON-NLS-1$
	static final int SOURCE_JOYSTICK = InputDevice_get("SOURCE_JOYSTICK"); //$NON-NLS-1$
	static final int SOURCE_TOUCHSCREEN = InputDevice_get("SOURCE_TOUCHSCREEN"); //$NON-NLS-1$

	private static int InputDevice_get(String fieldName) {
		int value = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			try {
				Field field = mInputDeviceClass.getField(fieldName);
				// Passing null as the target works because the platform fields are static.
				value = field.getInt(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	static int[] getDeviceIds() {
		// The empty default lets callers loop over the result without a null check.
		int[] ids = new int[0];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			try {
				Method getDeviceIds = mInputDeviceClass.getMethod("getDeviceIds"); //$NON-NLS-1$
				ids = (int[]) getDeviceIds.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ids;
	}

	static InputDeviceZC getDevice(int deviceId) {
		InputDeviceZC device = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			try {
				Method getDevice = mInputDeviceClass.getMethod("getDevice", new Class[] { int.class }); //$NON-NLS-1$
				// The ID is boxed for invoke, and a null from the platform means no device has
				// that ID, so null is returned.
				Object inputDevice = getDevice.invoke(null, new Integer(deviceId));
				if (inputDevice != null) device = new InputDeviceZC(inputDevice);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return device;
	}

	private Object mInputDevice = null;

	/**
	 * Instances come only from getDevice, which wraps only non-null device objects.
	 */
	private InputDeviceZC(Object inputDevice) {
		mInputDevice = inputDevice;
	}

	/**
	 * The instance getters skip the SDK check, since an instance can only exist once getDevice has
	 * passed it.
	 */
	int getSources() {
		int sources = 0;
		try {
			Method getSources = mInputDeviceClass.getMethod("getSources"); //$NON-NLS-1$
			sources = (Integer) getSources.invoke(mInputDevice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sources;
	}

	int getId() {
		int id = 0;
		try {
			Method getId = mInputDeviceClass.getMethod("getId"); //$NON-NLS-1$
			id = (Integer) getId.invoke(mInputDevice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	String getName() {
		String name = null;
		try {
			Method getName = mInputDeviceClass.getMethod("getName"); //$NON-NLS-1$
			name = (String) getName.invoke(mInputDevice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	List<MotionRangeZC> getMotionRanges() {
		List<MotionRangeZC> list = new ArrayList<MotionRangeZC>();
		try {
			Method getMotionRanges = mInputDeviceClass.getMethod("getMotionRanges"); //$NON-NLS-1$
			// If the platform call throws or returns null, the empty list is returned.
			List<?> candidates = (List<?>) getMotionRanges.invoke(mInputDevice);
			for (Object candidate : candidates) {
				list.add(new MotionRangeZC(candidate));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A missing class yields null, and later getField or getMethod calls on it then throw inside
	 * the callers' catch blocks.
	 */
	private static Class<?> LoadOrignClass(String className) {
		Class<?> clazz = null;

		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return clazz;
	}

	static final class MotionRangeZC {

		/**
		 * The $ is the binary name that Class.forName needs for a nested class.
		 */
		private static final Class<?> mMothionRangeClass = LoadOrignClass("android.view.InputDevice$MotionRange"); //$NON-NLS-1$

		private Object mMotionRange;

		private MotionRangeZC(Object motionRange) {
			mMotionRange = motionRange;
		}

		/**
		 * Each getter looks up its Method again on every call, and unboxes the result from invoke
		 * into the primitive return type.
		 */
		public int getAxis() {
			int axis = 0;
			try {
				Method getAxis = mMothionRangeClass.getMethod("getAxis"); //$NON-NLS-1$
				axis = (Integer) getAxis.invoke(mMotionRange);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return axis;
		}

		public float getFlat() {
			float flat = 0.0f;
			try {
				Method getFlat = mMothionRangeClass.getMethod("getFlat"); //$NON-NLS-1$
				flat = (Float) getFlat.invoke(mMotionRange);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flat;
		}

		public float getMax() {
			float max = 0.0f;
			try {
				Method getMax = mMothionRangeClass.getMethod("getMax"); //$NON-NLS-1$
				max = (Float) getMax.invoke(mMotionRange);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return max;
		}

		public float getMin() {
			float min = 0.0f;
			try {
				Method getMin = mMothionRangeClass.getMethod("getMin"); //$NON-NLS-1$
				min = (Float) getMin.invoke(mMotionRange);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return min;
		}

	}
}
