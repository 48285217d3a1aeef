/*
 * Runs one mission of the helicopter game. The constructor copies its MissionItem from
 * Config.missionsList2 and also writes camera and crash settings into Config statics. Physics,
 * sound, dialogs, text and obstacles are injected by setters afterwards, and they must be set
 * before the trigger and check methods that use them. During play, collision texture names drive
 * the check methods: these advance checkpoints or, once a goal is met, switch the target textures.
 * endMission turns the result into 0 to 3 saved stars, and Reset restores per-attempt state.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Mission
{
	// Générique
	private Context myContext;
	/**
	 * Shared physics state read for elapsed time, crash, rocket and point counts, and written for
	 * on-pad and end counters.
	 */
	public Physique physique;

	private MyMediaPlayer soundMedia;
	// *************************

	// Commande
	public boolean CheckPoint;
	public CheckPoint myCheckPoint;

	// Moteur
	public boolean Acceleration;

	public boolean Labyrinthe;

	public boolean SearchandDestroy;
	public ArrayList<Sad> listSad;

	public boolean DestroyCar;

	public boolean AvoidTrain;
	private Train myTrain;

	public boolean TrainPiste;
	private TrainPiste myTrainPiste;

	public boolean Rocket;
	public int maxRocket;

	private Canon myCanon;
	public boolean Canon;
	public ArrayList<Sad> listCanon;

	public boolean CarInMove;
	private CarInMove myCarInMove;
	/**
	 * X limit that a moving car must not reach; see checkEndMissionCarInMove.
	 */
	public int endLargeur;

	// *************************

	// Particulier
	private DialogBox myDialogBox;
	private DialogBoxFin myDialogBoxFin;
	private Ecrire myEcrire;
	public boolean Tutorial;

	// *************************

	public boolean isFinish, isHideCheckPoint, isAcceleration;

	public float heliRotation, vitesse;
	public float time1star, time2star, time3star;
	private int IDmission = -1;

	
	/**
	 * Texture names compared with the name of the texture the helicopter collides with.
	 */
	public String CheckTexture, FinishTexture, ActiveTexture, mapName;
	public int minPoint;

	public boolean isExplosion;
	public boolean withCanon;
	public boolean canDestroyCanon;
	private MissionItem missionItem;
	public int Numero;
	public int Img;
	private SharedPreferences pref;

	/**
	 * Id indexes Config.missionsList2 and becomes Numero, while IDmission is the item's own Id,
	 * used in the saved star key. listSad and listCanon hold the item's own list objects, so
	 * resetting their Sad entries changes the item's entries too.
	 */
	public Mission(Context context, int Id) {
		myContext = context;
		missionItem = Config.missionsList2.get(Id);
		Numero=Id;
		Img=missionItem.Img;
		IDmission = missionItem.Id;
		FinishTexture = missionItem.FinishTexture;
		ActiveTexture = missionItem.ActiveTexture;
		CheckTexture = missionItem.CheckTexture;
		isFinish = missionItem.isFinish;
		isExplosion = missionItem.isExplosion;
		CheckPoint = missionItem.CheckPoint;
		Rocket = missionItem.Rocket;
		isHideCheckPoint = missionItem.isHideCheckPoint;
		heliRotation = missionItem.heliRotation;
		isAcceleration = missionItem.isAcceleration;
		Acceleration = missionItem.Acceleration;
		Labyrinthe = missionItem.Labyrinthe;
		SearchandDestroy = missionItem.SearchandDestroy;
		DestroyCar = missionItem.DestroyCar;
		mapName = missionItem.mapName;
		listSad=missionItem.listSad;
		listCanon=missionItem.listCanon;
		maxRocket=missionItem.maxRocket;
		minPoint=missionItem.minPoint;
		AvoidTrain=missionItem.AvoidTrain;
		TrainPiste=missionItem.TrainPiste;
		CarInMove=missionItem.CarInMove;
		endLargeur=missionItem.endLargeur;
		Canon=missionItem.Canon;
		Tutorial = missionItem.Tutorial;
		vitesse=missionItem.vitesse;
		canDestroyCanon=missionItem.canDestroyCanon;
		withCanon=missionItem.withCanon;
		
		// These Config fields are static, so building a Mission changes the crash limits, camera
		// distance, viewport, gamma and ball speed for the whole game.
		Config.Crash_Y = missionItem.Crash_Y;
		Config.Crash_Z = missionItem.Crash_Z;
		Config.Distance_Camera = missionItem.Distance_Camera;
		Config.System_ViewPort = missionItem.ViewPort;
		Config.System_Gamma = missionItem.Gamma;
		Config.MaxSpeed_Ball= missionItem.speedBall;
		
		time1star=missionItem.time1star;
		time2star=missionItem.time2star;
		time3star=missionItem.time3star;
		
		// For checkpoint missions, the textures come from the CheckPoint object and are written
		// back into the shared MissionItem. Reset later restores ActiveTexture and CheckTexture
		// from it, so a retry restarts at the first checkpoint's textures.
		if (CheckPoint) {
			myCheckPoint = new CheckPoint(missionItem.nbCheckPoint);
			ActiveTexture = myCheckPoint.getActiveTexture();
			missionItem.ActiveTexture=ActiveTexture;
			CheckTexture = myCheckPoint.getCheckTexture();
			missionItem.CheckTexture=CheckTexture;
		}

	}
	
	
	public void setSoundMedia(MyMediaPlayer _myMediaPlayer) {
		soundMedia = _myMediaPlayer;
		// A value of -1 in the item means no sound. Otherwise the sound is registered under the
		// key epreuve or debut, which the trigger methods use.
		if (missionItem.soundEpreuve!=-1) soundMedia.addSound("epreuve", missionItem.soundEpreuve);
		if (missionItem.soundDebut!=-1) soundMedia.addSound("debut", missionItem.soundDebut);
	}

	public void setPhysique(Physique _myPhysique) {
		physique = _myPhysique;
	}

	public void setEcrire(Ecrire _myEcrire) {
		myEcrire = _myEcrire;
	}

	/**
	 * Must be called before endMission, which passes the star count and type to the end dialog.
	 * The dialog receives the same three thresholds that are used for scoring.
	 */
	public void setDialog(DialogBox _myDialog, DialogBoxFin _myDialogFin) {
		myDialogBox = _myDialog;
		myDialogBoxFin = _myDialogFin;
		myDialogBox.strMission = String.valueOf(Numero);
		myDialogBoxFin.time1star=missionItem.time1star;
		myDialogBoxFin.time2star=missionItem.time2star;
		myDialogBoxFin.time3star=missionItem.time3star;
	}

	public void setTrain(Train _myTrain) {
		myTrain = _myTrain;
	}
	
	public void setTrainPiste(TrainPiste _myTrainPiste) {
		myTrainPiste = _myTrainPiste;
	}
	
	public void setCarInMove(CarInMove _myCarInMove) {
		myCarInMove = _myCarInMove;
	}
	
	public void setCanon(Canon _myCanon) {
		myCanon = _myCanon;
	}

	public void drawDialogBox(GL10 gl) {
		myDialogBox.draw(gl);
	}

	public void drawDialogBoxFin(GL10 gl) {
		myDialogBoxFin.draw(gl);
	}

	// Trigger
	public void endMission(SoundManager _mySound, MyMediaPlayer _myMediaPlayer)
	{
		_mySound.pauseSound(_mySound.streamFond);
		_myMediaPlayer.playSound("stop", false, 0, false);
		physique.endMissionCount = 0;
		pref = myContext.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// The previous best is read first, and each branch writes only when the new count is
		// higher, so a worse run never lowers the saved stars.
		int OldnbStar= pref.getInt("Mission_" + String.valueOf(IDmission) + "_Star", 0);
		int nbStar;
		// Game time is the default measure. Labyrinth missions compare the crash count (type 2)
		// and rocket missions compare nbRocket (type 1); if both flags are set, Rocket wins
		// because it is checked last.
		float comparateur=physique.gameTime;
		int type=0;
		if (Labyrinthe) {
			comparateur=physique.nbCrash;
			type=2;
		}
		if (Rocket) {
			comparateur=physique.nbRocket;
			type=1;
		}
		
		// Lower is better. With thresholds 60, 45 and 30, a value of 50 fails the first test,
		// passes 50 > 45 and earns 1 star; a value of exactly 30 passes no strict test and earns
		// 3.
		if (comparateur > missionItem.time1star) {
			nbStar = 0;
			if (OldnbStar < nbStar)
				editor.putInt("Mission_" + String.valueOf(IDmission) + "_Star", nbStar);
		} else if (comparateur > missionItem.time2star) {
			nbStar = 1;
			if (OldnbStar < nbStar)
				editor.putInt("Mission_" + String.valueOf(IDmission) + "_Star", nbStar);
		} else if (comparateur > missionItem.time3star) {
			nbStar = 2;
			if (OldnbStar < nbStar)
				editor.putInt("Mission_" + String.valueOf(IDmission) + "_Star", nbStar);
		} else {
			nbStar = 3;
			if (OldnbStar < nbStar)
				editor.putInt("Mission_" + String.valueOf(IDmission) + "_Star", nbStar);
		}
		editor.commit();
		myDialogBoxFin.setNbStar(nbStar);	
		myDialogBoxFin.setType(type);
	}

	public void veryEndMission() {
		// Setting the summary step ends the in-game phase.
		Config.Step = Config.STEP_SUMMARY;
	}



	public void crashMission(SoundManager _mySound, MyMediaPlayer _myMediaPlayer, boolean newGame) {
		// La musique de fond n'est mise en pause que si on ne continue pas
		if (!newGame)
			_mySound.pauseSound(_mySound.streamFond);
		_myMediaPlayer.playSound("crash", false, 0, !newGame);

	}

	// **************************************************
	// Hunter
	// **************************************************

	// Avoid
	public void checkTexture(String m_TextureCollision) {
		// Only valid in checkpoint missions, because myCheckPoint is created only when CheckPoint
		// is set. Touching either the check texture or the active texture counts. After the last
		// checkpoint, only ActiveTexture moves to FinishTexture and CheckTexture keeps its old
		// value.
		if (m_TextureCollision.equals(CheckTexture)|| m_TextureCollision.equals(ActiveTexture)) {
			isFinish = myCheckPoint.nextCheckPoint();
			if (isFinish) {
				ActiveTexture = FinishTexture;
			} else {
				ActiveTexture = myCheckPoint.getActiveTexture();
				CheckTexture = myCheckPoint.getCheckTexture();
			}
		}

	}

	public boolean isEndMission(String m_TextureCollision) {
		// Touching the finish texture ends the mission only once isFinish is set. In checkpoint
		// missions, that happens after the last checkpoint.
		if (isFinish && m_TextureCollision.equals(FinishTexture)) {
			return true;
		}
		return false;
	}

	// **************************************************
	// Speeder
	// **************************************************

	public void checkTextureAcceleration(String m_TextureCollision) {
		// check1 starts the acceleration phase: it changes the physics speed, shows the intro text
		// and plays the epreuve sound. check2 ends the phase and clears isExplosion.
		if (m_TextureCollision.equals("textures/test/check1")) {
			
			physique.setVitesse(3, -80);
			isAcceleration = true;
			myEcrire.setText1(myContext.getString(R.string.draft1));
			myEcrire.setText2(myContext.getString(R.string.draft2));
			 soundMedia.playSound("epreuve", true, (float) 0.5, false);
		} else if (m_TextureCollision.equals("textures/test/check2")) {
			isAcceleration = false;
			isExplosion = false;
		}

	}

	public void checkTextureLabyrinthe(String m_TextureCollision) {
		if (m_TextureCollision.equals("textures/test/check1")) {
			myEcrire.setText1(myContext.getString(R.string.exit1));
			soundMedia.playSound("epreuve", true, (float) 0.5, false);
		}

	}
	
	public void trigger5Seconde()
	{
		// An empty string in the item means no opening text, so the current line stays as it is.
		if (!missionItem.ecrireDebut1.equals("")) myEcrire.setText1(missionItem.ecrireDebut1);
		if (!missionItem.ecrireDebut2.equals("")) myEcrire.setText2(missionItem.ecrireDebut2);
	}
	
	// **************************************************
	// On remet à zéro
	// **************************************************

	public void Reset()
	{
		// For each flag that is set, the matching injected object must exist: listSad for search,
		// destroy-car or moving-car missions, listCanon and the cannon for Canon, and the trains
		// and moving car for their modes.
		isAcceleration=false;

		if (SearchandDestroy || DestroyCar || CarInMove) {
			for (Sad mySad : listSad) {
				mySad.Reset();
			}
		}
		
		if (Canon) {
			for (Sad mySad : listCanon) {
				mySad.Reset();
			}
		}
		
		if (AvoidTrain) {
			myTrain.Reset();
		}
		
		if (TrainPiste) {
			myTrainPiste.Reset();
		}
		
		if (CarInMove) {
			myCarInMove.Reset();
		}
		
		if (Canon) {
			myCanon.Reset();
		}
		
		if (CheckPoint) {
			myCheckPoint.resetCheckPoint();
		}
		
		// Restoring the textures from the item undoes the piste2 switch made by the end checks and
		// any checkpoint progress, so a new attempt starts with the original targets.
		FinishTexture = missionItem.FinishTexture;
		ActiveTexture = missionItem.ActiveTexture;
		CheckTexture = missionItem.CheckTexture;
		isFinish = missionItem.isFinish;

	}


	// **************************************************
	// SearchAndDestroy
	// **************************************************

	public void checkEndMissionSad()
	{
		// The goal is met only when every Sad is destroyed, and an empty list counts as met. The
		// finish and active textures then both point to piste2, which makes that texture the
		// landing target.
		boolean fin = true;
		for (Sad mySad : this.listSad) {
			if (!mySad.isDestroy) fin = false;
		}

		if (fin) {
			myEcrire.setText1(myContext.getString(R.string.fin1));
			myEcrire.setText2(myContext.getString(R.string.fin2));
			FinishTexture = "textures/test/piste2";
			ActiveTexture = "textures/test/piste2";
		}
	}
	
	// **************************************************
		// Canon
		// **************************************************

		public void checkEndMissionCanon()
		{
			// Applies the same all-destroyed rule to the cannon list.
			boolean fin = true;
			for (Sad mySad : this.listCanon) {
				if (!mySad.isDestroy) fin = false;
			}

			if (fin) {
				myEcrire.setText1(myContext.getString(R.string.fin1));
				myEcrire.setText2(myContext.getString(R.string.fin2));
				FinishTexture = "textures/test/piste2";
				ActiveTexture = "textures/test/piste2";
			}
		}

	// **************************************************
	// DestroyCar
	// **************************************************

	public void checkEndMissionDestroyCar()
	{
		// Uses points instead of destroyed targets. For example, with minPoint 5, reaching nbPoint
		// 5 completes the goal.
		if (physique.nbPoint >= minPoint) {
			myEcrire.setText1(myContext.getString(R.string.fin1));
			myEcrire.setText2(myContext.getString(R.string.fin2));
			FinishTexture = "textures/test/piste2";
			ActiveTexture = "textures/test/piste2";
		}
	}

	// **************************************************
	// CarInMove
	// **************************************************

	public void checkEndMissionCarInMove() {
		// Any car whose x reaches endLargeur sets the failed step and stops the scan. The success
		// branch below also requires the step to still be in game and the player's helicopter not
		// to have exploded.
		boolean fin = true;
		for (Sad mySad : this.listSad) {
			if (!mySad.isDestroy) fin = false;
			if (mySad.vPosition.x>=endLargeur) {
				Config.Step=Config.STEP_FAILED;
				break;
			}
		}

		if (fin) {
			if (Config.Step==Config.STEP_INGAME && physique.Explosion!=Config.EXPLOSION_MONHELI) {
				myEcrire.setText1(myContext.getString(R.string.fin1));
				myEcrire.setText2(myContext.getString(R.string.fin2));
				FinishTexture = "textures/test/piste2";
				ActiveTexture = "textures/test/piste2";
			}
		}
	}

	
	// **************************************************
	// AvoidTrain
	// **************************************************

	public void checkTextureAvoidTrain(String m_TextureCollision)
	{
		// The first landing on piste3, while nbPoint is still 0, shows the required minimum,
		// starts the train and plays the epreuve sound. Every landing on piste3 marks the
		// helicopter as on the pad.
		if (m_TextureCollision.equals("textures/test/piste3")) {
			
			if (physique.nbPoint == 0) {
				myEcrire.setText1(myContext.getString(R.string.train1) + " " + String.valueOf(minPoint) +" " +myContext.getString(R.string.train2));
				myTrain.Go = true;
				soundMedia.playSound("epreuve", true, (float) 0.5, false);
			}
			physique.isOnthePad = true;
		}
	}
	
	public void checkEndMissionAvoidTrain()
	{
		// Time on the pad builds up in nbPoint, one frame interval per call. With minPoint 100 and
		// a frameInterval of 20, the fifth call on the pad reaches 100 and meets the goal.
		if (physique.isOnthePad)
			physique.nbPoint += physique.frameInterval;

		// Vérifie si le temps minimal sur la piste est atteint
		if (physique.nbPoint >= minPoint) {
			// Clearing the flag stops further accumulation once the minimum time is reached.
			physique.isOnthePad = false;
			myEcrire.setText1(myContext.getString(R.string.fin1));
			myEcrire.setText2(myContext.getString(R.string.fin2));
			FinishTexture = "textures/test/piste2";
			ActiveTexture = "textures/test/piste2";
		}
}
	
	public void endMissionTrainPiste()
	{
		// Unlike endMission, this computes and saves no stars. It only zeroes the physics end
		// counter and marks the train track as finished.
		physique.endMissionCount = 0;
		myTrainPiste.endMission=true;
		
	}
}
