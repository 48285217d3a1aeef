package com.fenrezo.helidroid_full2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrezo.helidroid_full2.gl.GLStandIn;

import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example (README): the phone's part. Launches Acceuil, prints the rows and saves
 * target/menu.png; with -Dmission=N it opens that briefing, presses start and plays the GL thread
 * with the GL stand-in, printing each Step change.
 */
@RunWith(HeliRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void run() throws Exception {
		// -Dstars=100:1,101:3 stores best stars by mission Id before the menu opens
		for (String kv : System.getProperty("stars", "").split(","))
			if (kv.contains(":")) org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Helidroid", 0).edit()
					.putInt("Mission_" + kv.split(":")[0] + "_Star", Integer.parseInt(kv.split(":")[1])).commit();
		Acceuil menu = Robolectric.buildActivity(Acceuil.class).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			int stars = 0;
			for (int id : new int[] {R.id.star1, R.id.star2, R.id.star3})
				if (shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.staron) stars++;
			System.out.println(((TextView) row.findViewById(R.id.title)).getText() + "  stars: " + stars);
		}
		View root = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/menu.png");

		String mission = System.getProperty("mission");
		if (mission == null || mission.isEmpty()) return;
		int n = Integer.parseInt(mission);
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog briefing = ShadowDialog.getLatestDialog();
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
		OpenglView view = game.myOpenglView;
		GL10 gl = GLStandIn.create();
		view.myOpenglRenderer.onSurfaceCreated(gl, null);
		view.myOpenglRenderer.onSurfaceChanged(gl, 800, 480);
		int step = -1;
		for (int f = 0; f < frames && !game.isFinishing(); f++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			View go = game.findViewById(R.id.btok);
			if (go != null && go.getVisibility() == View.VISIBLE) {
				System.out.println("Go pressed");
				go.performClick();
			}
			view.myOpenglRenderer.onDrawFrame(gl);
			if (Config.Step != step) {
				step = Config.Step;
				System.out.println("frame " + f + ": Step " + step);
				if (step == 0 || step == 3) tap(view, 400, 240);
			}
		}
	}

	static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
}
