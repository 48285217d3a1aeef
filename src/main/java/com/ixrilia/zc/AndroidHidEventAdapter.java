/*
 * Turns Android key and generic-motion events from one input device, picked by its Android device
 * id, into button and joystick events on a Controller. The caller must call setController before
 * connect(). connect() then builds a Configuration from a HidEventConfigure found by device name,
 * or from the "default" entry, or from built-in defaults. It also fills the static key-code table,
 * builds the JoystickInfo list, registers the adapter in the shared manager list and fires a
 * connection event. The key callbacks then map each Android key code through that table, and the
 * motion callback scales axis values to -128..127. A static broadcast receiver, on USB detach or
 * Bluetooth disconnect, runs a Disconnector that disconnects any adapter whose device id has
 * vanished.
 */
package com.ixrilia.zc;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.internal.AndroidLibUtil;
import com.ixrilia.zc.hid.android.HidButton;
import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.hid.android.HidEventConfigure;
import com.ixrilia.zc.hid.android.HidEventConfigureManager;
import com.ixrilia.zc.hid.android.HidJoystick;
import com.ixrilia.zc.hid.android.IHidEventAdapter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * GamePadClient 用IStreamConnectorなつもり
 *
 */
class AndroidHidEventAdapter extends EventAdapter implements IHidEventAdapter {

    private static final boolean DEBUG_REFLECTION = false;
    
    // Tag used in logging of this utility.
    private static final String TAG = AndroidHidEventAdapter.class.getSimpleName();
    /**
     * Prefix for the IllegalArgumentException from throwIfIdNotExist and the IOException from
     * connect() when the id is not among the current input devices.
     */
    private static final String STR_NOT_FOUND = "device not found for id:";
    private static final String TAG_REFLECTION = "DEBUG";
    
    static final String DEFAULT_NAME_GAMEPAD = "HID Game Pad";

    /**
     * KeyCodeZC
     */
    static final int KEYCODE_BUTTON_A = KeyEvent_get("KEYCODE_BUTTON_A");
    /**
     * Each KEYCODE_BUTTON_* value is read by reflection during class initialisation, so it is 0
     * when the API level is below 12 or the lookup throws. If they all come out 0, every entry in
     * setDefaultZKeyCodeTable that uses them writes index 0 of keyCodeTable_, and the last such
     * write (ID_BUTTON_16) is the one that stays.
     */
    static final int KEYCODE_BUTTON_B = KeyEvent_get("KEYCODE_BUTTON_B");
    static final int KEYCODE_BUTTON_C = KeyEvent_get("KEYCODE_BUTTON_C");
    static final int KEYCODE_BUTTON_X = KeyEvent_get("KEYCODE_BUTTON_X");
    static final int KEYCODE_BUTTON_Y = KeyEvent_get("KEYCODE_BUTTON_Y");
    static final int KEYCODE_BUTTON_Z = KeyEvent_get("KEYCODE_BUTTON_Z");
    static final int KEYCODE_BUTTON_L1 = KeyEvent_get("KEYCODE_BUTTON_L1");
    static final int KEYCODE_BUTTON_R1 = KeyEvent_get("KEYCODE_BUTTON_R1");
    static final int KEYCODE_BUTTON_L2 = KeyEvent_get("KEYCODE_BUTTON_L2");
    static final int KEYCODE_BUTTON_R2 = KeyEvent_get("KEYCODE_BUTTON_R2");
    static final int KEYCODE_BUTTON_THUMBL = KeyEvent_get("KEYCODE_BUTTON_THUMBL");
    static final int KEYCODE_BUTTON_THUMBR = KeyEvent_get("KEYCODE_BUTTON_THUMBR");
    static final int KEYCODE_BUTTON_START = KeyEvent_get("KEYCODE_BUTTON_START");
    static final int KEYCODE_BUTTON_SELECT = KeyEvent_get("KEYCODE_BUTTON_SELECT");
    static final int KEYCODE_BUTTON_MODE = KeyEvent_get("KEYCODE_BUTTON_MODE");
    static final int KEYCODE_BUTTON_1 = KeyEvent_get("KEYCODE_BUTTON_1");
    static final int KEYCODE_BUTTON_2 = KeyEvent_get("KEYCODE_BUTTON_2");
    static final int KEYCODE_BUTTON_3 = KeyEvent_get("KEYCODE_BUTTON_3");
    static final int KEYCODE_BUTTON_4 = KeyEvent_get("KEYCODE_BUTTON_4");
    static final int KEYCODE_BUTTON_5 = KeyEvent_get("KEYCODE_BUTTON_5");
    static final int KEYCODE_BUTTON_6 = KeyEvent_get("KEYCODE_BUTTON_6");
    static final int KEYCODE_BUTTON_7 = KeyEvent_get("KEYCODE_BUTTON_7");
    static final int KEYCODE_BUTTON_8 = KeyEvent_get("KEYCODE_BUTTON_8");
    static final int KEYCODE_BUTTON_9 = KeyEvent_get("KEYCODE_BUTTON_9");
    static final int KEYCODE_BUTTON_10 = KeyEvent_get("KEYCODE_BUTTON_10");
    static final int KEYCODE_BUTTON_11 = KeyEvent_get("KEYCODE_BUTTON_11");
    static final int KEYCODE_BUTTON_12 = KeyEvent_get("KEYCODE_BUTTON_12");
    static final int KEYCODE_BUTTON_13 = KeyEvent_get("KEYCODE_BUTTON_13");
    static final int KEYCODE_BUTTON_14 = KeyEvent_get("KEYCODE_BUTTON_14");
    static final int KEYCODE_BUTTON_15 = KeyEvent_get("KEYCODE_BUTTON_15");
    static final int KEYCODE_BUTTON_16 = KeyEvent_get("KEYCODE_BUTTON_16");

