package com.fenrezo.helidroid_full2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenrezo.helidroid_full2.gl.GLStandIn;
import com.fenrezo.helidroid_full2.utils.IabHelper;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The phone's part in tests: taps through the menu and plays the GL thread with the GL stand-in. */
final class Phone {

	/** Static game state lives across tests in one sandbox: put back what the app starts with. */
	static void reset() {
		// GameTest edits entries such as mapName, so a leftover list would carry those edits into
		// later tests.
		Config.missionsList2.clear();
		Config.VERSION_BUY = 0;
		Config.MISSION = 1;
		Config.Step = Config.STEP_INSTRUCTION;
		Config.System_Pad = true;
		Config.System_Gyro = Config.System_Ixrilia = Config.System_Tutorial = false;
		Config.System_Ixrilia_Connected = false;
		Config.ixriliaController = null;
		Config.adView = null;
		// Drops any SKU an earlier test marked as owned.
		IabHelper.clearOwnedForTest();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Acceuil menu() {
		return Robolectric.buildActivity(Acceuil.class).setup().get();
	}

	/** Taps row i, closes the popup and returns the briefing it chains to. */
	static Dialog briefing(Acceuil menu, int i) {
		ListView list = (ListView) menu.findViewById(R.id.listview);
		// Row i is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
		// Dismissing the row's popup chains to the briefing, which appears only once the looper
		// runs.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a briefing's start button and opens the game screen it asks for. */
	static ActivityController<Opengl> start(Acceuil menu, int i, int button) {
		briefing(menu, i).findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// setup() runs create, start and resume on the intent the menu asked for.
		return Robolectric.buildActivity(Opengl.class, intent).setup();
	}

	/** The GL thread's first calls: surface created, then 800x480. */
	static GL10 surface(Opengl game) {
		GL10 gl = GLStandIn.create();
		game.myOpenglView.myOpenglRenderer.onSurfaceCreated(gl, null);
		// At 800x480, taps at (400, 240) land at the screen centre.
		game.myOpenglView.myOpenglRenderer.onSurfaceChanged(gl, 800, 480);
		return gl;
	}

	/** One frame 16 ms after the last one. */
	static void frame(Opengl game, GL10 gl) {
		// Moving the main looper clock 16 ms per frame paces the game near 60 fps and runs posted
		// UI work, such as showing Go.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		game.myOpenglView.myOpenglRenderer.onDrawFrame(gl);
	}

	static void frames(Opengl game, GL10 gl, int n) {
		for (int f = 0; f < n; f++) frame(game, gl);
	}

	/** Plays frames until Step is reached; fails after max frames. */
	static void untilStep(Opengl game, GL10 gl, int step, int max) {
		// Stops as soon as Step matches. max bounds a loop that might never end.
		for (int f = 0; f < max && Config.Step != step; f++) frame(game, gl);
		assertTrue("Step " + step + " not reached, Step is " + Config.Step, Config.Step == step);
	}

	/** Full version: loading ends, the world resets by itself, then the intro tap and the heli's turn. */
	static void fly(Opengl game, GL10 gl) {
		untilStep(game, gl, Config.STEP_INSTRUCTION, 100);
		tap(game.myOpenglView, 400, 240);
		untilStep(game, gl, Config.STEP_INGAME, 600);
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, with metaState 0.
		view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
