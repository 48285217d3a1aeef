package com.fenrezo.helidroid_full2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.ixrilia.zc.event.JoystickEvent;

import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each kind of mission's rules, played through the renderer on the test maps (coordinates in make_bsp.py). */
@RunWith(HeliRunner.class)
public class RulesTest {
	Opengl game;
	GL10 gl;
	OpenglRenderer r;
	Mission m;
	Physique p;

	@Before
	public void setUp() {
		// Runs before each test, because the tests write static Config fields such as VERSION_BUY,
		// System_Ixrilia and the map names in missionsList2.
		Phone.reset();
	}

	/** Full version, mission i on map (null: its own), flown to Step 1. */
	void open(int i, String map) {
		Acceuil menu = Phone.menu();
		Config.VERSION_BUY = 1;
		// Writes into the shared missionsList2 entry, so it has to happen before the mission is
		// started.
		if (map != null) Config.missionsList2.get(i).mapName = map;
		game = Phone.start(menu, i, i == 0 ? R.id.btok : R.id.btokpad).get();
		gl = Phone.surface(game);
		Phone.fly(game, gl);
		r = game.myOpenglView.myOpenglRenderer;
		m = r.myMission;
		p = m.physique;
	}

	void at(Vector v, float x, float y, float z) {
		v.x = x; v.y = y; v.z = z;
	}

	/** Heli at (x,y,z) in flight with these speeds, for a few frames. */
	void move(float x, float y, float z, float vy, float vz) {
		at(r.vPosition, x, y, z);
		p.Atterissage = 0;
		p.vitesseY = vy;
		p.vitesseZ = vz;
		Phone.frames(game, gl, 3);
	}

	/** Falls onto a box top: touches it on the next frame. */
	void drop(float x, float top, float z) {
		// Starts 3 above the top, falling at vy -30. For example, a top of 8 puts the heli at y
		// 11.
		move(x, top + 3f, z, -30, 0);
	}

	/** Puts target v in the rocket's path (heading 0: -z), d ahead, and fires with the fire button. */
	void shoot(Vector v, float dy, float d) {
		r.vRotation.y = 0;
		// With heading 0, forward is -z, so the target goes to z - d. For example, d 60 from z 0
		// gives z -60, 1.4 below the heli when dy is 0.
		at(v, r.vPosition.x, r.vPosition.y - 1.4f + dy, r.vPosition.z - d);
		press(r.move.fireRect.centerX(), r.move.fireRect.centerY());
	}

	void press(float x, float y) {
		Phone.tap(game.myOpenglView, x, y);
	}

	/**
	 * Runs at most max frames and stops as soon as done holds. The assert fails the test if done
	 * is still false after that, which includes a max of 0.
	 */
	void until(BooleanSupplier done, int max) {
		for (int f = 0; f < max && !done.getAsBoolean(); f++) Phone.frame(game, gl);
		assertTrue(done.getAsBoolean());
	}

	/** Step 4's OK (left half): the mission restarts and is flown to Step 1 again. */
	void retry() {
		press(200, 240);
		Phone.fly(game, gl);
	}

	@Test
	public void checkpointsCountInOrderThenThePadEnds() {
		open(3, "bsp/rules.bsp"); // 5 checkpoints
		drop(0, 8, 0); // pad before the checkpoints: no end
		assertEquals(Config.STEP_INGAME, Config.Step);
		drop(400, 84, -200); // check2 out of order
		// The texture is still check1, so a checkpoint hit out of order does not advance the
		// sequence.
		assertEquals("textures/test/check1", m.CheckTexture);
		for (int n = 1; n <= 5; n++) {
			assertFalse(m.isFinish);
			// For n = 1 this gives x 200, top 82, z 200. For n = 2 it gives x 400, top 84, z -200,
			// the box of the out-of-order drop above. Odd n adds 2 to the top.
			drop(200 * n, 76 + 4 * n + n % 2 * 2, n % 2 == 1 ? 200 : -200); // activeN for odd N, else checkN
		}
		// Only after all five checkpoints does a pad landing end the mission.
		assertTrue(m.isFinish);
		drop(0, 8, 0);
		assertEquals(Config.STEP_LAND, Config.Step);
	}

	@Test
	public void accelerationStartsAtCheck1AndEndsAtCheck2() {
		open(10, "bsp/rules.bsp");
		r.vRotation.y = 0; // forward is -z: into the checks' +z sides
		move(200, 60, -180.8f, 0, -30);
		assertTrue(m.isAcceleration);
		assertEquals(game.getString(R.string.draft1), getField(r.ecrire, "myMsg"));
		assertEquals(game.getString(R.string.draft2), getField(r.ecrire, "myMsg2"));
		assertTrue(p.vitesseZ < -60); // past the normal cap
		// Same z under check2's x, keeping the boosted vitesseZ, so leaving the boost is checked
		// at full speed.
		move(400, 60, -180.8f, 0, p.vitesseZ);
		assertFalse(m.isAcceleration);
		// Crossing check2 ends the boost without an explosion and without ending the mission.
		assertFalse(m.isExplosion);
		assertEquals(Config.STEP_INGAME, Config.Step);
	}