    /**
     * The D-pad codes are read straight from KeyEvent rather than through KeyEvent_get.
     */
    static final int KEYCODE_DPAD_UP    = KeyEvent.KEYCODE_DPAD_UP;
    static final int KEYCODE_DPAD_DOWN  = KeyEvent.KEYCODE_DPAD_DOWN;
    static final int KEYCODE_DPAD_LEFT  = KeyEvent.KEYCODE_DPAD_LEFT;
    static final int KEYCODE_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    static final int KEYCODE_DPAD_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

    /**
     * ZKeyId
     */
    static final int ID_BUTTON_A = 0;
    /**
     * The ID_BUTTON_* values run from 0 to 38 and serve as button indexes both in the
     * Configuration and in zKeyState_. DEFAULT_BUTTON_CNT is their count.
     */
    static final int ID_BUTTON_B = 1;
    static final int ID_BUTTON_C = 2;
    static final int ID_BUTTON_D = 3;
    static final int ID_BUTTON_E = 4;
    static final int ID_BUTTON_F = 5;
    static final int ID_BUTTON_G = 6;
    static final int ID_BUTTON_H = 7;
    static final int ID_BUTTON_UP = 8;
    static final int ID_BUTTON_DOWN = 9;
    static final int ID_BUTTON_LEFT = 10;
    static final int ID_BUTTON_RIGHT = 11;
    static final int ID_BUTTON_CENTER = 12;
    static final int ID_BUTTON_L1 = 13;
    static final int ID_BUTTON_R1 = 14;
    static final int ID_BUTTON_L2 = 15;
    static final int ID_BUTTON_R2 = 16;
    static final int ID_BUTTON_THUMBL = 17;
    static final int ID_BUTTON_THUMBR = 18;
    static final int ID_BUTTON_START = 19;
    static final int ID_BUTTON_SELECT = 20;
    static final int ID_BUTTON_MODE = 21;
    static final int ID_BUTTON_POWER = 22;
    static final int ID_BUTTON_1 = 23;
    static final int ID_BUTTON_2 = 24;
    static final int ID_BUTTON_3 = 25;
    static final int ID_BUTTON_4 = 26;
    static final int ID_BUTTON_5 = 27;
    static final int ID_BUTTON_6 = 28;
    static final int ID_BUTTON_7 = 29;
    static final int ID_BUTTON_8 = 30;
    static final int ID_BUTTON_9 = 31;
    static final int ID_BUTTON_10 = 32;
    static final int ID_BUTTON_11 = 33;
    static final int ID_BUTTON_12 = 34;
    static final int ID_BUTTON_13 = 35;
    static final int ID_BUTTON_14 = 36;
    static final int ID_BUTTON_15 = 37;
    static final int ID_BUTTON_16 = 38;

    /**
     * Singleton manager. The list returned by its getAdapters() is the shared registry of
     * connected adapters; connect() and Disconnector both synchronize on it.
     */
    private static final AndroidHidEventAdapterManagerImpl manager_;
    /**
     * Main-looper handler that Disconnector uses to re-post itself between detach checks.
     */
    private static Handler handler_;
    /**
     * One Disconnector shared by every instance and kicked by the static broadcast receiver.
     */
    private static final Disconnector disconnector_;
    /**
     * 39 = ID_BUTTON_A (0) through ID_BUTTON_16 (38), the button count used when no configured
     * button list exists.
     */
    private static final int DEFAULT_BUTTON_CNT = 39;

    static {
        // manager_ must be assigned before disconnector_ is built, because the Disconnector
        // constructor reads manager_.getAdapters().
        manager_ = (AndroidHidEventAdapterManagerImpl) HidEventAdapterManager.getInstance();
        handler_ = new Handler(Looper.getMainLooper());
        disconnector_ = new Disconnector();
    }

