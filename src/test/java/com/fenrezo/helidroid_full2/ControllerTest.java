/*
 * Drives the menu, the options dialog and the game under HeliRunner through fake devices. The
 * fakes are a gamepad input device with id PAD, key and motion events from it, and a paired
 * Bluetooth socket. Each test starts from Phone.reset and a cleared library adapter. tearDown
 * disconnects the controller and every adapter and clears the static Config flags, because these
 * outlive a single test. Later tests drive the controller library directly, with a logging
 * listener in place of the game.
 */
package com.fenrezo.helidroid_full2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.input.InputManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixrilia.zc.AndroidDeviceFactory;
import com.ixrilia.zc.AndroidHidEventAdapterManagerImpl;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.event.BatteryEvent;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.ControllerEvent;
import com.ixrilia.zc.event.DisconnectEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IStatusListener;
import com.ixrilia.zc.hid.android.HidButton;
import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.hid.android.HidEventConfigure;
import com.ixrilia.zc.hid.android.HidEventConfigureManager;
import com.ixrilia.zc.hid.android.HidJoystick;
import com.ixrilia.zc.hid.android.IHidEventAdapter;
import com.ixrilia.zc.ui.android.ControllerAndroidUi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Options, the controller's connection from them, flying with it, and the rules under it. */
@RunWith(HeliRunner.class)
public class ControllerTest {
	/**
	 * The same id is used for the fake input device and as the deviceId of every key and motion
	 * event built here.
	 */
	static final int PAD = 5;
	/**
	 * The library lists a device by its name followed by its id in parentheses, so this is the
	 * entry that pick looks for.
	 */
	static final String PAD_NAME = "Pad(" + PAD + ")";

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		// The library caches its default adapter in a static field. Clearing it through reflection
		// makes the library pick up the adapter created for this test.
		field(AndroidDeviceFactory.class, "adapter_").set(null, null); // the default adapter is new each test
	}

	@After
	public void tearDown() throws Exception {
		if (Config.ixriliaController != null) Config.ixriliaController.disconnect();
		for (IHidEventAdapter a : adapters()) a.disconnect();
		// Config fields are static, so without this reset a flag ticked in one test would carry
		// over into the next menu.
		Config.System_MuteMusic = Config.System_MuteAll = Config.System_Vibrate = Config.System_Camdyn = Config.System_ModeGauche = false;
		Config.Camera_Mode = 0;
	}

	/**
	 * getDeclaredField only finds fields declared on that exact class, not inherited ones.
	 * setAccessible opens private fields.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	static List<IHidEventAdapter> adapters() {
		return ((AndroidHidEventAdapterManagerImpl) HidEventAdapterManager.getInstance()).getAdapters();
	}

	static MediaPlayer music(Acceuil menu) throws Exception {
		// Reads the private sound map inside the menu's MyMediaPlayer and returns the player
		// registered under "fond".
		return ((Map<String, MediaPlayer>) get(get(menu, "musicFond"), "mSoundPoolMap")).get("fond");
	}

	static Dialog options(Acceuil menu) {
		menu.findViewById(R.id.btoption).performClick();
		// Idling the looper lets the click's work finish, so the dialog exists before
		// getLatestDialog is read.
		Phone.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** A gamepad with a stick (X/Y, dead zone flat) and a throttle lever 0..1. */
	static void addPad(float flat) {
		InputManager im = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
		// X and Y range from -1 to 1 with the given flat (dead zone). The throttle axis ranges
		// from 0 to 1 with no flat.
		shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(PAD).setName("Pad")
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
				.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, flat, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, flat, 0, 0)
				.addMotionRange(MotionEvent.AXIS_THROTTLE, InputDevice.SOURCE_JOYSTICK, 0, 1, 0, 0, 0).build());
	}

	/** Picks the named device in the controller list the library shows. */
	static void pick(String name) {
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// indexOf gives -1 when the name is not listed, and the assert turns that into a readable
		// failure.
		int i = Arrays.asList(shadowOf(list).getItems()).indexOf(name);
		assertTrue(name + " not listed", i >= 0);
		ListView lv = list.getListView();
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		Phone.idle();
	}

	/** Bluetooth on, pad plugged in, options, tick Ixrilia, pick the pad: the options box. */
	static Dialog connectPad(Acceuil menu) {
		// Bluetooth is switched on first. Otherwise ticking the box starts the enable request
		// instead of listing the devices, as the second test shows.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		addPad(0.1f);
		Dialog opt = options(menu);
		opt.findViewById(R.id.ixrilia).performClick();
		pick(PAD_NAME);
		return opt;
	}

	static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		// Polls at most 500 times at 10 ms each, about 5 s. Each pass idles the main looper so
		// that posted work from background threads can run.
		for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
			Thread.sleep(10);
			Phone.idle();
		}
		assertTrue(what, ok.getAsBoolean());
	}

	static KeyEvent key(int action, int code, int flags) {
		long t = SystemClock.uptimeMillis();
		return new KeyEvent(t, t, action, code, 0, 0, PAD, 0, flags, InputDevice.SOURCE_GAMEPAD);
	}

	static void press(Activity a, int code, boolean down) {
		// FLAG_FROM_SYSTEM is required. onlySystemGamepadKeysMapToGameActionsOncePerPress shows
		// that a key without it is not handled.
		a.dispatchKeyEvent(key(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, KeyEvent.FLAG_FROM_SYSTEM));
	}

	static void click(Activity a, int code) {
		press(a, code, true);
		press(a, code, false);
	}

	static MotionEvent stick(int axis1, float v1, int axis2, float v2) {
		MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
		pp.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
		pc.setAxisValue(axis1, v1);
		pc.setAxisValue(axis2, v2);
		long t = SystemClock.uptimeMillis();
		// Builds one pointer carrying just the two given axes, from the joystick source and device
		// PAD. Any axis not set reads as 0.
		return MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pp},
				new MotionEvent.PointerCoords[] {pc}, 0, 0, 1, 1, PAD, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	/** The briefing offers only the controller button; the game opens with it, loaded: Step 0. */
	static Opengl startWithController(Acceuil menu, GL10[] gl) {
		Dialog brief = Phone.briefing(menu, 4);
		assertEquals(View.GONE, brief.findViewById(R.id.btok).getVisibility());
		assertEquals(View.GONE, brief.findViewById(R.id.btokpad).getVisibility());
		assertEquals(View.VISIBLE, brief.findViewById(R.id.btokzeemote).getVisibility());
		brief.dismiss();
		Opengl game = Phone.start(menu, 4, R.id.btokzeemote).get();
		gl[0] = Phone.surface(game);
		// Runs at most 200 frames, stopping once loading is done and the step has reached the
		// instruction screen.
		for (int f = 0; f < 200 && (game.myOpenglView.myOpenglRenderer.WaitLoading || Config.Step != Config.STEP_INSTRUCTION); f++) Phone.frame(game, gl[0]);
		return game;
	}

	@Test
	public void optionsAreSavedOnCloseRestoredAtStartAndMutingStopsTheMusic() throws Exception {
		// The provider gives every source a duration of 100, so the shadow player can prepare and
		// play the menu music.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Acceuil menu = Phone.menu();
		// The music is already playing because onResume started it, as neither mute flag is set
		// yet.
		assertTrue(music(menu).isPlaying());
		Dialog opt = options(menu);
		for (int id : new int[] {R.id.mutesound, R.id.vibrate, R.id.gauche}) ((CheckBox) opt.findViewById(id)).setChecked(true);
		// Closing with cancel still stores the ticked boxes. Ticking mutesound stops the running
		// music.
		opt.findViewById(R.id.btcancel).performClick();
		assertFalse(music(menu).isPlaying());
		// The TreeMap sorts the keys, so the stored preferences print in a fixed order.
		assertEquals("{camdyn=false, gauche=true, ixrilia=false, mute=false, mutesound=true, vibrate=true}",
				new TreeMap<>(menu.getSharedPreferences("Helidroid", Context.MODE_PRIVATE).getAll()).toString());

		// The stored values and Config are set to disagree. This shows that the new menu takes its
		// flags from preferences, not from the Config left behind.
		menu.getSharedPreferences("Helidroid", Context.MODE_PRIVATE).edit().putBoolean("ixrilia", true).putBoolean("camdyn", true).commit();
		Config.System_MuteAll = Config.System_Vibrate = Config.System_ModeGauche = false;
		Config.System_MuteMusic = true;
		Acceuil again = Phone.menu();
		assertEquals("[false, true, true, true, true, true]", Arrays.toString(new boolean[] {Config.System_MuteMusic, Config.System_MuteAll,
				Config.System_Vibrate, Config.System_Camdyn, Config.System_ModeGauche, Config.System_Ixrilia_Want}));
		assertFalse(music(again).isPlaying());
		assertTrue(((CheckBox) options(again).findViewById(R.id.mutesound)).isChecked());
	}

	@Test
	public void tickingIxriliaWithBluetoothOffAsksToEnableItThenListsTheDevices() {
		Acceuil menu = Phone.menu();
		Dialog opt = options(menu);
		opt.findViewById(R.id.ixrilia).performClick();
		// With Bluetooth off, ticking the box starts the system enable request under
		// REQUEST_ENABLE_BT and closes the options dialog.
		ShadowActivity.IntentForResult ask = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		assertEquals(DialoquePersoOption.REQUEST_ENABLE_BT, ask.requestCode);
		assertFalse(opt.isShowing());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		addPad(0);
		// The result reaches Acceuil.onActivityResult, which forwards it to the stored options
		// dialog. That dialog then shows the device list.
		shadowOf(menu).receiveResult(ask.intent, Activity.RESULT_OK, null);
		Phone.idle();
		assertEquals(Arrays.asList(PAD_NAME), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}

	@Test
	public void padConnectsFromTheOptionsAndUntickingDisconnectsIt() throws Exception {
		Acceuil menu = Phone.menu();
		CheckBox box = (CheckBox) connectPad(menu).findViewById(R.id.ixrilia);
		assertTrue(Config.System_Ixrilia_Connected);
		// The connected adapter uses the library's default key map, named for the pad.
		assertEquals(Set.of(HidEventConfigureManager.DEFAULT_CONFIG_NAME), ((HidEventConfigure) get(adapters().get(0), "hidEventConfigure_")).getInputDeviceNameSet());
		assertTrue(box.isChecked());
		assertEquals(menu.getString(R.string.option71), box.getText().toString());

		// Reopening the options shows that the box reflects the live connection, so unticking it
		// disconnects.
		box = (CheckBox) options(menu).findViewById(R.id.ixrilia);
		assertTrue(box.isChecked());
		box.performClick();
		Phone.idle();
		assertNull(Config.ixriliaController);
		assertFalse(Config.System_Ixrilia_Connected);
		assertFalse(box.isChecked());
		assertTrue(adapters().isEmpty());
	}

	@Test
	public void padButtonsAndStickFlyTheHelicopter() throws Exception {
		// With VERSION_BUY 1 the menu takes the full-version path. Mission 4 then loads the pad
		// map.
		Config.VERSION_BUY = 1;
		Acceuil menu = Phone.menu();
		Config.missionsList2.get(4).mapName = "bsp/pad.bsp";
		connectPad(menu).findViewById(R.id.btcancel).performClick();
		GL10[] gl = new GL10[1];
		Opengl game = startWithController(menu, gl);
		assertTrue(Config.System_Ixrilia);
		// At the instruction step, button Y confirms and moves the game to the heli rotation step.
		click(game, KeyEvent.KEYCODE_BUTTON_Y); // confirm
		assertEquals(Config.STEP_ROTATEHELI, Config.Step);
		Phone.untilStep(game, gl[0], Config.STEP_INGAME, 600);

		Physique p = (Physique) get(game.myOpenglView, "physique");
		press(game, KeyEvent.KEYCODE_BUTTON_B, true); // throttle up
		// While B is held, the throttle force is 91.2. Releasing B drops it to 0, and A gives
		// -91.2.
		assertEquals(91.2f, p.forceY, 0.01f);
		game.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, 1, MotionEvent.AXIS_Y, -1));
		// Full stick gives X = 1 and Y = -1. The expected values are forceX = 100 * 0.19 * 7.3 =
		// 138.7 and forceZ = -90 * 0.25 * 6 = -135. The 100 and 90 match the library's ±100 and
		// ±90 stick scaling in padController.
		assertEquals(100 * 0.19f * 7.3f, p.forceX, 0.01f); // pitch
		assertEquals(-90 * 0.25f * 6, p.forceZ, 0.01f); // roll
		press(game, KeyEvent.KEYCODE_BUTTON_B, false);
		assertEquals(0f, p.forceY, 0f);
		press(game, KeyEvent.KEYCODE_BUTTON_A, true); // throttle down
		assertEquals(-91.2f, p.forceY, 0.01f);
		int cam = Config.Camera_Mode;
		click(game, KeyEvent.KEYCODE_BUTTON_X); // camera
		// The camera mode toggles between 0 and 1, so 1 - cam is the other mode.
		assertEquals(1 - cam, Config.Camera_Mode);
		click(game, KeyEvent.KEYCODE_BUTTON_Y); // fire
		// During play, Y fires instead of confirming, and one rocket is counted.
		assertEquals(1, p.nbRocket);
	}

	@Test
	public void pairedSerialDeviceConnectsWithoutACachedNameAndDeliversAButtonSentInTwoPackets() throws Exception {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		BluetoothDevice dev = bt.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(dev).setName("Ixrilia JS1");
		shadowOf(bt).setBondedDevices(Collections.singleton(dev));
		// Stores a value in the library's own preferences file before the menu opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrilia", Context.MODE_PRIVATE).edit().putInt("connect-mode", 5).commit();
		BluetoothSocket socket = dev.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// Bytes written to the feeder become the socket's input stream. The library reads the
		// device's replies from there.
		OutputStream device = shadowOf(socket).getInputStreamFeeder();
		device.write(new byte[] {1, 1}); // HELLO
		Config.VERSION_BUY = 1;
		Acceuil menu = Phone.menu();
		Config.missionsList2.get(4).mapName = "bsp/pad.bsp";
		Dialog opt = options(menu);
		opt.findViewById(R.id.ixrilia).performClick();
		shadowOf(dev).setName(null); // listed by name, its name no longer cached when it connects
		pick("Ixrilia JS1(AABBCC)");
		waitFor("connected", () -> Config.System_Ixrilia_Connected);
		opt.findViewById(R.id.btcancel).performClick();
		startWithController(menu, new GL10[1]);
		device.write(new byte[] {2, 2}); // button down, in two packets: its id (3: action 8) comes later
		InputStream in = socket.getInputStream();
		// The first packet must be drained before the last byte is written. This makes the button
		// message arrive split across two reads.
		waitFor("first packet read", () -> { try { return in.available() == 0; } catch (IOException e) { throw new AssertionError(e); } });
		device.write(new byte[] {3});
		// Only the completed button message confirms the instruction screen and moves the step on.
		waitFor("confirmed", () -> Config.Step == Config.STEP_ROTATEHELI);
	}

	/** The library alone, as the UI connects it, with a listener in the game's place. */
	static Controller padController(float flat, List<String> log) {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		addPad(flat);
		Controller c = new Controller(1);
		c.addStatusListener(new IStatusListener() {
			public void batteryUpdate(BatteryEvent e) {}
			public void connected(ControllerEvent e) { log.add("connected"); }
			public void disconnected(DisconnectEvent e) {
				try {
					// The unexpected-disconnect flag is private, so reflection reads it at the
					// moment the listener is called.
					log.add("disconnected unexpected=" + field(Controller.class, "isUnexpectedDisconnect").get(c));
				} catch (Exception x) { throw new AssertionError(x); }
			}
		});
		c.addButtonListener(new IButtonListener() {
			public void buttonPressed(ButtonEvent e) { log.add("+" + e.getButtonGameAction()); }
			public void buttonReleased(ButtonEvent e) { log.add("-" + e.getButtonGameAction()); }
		});
		// The logged pair is X scaled to -100..100 and Y scaled to -90..90, the ranges the game's
		// stick mapping uses.
		c.addJoystickListener(e -> log.add(e.getScaledX(-100, 100) + "," + e.getScaledY(-90, 90)));
		// The library's own menu lists the devices, and pick selects the pad from it, as the
		// game's options do.
		new ControllerAndroidUi(RuntimeEnvironment.getApplication(), c).showControllerMenu();
		pick(PAD_NAME);
		return c;
	}

	@Test
	public void onlySystemGamepadKeysMapToGameActionsOncePerPress() {
		List<String> log = new ArrayList<>();
		Controller c = padController(0, log);
		HidEventAdapterManager m = HidEventAdapterManager.getInstance();
		// Each button sends two downs and then an up. The log shows exactly one press and one
		// release per button, with actions 5 to 8 for A, B, X and Y.
		for (int code : new int[] {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y}) {
			m.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, code, KeyEvent.FLAG_FROM_SYSTEM));
			m.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, code, KeyEvent.FLAG_FROM_SYSTEM)); // auto-repeat
			m.dispatchKeyEvent(key(KeyEvent.ACTION_UP, code, KeyEvent.FLAG_FROM_SYSTEM));
		}
		// A gamepad key without FLAG_FROM_SYSTEM is not handled. Neither is a keyboard key
		// (KEYCODE_A), even with the flag.
		assertFalse(m.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0)));
		assertFalse(m.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, KeyEvent.FLAG_FROM_SYSTEM)));
		assertEquals("[connected, +5, -5, +6, -6, +7, -7, +8, -8]", log.toString());
		assertTrue(c.isConnected());
	}

	@Test
	public void stickHasADeadZoneReachesBothEndsAndALeverOffTheKeyMapIsIgnored() {
		List<String> log = new ArrayList<>();
		padController(0.1f, log);
		HidEventAdapterManager m = HidEventAdapterManager.getInstance();
		// Both 0.05 and -0.1 lie within the 0.1 flat, so no stick event is logged.
		m.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, 0.05f, MotionEvent.AXIS_Y, -0.1f)); // inside the dead zone
		m.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, 1, MotionEvent.AXIS_Y, -1));
		m.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, -1, MotionEvent.AXIS_Y, 1));
		// Past the dead zone, X is rescaled: (0.55 - 0.1) / (1 - 0.1) = 0.5, logged as 50. The Y
		// axis is unset and logs 0, and the throttle lever produces nothing.
		m.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, 0.55f, MotionEvent.AXIS_THROTTLE, 1)); // half past the dead zone; lever
		assertEquals("[connected, 100,-90, -100,90, 50,0]", log.toString());
	}

	@Test
	public void aKeyMapWithoutButtonOrStickListsConnectsWithTheDefaultOnes() {
		// This key map names the pad but returns null for both lists. The log shows the library
		// then uses its default button and stick.
		HidEventConfigure bare = new HidEventConfigure() {
			public Set<String> getInputDeviceNameSet() { return Set.of("Pad"); }
			public List<HidButton> getButtonList() { return null; }
			public List<HidJoystick> getJoystickList() { return null; }
		};
		HidEventConfigureManager.addConfigure(bare);
		try {
			List<String> log = new ArrayList<>();
			padController(0, log);
			HidEventAdapterManager.getInstance().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.FLAG_FROM_SYSTEM));
			HidEventAdapterManager.getInstance().dispatchGenericMotionEvent(stick(MotionEvent.AXIS_X, 1, MotionEvent.AXIS_Y, -1));
			assertEquals("[connected, +5, 100,-90]", log.toString());
		} finally {
			// The extra key map is registered globally, so it is removed even when an assert
			// fails.
			HidEventConfigureManager.removeConfigure(bare);
		}
	}

	@Test
	public void unpluggingThePadDisconnectsItUnexpectedlyOnceItLeavesTheDeviceList() throws Exception {
		List<String> log = new ArrayList<>();
		Controller c = padController(0, log);
		// the detach receiver is registered once per process, on the first test's Application: run what it runs
		Object detach = field(Class.forName("com.ixrilia.zc.AndroidHidEventAdapter"), "disconnector_").get(null);
		Method kick = detach.getClass().getMethod("kick");
		kick.setAccessible(true);
		kick.invoke(detach); // the broadcast may come while the pad is still listed
		// A kick while the pad is still listed leaves it connected.
		assertEquals("[connected]", log.toString());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).removeInputDevice(PAD);
		// After the pad leaves the device list, letting the main looper run 250 ms is enough for
		// the disconnect to be reported as unexpected and for the adapter to be dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals("[connected, disconnected unexpected=true]", log.toString());
		assertFalse(c.isConnected());
		assertTrue(adapters().isEmpty());
	}
}
