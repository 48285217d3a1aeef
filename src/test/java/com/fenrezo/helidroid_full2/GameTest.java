package com.fenrezo.helidroid_full2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrezo.helidroid_full2.bsp.BinaryFileReader;
import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The game screen from the menu: open, touch flight, tilt, landing, crash, sound. */
@RunWith(HeliRunner.class)
public class GameTest {
	/**
	 * Set by flying and surface, then used by the helpers, so each new game replaces it.
	 */
	static GL10 gl;

	@Before
	public void setUp() {
		Phone.reset();
		// long: ShadowMediaPlayer spins at a looping song's end (the "debut" loop) with a short one
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Plays n frames and lists each Step change. */
	static List<Integer> steps(Opengl game, int n) {
		// Seeded with the current Step so the list starts with it even when Step never changes.
		List<Integer> s = new ArrayList<>(List.of(Config.Step));
		for (int f = 0; f < n; f++) {
			Phone.frame(game, gl);
			if (Config.Step != s.get(s.size() - 1)) s.add(Config.Step);
		}
		return s;
	}

	/** Full version: row i's start button, the GL thread, the intro tap, in flight (Step 1). */
	static Opengl flying(Acceuil menu, int i, int button) {
		// Set before the game opens, so it starts in the full version with no Go button.
		Config.VERSION_BUY = 1;
		Opengl game = Phone.start(menu, i, button).get();
		Phone.fly(game, gl = Phone.surface(game));
		return game;
	}

	static void acc(Opengl game, int action, int fromBottom) {
		Move m = game.myOpenglView.myOpenglRenderer.move;
		// Touches the throttle area at its horizontal centre, fromBottom pixels above its bottom
		// edge. At 270 the engine rate goes above 1.8, and at 5 it drops below 0.6.
		Phone.touch(game.myOpenglView, action, m.accRect.centerX(), m.accRect.bottom - fromBottom);
	}

	static Vector at(Vector v) {
		return new Vector(v.x, v.y, v.z);
	}

	@SuppressWarnings("unchecked")
	static ShadowMediaPlayer player(Opengl game, String name) throws Exception {
		// mSoundPoolMap is private to MyMediaPlayer and holds each MediaPlayer under its sound
		// name.
		Field f = MyMediaPlayer.class.getDeclaredField("mSoundPoolMap");
		f.setAccessible(true);
		return shadowOf(((Map<String, MediaPlayer>) f.get(game.myOpenglView.soundMedia)).get(name));
	}

	@Test
	public void missionOpensWithGoButtonAndAdThenFullVersionStartsByItself() {
		Acceuil menu = Phone.menu();
		Opengl game = Phone.start(menu, 1, R.id.btokpad).get();
		assertEquals(1, game.myOpenglView.myMission.Numero);
		assertSame(Config.adView, ((ViewGroup) game.findViewById(R.id.InnerRelativeLayout)).getChildAt(0));
		View go = game.findViewById(R.id.btok);
		gl = Phone.surface(game);
		// Free version: 200 frames of 16 ms keep Go hidden, and it shows within the next 20.
		Phone.frames(game, gl, 200);
		assertEquals(View.GONE, go.getVisibility());
		Phone.frames(game, gl, 20);
		assertEquals(View.VISIBLE, go.getVisibility());
		assertEquals(Config.STEP_PREPAREGAME, Config.Step);
		go.performClick();
		assertEquals(List.of(Config.STEP_PREPAREGAME, Config.STEP_INSTRUCTION), steps(game, 5));
		Phone.tap(game.myOpenglView, 400, 240);
		assertEquals(List.of(Config.STEP_ROTATEHELI, Config.STEP_INGAME), steps(game, 600));

		Config.VERSION_BUY = 1;
		game = Phone.start(menu, 1, R.id.btokpad).get();
		// The full version has no Go button and reaches STEP_INSTRUCTION by itself within 30
		// frames.
		assertNull(game.findViewById(R.id.btok));
		gl = Phone.surface(game);
		assertEquals(List.of(Config.STEP_PREPAREGAME, Config.STEP_INSTRUCTION), steps(game, 30));
		assertEquals(View.GONE, game.findViewById(R.id.imageFond).getVisibility());
	}

	@Test
	public void aFrameAskedForBeforeSystemMaxFpsIsLeftUndrawn() {
		Opengl game = flying(Phone.menu(), 1, R.id.btokpad);
		Physique p = game.myOpenglView.myMission.physique;
		float time = p.gameTime;
		// Only 8 ms pass before the first draw, so that frame is skipped with interval 0 and
		// gameTime unchanged. The next draw, 16 ms after the last one, counts 0.016.
		p.frameInterval = 0;
		for (float interval : new float[] {0, 0.016f}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8));
			game.myOpenglView.myOpenglRenderer.onDrawFrame(gl);
			assertEquals(interval, p.frameInterval, 1e-6);
			assertEquals(time + interval, p.gameTime, 1e-6);
		}
	}

	@Test
	public void touchesFlyTheHelicopterTheEngineFollowsAndTheMapHoldsIt() throws Exception {
		Opengl game = flying(Phone.menu(), 1, R.id.btokpad);
		OpenglRenderer r = game.myOpenglView.myOpenglRenderer;
		Move move = r.move;
		SoundManager real = game.myOpenglView.sound;
		assertNotEquals(-1, real.streamFond);
		float[] rate = {0, 0};
		// Swaps Move's private sound for a subclass that records the rate and stream of each
		// setRate call and then forwards it.
		Field f = Move.class.getDeclaredField("sound");
		f.setAccessible(true);
		f.set(move, new SoundManager() {
			{ streamFond = real.streamFond; }
			public void setRate(float v, int stream) { rate[0] = v; rate[1] = stream; real.setRate(v, stream); }
		});
		float y0 = r.vPosition.y;
		acc(game, MotionEvent.ACTION_DOWN, 270);
		assertTrue(rate[0] > 1.8f);
		assertEquals(real.streamFond, (int) rate[1]);
		Phone.frames(game, gl, 30);
		acc(game, MotionEvent.ACTION_UP, 270);
		assertEquals(1.25f, rate[0], 0);
		assertTrue(r.vPosition.y > y0 + 5);
		Vector p = at(r.vPosition);
		float heading = r.vRotation.y;
		Phone.touch(game.myOpenglView, MotionEvent.ACTION_DOWN, move.padRect.right - 10, move.padRect.top + 10);
		Phone.frames(game, gl, 30);
		Phone.touch(game.myOpenglView, MotionEvent.ACTION_UP, move.padRect.right - 10, move.padRect.top + 10);
		assertTrue(Math.abs(r.vRotation.y - heading) > 5);
		assertTrue(Vector.Distance(p, r.vPosition) > 5);

		Vector cam = at(r.myCamera.vRotationCam);
		Phone.touch(game.myOpenglView, MotionEvent.ACTION_DOWN, 400, 240);
		Phone.touch(game.myOpenglView, MotionEvent.ACTION_MOVE, 450, 260);
		Phone.touch(game.myOpenglView, MotionEvent.ACTION_UP, 450, 260);
		// A drag of (50, 20) px turns the camera by 50 x 0.28125 = 14.0625 on y and 20 x 0.28125 =
		// 5.625 on x.
		assertEquals(cam.y + 50 * 0.28125f, r.myCamera.vRotationCam.y, 0.01f);
		assertEquals(cam.x + 20 * 0.28125f, r.myCamera.vRotationCam.x, 0.01f);
		int mode = Config.Camera_Mode;
		Phone.tap(game.myOpenglView, move.camRect.centerX(), move.camRect.centerY());
		// A tap on camRect flips Camera_Mode between 0 and 1.
		assertEquals(1 - mode, Config.Camera_Mode);

		acc(game, MotionEvent.ACTION_DOWN, 5);
		assertTrue(rate[0] < 0.6f);
		Phone.frames(game, gl, 300);
		assertEquals(1, game.myOpenglView.myMission.physique.Atterissage);
		assertEquals(2.7f, r.vPosition.y, 0.2f); // floor top 0, box bottom -2.7
		assertEquals(Config.STEP_INGAME, Config.Step);
	}

	@Test
	public void tiltReadingsSteerWhenTheGyroButtonWasUsed() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(sensor);
		Opengl game = flying(Phone.menu(), 1, R.id.btok);
		// Starting with btok instead of btokpad turns on tilt control and its orientation
		// listener.
		assertTrue(Config.System_Gyro && OrientationManager.isListening());
		OpenglRenderer r = game.myOpenglView.myOpenglRenderer;
		acc(game, MotionEvent.ACTION_DOWN, 270);
		Phone.frames(game, gl, 20);
		acc(game, MotionEvent.ACTION_UP, 270);
		tilt(sm, sensor, 0, 0); // neutral roll, taken once after the throttle press
		Phone.frames(game, gl, 60);
		Vector p = at(r.vPosition);
		float heading = r.vRotation.y;
		Phone.frames(game, gl, 30);
		// At neutral tilt the heading and the x/z position stay exactly still.
		assertEquals(heading, r.vRotation.y, 0);
		assertEquals(p.x, r.vPosition.x, 0);
		assertEquals(p.z, r.vPosition.z, 0);
		tilt(sm, sensor, -20, 20);
		Phone.frames(game, gl, 30);
		assertTrue(Math.abs(r.vRotation.y - heading) > 5);
		assertTrue(Math.hypot(r.vPosition.x - p.x, r.vPosition.z - p.z) > 5);
	}

	static void tilt(SensorManager sm, Sensor sensor, float v1, float v2) {
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] {0, v1, v2}).setTimestamp(1).build());
	}

	@Test
	public void gentleLandingOnThePadEndsTheMissionAndTheMenuShowsTheStars() throws Exception {
		Acceuil menu = Phone.menu();
		// On pad.bsp the pad top is at 8, so the heli settles at 8 + 2.7 = 10.7.
		Config.missionsList2.get(1).mapName = "bsp/pad.bsp";
		Opengl game = flying(menu, 1, R.id.btokpad);
		acc(game, MotionEvent.ACTION_DOWN, 270);
		Phone.frames(game, gl, 10);
		acc(game, MotionEvent.ACTION_MOVE, 80);
		Phone.untilStep(game, gl, Config.STEP_LAND, 600);
		assertEquals(8 + 2.7f, game.myOpenglView.myOpenglRenderer.vPosition.y, 0.2f); // on the pad
		assertEquals(STARTED, player(game, "stop").getState());
		// List row 1 is mission Id 100, so the landing stores its 3 stars under Mission_100_Star.
		assertEquals(3, menu.getSharedPreferences("Helidroid", Context.MODE_PRIVATE).getInt("Mission_100_Star", 0));
		assertEquals(List.of(Config.STEP_LAND, Config.STEP_SUMMARY), steps(game, 130));
		Phone.tap(game.myOpenglView, 400, 240);
		assertTrue(game.isFinishing());
		// The game's result is passed back by hand so the menu refreshes that row's stars.
		shadowOf(menu).receiveResult(new Intent(menu, Opengl.class), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		ListView list = (ListView) menu.findViewById(R.id.listview);
		assertEquals(3, MenuTest.stars(list.getAdapter().getView(1, null, list)));
	}

	/** Takes off, moves off the pad and dives at full throttle down into the floor: Step 8. */
	static void crash(Opengl game) {
		acc(game, MotionEvent.ACTION_DOWN, 270);
		Phone.frames(game, gl, 10);
		// Moving to x 200 takes the heli off the pad, so the dive hits the floor.
		game.myOpenglView.myOpenglRenderer.vPosition.x = 200;
		acc(game, MotionEvent.ACTION_MOVE, 5);
		Phone.untilStep(game, gl, Config.STEP_PREFAILED, 300);
		acc(game, MotionEvent.ACTION_UP, 5);
	}

	@Test
	public void fastHitCrashesThenOkRetriesCancelLeavesAndBackTwiceLeaves() throws Exception {
		Acceuil menu = Phone.menu();
		Config.missionsList2.get(7).mapName = "bsp/pad.bsp"; // a landing mission that explodes
		Opengl game = flying(menu, 7, R.id.btokpad);
		OpenglRenderer r = game.myOpenglView.myOpenglRenderer;
		crash(game);
		assertEquals(Config.EXPLOSION_MONHELI, game.myOpenglView.myMission.physique.Explosion);
		assertEquals(STARTED, player(game, "crash").getState());
		assertEquals(List.of(Config.STEP_PREFAILED, Config.STEP_FAILED), steps(game, 100));
		// After a failure a tap at x 200 retries and a tap at x 600 leaves.
		Phone.tap(game.myOpenglView, 200, 240);
		assertEquals(List.of(Config.STEP_PREPAREGAME, Config.STEP_INSTRUCTION), steps(game, 2));
		// A retry puts the heli back at its start point (0, 50.8, 0).
		assertEquals(0, Vector.Distance(r.vPosition, new Vector(0, 50.8f, 0)), 0.01f);
		Phone.tap(game.myOpenglView, 400, 240);
		Phone.untilStep(game, gl, Config.STEP_INGAME, 600);
		crash(game);
		Phone.untilStep(game, gl, Config.STEP_FAILED, 100);
		Phone.tap(game.myOpenglView, 600, 240);
		assertTrue(game.isFinishing());

		game = flying(menu, 7, R.id.btokpad);
		back(game);
		// The first back press keeps the game open, and only the second closes it.
		assertFalse(game.isFinishing());
		back(game);
		assertTrue(game.isFinishing());
	}

	static void back(Opengl game) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void soundsAndVibrationFollowTheOptions() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("vibrate", true).commit();
		Opengl game = flying(Phone.menu(), 1, R.id.btokpad);
		Vibrator vib = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(STARTED, player(game, "start").getState());
		assertNotEquals(-1, game.myOpenglView.sound.streamFond);
		acc(game, MotionEvent.ACTION_DOWN, 140);
		assertEquals(20, shadowOf(vib).getMilliseconds());

		prefs.edit().putBoolean("vibrate", false).putBoolean("mutesound", true).commit();
		game = flying(Phone.menu(), 1, R.id.btokpad);
		vib = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(PREPARED, player(game, "start").getState());
		assertEquals(-1, game.myOpenglView.sound.streamFond);
		// Clears the recorded vibration, so 0 proves this game did not vibrate.
		org.robolectric.shadows.ShadowVibrator.reset();
		acc(game, MotionEvent.ACTION_DOWN, 140);
		assertEquals(0, shadowOf(vib).getMilliseconds());

		ActivityController<Opengl> leaving = Phone.start(Phone.menu(), 1, R.id.btokpad);
		ShadowMediaPlayer unplayed = player(leaving.get(), "not1");
		// Destroying the game must release a sound that never played: "not1" ends in END.
		leaving.pause().stop().destroy();
		assertEquals(END, unplayed.getState());
	}

	@Test
	public void aMapIsReadWholeWhenItsStreamReportsOnlyPartOfItAsAvailable() {
		// SequenceInputStream's available() counts only the current part, so readShort has to read
		// across both. Little-endian {1, 0} reads as 1 and {2, 0} as 2.
		BinaryFileReader file = new BinaryFileReader(new SequenceInputStream(
				new ByteArrayInputStream(new byte[] {1, 0}), new ByteArrayInputStream(new byte[] {2, 0})));
		assertEquals(1, file.readShort());
		assertEquals(2, file.readShort());
	}
}
