/*
 * Keeps HID device configurations in three pools and picks one for an input device name.
 * Configures registered by callers through addConfigure or loadConfigurationFromInputStream go
 * into the user pool. loadDefaultConfiguration fills a default pool from the app asset
 * defaultSettings.xml and a QSApp pool from the shared file of the same name that AndroidLibUtil
 * opens. One XML pull parser fills every pool: it checks how elements nest and turns each
 * HIDDeviceConfig element into an overridable configure. findForInputDeviceName searches the user
 * pool first, so loadDefaultConfiguration must run before a lookup can reach the two file-based
 * pools.
 */
package com.ixrilia.zc.hid.android;

import android.app.Application;
import android.util.Log;

import com.ixrilia.internal.AndroidLibUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A utility class of HidEventConfigure.
 */
public class HidEventConfigureManager {
	private final static String TAG = HidEventConfigureManager.class
			.getSimpleName();

	/**
	 * User pool. It is a synchronized set, so single add and remove calls need no extra locking,
	 * but iteration must hold its monitor, as findForInputDeviceName does.
	 */
	private final static Set<HidEventConfigure> configures_ = Collections
			.synchronizedSet(new HashSet<HidEventConfigure>());

	/**
	 * Read-only live view of the user pool handed out by getConfigures, so callers see later
	 * additions but cannot change the set through it.
	 */
	private final static Set<HidEventConfigure> configuresProxy_ = Collections
			.unmodifiableSet(configures_);

	/**
	 * Rejects null and rejects a configure the set already holds by HashSet equality, so
	 * registering the same object twice throws instead of passing silently.
	 */
	public static void addConfigure(HidEventConfigure configure) {
		if (configure == null)
			throw new IllegalArgumentException("configure is null.");
		if (!configures_.add(configure))
			throw new IllegalArgumentException(configure.toString()
					+ " already exists in manager");

	}

	/**
	 * Removing a configure that is not registered does nothing; only null is an error.
	 */
	public static void removeConfigure(HidEventConfigure configure) {
		if (configure == null)
			throw new IllegalArgumentException("configure is null.");
		configures_.remove(configure);
		
	}

	/**
	 * The returned view tracks the user pool. Anyone iterating it while other threads add or
	 * remove entries must synchronize on it, the same way the lookup below synchronizes on
	 * configures_.
	 */
	public static Set<HidEventConfigure> getConfigures() {
		return configuresProxy_;
	}

