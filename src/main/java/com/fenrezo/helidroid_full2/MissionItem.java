/*
 * Holds the settings of one mission as public mutable fields with defaults and no methods. Code
 * that builds missions assigns only the fields that differ from these defaults.
 */
package com.fenrezo.helidroid_full2;

import java.util.ArrayList;

public class MissionItem {

	// –––––––––––––––––– VARIABLE

	public int Id = 1;

	public String strType = "";
	public String strObj1 = "";
	public String strObj2 = "";
	public String strObj3 = "";
	public String strObj4 = "";
	public String strObj5 = "";
	/**
	 * Img, the three star times and heliRotation have defaults, so a mission that never assigns
	 * them still gets usable values.
	 */
	public int Img = R.drawable.n1;

	public float time1star = 25.0f;
	public float time2star = 15.0f;
	public float time3star = 5.0f;

	public boolean isFinish = true;
	public boolean isExplosion = true;
	public boolean CheckPoint = false;
	public boolean isHideCheckPoint = false;

	public float heliRotation = 45.0f;
	public boolean isAcceleration = false;
	public boolean Acceleration = false;
	public boolean Rocket = false;
	public boolean SearchandDestroy = false;
	public boolean DestroyCar = false;
	public boolean Labyrinthe = false;
	/**
	 * Both sound fields stay -1 unless a mission assigns a raw resource.
	 */
	public int soundDebut = -1;
	public int soundEpreuve = -1;
	public String ecrireDebut1 = "";
	public String ecrireDebut2 = "";
	public float Crash_Y = 59.0f;
	public float Crash_Z = 59.0f;
	public float Distance_Camera = 50.0f;
	/**
	 * Each instance creates its own two lists, so adding targets to one mission never touches
	 * another. listSad and listCanon hold the same Sad type.
	 */
	public ArrayList<Sad> listSad = new ArrayList<Sad>();
	public ArrayList<Sad> listCanon = new ArrayList<Sad>();
	public int maxRocket = 0;
	public int minPoint = 0;

	public boolean AvoidTrain = false;
	public boolean TrainPiste = false;
	public boolean CarInMove = false;
	public boolean Canon = false;
	public boolean Tutorial = false;

	public float ViewPort = 45.0f;
	public float Gamma = 8.0f;
	public float Radius_Camera = 3.0f;
	public boolean canDestroyCanon = true;
	public boolean withCanon = false;

	/**
	 * These have no initializer, so endLargeur and vitesse default to 0.
	 */
	public int endLargeur;
	public float vitesse;
	public float speedBall = 62;

	// –––––––––––––––––– TEXTURE

	public String ActiveTexture;
	/**
	 * These have no initializer and stay null unless assigned; an explicit "" is a different value
	 * from null.
	 */
	public String CheckTexture;
	public String FinishTexture;

	// –––––––––––––––––– MAP
	public String mapName;
	/**
	 * mapName starts as null and nbCheckPoint as 0 unless a mission assigns them.
	 */
	public int nbCheckPoint;

}
