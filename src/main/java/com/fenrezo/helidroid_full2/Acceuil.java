/*
 * Runs the start menu. onCreate loads the missions once, copies six saved flags into Config, binds
 * the mission list (stars read from preferences), wires the buttons and picks ad or full mode.
 * Choosing a mission leads through dialogs to launchMission, which stops the music and starts the
 * game for a result. The result refreshes the stars and can show an error. The background music
 * follows the activity's resume and pause.
 */
package com.fenrezo.helidroid_full2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

/**
 * Menu de depart : la liste des missions avec leurs etoiles, les boutons achat, options et contact.
 */
public class Acceuil extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// ni 0 (Bluetooth des options) ni 10001 (achat)
	static final int REQUEST_MISSION = 1;

	public BillingHelper myBillingHelper;
	/**
	 * Stays null until the options button is pressed. It is kept so that the Bluetooth-enable
	 * result can be handed back to the dialog that asked for it.
	 */
	private DialoquePersoOption myOption;
	private MyMediaPlayer musicFond;
	private BaseAdapter myAdapter;
	private View btBuy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The mission list is static, so it is filled only on the first creation in a process.
		if (Config.missionsList2.isEmpty()) MissionInit.initMission2(this);

		SharedPreferences settings = getSharedPreferences("Helidroid", MODE_PRIVATE);
		// Each saved option is read back on every creation, with false when it is missing. This
		// keeps the Config flags in step with what the options dialog stored.
		Config.System_MuteMusic = settings.getBoolean("mute", false);
		Config.System_MuteAll = settings.getBoolean("mutesound", false);
		Config.System_Vibrate = settings.getBoolean("vibrate", false);
		Config.System_Camdyn = settings.getBoolean("camdyn", false);
		Config.System_ModeGauche = settings.getBoolean("gauche", false);
		Config.System_Ixrilia_Want = settings.getBoolean("ixrilia", false);

		myAdapter = new BaseAdapter() {
			public int getCount() { return Config.missionsList2.size(); }
			public Object getItem(int i) { return Config.missionsList2.get(i); }
			public long getItemId(int i) { return i; }
			public View getView(int i, View row, ViewGroup parent) {
				// Recycled rows are reused. Only the title and stars are rewritten, so nothing
				// from the row's previous mission is left showing.
				if (row == null) row = getLayoutInflater().inflate(R.layout.viewitem, parent, false);
				((TextView) row.findViewById(R.id.title)).setText(i == 0 ? "Tutorial" : "Mission " + i);
				// Stars are stored per mission Id, not per list position, with 0 when there is
				// none. For example, star = 2 lights star1 and star2 and leaves star3 off, and any
				// value from 3 up lights all three.
				int star = getSharedPreferences("Helidroid", MODE_PRIVATE).getInt("Mission_" + Config.missionsList2.get(i).Id + "_Star", 0);
				int[] stars = {R.id.star1, R.id.star2, R.id.star3};
				for (int s = 0; s < 3; s++)
					((ImageView) row.findViewById(stars[s])).setImageResource(s < star ? R.drawable.staron : R.drawable.staroff);
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(myAdapter);
		list.setOnItemClickListener(this);

		btBuy = findViewById(R.id.btbuy);
		btBuy.setOnClickListener(this);
		findViewById(R.id.btoption).setOnClickListener(this);
		findViewById(R.id.btcontact).setOnClickListener(this);

		myBillingHelper = new BillingHelper(this, this);
		// VERSION_BUY 0 creates an ad view. Any other value takes the full-version path, which
		// hides the buy button.
		if (Config.VERSION_BUY == 0) Config.adView = new AdView(this);
		else setFullVersion();

		// The page request runs on its own thread to keep it off the UI thread, and its result is
		// ignored.
		new Thread() {
			public void run() { Http.getPage(Config.VERSION_PATH_VISIT); }
		}.start();

		musicFond = new MyMediaPlayer();
		musicFond.initSounds(this, null);
		musicFond.addSound("fond", R.raw.brightness1);

		if (Config.DEBUG) new DialoquePersoTest(this).show();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position goes through as is, so position 0 is the row titled Tutorial.
		new DialoquePerso(this, position).show();
	}

	public void onClick(View v) {
		// The buy button is matched by reference, while the other two buttons are matched by view
		// id.
		if (v == btBuy) new DialoquePersoBuy(this, this).show();
		else if (v.getId() == R.id.btoption) {
			myOption = new DialoquePersoOption(this, this);
			myOption.show();
		}
		else if (v.getId() == R.id.btcontact) new DialoquePerso2(this, 1, "").show();
	}

	public void launchDialogMisison(int i) {
		new DialoquePersoMission(this, i).show();
	}

	public void launchMission(int i) {
		// Config.MISSION is global state. It is set before the game activity starts, and the menu
		// music stops first so that it does not play over the game.
		Config.MISSION = i;
		stopMusicFond();
		startActivityForResult(new Intent(this, Opengl.class), REQUEST_MISSION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The enable result is forwarded only if an options dialog has been created. Otherwise it
		// is dropped.
		if (requestCode == DialoquePersoOption.REQUEST_ENABLE_BT && myOption != null) myOption.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MISSION) {
			// Redrawing the rows makes getView read the star counts from preferences again after a
			// mission.
			myAdapter.notifyDataSetChanged();
			// data can be null, for example when the game finishes without setting a result
			// intent. A CodeRetour of 1 shows the error dialog.
			if (data != null && data.getIntExtra("CodeRetour", 0) == 1)
				new DialoquePerso2(this, 2, getString(R.string.erreur1)).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startMusicFond();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopMusicFond();
	}

	public void setFullVersion() {
		btBuy.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. Instead of leaving, it shows one of two quit dialogs
		// depending on the already_rate flag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSharedPreferences("Helidroid", MODE_PRIVATE).getBoolean("already_rate", false))
				new DialoquePersoQuit(this, this).show();
			else new DialoquePersoQuitrate(this, this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void startMusicFond() {
		// Either mute flag is enough to keep the music off. onResume goes through this check too.
		if (!Config.System_MuteMusic && !Config.System_MuteAll)
			musicFond.playSound("fond", true, Config.SoundAcceuil, false);
	}

	public void stopMusicFond() {
		musicFond.stopSound("fond", false);
	}
}
