package com.fenrezo.helidroid_full2;

import com.google.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.ixrilia.zc.Controller;

import java.util.ArrayList;

/**
 * Global game settings and shared mutable state; the non-final fields are read and written from
 * many classes with no synchronisation.
 */
public class Config 
{	
	/****************************************************************************************************/
	/************************************* Activation Classes globales **********************************/
	/****************************************************************************************************/
	//debug mode
	public static final boolean DEBUG = false;

	//Activation de Giftiz
	public static final boolean GIFTIZ = true;
	
	//Gestion des éléments par Amazon
	public static final boolean AMAZON = false;

	//nb count before crash labyrinthe
	public static final int Labyrinthe_countBeforeCrash = 5;
	
	//nb crash avant fail
	public static final int Labyrinthe_maxCrash = 3;
	
	/****************************************************************************************************/
	/********************************************* Configs Variables ************************************/
	/****************************************************************************************************/
	public static int VERSION_BUY = 0;
	
	public static int Width = 0;
	public static int Height = 0;
	
	public static int Extra;
	
	public static final String VERSION_PATH_VISIT = "http://www.studio.example/heli/version.php?do=visit&type=full2";
	public static final String VERSION_PATH_NEW = "http://www.studio.example/heli/version.php?do=new&type=full2";
	
	//gestion des step du jeux
	public static final int STEP_INSTRUCTION = 0;
	/**
	 * The step codes skip 7; Step holds one of these values and the dialogs branch on it.
	 */
	public static final int STEP_INGAME = 1;
	public static final int STEP_LAND = 2;
	public static final int STEP_SUMMARY = 3;
	public static final int STEP_FAILED = 4;
	public static final int STEP_ROTATEHELI = 5;
	public static final int STEP_PREPAREGAME = 6;
	public static final int STEP_PREFAILED = 8;
	public static int Step = STEP_INSTRUCTION;

	//Camera de la voiture
	//(0,1,2) içi et derriere, à coté et dynamique, un peu derriere
	public static int Camera_Mode = 0;
	
	/**
	 * These constants are tuned by hand against frame rate and feel; change them together with the
	 * physics that reads them.
	 */
	public static final int System_Write_Sec = 7;
	
	// les acceleration
	public static final float Acceleration_Altitude = 240.0f;
	public static final float Acceleration_Rotation = 7.3f;
	public static final float Acceleration_Rotation_PAD = 7.3f;
	public static final float Acceleration_Translation = 6.0f;
	public static final float Acceleration_Strafe_PAD = 5.0f;
	public static final float Acceleration_Translation_PAD = 6.0f;
	public static final float Acceleration_Ball = 1000.0f;
	public static final float Acceleration_Rotation_HeliZ = 25.0f;
	public static final float Acceleration_Rotation_HeliY = 15.0f;
	
	// la vitesse max de le balle
	public static float MaxSpeed_Ball = 62.0f;
	public static final float MaxSpeed_Rocket = 250.0f;
	
	// vitesse max des translation
	public static final float MaxSpeed_Strafe = 45.0f;
	public static final float MaxSpeed_Translation = 60.0f;
	public static final float MaxSpeed_Rotation = 49.0f;
	public static final float MaxSpeed_Altitude = 60.0f;
	
	// rotation max de la caméra en x
	public static final float System_Max_Collision_Camera = 250.0f;
	public static final float Max_Rotation_Camera = 20.0f;
	public static final float Max_Rotation_CameraX = 15.0f;
	
	// distance entre la camera et l'héliciptere
	public static float Distance_Camera = 50.0f;
	
	// empirisement
	// c'est le taux d'attenuation sur pas approfondie
	// change par rapport au nombre d'image par seconde
	public static final float ATTENUATION_ROTATION = 35.0f;
	public static final float ATTENUATION_ROTATION0 = 20.0f;
	public static final float Attenuation_Translation = 25.0f;
	public static final float Attenuation_Translation_PAD = 25.0f;
	public static final float Attenuation_Rotation = 35.0f;
	public static final float Attenuation_Altitude = 25.0f;
	