	@Test
	public void labyrinthCountsAWallHitPerCoolDownAndExplodesOnTheThird() {
		// Every sound is reported as 100000 ms long with no preparation delay, so not3 is still
		// playing when it is checked after a hit.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		open(15, "bsp/rules.bsp");
		// The private sound map is read by reflection so that not3 can be checked directly.
		MediaPlayer not3 = ((Map<String, MediaPlayer>) getField(game.myOpenglView.soundMedia, "mSoundPoolMap")).get("not3");
		drop(200, 80, -200);
		assertEquals(game.getString(R.string.exit1), getField(r.ecrire, "myMsg"));
		r.vRotation.y = 90; // forward is -x: into the wall's +x side
		for (int hit = 1; hit <= 2; hit++) {
			move(-286.4f, 60, 0, 0, 40);
			assertEquals(hit, p.nbCrash);
			assertTrue(not3.isPlaying());
			// Paused so that the next isPlaying check only passes if the next hit starts it again.
			not3.pause();
			move(-286.4f, 60, 0, 0, 40); // within the cool-down
			assertEquals(hit, p.nbCrash);
			// 5 * 63 = 315 frames, so the cool-down is over before the next hit.
			Phone.frames(game, gl, 5 * 63);
		}
		move(-286.4f, 60, 0, 0, 40);
		// The third counted hit fails the mission and stops not3. STEP_FAILED follows within 200
		// frames.
		assertEquals(Config.STEP_PREFAILED, Config.Step);
		assertFalse(not3.isPlaying());
		Phone.untilStep(game, gl, Config.STEP_FAILED, 200);
	}

	@Test
	public void rammingDestroysEachCanThenThePadEnds() {
		open(14, "bsp/pad.bsp"); // 3 cans, no rockets
		for (Sad can : m.listSad) {
			// A pad landing while cans remain must not end the mission.
			drop(0, 8, 0);
			assertEquals(Config.STEP_INGAME, Config.Step);
			// Puts the heli right inside the can for a single frame.
			at(r.vPosition, can.vPosition.x, can.vPosition.y, can.vPosition.z);
			Phone.frame(game, gl);
			assertTrue(can.isDestroy);
		}
		assertEquals(3, p.nbCan);
		drop(0, 8, 0);
		assertEquals(Config.STEP_LAND, Config.Step);
	}

	@Test
	public void rocketsDestroyCansUpToTheLimit() {
		open(4, "bsp/pad.bsp"); // 3 cans, 15 rockets
		Sad can = m.listSad.get(0);
		shoot(can.vPosition, 0, 60);
		until(() -> can.isDestroy, 200);
		assertEquals(1, p.nbCan);
		assertEquals(1, p.nbRocket);
		// At the limit, the next press fails the mission at once, with no frame in between.
		p.nbRocket = m.maxRocket;
		press(r.move.fireRect.centerX(), r.move.fireRect.centerY());
		assertEquals(Config.STEP_FAILED, Config.Step);
	}

	@Test
	public void rocketsScoreOnCarsButTheFirstColorCarFails() {
		open(9, "bsp/pad.bsp"); // 6 cars, 300 points
		r.car.vitesse = 0;
		Sad red = m.listSad.get(4);
		// Index 4 on pad.bsp is the first-color car. Destroying it fails the mission whatever the
		// points.
		assertTrue(red.firstColor);
		shoot(red.vPosition, 2, 170);
		until(() -> red.isDestroy, 300);
		assertEquals(Config.STEP_FAILED, Config.Step);
		retry();
		for (int i = 0; i < 2; i++) {
			// FinishTexture stays empty until the points reach the mission's 300.
			assertEquals("", m.FinishTexture);
			Sad car = m.listSad.get(i);
			shoot(car.vPosition, 2, 170);
			until(() -> car.isDestroy, 300);
		}
		assertTrue(p.nbPoint >= 300);
		assertEquals("textures/test/piste2", m.FinishTexture);
		drop(0, 8, 0);
		assertEquals(Config.STEP_LAND, Config.Step);
	}

	@Test
	public void movingCarsStartAtTakeoffAndFailAtEndLargeur() {
		open(5, null);
		Sad car = m.listSad.get(0);
		Phone.frames(game, gl, 10);
		// While the heli is landed, the car holds at x 130 however many frames pass.
		assertEquals(130, car.vPosition.x, 0);
		p.Atterissage = 0;
		Phone.frame(game, gl);
		assertTrue(car.vPosition.x > 130);
		// The car moves toward +x, so one short of endLargeur is passed within 3 frames.
		car.vPosition.x = m.endLargeur - 1;
		Phone.frames(game, gl, 3);
		assertEquals(Config.STEP_FAILED, Config.Step);
	}

