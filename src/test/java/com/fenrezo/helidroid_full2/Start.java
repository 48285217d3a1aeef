/*
 * Runs the menu and optionally a mission by hand, steered by system properties rather than
 * assertions. It seeds best stars, builds the menu, prints each row's title and star count and
 * draws the window into target/menu.png. With a mission row index, it opens that row's briefing
 * through Phone, presses the start button, builds the game activity from the started intent and
 * plays up to 600 frames, printing each Step change.
 */
package com.fenrezo.helidroid_full2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): the phone's part. Launches Acceuil, prints the rows and saves
 * target/menu.png; with -Dmission=N it opens that briefing, presses start and plays the GL thread
 * with the GL stand-in, printing each Step change.
 */
@RunWith(HeliRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/**
	 * Each comma-separated Id:count pair is stored as the key "Mission_<Id>_Star"; pairs without a
	 * colon are skipped and a count that is not a number throws.
	 */
	@Test
	public void run() throws Exception {
		// -Dstars=100:1,101:3 stores best stars by mission Id before the menu opens
		for (String kv : System.getProperty("stars", "").split(","))
			if (kv.contains(":")) org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Helidroid", Context.MODE_PRIVATE).edit()
					.putInt("Mission_" + kv.split(":")[0] + "_Star", Integer.parseInt(kv.split(":")[1])).commit();
		Acceuil menu = Robolectric.buildActivity(Acceuil.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.title)).getText() + "  stars: " + MenuTest.stars(row));
		}
		// The qualifiers give a 360 by 640 dp screen at xhdpi's factor of 2, and the decor view,
		// laid out on that screen, sets the bitmap size.
		View root = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/menu.png");

		String mission = System.getProperty("mission");
		// Without a mission property the run ends after the screenshot.
		if (mission == null || mission.isEmpty()) return;
		// The number is a list row index for Phone.briefing, not a mission Id.
		int n = Integer.parseInt(mission);
		android.app.Dialog briefing = Phone.briefing(menu, n);
		System.out.println("briefing: " + ((TextView) briefing.findViewById(R.id.nbMission)).getText()
				+ " - " + ((TextView) briefing.findViewById(R.id.titre1)).getText());
		View pad = briefing.findViewById(R.id.btokpad);
		(pad.getVisibility() == View.VISIBLE ? pad : briefing.findViewById(R.id.btok)).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<Opengl> game = Robolectric.buildActivity(Opengl.class, intent).setup();
		play(game.get(), 600);
	}

	/** Plays the GL thread: surface created and changed, then frames; taps where the Step asks. */
	static void play(Opengl game, int frames) {
		GL10 gl = Phone.surface(game);
		// Starting below any Step value makes the first frame's Step always print.
		int step = -1;
		// Stops early once the game activity is finishing, so frames are not played on a closed
		// screen.
		for (int f = 0; f < frames && !game.isFinishing(); f++) {
			View go = game.findViewById(R.id.btok);
			if (go != null && go.getVisibility() == View.VISIBLE) {
				System.out.println("Go pressed");
				go.performClick();
			}
			Phone.frame(game, gl);
			if (Config.Step != step) {
				step = Config.Step;
				System.out.println("frame " + f + ": Step " + step);
				// The centre tap happens only on the frame where Step changes, so each instruction
				// or summary screen gets a single tap.
				if (step == Config.STEP_INSTRUCTION || step == Config.STEP_SUMMARY) Phone.tap(game.myOpenglView, 400, 240);
			}
		}
	}
}
