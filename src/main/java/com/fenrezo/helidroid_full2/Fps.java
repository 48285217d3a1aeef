package com.fenrezo.helidroid_full2;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * Per-frame clock: sets physique.frameInterval (seconds) and drives the timers nothing else
 * advances (game time, text time, intro text, end of mission, labyrinth cool-down, blink).
 */
public class Fps
{
	private Physique physique;
	private Font font;
	private Mission myMission;
	private long lastTime;
	private boolean first = true;	// first frame after construct/Reset takes 1/60 s
	private boolean ready = false;	// a Reset has placed the world: Step 6 -> 0
	private float blink;
	// Part second of the int counters: fontCount, start5secCount, endMissionCount, crashCount.
	private float[] frac = new float[4];
	private int[] last = new int[4];

	public Fps(Physique physique, Font defaultFont, Font bigFont, Mission mission)
	{
		this.physique = physique;
		this.font = defaultFont;
		this.myMission = mission;
	}

	/**
	 * False, changing nothing, until Config.System_MaxFps ms have passed since the last frame let
	 * through; a pause only caps the interval at 0.1 s.
	 */
	public boolean calculate()
	{
		long now = SystemClock.uptimeMillis();
		// A call that comes too early leaves lastTime alone, so the next frame's interval also
		// spans the skipped calls.
		if (!first && now - lastTime < Config.System_MaxFps) return false;
		float dt = first ? 1f / 60f : (now - lastTime) / 1000f;
		// Capped so that after a pause or a stall the world moves at most 0.1 s in a single frame.
		if (dt > 0.1f) dt = 0.1f;
		lastTime = now;
		first = false;
		physique.frameInterval = dt;

		// The first frame after Reset moves Step 6 to 0, and only when the game is still
		// preparing.
		if (ready) {
			ready = false;
			if (Config.Step == Config.STEP_PREPAREGAME) Config.Step = Config.STEP_INSTRUCTION;
		}
		if (Config.Step == Config.STEP_INGAME) {
			physique.gameTime += dt;
			// trigger5Seconde runs once, in game, on the frame the count reaches 5.
			if (physique.start5secCount < 5) {
				physique.start5secCount = count(1, physique.start5secCount, dt);
				if (physique.start5secCount == 5) myMission.trigger5Seconde();
			}
		}
		// fontCount stops at 20.
		if (physique.fontCount < 20)
			physique.fontCount = count(0, physique.fontCount, dt);
		// -1 means off. Reaching EndMission_Time ends the mission once and turns the counter off
		// again.
		if (physique.endMissionCount >= 0) {
			physique.endMissionCount = count(2, physique.endMissionCount, dt);
			if (physique.endMissionCount >= Config.EndMission_Time) {
				physique.endMissionCount = -1;
				myMission.veryEndMission();
			}
		}
		if (physique.crashCount < Config.Labyrinthe_countBeforeCrash)
			physique.crashCount = count(3, physique.crashCount, dt);
		// trigger1 flips every 0.5 s, so it gives one full blink per second.
		blink += dt;
		if (blink >= 0.5f) {
			blink -= 0.5f;
			physique.trigger1 = !physique.trigger1;
		}
		return true;
	}

	/**
	 * Adds dt to counter i and returns its value in whole seconds; the part second restarts when
	 * someone else rewrote the value (setText1 sets fontCount to 0, a landing endMissionCount).
	 */
	private int count(int i, int value, float dt)
	{
		if (value != last[i]) frac[i] = 0;
		frac[i] += dt;
		if (frac[i] >= 1f) {
			frac[i] -= 1f;
			value++;
		}
		return last[i] = value;
	}

	public void Reset()
	{
		first = true;
		ready = true;
		blink = 0;
		// A new array drops any part seconds left over from before the Reset.
		frac = new float[4];
	}

	public void draw(GL10 gl)
	{
		if (Config.Step == Config.STEP_INGAME) {
			// Cut down to one decimal: 12.37 s shows as 12.3.
			font.print(String.valueOf((int) (physique.gameTime * 10) / 10f), 10, -30, 0, true);
			if (myMission.Rocket)
				font.print("Rockets " + (myMission.maxRocket - physique.nbRocket), Config.FictifWidth - 200, -30, 0, true);
		}
	}
}