    /**
     * KeyEventに追加された定数を取得するためのラッパー
     * 
     * #SDK_12 (Android 3.1)で追加された定数(KEYCODE_BUTTON_L1等)を取得する
     */
    private static int KeyEvent_get(String key) {
        int ret = 0;

        // HONEYCOMB_MR1 is API 12. Below it no lookup is attempted and the result stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                // The field is static, so getInt takes a null receiver. An unknown name throws
                // NoSuchFieldException, which the catch below absorbs.
                ret = KeyEvent.class.getField(key).getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
 
    /******************************************************************************
     * ISteramConnector
     ***************************************************************************** */

    private static final Logger log_ = Logger.getLogger(TAG);
    //プラットフォーム標準のLevelはjava.util.logging.Levelを使用している
    static {
        // Logging goes through the global logger. With a null level this logger inherits its
        // parent's level, so changing the global level also controls this class.
        log_.setParent(Logger.getLogger("global"));
        //Defaultは親のレベル
        log_.setLevel(null);
    }

    /**
     *
     * @param uri "hid://gamepad/" + InputDevice.id
     * @param devname InputDevice.name
     */
    static IStreamConnector createInstance(String uri, String devname) {
        log_.info("createInstance() " + uri + "," + devname);
        IStreamConnector ret = null;
        // Any URI that does not start with the gamepad scheme gives null, not an exception.
        if (uri.startsWith("hid://gamepad/")) {
            int id = Integer.valueOf(uri.substring("hid://gamepad/".length()));
            ret = new AndroidHidEventAdapter(uri, id, devname);
        }
        return ret;
    }

    AndroidHidEventAdapter(int id, String name) {
        log_.info("<init> " + id + "," + name);
        throwIfIdNotExist(id);
        uri_ = "hid://gamepad/" + id;
        id_ = id;
        name_ = name;
    }
    private static void throwIfIdNotExist(int id) {
        if (!checkIdExist(id)) {
            throw new IllegalArgumentException(STR_NOT_FOUND + id);
        }
    }
    /**
     * Linear scan of the device ids present right now. Both the constructor and the detach check
     * use it, so its result changes as devices come and go.
     */
    private static boolean checkIdExist(int id) {
        boolean ret = false;

        int[] ids = InputDeviceZC.getDeviceIds();
        for (int n : ids) {
            if (n == id) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Takes the URI as given and does no existence check; connect() throws IOException if the
     * device cannot be found.
     */
    private AndroidHidEventAdapter(String uri, int id, String name) {
        uri_ = uri;
        id_ = id;
        name_ = name;
    }
    private final String uri_;

    private final int id_;
    private final String name_;
    /**
     * Set true only at the very end of a successful connect() and cleared by disconnect(); it is
     * also what makes a second disconnect() do nothing.
     */
    private boolean isConnected_;
    /**
     * Receives every fired event. It must be set before connect() and is nulled by disconnect(),
     * so a reconnect needs another setController call.
     */
    private Controller zc_;

    /**
     * Null until connect() runs. Every branch of connect() replaces it with a fresh list, and
     * while it is null onGenericMotionEvent falls back to the raw X/Y path.
     */
    private Vector<JoystickInfo> _joystickInfoList = null;

    @Override
    public String getName(){
        return name_;
    }

    @Override
    public String getUri() throws IOException {
        return uri_;
    }

    @Override
    void setController(Controller zc) {
        zc_ = zc;
    }

    @Override
    public void connect() throws SecurityException, IOException {
        
        log_.info("connect() " + uri_+ ", " +id_ + ", " + name_);
        {
            // Checked first so that no configuration work is done and nothing is registered
            // without a controller to fire events on.
            if (zc_ == null) {
                throw new IllegalStateException("must set controller before connecting");
            }

            //既に接続しているかどうかは取得したManagerクラスを直接調べてみる
            List<IHidEventAdapter> adapters = manager_.getAdapters();
            // The check runs under the registry's lock, so it cannot interleave with Disconnector
            // walking the same list. Any registered adapter of this class with the same id makes
            // this connect fail.
            synchronized (adapters) {
                for (IHidEventAdapter ada : adapters) {
                    if ((ada instanceof AndroidHidEventAdapter) &&
                        ((AndroidHidEventAdapter)ada).id_ == this.id_) {
                        throw new IOException("id(" + this.id_ + ") is using");
                    }
                }
            }

            // The device may have gone between construction and connect(); a null here becomes an
            // IOException.
            InputDeviceZC device = InputDeviceZC.getDevice(this.id_);

            if (null == device){
                throw new IOException(STR_NOT_FOUND + this.id_);
            }

            String          deviceName = device.getName();
            
            // A failed load is only logged; the lookups below still run against whatever the
            // manager already holds.
            if (! HidEventConfigureManager.loadDefaultConfiguration()) {
                Log.w(TAG, "loadDefaultConfigureation() return false.");
            }
            
            // Tries an exact device-name match first, then the entry registered under "default".
            // If both are null, the built-in defaults below are used.
            hidEventConfigure_ = HidEventConfigureManager.findForInputDeviceName(deviceName);
            if (hidEventConfigure_ == null) {
                hidEventConfigure_ = HidEventConfigureManager.findForInputDeviceName("default");
            }
            
            Configuration   zcConfig = new Configuration();
            //ボタン数の設定
            //  設定がある場合
            if (hidEventConfigure_ != null) {
                Log.i(TAG, "Found Setting " + hidEventConfigure_.getInputDeviceNameSet());
                
                // Configured buttons take their list index as button id. For example, a list
                // [X-button, Y-button] makes X button 0 and Y button 1, and keyCodeTable_ maps
                // each button's Android key code to that index. The table is cleared first, so
                // keys not in the list read back as unmapped. Each Android key code must be below
                // KeyEvent.getMaxKeyCode()+1, the table size.
                if (hidEventConfigure_.getButtonList() != null 
                        && hidEventConfigure_.getButtonList().size() > 0) {
                    Log.i(TAG, "ButtonList size = " + hidEventConfigure_.getButtonList().size() + " > 0");
                    zcConfig.setButtonCount(hidEventConfigure_.getButtonList().size());
                    List<HidButton> buttonList = hidEventConfigure_.getButtonList();
                    initZKeyCodeTable();

                    HidButton Item;
                    for (short i = 0; i < buttonList.size(); ++i) {
                        Item = buttonList.get(i);
                        zcConfig.setButtonGameAction(i, Item.getButtonCode());
                        zcConfig.setButtonLabel(i, Item.getLabel());
                        keyCodeTable_[Item.getAndroidKeyCode()] = i;
                    }
                } else {
                    // Also reached when getButtonList() returns null, as is the joystick list's
                    // branch further down, so neither log call reads the list.
                    Log.i(TAG, "ButtonList is null or empty");
                    // Without a button list, the fixed 39-button layout and its key map are used.
                    // The joystick side is still decided separately below.
                    setDefaultZKeyCodeTable();
                    setDefaultButtonConf(zcConfig);
                }
                if (hidEventConfigure_.getJoystickList() != null 
                        && hidEventConfigure_.getJoystickList().size() > 0) {
                    Log.i(TAG, "JoystickList size = " + hidEventConfigure_.getJoystickList().size() + " > 0");
                    // Configured joysticks also take their list index as id. The count set on the
                    // Configuration is the list size, so ids are 0..size-1.
                    _joystickInfoList = new Vector<JoystickInfo>();
                    List<HidJoystick> joystickList = hidEventConfigure_.getJoystickList();

                    for (short i = 0; i < joystickList.size(); ++i) {
                        HidJoystick Item = joystickList.get(i);
                        JoystickInfo joystickInfo = new JoystickInfo(i, Item);
                        _joystickInfoList.add(joystickInfo);
                    }
                    zcConfig.setJoystickCount(hidEventConfigure_.getJoystickList().size());
                } else {
                    Log.i(TAG, "JoystickList is null or empty");
                    // Without a joystick list, joysticks are derived from the motion ranges the
                    // device itself reports.
                    setDefaultJoystickConf(zcConfig, device);
                }
                
            } else {
                Log.i(TAG, "Not found configuration.");
                setDefaultZKeyCodeTable();

                setDefaultButtonConf(zcConfig);
                setDefaultJoystickConf(zcConfig, device);

            }
            
            // The model name is the device's reported name, whichever configuration was chosen.
            zcConfig.setModelName(deviceName);

            // Set the joystic resolution on our config
            for(int joy=zcConfig.getJoystickCount()-1; joy>=0; joy--){
                zcConfig.setJoystickBitsPerSample(joy, 8);
            }
            zcConfig.setPlatformId(0xF000);
            zcConfig.setModelId(0);
            // The library version string must have at least three dot-separated numeric parts,
            // e.g. "2.1.0" gives 2, 1, 0. Fewer parts throw ArrayIndexOutOfBoundsException, and a
            // non-numeric part throws NumberFormatException.
            String[] versionStr = Controller.getLibraryVersion().split("\\.");
            zcConfig.setFirmwareVersionMajor(Integer.valueOf(versionStr[0]));
            zcConfig.setFirmwareVersionMinor(Integer.valueOf(versionStr[1]));
            zcConfig.setFirmwareVersionRevision(Integer.valueOf(versionStr[2]));

            zcConfig.setProtocolVersionMajor(1);
            zcConfig.setProtocolVersionMinor(2);
            zcConfig.setProtocolVersionRevision(1);

            // Battery levels are fixed values, with the maximum at 0xFFFF and the warning and
            // minimum levels at 0.
            zcConfig.setMaximumBatteryLevel(0xFFFF);
            zcConfig.setWarningBatteryLevel(0);
            zcConfig.setMinimumBatteryLevel(0);

            // The steps run in this order: configuration on the controller, connected flag,
            // registration with the manager, connection event. Listeners of the event therefore
            // see the configuration already set and the adapter already registered.
            zc_.setConfiguration(zcConfig);
            isConnected_ = true;

            //追加
            manager_.addHidEventAdapter(this);
            zc_.fire_connectionEvent(zcConfig);
        }
    }

    private static void setButtonCodeAndLabel(Configuration zcConfig, int ButtonId, int ButtonAction, String Label) {
        zcConfig.setButtonGameAction(ButtonId, ButtonAction);
        zcConfig.setButtonLabel(ButtonId, Label);
    }

    /**
     * Declares all 39 buttons. Each gets a label and a game action, taken from Controller
     * constants or from fixed numeric codes. Buttons G, H and POWER receive settings here, but
     * setDefaultZKeyCodeTable maps no key code to them.
     */
    private void setDefaultButtonConf(Configuration zcConfig) {
        zcConfig.setButtonCount(DEFAULT_BUTTON_CNT);
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_A, Controller.GAME_FIRE, "A");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_B, Controller.GAME_A, "B");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_C, Controller.GAME_B, "C");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_D, Controller.GAME_C, "D");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_E, Controller.GAME_D, "E");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_F, 10, "F");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_G, 11, "G");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_H, 12, "H");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_UP, Controller.GAME_UP, "UP");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_DOWN, Controller.GAME_DOWN, "DOWN");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_LEFT, Controller.GAME_LEFT, "LEFT");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_RIGHT, Controller.GAME_RIGHT, "RIGHT");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_CENTER, 31, "CENTER");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_L1, 102, "L1");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_R1, 103, "R1");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_L2, 104, "L2");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_R2, 105, "R2");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_THUMBL, 106, "THUMBL");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_THUMBR, 107, "THUMBR");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_START, 108, "START");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_SELECT, 109, "SELECT");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_MODE, 110, "MODE");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_POWER, 111, "POWER");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_1, 188, "1");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_2, 189, "2");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_3, 190, "3");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_4, 191, "4");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_5, 192, "5");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_6, 193, "6");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_7, 194, "7");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_8, 195, "8");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_9, 196, "9");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_10, 197, "10");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_11, 198, "11");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_12, 199, "12");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_13, 200, "13");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_14, 201, "14");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_15, 202, "15");
        setButtonCodeAndLabel(zcConfig, ID_BUTTON_16, 203, "16");
    }

    /**
     * Joysticks are assigned ids in a fixed order of axis groups: X/Y, then Z/RZ, then
     * HAT_X/HAT_Y, then LTRIGGER, then RTRIGGER. A group consumes an id only if at least one of
     * its axes is present, and its ranges are removed from the list. Each range still left
     * afterwards becomes its own joystick. For example, ranges X, Y, Z, RZ plus one other axis
     * give ids 0, 1 and 2, and a joystick count of 3.
     */
    private void setDefaultJoystickConf(Configuration zcConfig, InputDeviceZC device) {
        List<InputDeviceZC.MotionRangeZC> motionRanges = device.getMotionRanges();
        int joystickId = 0;
        _joystickInfoList = new Vector<JoystickInfo>();

        if (_searchMotionRanges(joystickId, motionRanges, MotionEventZC.AXIS_X, MotionEventZC.AXIS_Y)) {
            joystickId ++;
        }
        
        if (_searchMotionRanges(joystickId, motionRanges, MotionEventZC.AXIS_Z, MotionEventZC.AXIS_RZ)) {
            joystickId ++;
        }
        
        if (_searchMotionRanges(joystickId, motionRanges, MotionEventZC.AXIS_HAT_X, MotionEventZC.AXIS_HAT_Y)) {
            joystickId ++; // Joystickとして処置
        }
        
        if (_searchMotionRanges(joystickId, motionRanges, MotionEventZC.AXIS_LTRIGGER, -1))
        {
            joystickId ++;
        }
        
        if (_searchMotionRanges(joystickId, motionRanges, MotionEventZC.AXIS_RTRIGGER, -1))
        {
            joystickId ++;
        }

        for (InputDeviceZC.MotionRangeZC range : motionRanges) {

            // A leftover range is turned into a HidJoystick built from that range alone.
            HidJoystick hidJoystick = new HidJoystick(range.getAxis(),
                                                range.getMax(), 
                                                range.getMin(), 
                                                range.getFlat(), 
                                                -1, 
                                                0.0f, 0.0f, 0.0f);

            JoystickInfo joystickInfo = new JoystickInfo(joystickId, hidJoystick);
            _joystickInfoList.add(joystickInfo);
            joystickId ++;
        }
        // joystickId now equals the number of ids handed out, which is the joystick count.
        zcConfig.setJoystickCount(joystickId);
    }
    /**
     * Both axes of a pair end up in one JoystickInfo, whatever their order in the list. When the
     * second axis is found, _searchJoystickInfoList locates the entry made for the first one and
     * fills that entry in instead of adding a new one. Passing -1 as axisY makes a single-axis
     * group. Returns true if either axis was found.
     */
    private boolean _searchMotionRanges(int joystickId, List<InputDeviceZC.MotionRangeZC> motionRanges, int axisX, int axisY) {
        
        boolean            isFound           = false;
        InputDeviceZC.MotionRangeZC yRange = null;
        InputDeviceZC.MotionRangeZC xRange = null;
        
        for (InputDeviceZC.MotionRangeZC range : motionRanges) {
            
            if (range.getAxis() == axisX) {
                
                boolean isAddingToList = true;
                JoystickInfo _JoystickInfo;
                
                // The lookup searches the whole joystick list, not just entries with this
                // joystickId, so it finds any entry already holding the partner axis.
                if (axisY != -1) {
                    _JoystickInfo = _searchJoystickInfoList(axisY);
                    if (_JoystickInfo != null){
                        isAddingToList = false;
                        HidJoystick _HidJoystick = _JoystickInfo.getHidJoystick();
                        _HidJoystick.setXaxisInfo(range.getAxis(), 
                                                  range.getMax(), 
                                                  range.getMin(), 
                                                  range.getFlat());    
                    }
                }
                
                if (isAddingToList) {
                    HidJoystick hidJoystick = new HidJoystick();
                    hidJoystick.setXaxisInfo(range.getAxis(), range.getMax(), range.getMin(), range.getFlat());
                    _JoystickInfo = new JoystickInfo(joystickId, hidJoystick);
                    _joystickInfoList.add(_JoystickInfo);
                }
                xRange    = range;
                isFound   = true;
            } else if (range.getAxis() == axisY) {
                
                boolean isAddingToList = true;
                JoystickInfo _JoystickInfo;
                
                if (axisX != -1) {
                    _JoystickInfo = _searchJoystickInfoList(axisX);
                    if (_JoystickInfo != null){
                        isAddingToList = false;
                        HidJoystick _HidJoystick = _JoystickInfo.getHidJoystick();
                        _HidJoystick.setYaxisInfo(range.getAxis(), 
                                                  range.getMax(), 
                                                  range.getMin(), 
                                                  range.getFlat());    
                    }
                }
                
                if (isAddingToList) {
                    HidJoystick hidJoystick = new HidJoystick();
                    hidJoystick.setYaxisInfo(range.getAxis(), range.getMax(), range.getMin(), range.getFlat());
                    _JoystickInfo = new JoystickInfo(joystickId, hidJoystick);
                    _joystickInfoList.add(_JoystickInfo);
                }
                yRange    = range;
                isFound   = true;
            }
        }
        // Removal waits until after the loop, because removing during the for-each would break the
        // iteration. Removing here keeps these ranges out of the later loop that turns leftovers
        // into joysticks.
        if (xRange != null) {
            motionRanges.remove(xRange);
        }
        if (yRange != null) {
            motionRanges.remove(yRange);
        }
        return isFound;
    }
    /**
     * Returns the first entry whose X or Y axis id equals axisId, or null if none matches.
     */
    private JoystickInfo _searchJoystickInfoList(int axisId){
        
        JoystickInfo resultJoystickInfo = null;
        Iterator<JoystickInfo> itr  = _joystickInfoList.iterator();
        
        while (itr.hasNext()) {
            JoystickInfo joystickInfo = itr.next();
            
            if (joystickInfo.getXAxisId() == axisId || joystickInfo.getYAxisId() == axisId) {
                return joystickInfo;
            }
        }
        return resultJoystickInfo;
    }
    /**
     * Sets every slot to the unmapped marker that onKeyDown and onKeyUp test for, so only key
     * codes written afterwards produce button events.
     */
    private static void initZKeyCodeTable(){
        int len = keyCodeTable_.length;
        for(int i=0; i<len; i++){
            // 254 marks an unmapped key
            keyCodeTable_[i] = 254;
        }
    }
    /**
     * Besides the direct mappings, Android C goes to button E, X to C, Y to D and Z to F, so each
     * button's default label may differ from the key that drives it.
     */
    private static void setDefaultZKeyCodeTable() {

        initZKeyCodeTable();
                
        keyCodeTable_[KeyEvent.KEYCODE_DPAD_UP]    = ID_BUTTON_UP;
        keyCodeTable_[KeyEvent.KEYCODE_DPAD_DOWN]   = ID_BUTTON_DOWN;
        keyCodeTable_[KeyEvent.KEYCODE_DPAD_LEFT]  = ID_BUTTON_LEFT;
        keyCodeTable_[KeyEvent.KEYCODE_DPAD_RIGHT] = ID_BUTTON_RIGHT;
        keyCodeTable_[KeyEvent.KEYCODE_DPAD_CENTER] = ID_BUTTON_CENTER;
        keyCodeTable_[KEYCODE_BUTTON_A] = ID_BUTTON_A;
        keyCodeTable_[KEYCODE_BUTTON_B] = ID_BUTTON_B;
        keyCodeTable_[KEYCODE_BUTTON_C] = ID_BUTTON_E;
        keyCodeTable_[KEYCODE_BUTTON_X] = ID_BUTTON_C;
        keyCodeTable_[KEYCODE_BUTTON_Y] = ID_BUTTON_D;
        keyCodeTable_[KEYCODE_BUTTON_Z] = ID_BUTTON_F;

        keyCodeTable_[KEYCODE_BUTTON_L1] = ID_BUTTON_L1;
        keyCodeTable_[KEYCODE_BUTTON_R1] = ID_BUTTON_R1;
        keyCodeTable_[KEYCODE_BUTTON_L2] = ID_BUTTON_L2;
        keyCodeTable_[KEYCODE_BUTTON_R2] = ID_BUTTON_R2;
        keyCodeTable_[KEYCODE_BUTTON_THUMBL] = ID_BUTTON_THUMBL;
        keyCodeTable_[KEYCODE_BUTTON_THUMBR] = ID_BUTTON_THUMBR;
        keyCodeTable_[KEYCODE_BUTTON_START] = ID_BUTTON_START;
        keyCodeTable_[KEYCODE_BUTTON_SELECT] = ID_BUTTON_SELECT;
        keyCodeTable_[KEYCODE_BUTTON_MODE] = ID_BUTTON_MODE;
        
        keyCodeTable_[KEYCODE_BUTTON_1] = ID_BUTTON_1;
        keyCodeTable_[KEYCODE_BUTTON_2] = ID_BUTTON_2;
        keyCodeTable_[KEYCODE_BUTTON_3] = ID_BUTTON_3;
        keyCodeTable_[KEYCODE_BUTTON_4] = ID_BUTTON_4;
        keyCodeTable_[KEYCODE_BUTTON_5] = ID_BUTTON_5;
        keyCodeTable_[KEYCODE_BUTTON_6] = ID_BUTTON_6;
        keyCodeTable_[KEYCODE_BUTTON_7] = ID_BUTTON_7;
        keyCodeTable_[KEYCODE_BUTTON_8] = ID_BUTTON_8;
        keyCodeTable_[KEYCODE_BUTTON_9] = ID_BUTTON_9;
        keyCodeTable_[KEYCODE_BUTTON_10] = ID_BUTTON_10;
        keyCodeTable_[KEYCODE_BUTTON_11] = ID_BUTTON_11;
        keyCodeTable_[KEYCODE_BUTTON_12] = ID_BUTTON_12;
        keyCodeTable_[KEYCODE_BUTTON_13] = ID_BUTTON_13;
        keyCodeTable_[KEYCODE_BUTTON_14] = ID_BUTTON_14;
        keyCodeTable_[KEYCODE_BUTTON_15] = ID_BUTTON_15;
        keyCodeTable_[KEYCODE_BUTTON_16] = ID_BUTTON_16;
    }

    /**
     * One table shared by all instances and sized so that any key code up to
     * KeyEvent.getMaxKeyCode() is a valid index. Each connect() rewrites it, so the most recent
     * connect decides the mapping for every adapter.
     */
    static private final short[] keyCodeTable_;
    static {
      keyCodeTable_ = new short[KeyEvent.getMaxKeyCode()+1];
    }

    /**
     * Press state per button id (0 released, 1 pressed), kept per instance. Any button id written
     * into keyCodeTable_ must be below 253.
     */
    private final byte[] zKeyState_ = new byte[253];
    /**
     * Configuration chosen by the last connect(), or null if no named or "default" entry was
     * found.
     */
    private HidEventConfigure hidEventConfigure_;
    /******************************************************************************
     * not support
     * ISteramConnector
     ***************************************************************************** */
    @Override
    public byte[] read(byte[] b) throws IOException {
        // Input arrives only through the Android event callbacks below, so the byte-stream methods
        // are not usable on this connector.
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(byte[] b) throws IOException {
        throw new UnsupportedOperationException();
    }
    @Override
    public boolean isConnected() {
        return isConnected_;
    }
    @Override
    public void disconnect() throws IOException {
        // Does anything only while connected. It unregisters the adapter first, then clears the
        // flag, fires the disconnection event and finally drops the controller reference.
        log_.fine("disconnect() isConnected=" +isConnected_);
        {
            if (isConnected_) {
                manager_.removeHidEventAdapter(this);
                isConnected_ = false;
                zc_.fire_disconnectionEvent();
                zc_ = null;
            }
        }
    }
    /** not support */
    @Override
    public boolean supportsAsyncReading() throws IOException {
        log_.info("supportsAsyncReading()");
        // Returning false tells callers that asynchronous reading is not offered;
        // setAsyncReadListener correspondingly throws IOException.
        return false;
    }
    @Override
    public void setAsyncReadListener(IAsyncReadListener listener)
            throws IOException {
        throw new IOException();
    }

    /**
     * JoystickEventをリスナに通知する
     *
     * #MotionEvent
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean isHandled = false;
        // Events from other devices are refused with false, so other adapters or the activity can
        // take them.
        if (id_ != event.getDeviceId()) {
            return isHandled;
        }

        if (_joystickInfoList != null) {
            for (JoystickInfo joystickInfo : _joystickInfoList) {
                // The change check must run before getXFromMotionEvent and getYFromMotionEvent,
                // because those calls overwrite prevX and prevY. Only joysticks whose
                // deadzone-adjusted value changed fire an event.
                if (joystickInfo.isMyMotionContainedInMotionEvent(event)) {
                    float x = joystickInfo.getXFromMotionEvent(event);
                    float y = joystickInfo.getYFromMotionEvent(event);
                    // A normalised value is scaled to the 8-bit range, with positives times 127
                    // and negatives times 128. The int cast truncates toward zero, e.g. 1.0 gives
                    // 127, 0.5 gives 63, -0.5 gives -64 and -1.0 gives -128.
                    x = ((x > 0)
                        ? 127.0f * x
                        : 128.0f * x);
                    y = ((y > 0)
                        ? 127.0f * y
                        : 128.0f * y);
                        // The reported bounds are the joystick's -1/0/1 range flags scaled the
                        // same way, so an axis whose device bound is 0 reports 0 instead of -128
                        // or 127.
                        zc_.fire_joystickMoved(joystickInfo.getId(),
                            (int) x,
                            (int) y,
                            (int) (joystickInfo.getXmin() * 128.0f),
                            (int) (joystickInfo.getXmax() * 127.0f),
                            (int) (joystickInfo.getYmin() * 128.0f),
                            (int) (joystickInfo.getYmax() * 127.0f));
                }
            }
        } else {
            // Without a joystick list, the raw X/Y is used with no deadzone, always as joystick 0
            // with the full -128..127 range.
            float x = event.getX();
            float y = event.getY();
            x = ((x > 0)
                ? 127.0f * x
                : 128.0f * x);
            y = ((y > 0)
                ? 127.0f * y
                : 128.0f * y);
            zc_.fire_joystickMoved(0,
                    (int) x,
                    (int) y,
                    -128,
                    127,
                    -128,
                    127);
        }
        // Any event from this device counts as handled, even when no joystick changed.
        isHandled = true;
        return isHandled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        if (id_ != event.getDeviceId()) {
            return isHandled;
        }

        // The Android key code indexes the shared table. A mapped key fires a press only on the
        // 0-to-1 state change, so auto-repeat downs are swallowed but still reported as handled.
        short zcKeyCode = keyCodeTable_[keyCode];
        if (zcKeyCode != 254) {
            if (zKeyState_[zcKeyCode] == 0) {
                zKeyState_[zcKeyCode] = 1;
                zc_.fire_buttonPressed(zcKeyCode);
            }
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        if (id_ != event.getDeviceId()) {
            return isHandled;
        }

        // A release fires only if the press was recorded. An up whose down arrived before connect
        // therefore fires nothing, yet is still reported as handled.
        short zcKeyCode = keyCodeTable_[keyCode];
        if (zcKeyCode != 254) {
            if (zKeyState_[zcKeyCode] == 1) {
                zKeyState_[zcKeyCode] = 0;
                zc_.fire_buttonReleased(zcKeyCode);
            }
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + uri_ + "," + name_ + "]";
    }


    /**
     * 接続中のdeviceがdetachされたかチェックする。
     */
    private static class Disconnector implements Runnable {
        /**
         * Remaining delayed re-checks after the current one; kick() resets it to 5.
         */
        private int trycnt_;
        /**
         * The same list object the manager and connect() lock, so checks here exclude concurrent
         * registration checks.
         */
        private final List<IHidEventAdapter> adapters_;

        Disconnector() {
            adapters_ = manager_.getAdapters();
        }
        public void kick() {
            // Resets the retry budget and checks at once on the caller's thread, which for the
            // broadcast receiver is the main thread.
            trycnt_ = 5;
            run();
        }
        @Override
        public void run() {
            boolean del = false;
            // The loop uses |= so that every adapter is checked even after one has already
            // disconnected. An empty registry returns at once and schedules no retries.
            synchronized(adapters_) {

                if (adapters_.size() == 0) {
                    return;
                }
                for (IHidEventAdapter adapter: adapters_) {

                    if (adapter instanceof AndroidHidEventAdapter) {
                    AndroidHidEventAdapter a = (AndroidHidEventAdapter)adapter;
                        del |= a.notifyUsbDeviceDetached();
                    }
                }
            }

            //0.25s 遅延しながら5回試行する
            if (! del) {
                // When no adapter was found gone, the check is re-posted every 250 ms while the
                // budget lasts. After kick() that makes at most 6 checks, the first at once and 5
                // more, spread over about 1.25 s.
                if (trycnt_ > 0) {
                    Log.d(TAG, "tring to disconnect. trycnt=" + trycnt_);
                    trycnt_ --;
                    handler_.postDelayed(this, 250);
                }
            }
        }
    }

    /**
     * Disconnects and returns true when this adapter's id is no longer among the current device
     * ids. A failing disconnect is ignored and still counts as detached.
     */
    boolean notifyUsbDeviceDetached() {
        log_.fine("notifyUsbDeviceDetached() id="+id_);
        if ( ! checkIdExist(id_) ) {
            try {
                disconnect();
            } catch (IOException e) {
            }
            return true;
        }
        return false;
    }

    static {
        //SDK 12以降でのみUSB/Bluetoothの切断イベントを受け取る
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // This block relies on log_ and disconnector_, which earlier static initialisers set,
            // so it has to stay after them. It runs only on API 12 and above, and only when an
            // Application is available; otherwise nothing triggers detach checks.
            log_.info("<stinit>");
            IntentFilter f = new IntentFilter();
            f.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            f.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

            Application app = AndroidLibUtil.getApplication();
            if (app != null) {
                app.registerReceiver(new BroadcastReceiver(){
                    private final String TAG_ = getClass().getSimpleName();
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.i(TAG_, "onReceive:" + intent.getAction());
                        // The broadcast does not say which device left, so every registered
                        // adapter is re-checked.
                        disconnector_.kick();
                    }
                }, f);
            }
        }
    }
    
    /**
     * One logical stick. Axis ids, ranges and deadzones come from its HidJoystick, the id is the
     * joystick index reported to the controller, and the last deadzone-adjusted values are kept
     * for change detection.
     */
    private static class JoystickInfo 
    {
        private final int              Id;
        private final HidJoystick _HidJoystick;
        /**
         * Deadzone-adjusted values from the previous event. The get*FromMotionEvent methods write
         * them, and isMyMotionContainedInMotionEvent compares against them.
         */
        float prevX = 0.0f; // 前回座標
        float prevY = 0.0f;
        
        public JoystickInfo(int id, HidJoystick joystick) 
        {
            _HidJoystick    = joystick;
            Id              = id;
        }        
        
        int getId(){
            return Id;
        }

        HidJoystick getHidJoystick(){
            return _HidJoystick;
        }
        
        int getXAxisId(){
            return _HidJoystick.getXaxisId();
        }
        
        int getYAxisId(){
            return _HidJoystick.getYaxisId();
        }

        /**
         * Applies the flat zone to both axes without storing anything: values within ±flat become
         * 0, and values beyond it are shifted toward 0 by flat. For example, with flat 0.1, 0.5
         * becomes 0.4 and -0.05 becomes 0. Returns true if either adjusted value differs from the
         * previous one, so a stick resting in its deadzone fires no repeated events.
         */
        boolean isMyMotionContainedInMotionEvent(MotionEvent event){
            boolean ret = false;

            float value_x = 0f;
            float xpos = MotionEventZC.getAxisValue(event, _HidJoystick.getXaxisId());
            if (xpos < 0) {
                if (xpos < -_HidJoystick.getFlatX()) {
                    value_x = xpos + _HidJoystick.getFlatX();
                }
            }
            else {
                if (xpos > _HidJoystick.getFlatX()) {
                    value_x = xpos - _HidJoystick.getFlatX();
                }
            }
            
            float value_y = 0f;
            float ypos = MotionEventZC.getAxisValue(event, _HidJoystick.getYaxisId());
            if (ypos < 0) {
                if (ypos < -_HidJoystick.getFlatY()) {
                    value_y = ypos + _HidJoystick.getFlatY();
                }
            }
            else {
                if (ypos > _HidJoystick.getFlatY()) {
                    value_y = ypos - _HidJoystick.getFlatY();
                }
            }
            
            if (prevX != value_x || prevY != value_y) {
                ret = true;
            }
            return ret;
        }
        
        /**
         * Rescales the deadzone-adjusted X so that the deadzone edge maps to 0 and the device
         * bound to ±1, then clamps. For example, with min -1, max 1 and flat 0.1, an input of 0.55
         * is adjusted to 0.45, and 0.45 / 0.9 gives 0.5. A non-negative min, or a span that is not
         * positive after subtracting the flat zone, gives 0 on that side. As a side effect this
         * sets prevX.
         */
        float getXFromMotionEvent(MotionEvent event) {
            float ret = 0.0f;

            float xpos = MotionEventZC.getAxisValue(event, _HidJoystick.getXaxisId());
            
            float value_x = 0f;
            if (xpos < 0) {
                if (xpos < -_HidJoystick.getFlatX()) {
                    value_x = xpos + _HidJoystick.getFlatX();
                }
            }
            else {
                if (xpos > _HidJoystick.getFlatX()) {
                    value_x = xpos - _HidJoystick.getFlatX();
                }
            }

            prevX = value_x;
            if (value_x < 0) {
                if (_HidJoystick.getMinX() < 0 && (-_HidJoystick.getMinX()-Math.abs(_HidJoystick.getFlatX())) > 0){
                    ret = value_x * (1 / (-_HidJoystick.getMinX()-Math.abs(_HidJoystick.getFlatX())));
                    if (ret < -1) {
                        ret = -1;
                    }
                }
            }
            else if (value_x > 0) {
                if ((_HidJoystick.getMaxX() > 0) && (_HidJoystick.getMaxX()-Math.abs(_HidJoystick.getFlatX())) > 0){
                    ret = value_x * (1 / (_HidJoystick.getMaxX()-Math.abs(_HidJoystick.getFlatX())));
                    if (ret > 1) {
                        ret = 1;
                    }
                }
            }
            else {
                ret = value_x;
            }
            return ret;
        }
        
        /**
         * Same deadzone and rescaling rule as getXFromMotionEvent, applied to the Y axis; as a
         * side effect it sets prevY.
         */
        float getYFromMotionEvent(MotionEvent event) {
            float ret = 0.0f;

            float ypos = MotionEventZC.getAxisValue(event, _HidJoystick.getYaxisId());
            
            float value_y = 0f;
            if (ypos < 0) {
                if (ypos < -_HidJoystick.getFlatY()) {
                    value_y = ypos + _HidJoystick.getFlatY();
                }
            }
            else {
                if (ypos > _HidJoystick.getFlatY()) {
                    value_y = ypos - _HidJoystick.getFlatY();
                }
            }

            prevY = value_y;
            if (value_y < 0) {
                if (_HidJoystick.getMinY() < 0 && (-_HidJoystick.getMinY()-Math.abs(_HidJoystick.getFlatY())) > 0){
                    ret = (value_y * (1 / (-_HidJoystick.getMinY()-Math.abs(_HidJoystick.getFlatY()))));
                    if (ret < -1) {
                        ret = -1;
                    }
                }
            }
            else if (value_y > 0) {
                if ((_HidJoystick.getMaxY() > 0) && (_HidJoystick.getMaxY()-Math.abs(_HidJoystick.getFlatY())) > 0){
                    ret = (value_y * (1 / (_HidJoystick.getMaxY()-Math.abs(_HidJoystick.getFlatY()))));
                    if (ret > 1) {
                        ret = 1;
                    }
                }
            }
            else {
                ret = value_y;
            }
            return ret;
        }
        
        /**
         * These range flags are -1 or 1 when the device bound is non-zero and 0 otherwise.
         * onGenericMotionEvent scales them into the reported 8-bit bounds.
         */
        float getXmin() {
            return (_HidJoystick.getMinX() != 0 ? -1 : 0);
        }
        
        float getXmax() {
            return (_HidJoystick.getMaxX() != 0 ? 1 : 0);
        }
        
        float getYmin() {
            return (_HidJoystick.getMinY() != 0 ? -1 : 0);
        }
        
        float getYmax() {
            return (_HidJoystick.getMaxY() != 0 ? 1 : 0);
        }
    }
}