	// User configures win; otherwise QSApp and default configures are weighed
	// by file version and the override flag of the default one.
	public static HidEventConfigure findForInputDeviceName(String name) {
		// found, qsappFound and defaultFound hold the first hit in each pool; null means that pool
		// had no match.
		HidEventConfigure found = null;
		HidEventConfigure qsappFound = null;
		HidEventConfigure defaultFound = null;
		Log.i(TAG, "findForInputDeviceName(" + name + ")");
		if (name == null)
			throw new IllegalArgumentException("name is null.");
		// Iterating a synchronized set needs its monitor held by hand; without this block a
		// concurrent add could throw ConcurrentModificationException.
		synchronized(configures_) {
			Iterator<HidEventConfigure> iterator = configures_.iterator();
			// Both loops stop at the first exact, case-sensitive name match, so when two user
			// configures list the same name, HashSet iteration order decides which one wins.
			while (iterator.hasNext() && (found == null)) {
				HidEventConfigure configure = iterator.next();
				Log.i(TAG, "configure devicename set = " + configure.getInputDeviceNameSet());
				Iterator<String> deviceNameIterator = configure
						.getInputDeviceNameSet().iterator();
				while (deviceNameIterator.hasNext() && found == null) {
					String deviceName = deviceNameIterator.next();
					Log.i(TAG, "configure devicename = " + deviceName);

					if (name.equals(deviceName)) {
						Log.i(TAG, "return user configure devicename = " + deviceName);
						found = configure;
					}
				}
			}
		}
		// A user configure beats both file-based pools, with no version or override check.
		if (found != null)
			return found;
		// This pool stays null until _loadConfigurationFromQSApp succeeds, and goes back to null
		// after a failed load, so this null check is required.
		if (qsappConfigures_ != null) {
			synchronized(qsappConfigures_) {
				Iterator<HidEventConfigure> iterator = qsappConfigures_.iterator();
				while (iterator.hasNext() && (qsappFound == null)) {
					HidEventConfigure configure = iterator.next();
					Log.i(TAG, "qsappConfigure devicename set = " + configure.getInputDeviceNameSet());
					Iterator<String> deviceNameIterator = configure
							.getInputDeviceNameSet().iterator();
					while (deviceNameIterator.hasNext() && qsappFound == null) {
						String deviceName = deviceNameIterator.next();
						Log.i(TAG, "qsappConfigure devicename = " + deviceName);

						if (name.equals(deviceName)) {
							Log.i(TAG, "match qsappConfigure devicename = " + deviceName);
							qsappFound = configure;
						}
					}
				}
			}
		}
		// Both file pools are always searched once the user pool misses, because the choice
		// between them needs both results.
		if (defaultConfigures_ != null) {
			synchronized(defaultConfigures_) {
				Iterator<HidEventConfigure> iterator = defaultConfigures_.iterator();
				while (iterator.hasNext() && (defaultFound == null)) {
					HidEventConfigure configure = iterator.next();
					Log.i(TAG, "defaultConfigure devicename set = " + configure.getInputDeviceNameSet());
					Iterator<String> deviceNameIterator = configure
							.getInputDeviceNameSet().iterator();
					while (deviceNameIterator.hasNext() && defaultFound == null) {
						String deviceName = deviceNameIterator.next();
						Log.i(TAG, "defaultConfigure devicename = " + deviceName);

						if (name.equals(deviceName)) {
							Log.i(TAG, "match defaultConfigure devicename = " + deviceName);
							defaultFound = configure;
						}
					}
				}
			}
		}
		// Example: QSApp file version 3, default file version 2, and the default entry's
		// EnableOverride is true or absent, so the QSApp entry is returned. If the QSApp version
		// were also 2, or the default entry had EnableOverride false, the default entry would be
		// returned. Entries built by the parser are always _OverridableHidEventConfigure, so the
		// instanceof test holds for them.
		if(qsappFound != null && defaultFound != null) {
			if(qsappConfiguresFileVersionNumber_ > defaultConfiguresFileVersionNumber_ &&
					defaultFound instanceof _OverridableHidEventConfigure &&
					((_OverridableHidEventConfigure)defaultFound).isEnableOverride()) {
				Log.i(TAG, "return QSApp configure because QSApp's version is new and override is enabled");
				found = qsappFound;
			}else {
				Log.i(TAG, "return default configure because QSApp's version is old or override is disabled.");
				found = defaultFound;
			}
		}else if (qsappFound != null) {
			Log.i(TAG, "return QSApp configure.");
			found = qsappFound;
		}else if (defaultFound != null) {
			Log.i(TAG, "return default configure.");
			found = defaultFound;
		}else {
			Log.i(TAG, "DeviceName (" + name + ") not found. return null.");
		}
		return found;
	}

	/**
	 * Default pool parsed from the app asset; null means not loaded yet or the last load failed,
	 * and the next loadDefaultConfiguration call retries it.
	 */
	private static Set<HidEventConfigure> defaultConfigures_ = null;
	/**
	 * FileVersionNumber read from the asset. It is 0 when the load fails and -1 when the file has
	 * no FileVersionNumber element, so any positive QSApp version is newer than a file without
	 * one.
	 */
	private static int defaultConfiguresFileVersionNumber_ = 0;
	/**
	 * QSApp pool parsed from the shared file; its null state has the same meaning as the default
	 * pool's.
	 */
	private static Set<HidEventConfigure> qsappConfigures_ = null;
	/**
	 * Compared with defaultConfiguresFileVersionNumber_ in findForInputDeviceName when both pools
	 * match a name.
	 */
	private static int qsappConfiguresFileVersionNumber_ = 0;
	/**
	 * The same file name is used for both the asset and the shared QSApp file.
	 */
	final static String _DEFAULT_SETTINGS_FILENAME = "defaultSettings.xml";
	public final static String DEFAULT_CONFIG_NAME = "default"; 

	//
	// load default configuration
	//
	public static boolean loadDefaultConfiguration() {
		// Both loaders run before the results are combined, so a failed default load does not skip
		// the QSApp load. The return is true only if both succeeded, and a pool that is already
		// loaded counts as success without being read again.
		boolean result = _loadDefaultConfigurationFromSettingFile();
		boolean qsappResult = _loadConfigurationFromQSApp();
		return result && qsappResult;
	}