	// rayon du vecteur 
	public static float Radius_Camera = 3.0f;
	// angle en x du vecteur ou il pointe
	public static final float Angle_Camera = 3.0f;
	public static final float Pitch_Camera = 3.0f;

	//max vitesse du jeux
	public static final float System_MaxFps = 16.0f;

	//taille
	public static int FictifWidth = 800;
	public static int FictifHeight = 480;
	
	// debug, nombre de face et nombre de face affiché
	public static int numFaces = 0;
	public static int visibleFaces = 0;

	// les seuils max et min pour détecter les box de collision avec le planes
	//les nodes qui sont trop lointain ne sont pas vérrifiés pour l'optimisation
	public static final float System_Max_Check_Node = 1000.0f;

	// hauteur jusqu'au sol, pour le crash
	public static float Crash_Z = 59;
	public static float Crash_Y = 59;

	//Collision
	public static final float Collision_Radius = 0.5f;
	public static final float Collision_Choc = 0.4f;
	
	public static float System_Gamma = 8.0f;
	public static float System_ViewPort = 45.0f;

	//Rotation du rotor
	public static final float Rotor_Rotation = 70.0f;
	
	//Differente Explosion Possible
	public static final int EXPLOSION_NON = 0;
	/**
	 * Explosion kinds; EXPLOSION_NON means no explosion is active.
	 */
	public static final int EXPLOSION_MONHELI = 1;
	public static final int EXPLOSION_CAN = 2;
	public static final int EXPLOSION_FIN = 3;
	public static final int EXPLOSION_ROCKET = 4;
	public static final int EXPLOSION_CAN_BY_ROCKET = 5;
	
	//Rocket type
	public static final int ROCKET_NON = 0;
	public static final int ROCKET_MOVE = 1;
	
	//Gestion des touches des joueurs
	public static final int TOUCH_ACC = 1;
	public static final int TOUCH_ROT = 2;
	public static final int TOUCH_NOTHING = 3;
	public static final int TOUCH_FIRE = 4;
	public static final int TOUCH_PAD = 5;
	public static final int TOUCH_CAM = 6;
	
	//Liste des objectifs d'une mission
	public static ArrayList<MissionItem> missionsList2 = new ArrayList<MissionItem>();
	
	//Mission Courante
	public static int MISSION = 1;

	//Time in s befor changing state to the end mission
	public static final int EndMission_Time = 2;	
	
	//Musics
	public static final float Sound_Epreuve = 0.5f;
	public static final float Sound_Fond = 0.4f;
	public static final float SoundAcceuil = 0.0f;

	public static boolean System_Tutorial = false;

	public static boolean Tablette = false;
	public static boolean MiniTablette = false;
	public static boolean Mini = false;
	
	/**
	 * Spare values for tuning and debugging.
	 */
	public static float test_v1 = 0;
	public static float test_v2 = 0;
	public static float test_v3 = 0;
	public static float test_v4 = 0;
	
	public static boolean System_Pad = true;
	public static boolean System_Gyro = false;
	public static boolean System_Ixrilia = false;

	public static boolean System_Vibrate = false;
	public static boolean System_MuteMusic = false;
	public static boolean System_MuteAll = false;
	
	public static boolean System_Ixrilia_Want = false;
	public static boolean System_Ixrilia_Connected = false;
	
	//mode camera ou camera dynamic
	public static boolean System_Camdyn = false;

	public static boolean System_ModeGauche = false;

	//admob size
	public static int System_Admob_Size = 0;

	/**
	 * Null until a Ixrilia controller is attached; check for null before using it.
	 */
	public static Controller ixriliaController = null;
	
	//Variables access
	public static boolean ixriliaFirstLaunch = true;
	
	//Tutorial step
	public static int Tutorial_Step = 1;
	public static float Tutorial_Count = 0;
	
	//Continu explosion
	public static boolean Explosion_Continu = false;
	
	//Pub AdBuddiz
	public static AdBuddiz adBuddiz;
	
	//Pour les giftiz
	public static boolean hasAlreadyGiftiz = false;
	
	//Ad view
	public static AdView adView;
}