	@Test
	public void trainRunwayFailsAtEndLargeurAndLandingOnItEnds() {
		open(8, null);
		TrainPiste train = r.trainPiste;
		p.Atterissage = 0;
		Phone.frame(game, gl);
		// The train only moves once the heli has taken off.
		assertTrue(train.vPosition.x > -190);
		train.vPosition.x = train.endLargeur - 1;
		Phone.frames(game, gl, 3);
		assertEquals(Config.STEP_FAILED, Config.Step);
		retry();
		Vector runway = train.getSpherePosPiste();
		// Holding the heli 10 above the runway sphere for one frame counts as landing on the
		// train.
		at(r.vPosition, runway.x, runway.y + 10, runway.z);
		Phone.frame(game, gl);
		assertEquals(Config.STEP_LAND, Config.Step);
		assertTrue(train.endMission);
	}

	@Test
	public void cannonsFireAtTheHeliAndRocketsDestroyThem() {
		open(12, null); // 2 cannons
		Sad c0 = m.listCanon.get(0), c1 = m.listCanon.get(1);
		shoot(c0.vPosition, 0, 60);
		until(() -> c0.isDestroy, 200);
		// With one of the two cannons still standing, the mission does not finish.
		assertEquals("", m.FinishTexture);
		p.Atterissage = 0; // takeoff: the cannons start
		// floor at y 1.8 is removed in the coming frame. flying at y 100 keeps moving.
		Ball floor = new Ball(180, 0, new Vector(500, 1.8f, 500)), flying = new Ball(90, 0, new Vector(500, 100, 600));
		c0.canonBall.add(floor);
		c0.canonBall.add(flying);
		Phone.frame(game, gl);
		assertEquals(1, c0.canonBall.size()); // the ball that hit the floor is gone, the next one still moved
		assertTrue(flying.Distance > 0);
		// c1 moved 30 beside the heli: its balls must bring PREFAILED within 600 frames.
		at(c1.vPosition, r.vPosition.x + 30, r.vPosition.y, r.vPosition.z);
		Phone.untilStep(game, gl, Config.STEP_PREFAILED, 600);
		assertFalse(c1.canonBall.isEmpty());
	}

	@Test
	public void tutorialRunsFromItsFirstStepToItsEnd() {
		open(0, null);
		Tutorial2 t = (Tutorial2) r.tutorial;
		Move mv = r.move;
		Config.System_Ixrilia = true; // the stick as well as the touch controls
		assertEquals(1, t.Step);
		touch(MotionEvent.ACTION_DOWN, mv.accRect.centerX(), mv.accRect.top + 5); // throttle up
		stick(100);
		assertEquals(0, p.forceX, 0); // steering held in the first step
		until(() -> t.Step == 2, 300);
		touch(MotionEvent.ACTION_UP, mv.accRect.centerX(), mv.accRect.top + 5);
		stick(100); // turn
		assertTrue(p.forceX > 0);
		until(() -> t.Step == 3, 600);
		stick(0);
		hold(mv.padRect.centerX(), mv.padRect.bottom - 2, 4, t); // forward/back
		hold(mv.accRect.right - 2, mv.accRect.centerY(), 5, t); // strafe
		for (int f = 0; f < 60 && t.Step == 5; f++) { // U-turn: a quick swipe across the middle
			touch(MotionEvent.ACTION_DOWN, 300, 100);
			Phone.frame(game, gl);
			touch(MotionEvent.ACTION_UP, 500, 100);
			Phone.frames(game, gl, 20);
		}
		press(mv.fireRect.centerX(), mv.fireRect.centerY());
		assertEquals(1, p.nbRocket);
		until(() -> t.Step == 7, 600);
		p.nbRocket = m.maxRocket; // the tutorial ignores the limit
		press(mv.fireRect.centerX(), mv.fireRect.centerY());
		// The press at maxRocket neither fails the tutorial nor counts past the limit.
		assertEquals(Config.STEP_INGAME, Config.Step);
		assertEquals(m.maxRocket, p.nbRocket);
		// The tutorial's stars are stored under mission Id 99, and 3 is expected once it ends.
		until(() -> game.getSharedPreferences("Helidroid", Context.MODE_PRIVATE).getInt("Mission_99_Star", 0) == 3, 400);
	}

	void touch(int action, float x, float y) {
		Phone.touch(game.myOpenglView, action, x, y);
	}

	void stick(int x) {
		game.joystickMoved(new JoystickEvent(null, 0, x, 0, 100, 100, 100, 100));
	}

	/** Holds a finger at (x,y) until the tutorial reaches step. */
	void hold(float x, float y, int step, Tutorial2 t) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// If step is never reached, the test fails here with the finger still down.
		until(() -> t.Step == step, 600);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