	private static boolean _loadDefaultConfigurationFromSettingFile() {
		boolean result = true;
		Log.i(TAG, "Load default configuration from setting file.");
		// Loads at most once. The set is assigned before parsing, and on any failure below it is
		// put back to null so later calls try again.
		if (defaultConfigures_ == null) {
			int fileVersionNumber = 0;
			defaultConfigures_ = Collections
					.synchronizedSet(new HashSet<HidEventConfigure>());
			InputStream instr = null;
			try {
				Application appcontext = AndroidLibUtil.getApplication();
				// Without an Application context the asset cannot be opened, so the pool is
				// cleared and false is returned at once; the finally block still runs, but instr
				// is null there.
				if (appcontext == null) {
					Log.e(TAG, "appcontext is null");
					defaultConfigures_ = null;
					return false;
				}
				instr = appcontext
						.getResources().getAssets()
						.open(_DEFAULT_SETTINGS_FILENAME);
				// Entries are added to defaultConfigures_ while the stream is parsed, so a parse
				// that fails midway leaves partial content, which the result check below discards.
				fileVersionNumber = _loadConfigurationFromInputStream(defaultConfigures_,instr);

			} catch (IOException e) {
				e.printStackTrace();
				_outErr(_T_ERR, null, null, null,
						"Default configuration file load error.");
				result = false;
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
				_outErr(_T_ERR, null, null, null,
				"Default configuration file open error.");
				result = false;
			}finally {
				// The stream is closed here on success and on failure; a failure to close is only
				// printed and does not change result.
				try {
					if (instr != null) {
						instr.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// On failure the whole pool and its version are reset, so findForInputDeviceName never
			// reads a partial default pool after a failed load.
			if (result == false) {
				defaultConfigures_ = null;
				defaultConfiguresFileVersionNumber_ = 0;
			}else {
				defaultConfiguresFileVersionNumber_ = fileVersionNumber;
			}
		}
		return result;
	}

	private static boolean _loadConfigurationFromQSApp() {
		boolean result = true;
		Log.i(TAG, "Load configuration from QSApp.");
		// Same load-once-and-reset-on-failure rule as the default pool, but the source is the
		// shared file opened by AndroidLibUtil.
		if (qsappConfigures_ == null) {
			int fileVersionNumber = 0;
			qsappConfigures_ = Collections
					.synchronizedSet(new HashSet<HidEventConfigure>());
			InputStream instr = null;
			try {
				instr = AndroidLibUtil.getSharedInputFile(_DEFAULT_SETTINGS_FILENAME);
				// A null stream means the shared file could not be opened. The load is then marked
				// failed, which leaves the pool null and makes loadDefaultConfiguration return
				// false.
				if(instr != null) {
					fileVersionNumber = _loadConfigurationFromInputStream(qsappConfigures_,instr);
				}else {
					_outErr(_T_ERR, null, null, null,
					"loadConfigurationFromQSApp() Get InputStream failed.");
					result = false;
				}

			} catch (IOException e) {
				e.printStackTrace();
				_outErr(_T_ERR, null, null, null,
						"Configuration file of QSApp load error.");
				result = false;
			} finally {
				try {
					if (instr != null) {
						instr.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Any failure leaves qsappConfigures_ null and its version 0, so
			// findForInputDeviceName skips the QSApp pool entirely.
			if (result == false) {
				qsappConfigures_ = null;
				qsappConfiguresFileVersionNumber_ = 0;
			}else {
				qsappConfiguresFileVersionNumber_ = fileVersionNumber;
			}
		}

		return result;
	}
	
	/**
	 * Parses the caller's stream straight into the user pool, so its entries beat both file pools
	 * on lookup. The stream is not closed here and the file version is thrown away. Entries parsed
	 * before an error stay in the user pool.
	 */
	public static void loadConfigurationFromInputStream(InputStream instr) throws IOException {
		try {
			_loadConfigurationFromInputStream(configures_,instr);
		} catch (IOException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}
	
	/**
	 * Walks the XML pull events once and keeps nesting state in local flags and a device depth.
	 * Each element is checked for its parent and its exact depth: root 1, FileVersionNumber and
	 * HIDDeviceConfig 2, EnableOverride, DeviceName, ButtonList and JoystickList 3, Button and
	 * Joystick 4, XAxis and YAxis 5. Every structural or value error is logged and turned into an
	 * IOException. The return is the file version, or -1 if the file has no FileVersionNumber
	 * element.
	 */
	private static int _loadConfigurationFromInputStream(Set<HidEventConfigure> configures, InputStream instr) throws IOException {
		if(configures == null || instr == null)
			throw new IllegalArgumentException();
		// -1 means no FileVersionNumber seen yet. It also makes a second FileVersionNumber
		// detectable, since a valid value must be at least 1.
		int fileVersionNumber = -1;
		XmlPullParser parser = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			// A null encoding lets the parser pick the encoding from the XML declaration or its
			// own default.
			parser.setInput(instr, null);
		} catch (XmlPullParserException e1) {
			return fileVersionNumber;
		}

		int eventType = 0;

		boolean inConfigurations = false;
		int deviceDepth = 0;
		boolean inDevice = false;
		// An entry with no EnableOverride element keeps override enabled, so a newer QSApp file
		// can replace it.
		boolean isOverrideEnabled = true; // default is true
		boolean isEnableOverrideFound = false;
		Set<String> deviceNameSet = null;
		// Collects every device name in this stream across all HIDDeviceConfig entries, so a name
		// listed again later in the same file is dropped with a warning and stays with the first
		// entry that named it.
		Set<String> _deviceNameSet_temp = Collections.synchronizedSet(new HashSet<String>());
		List<HidButton> buttonList = null;
		boolean inButtonList = false;
		int buttonIndex = 0;
		List<HidJoystick> joystickList = null;
		boolean inJoystickList = false;
		int joystickIndex = 0;

		boolean inAxes = false;
		// True between a Button start tag and its end tag. It gates both the label taken from text
		// content and the moment the button is added to buttonList.
		boolean isButtonPending = false;
		int buttonCode = 0;
		String buttonLabel = null;
		int androidKeyCode = 0;
		// -1 marks an axis as not given. The max 1, min -1 and flat 0 values are what an axis
		// element would otherwise supply, and they are reset at each Joystick start.
		int xAxisId = -1;
		float xMax = 1;
		float xMin = -1;
		float xFlat = 0;
		int yAxisId = -1;
		float yMax = 1;
		float yMin = -1;
		float yFlat = 0;
		// Structural errors are signalled with a bare Exception thrown from inside the switch. The
		// last catch below turns it into an IOException, and callers treat that as a failed load.
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG: {

					String tagName = parser.getName();
					// Element names are compared case-sensitively; any name not in the tag
					// constants reaches the final else and aborts parsing.
					if (tagName.equals(_TAG_NAME_HIDCONFIGURATIONS)) {
						// children of Config are FileVersionNumber (at most
						// one) and HIDDeviceConfig.
						if (parser.getDepth() != 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						inConfigurations = true;
						break;
					} else if (tagName.equals(_TAG_NAME_FILEVERSIONNUMBER)) {
						if (!inConfigurations
								|| parser.getDepth() != 2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						if (fileVersionNumber != -1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						// A missing value attribute gives null, and Integer.valueOf(null) throws
						// NumberFormatException, so the catch below also reports a missing
						// attribute as not a number.
						String fileVersionNumberStr = parser.getAttributeValue(
								null, _TAG_PROP_NAME_VALUE);
						try {
							fileVersionNumber = Integer
									.valueOf(fileVersionNumberStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_VALUE,
									"\""
											+ parser.getAttributeValue(
													null, _TAG_PROP_NAME_VALUE)
											+ "\" is not a number.");
							throw new Exception();
						}
						// Example: value "0" or "-2" is rejected, so a successful
						// FileVersionNumber is always at least 1.
						if (fileVersionNumber <= 0) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_VALUE,
									"\""
											+ parser.getAttributeValue(
													null, _TAG_PROP_NAME_VALUE)
											+ "\" is less than 0.");
							throw new Exception();
						}

						break;
					} else if (tagName.equals(_TAG_NAME_HIDDEVICECONFIG)) {
						if (!inConfigurations
								|| parser.getDepth() != 2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}

						// Every per-device element is checked against this saved depth, here
						// always 2, so the nesting checks below compare with 3, 4 and 5.
						deviceDepth = parser.getDepth();
						inDevice = true;
						// Per-device state is reset at each HIDDeviceConfig start, so nothing from
						// the previous entry carries over.
						isOverrideEnabled = true;
						isEnableOverrideFound = false;
						deviceNameSet = null;
						buttonList = null;
						joystickList = null;
						break;
					} else if (tagName.equals(_TAG_NAME_ENABLEOVERRIDE)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						if (isEnableOverrideFound) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						tagName = _TAG_NAME_ENABLEOVERRIDE;
						if (parser.getAttributeValue(null, _TAG_PROP_NAME_VALUE) == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_VALUE,
									"not found.");
							throw new Exception();
						}
						// Boolean.valueOf is true only for "true" ignoring case; any other text,
						// such as "yes" or "1", turns override off rather than raising an error.
						isOverrideEnabled = Boolean
								.valueOf(parser.getAttributeValue(null,
										_TAG_PROP_NAME_VALUE));
						isEnableOverrideFound = true;

						break;
					} else if (tagName.equals(_TAG_NAME_DEVICENAME)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						tagName = _TAG_NAME_DEVICENAME;
						String deviceName = parser.getAttributeValue(null,
								_TAG_PROP_NAME_VALUE);
						if (deviceName == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_VALUE,
									"not found.");
							throw new Exception();
						}
						// A duplicate name is skipped with a warning and does not abort the file.
						if (!_deviceNameSet_temp.add(deviceName)) {
							_outErr(_T_WRN, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_VALUE,
									"Device name \"" + deviceName
											+ "\" repeated. Ignore.");
							break;
						}
						if (deviceNameSet == null)
							deviceNameSet = new HashSet<String>();
						if (!deviceNameSet.add(deviceName)) {
							_outErr(_T_WRN, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_VALUE,
									"Device name \"" + deviceName
											+ "\" repeated. Ignore.");
						}

						break;
					} else if (tagName.equals(_TAG_NAME_BUTTONLIST)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						// Each entry may have only one ButtonList, which keeps button indexes
						// running from 0 within a single list.
						if (buttonList != null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						buttonList = new ArrayList<HidButton>();
						buttonIndex = 0;
						inButtonList = true;
						break;
					} else if (tagName.equals(_TAG_NAME_BUTTON)) {
						if (!inButtonList
								|| parser.getDepth() != deviceDepth + 2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						tagName = _TAG_NAME_BUTTON;
						String buttonCodeStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_BUTTONCODE);
						if (buttonCodeStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_BUTTONCODE,
									"not found.");
							throw new Exception();
						}
						try {
							// The buttonCode attribute names a public static field of
							// com.ixrilia.zc.event.ButtonEvent, and that field's int value becomes
							// the code. A name with no such field is reported as unusable and
							// aborts the file.
							buttonCode = Class.forName("com.ixrilia.zc.event.ButtonEvent")
									.getField(buttonCodeStr).getInt(null);
						} catch (ClassNotFoundException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (SecurityException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (NoSuchFieldException e2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_BUTTONCODE,
									"\"" + buttonCodeStr
											+ "\" cannot be used.");
							throw new Exception();
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (IllegalAccessException e2) {
							e2.printStackTrace();
							throw new Exception();
						}
						String androidKeyCodeStr = parser.getAttributeValue(
								null, _TAG_PROP_NAME_ANDROIDKEYCODE);
						if (androidKeyCodeStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_ANDROIDKEYCODE,
									"not found.");
							throw new Exception();
						}
						try {
							// androidKeyCode names an android.view.KeyEvent constant, for example
							// KEYCODE_BUTTON_A, and is resolved to its int value through
							// reflection.
							androidKeyCode = Class.forName("android.view.KeyEvent")
									.getField(androidKeyCodeStr).getInt(null);
						} catch (ClassNotFoundException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (SecurityException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (NoSuchFieldException e2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_ANDROIDKEYCODE,
									"\"" + androidKeyCodeStr
											+ "\" cannot be used.");
							throw new Exception();
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (IllegalAccessException e2) {
							e2.printStackTrace();
							throw new Exception();
						}

						// The label attribute is optional and may stay null. Text content inside
						// the Button element, handled in the TEXT case, replaces it while the
						// button is pending.
						buttonLabel = parser.getAttributeValue(null,
								_TAG_PROP_NAME_BUTTONLABEL);
						isButtonPending = true;

						break;

					} else if (tagName.equals(_TAG_NAME_JOYSTICKLIST)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						if (joystickList != null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						joystickList = new ArrayList<HidJoystick>();
						inJoystickList = true;
						joystickIndex = 0;
						break;
					} else if (tagName.equals(_TAG_NAME_JOYSTICK)) {
						if (!inJoystickList
								|| parser.getDepth() != deviceDepth + 2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}

						// Opens a joystick: inAxes allows XAxis and YAxis children, and every axis
						// value goes back to its default so values from the previous joystick are
						// not reused.
						inAxes = true;
						xAxisId = -1;
						xMax = 1;
						xMin = -1;
						xFlat = 0;
						yAxisId = -1;
						yMax = 1;
						yMin = -1;
						yFlat = 0;
						break;

					} else if (tagName.equals(_TAG_NAME_XAXIS)) {
						if (!inAxes || parser.getDepth() != deviceDepth + 3) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						// xAxisId is -1 only until the first XAxis of this joystick, so a second
						// XAxis is reported as a duplicate.
						if (xAxisId != -1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						String axisIdStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_AXISID);
						if (axisIdStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_AXISID,
									"not found.");
							throw new Exception();
						}
						try {
							// axisId names an android.view.MotionEvent constant such as AXIS_X,
							// which reflection turns into its int value, 0 for AXIS_X.
							xAxisId = Class.forName("android.view.MotionEvent")
									.getField(axisIdStr).getInt(null);
						} catch (ClassNotFoundException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (SecurityException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (NoSuchFieldException e2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_AXISID, "\""
											+ axisIdStr + "\" cannot be used.");
							throw new Exception();
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (IllegalAccessException e2) {
							e2.printStackTrace();
							throw new Exception();
						}
						// max, min and flat are each required on an axis element. There is no
						// check that min is below max or that flat fits the range.
						String maxStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_MAX);
						if (maxStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_MAX, "not found.");
							throw new Exception();
						}
						try {
							xMax = Float.valueOf(maxStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_MAX,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_MAX)
											+ "\" is not a number.");
							throw new Exception();
						}
						String minStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_MIN);
						if (minStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_MIN, "not found.");
							throw new Exception();
						}
						try {
							xMin = Float.valueOf(minStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_MIN,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_MIN)
											+ "\" is not a number.");
							throw new Exception();
						}
						String flatStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_FLAT);
						if (flatStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_FLAT, "not found.");
							throw new Exception();
						}
						try {
							xFlat = Float.valueOf(flatStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_FLAT,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_FLAT)
											+ "\" is not a number.");
							throw new Exception();
						}

						break;

					} else if (tagName.equals(_TAG_NAME_YAXIS)) {
						if (!inAxes || parser.getDepth() != deviceDepth + 3) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						if (yAxisId != -1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Duplication.");
							throw new Exception();
						}
						String axisIdStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_AXISID);
						if (axisIdStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_AXISID,
									"not found.");
							throw new Exception();
						}
						try {
							yAxisId = Class.forName("android.view.MotionEvent")
									.getField(axisIdStr).getInt(null);
						} catch (ClassNotFoundException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (SecurityException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (NoSuchFieldException e2) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_AXISID, "\""
											+ axisIdStr + "\" cannot be used.");
							throw new Exception();
						} catch (IllegalArgumentException e2) {
							e2.printStackTrace();
							throw new Exception();
						} catch (IllegalAccessException e2) {
							e2.printStackTrace();
							throw new Exception();
						}
						String maxStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_MAX);
						if (maxStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_MAX, "not found.");
							throw new Exception();
						}
						try {
							yMax = Float.valueOf(maxStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_MAX,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_MAX)
											+ "\" is not a number.");
							throw new Exception();
						}
						String minStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_MIN);
						if (minStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_MIN, "not found.");
							throw new Exception();
						}
						try {
							yMin = Float.valueOf(minStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_MIN,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_MIN)
											+ "\" is not a number.");
							throw new Exception();
						}
						String flatStr = parser.getAttributeValue(null,
								_TAG_PROP_NAME_FLAT);
						if (flatStr == null) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, _TAG_PROP_NAME_FLAT, "not found.");
							throw new Exception();
						}
						try {
							yFlat = Float.valueOf(flatStr);
						} catch (NumberFormatException e2) {
							_outErr(
									_T_ERR,
									parser.getPositionDescription(),
									tagName,
									_TAG_PROP_NAME_FLAT,
									"\""
											+ parser.getAttributeValue(null,
													_TAG_PROP_NAME_FLAT)
											+ "\" is not a number.");
							throw new Exception();
						}

						break;

					} else {
						_outErr(_T_ERR, parser.getPositionDescription(), null,
								null, "Unknown tag name.");
						throw new Exception();
					}

				}
				case XmlPullParser.END_TAG: {
					String tagName = parser.getName();
					// End tags are checked more loosely than start tags. Elements that carry only
					// attributes need no work here, while list and device end tags re-check the
					// depth and clear their flags.
					if (tagName.equals(_TAG_NAME_HIDCONFIGURATIONS)) {
						if (!inConfigurations) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						inConfigurations = false;

						break;

					} else if (tagName.equals(_TAG_NAME_FILEVERSIONNUMBER)) {

						break;

					} else if (tagName.equals(_TAG_NAME_HIDDEVICECONFIG)) {
						if (!inDevice || parser.getDepth() != deviceDepth) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						inDevice = false;
						// An entry with no accepted device name, for example when every name was
						// already taken by an earlier entry, is dropped with a warning instead of
						// aborting the file.
						if (deviceNameSet == null || deviceNameSet.size() == 0) {
							_outErr(
									_T_WRN,
									parser.getPositionDescription(),
									tagName,
									null,
									"This <HIDDeviceConfig> entry does not have a valid device name. Ignore this entry.");
						} else {
							// Missing lists become empty lists, so a stored configure never
							// returns null from getButtonList or getJoystickList.
							if (buttonList == null)
								buttonList = new ArrayList<HidButton>();
							if (joystickList == null)
								joystickList = new ArrayList<HidJoystick>();
							// The parsed set and lists go into the configure as they are; the
							// locals are then set to null so the next entry starts new collections
							// and does not share these.
							configures.add(new _OverridableHidEventConfigure(
									deviceNameSet, buttonList, joystickList,
									isOverrideEnabled));
							Log.i(TAG, "<" + _TAG_NAME_HIDDEVICECONFIG + "> <"
									+ _TAG_NAME_DEVICENAME + "> = "
									+ deviceNameSet + ", <"
									+ _TAG_NAME_BUTTONLIST + "> size = "
									+ buttonList.size() + ", <"
									+ _TAG_NAME_JOYSTICKLIST + "> size = "
									+ joystickList.size() + ", <"
									+ _TAG_NAME_ENABLEOVERRIDE + "> = "
									+ isOverrideEnabled);
						}
						deviceNameSet = null;
						buttonList = null;
						joystickList = null;
						deviceDepth = 0;
						break;
					} else if (tagName.equals(_TAG_NAME_ENABLEOVERRIDE)) {

						break;
					} else if (tagName.equals(_TAG_NAME_DEVICENAME)) {

						break;
					} else if (tagName.equals(_TAG_NAME_BUTTONLIST)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						inButtonList = false;
						break;
					} else if (tagName.equals(_TAG_NAME_BUTTON)) {
						// The button is added only on the end tag of a pending Button at the
						// expected depth, after any text content has set its label.
						if (isButtonPending
								&& parser.getDepth() == deviceDepth + 2) {
							buttonList.add(new HidButton(buttonCode,
									buttonLabel, androidKeyCode));
							Log
									.i(TAG, "<" + _TAG_NAME_BUTTON + " "
											+ _TAG_PROP_NAME_BUTTONCODE + "="
											+ buttonCode + " "
											+ _TAG_PROP_NAME_BUTTONLABEL + "="
											+ buttonLabel + " "
											+ _TAG_PROP_NAME_ANDROIDKEYCODE
											+ "=" + androidKeyCode
											+ ">  buttonId=" + buttonIndex);
							buttonIndex++;
							isButtonPending = false;
						}

						break;
					} else if (tagName.equals(_TAG_NAME_JOYSTICKLIST)) {
						if (!inDevice || parser.getDepth() != deviceDepth + 1) {
							_outErr(_T_ERR, parser.getPositionDescription(),
									tagName, null, "Element depth error.");
							throw new Exception();
						}
						inJoystickList = false;
						break;
					} else if (tagName.equals(_TAG_NAME_JOYSTICK)) {
						// Example: a Joystick with only an XAxis axisId="AXIS_X" max="1" min="-1"
						// flat="0.1" yields HidJoystick(0, 1, -1, 0.1, -1, 1, -1, 0). A Joystick
						// with neither axis is an error.
						if (inAxes && parser.getDepth() == deviceDepth + 2) {
							if ((xAxisId == -1) && (yAxisId == -1)) {
								_outErr(_T_ERR, parser.getPositionDescription(),
										tagName, null,
										"<Joystick> element requires a child element.");
								throw new Exception();
							}
							joystickList.add(new HidJoystick(xAxisId, xMax,
									xMin, xFlat, yAxisId, yMax, yMin, yFlat));
							Log.i(TAG, "<" + _TAG_NAME_JOYSTICK
									+ ">  joystickId=" + joystickIndex + ", <"
									+ _TAG_NAME_XAXIS + " "
									+ _TAG_PROP_NAME_AXISID + "=" + xAxisId
									+ " " + _TAG_PROP_NAME_MAX + "=" + xMax
									+ " " + _TAG_PROP_NAME_MIN + "=" + xMin
									+ " " + _TAG_PROP_NAME_FLAT + "=" + xFlat
									+ "> <" + _TAG_NAME_YAXIS + " "
									+ _TAG_PROP_NAME_AXISID + "=" + yAxisId
									+ " " + _TAG_PROP_NAME_MAX + "=" + yMax
									+ " " + _TAG_PROP_NAME_MIN + "=" + yMin
									+ " " + _TAG_PROP_NAME_FLAT + "=" + yFlat
									+ ">");
							joystickIndex++;
							inAxes = false;
						}
						break;
					} else if (tagName.equals(_TAG_NAME_XAXIS)) {

						break;

					} else if (tagName.equals(_TAG_NAME_YAXIS)) {

						break;

					} else {
						_outErr(_T_ERR, parser.getPositionDescription(), null,
								null, "Unknown tag name.");
						throw new Exception();
					}

				}
				case XmlPullParser.TEXT: {
					// Text between a Button's start and end tags becomes its label, overriding the
					// label attribute. Whitespace-only text reported here also overwrites it.
					if (isButtonPending) {
						buttonLabel = parser.getText();
					}
					break;
				}
				}
				// parser.next() also reports TEXT events for whitespace between elements. They
				// fall into the TEXT case and are ignored unless a Button is pending.
				eventType = parser.next();

			}
		} catch (IOException e) {
			e.printStackTrace();
			_outErr(_T_ERR, null, null, null, "InputStream read error.");
			// Read failures are rethrown as they are; parser errors and the bare Exceptions from
			// validation both become a new IOException with no message. The cause stays only in
			// the log.
			throw e;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			_outErr(_T_ERR, parser.getPositionDescription(), null, null,
					"XML Parser Error.");
			throw new IOException();
		} catch (Exception e) {
			throw new IOException();
		}

		return fileVersionNumber;
	}

	/**
	 * Severity levels for _outErr; each one selects only the prefix of the log line.
	 */
	private static final int _T_ERR = 0;
	private static final int _T_WRN = 1;
	private static final int _T_INF = 2;

	/**
	 * Builds "Error. [ position ] : message" or the Warning or Info form and logs it at error
	 * priority whatever the level. The position part is left out when detailPosition is null, and
	 * an unknown level logs nothing.
	 */
	private static void _outErr(int errLevel, String detailPosition,
			String tagName, String attributeName, String message) {
		String posStr = "";
		String errLevelStr = "Error";
		if (detailPosition != null)
			posStr = "[ " + detailPosition + " ] ";

		switch (errLevel) {
		case _T_ERR:
			Log.e(TAG, errLevelStr + ". " + posStr + ": " + message);
			break;
		case _T_WRN:
			Log.e(TAG, "Warning. " + posStr + ": " + message);
			break;
		case _T_INF:
			Log.e(TAG, "Info. " + posStr + ": " + message);
			break;
		default:
			break;
		}
	}

	// tag definitions (String)

	private final static String _TAG_NAME_HIDCONFIGURATIONS = "HIDConfigurations";
	private final static String _TAG_NAME_FILEVERSIONNUMBER = "FileVersionNumber";
	private final static String _TAG_NAME_HIDDEVICECONFIG = "HIDDeviceConfig";
	private final static String _TAG_NAME_ENABLEOVERRIDE = "EnableOverride";
	private final static String _TAG_NAME_DEVICENAME = "DeviceName";
	private final static String _TAG_NAME_BUTTONLIST = "ButtonList";
	private final static String _TAG_NAME_BUTTON = "Button";
	private final static String _TAG_NAME_JOYSTICKLIST = "JoystickList";
	private final static String _TAG_NAME_JOYSTICK = "Joystick";
	private final static String _TAG_NAME_XAXIS = "XAxis";
	private final static String _TAG_NAME_YAXIS = "YAxis";

	// attribute definitions (String)

	private final static String _TAG_PROP_NAME_VALUE = "value";
	private final static String _TAG_PROP_NAME_BUTTONCODE = "buttonCode";
	private final static String _TAG_PROP_NAME_BUTTONLABEL = "label";
	private final static String _TAG_PROP_NAME_ANDROIDKEYCODE = "androidKeyCode";
	private final static String _TAG_PROP_NAME_AXISID = "axisId";
	private final static String _TAG_PROP_NAME_MAX = "max";
	private final static String _TAG_PROP_NAME_MIN = "min";
	private final static String _TAG_PROP_NAME_FLAT = "flat";

	/**
	 * Configure built by the parser, carrying the EnableOverride flag that findForInputDeviceName
	 * checks when a default entry and a QSApp entry share a name.
	 */
	private static class _OverridableHidEventConfigure extends HidEventConfigure {
		private boolean EnableOverride = true;
		private Set<String> DeviceNameSet = null;
		private List<HidButton> ButtonList = null;
		private List<HidJoystick> JoystickList = null;

		/**
		 * Holds the references passed in, so the set and lists belong to this object once the
		 * parser has set its own locals to null.
		 */
		public _OverridableHidEventConfigure(Set<String> deviceNameSet,
				List<HidButton> buttonList, List<HidJoystick> joystickList,
				boolean enableOverride) {
			super();
			DeviceNameSet = deviceNameSet;
			ButtonList = buttonList;
			JoystickList = joystickList;
			EnableOverride = enableOverride;
		}

		@Override
		public Set<String> getInputDeviceNameSet() {
			return DeviceNameSet;
		}

		@Override
		public List<HidButton> getButtonList() {
			return ButtonList;
		}

		@Override
		public List<HidJoystick> getJoystickList() {
			return JoystickList;
		}

		/**
		 * True unless the entry's EnableOverride element said otherwise; only consulted for
		 * entries in the default pool.
		 */
		public boolean isEnableOverride() {
			return EnableOverride;
		}
	}

}
