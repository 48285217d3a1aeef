/*
 * Robolectric tests that drive the main menu activity through its dialogs: tapping a row opens a
 * popup and then a briefing, and the tests also cover buying, the back-key quit and rate boxes,
 * the contact and error boxes, page fetching and the tuning dialog. Each test finds the dialog an
 * action opened with ShadowDialog.getLatestDialog, so a check must come right after the action
 * that shows its dialog. The tests share static Config fields and the app's "Helidroid"
 * preferences, and setUp puts the static fields back before each test.
 */
package com.fenrezo.helidroid_full2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrezo.helidroid_full2.utils.IabHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(HeliRunner.class)
public class DialogsTest {

	@Before
	public void setUp() {
		// Config's static fields and the owned test SKU outlive a test in the sandbox, so without
		// this a purchase or mission set by one test would leak into the next.
		Phone.reset();
	}

	/**
	 * Compares the exact class, so a dialog of a subclass or any other class fails the test
	 * instead of being returned.
	 */
	static Dialog latest(Class<?> type) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(type, d.getClass());
		return d;
	}

	/**
	 * The cast throws if the id names a view that is not a TextView.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * This is the same private preferences file the menu reads and writes, so tests can seed it or
	 * check what the app stored.
	 */
	static SharedPreferences prefs(Acceuil menu) {
		return menu.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
	}

	/**
	 * Only the key-down event is sent, and the tests below expect the quit or rate dialog to
	 * appear from it alone.
	 */
	static void back(Acceuil menu) {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void rowTapBriefsThenCancelOrPadOrTutorialGo() {
		Acceuil menu = Phone.menu();
		ListView list = (ListView) menu.findViewById(R.id.listview);
		// Row 3's tap shows a DialoquePerso; its "all" button leads, once the main looper has run,
		// to a DialoquePersoMission whose cancel must start no activity.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		latest(DialoquePerso.class).findViewById(R.id.all).performClick();
		Phone.idle();
		latest(DialoquePersoMission.class).findViewById(R.id.btcancel).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		Dialog brief = Phone.briefing(menu, 3);
		assertEquals("Mission 3", text(brief, R.id.nbMission));
		// Phone.reset leaves System_Pad true, so the menu or briefing path has cleared it before
		// the pad button sets it again.
		assertFalse(Config.System_Pad);
		brief.findViewById(R.id.btokpad).performClick();
		assertEquals(Opengl.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Config.System_Pad);
		assertEquals(3, Config.MISSION);

		// Row 0 is the tutorial: its briefing hides the pad button, labels the other button "Go",
		// and that start turns on tutorial and pad with no gyro and mission 0.
		brief = Phone.briefing(menu, 0);
		assertEquals(View.GONE, brief.findViewById(R.id.btokpad).getVisibility());
		assertEquals("Go", text(brief, R.id.btok));
		brief.findViewById(R.id.btok).performClick();
		assertEquals(Opengl.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Config.System_Tutorial && Config.System_Pad && !Config.System_Gyro);
		assertEquals(0, Config.MISSION);
	}

	/**
	 * The main looper is idled after confirming so the purchase result posted to it is handled
	 * before the caller checks the outcome.
	 */
	static void buy(Acceuil menu) {
		menu.findViewById(R.id.btbuy).performClick();
		latest(DialoquePersoBuy.class).findViewById(R.id.btok).performClick();
		Phone.idle();
	}

	@Test
	public void buyIsUnpaidUntilTheSkuIsOwnedThenFullVersionAlsoAtStart() {
		Acceuil menu = Phone.menu();
		View btbuy = menu.findViewById(R.id.btbuy);
		assertEquals(View.VISIBLE, btbuy.getVisibility());
		buy(menu);
		// No SKU is owned yet, so the purchase must not grant the full version or write its
		// preference.
		assertEquals(0, Config.VERSION_BUY);
		assertEquals(View.VISIBLE, btbuy.getVisibility());
		assertFalse(prefs(menu).contains("buy_mission1"));

		IabHelper.setOwnedForTest("versioncomplete");
		buy(menu);
		assertEquals(1, Config.VERSION_BUY);
		assertEquals(1, prefs(menu).getInt("buy_mission1", 0));
		assertEquals(View.GONE, btbuy.getVisibility());

		// Clearing the flag makes the new menu bring the full version back on its own during
		// startup.
		Config.VERSION_BUY = 0;
		Acceuil again = Phone.menu();
		assertEquals(1, Config.VERSION_BUY);
		assertEquals(View.GONE, again.findViewById(R.id.btbuy).getVisibility());
	}

	@Test
	public void backAsksToRateUntilRatedThenQuitEndsBillingAndCloses() {
		Acceuil menu = Phone.menu();
		// With already_rate unset, the back key opens the rate dialog; rating stores the flag,
		// opens a view intent for the app's store page and finishes the menu.
		back(menu);
		latest(DialoquePersoQuitrate.class).findViewById(R.id.btokrate).performClick();
		assertTrue(prefs(menu).getBoolean("already_rate", false));
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.fenrezo.helidroid_full2", market.getDataString());
		assertTrue(menu.isFinishing());

		// Now that already_rate is true, the back key shows the plain quit dialog, whose OK ends
		// billing by clearing the helper and then finishes.
		menu = Phone.menu();
		back(menu);
		latest(DialoquePersoQuit.class).findViewById(R.id.btok).performClick();
		assertNull(menu.myBillingHelper.mHelper);
		assertTrue(menu.isFinishing());

		prefs(menu).edit().putBoolean("already_rate", false).commit();
		// With activity checks on, starting an intent that nothing resolves fails, so rating must
		// still end billing and finish without a store page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no market app
		menu = Phone.menu();
		back(menu);
		latest(DialoquePersoQuitrate.class).findViewById(R.id.btokrate).performClick();
		assertNull(menu.myBillingHelper.mHelper);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void contactBoxThenErrorBoxWhenTheGameReturnsCode1() {
		Acceuil menu = Phone.menu();
		menu.findViewById(R.id.btcontact).performClick();
		Dialog box = latest(DialoquePerso2.class);
		assertEquals("contact@studio.example", text(box, R.id.titre2));
		box.findViewById(R.id.btok).performClick();

		Phone.briefing(menu, 1).findViewById(R.id.btokpad).performClick();
		Intent game = shadowOf(menu).getNextStartedActivity();
		// Returns result code 1 with CodeRetour 1 for the started game intent; after idling, the
		// menu shows the erreur1 text in a DialoquePerso2.
		shadowOf(menu).receiveResult(game, 1, new Intent().putExtra("CodeRetour", 1));
		Phone.idle();
		assertEquals(menu.getString(R.string.erreur1), text(latest(DialoquePerso2.class), R.id.titre2));
	}

	@Test
	public void getPageReadsLinesOrEmptyAndTheMenuPingsOffTheMainThread() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			byte[] body = "line1\nline2".getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			// getPage ends every line it reads with "\n", so the two-line body without a trailing
			// newline comes back as "line1\nline2\n".
			assertEquals("line1\nline2\n", Http.getPage("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
		int closed;
		// Port 0 lets the system pick a free loopback port, and the socket is closed on leaving
		// the block, so nothing listens there and getPage must return "" on the failed connection.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		assertEquals("", Http.getPage("http://127.0.0.1:" + closed + "/"));

		// the visit host never answers here: the ping logs its error from the thread it runs on
		ShadowLog.clear();
		// Each log item's time string becomes the name of the thread that logged it, which shows
		// where the ping ran.
		ShadowLog.setTimeSupplier(() -> Thread.currentThread().getName());
		Phone.menu();
		String pinger = null;
		// Polls up to 300 times with 100 ms sleeps, about 30 seconds, for a "Heli" log starting
		// with "erreur".
		for (int i = 0; i < 300 && pinger == null; i++) {
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Heli"))
				if (l.msg.startsWith("erreur")) pinger = l.timeString;
			if (pinger == null) Thread.sleep(100);
		}
		assertTrue("no visit ping", pinger != null);
		assertNotEquals(Thread.currentThread().getName(), pinger);
	}

	@Test
	public void tuningButtonsMoveEachTestValueByATenth() {
		Acceuil menu = Phone.menu();
		// For value v the first button is pressed v+2 times and the second once; the expected
		// (v+1) tenths hold for all four only if the first adds 0.1 and the second takes 0.1 away,
		// e.g. v=3: 5×0.1 − 0.1 = 0.4.
		Config.test_v1 = Config.test_v2 = Config.test_v3 = Config.test_v4 = 0;
		DialoquePersoTest dlg = new DialoquePersoTest(menu);
		dlg.show();
		// Each row holds one value's raise button, lower button and label.
		int[][] ids = {{R.id.btok1, R.id.btok11, R.id.t1}, {R.id.btok2, R.id.btok22, R.id.t2},
				{R.id.btok3, R.id.btok33, R.id.t3}, {R.id.btok4, R.id.btok44, R.id.t4}};
		for (int v = 0; v < 4; v++) {
			for (int k = 0; k < v + 2; k++) dlg.findViewById(ids[v][0]).performClick();
			dlg.findViewById(ids[v][1]).performClick();
		}
		float[] got = {Config.test_v1, Config.test_v2, Config.test_v3, Config.test_v4};
		for (int v = 0; v < 4; v++) {
			// The tolerance absorbs float rounding from adding tenths, and the label must show
			// exactly String.valueOf of the stored value.
			assertEquals((v + 1) * 0.1f, got[v], 1e-5f);
			assertEquals(String.valueOf(got[v]), text(dlg, ids[v][2]));
		}
	}
}
