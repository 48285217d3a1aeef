/*
 * Turns touch events into helicopter, sound and camera controls. setSize must run first: it lays
 * out the throttle strip (acc), the pad, the fire button, the camera button and a central swipe
 * zone as screen rectangles, working from fixed sizes on a fictitious screen. isMove then ties
 * each of up to three fingers to the zone it first pressed and keeps that zone in doigts while the
 * finger drags. It releases the zone when the finger lifts. accMove and padMove turn the finger
 * position into forces and goal rotations on Physique, while rotYAccValue and rotYPadValue let the
 * two controls share the Y rotation goal.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;

import javax.microedition.khronos.opengles.GL10;

public class Move {
	
	//Rect
	public final Rect accRect = new Rect();
	public final Rect rotRect = new Rect();
	public final Rect fireRect = new Rect();
	public final Rect padRect = new Rect();
	public final Rect camRect = new Rect();
	
	//Valeur accX et Y
	public float accY = 0;
	public float accX = 0;
	public float padX = 0;
	public float padY = 0;
	
	//Zone touchée par chaque doigt
	public int[] doigts = new int[3];
	
	//Taille des commandes
	private float size_Pad = 194;
	private float size_AccX = 160;
	private float size_AccY = 260;
	private float size_FireX = 80;
	
	//Rotation Y
	public float rotYPadValue = 0;
	public float rotYAccValue = 0;
	
	//Demi Tour
	private float demiTourTimeCount;
	private int demiTourOldX=0;
	private int demiTourOldY=0;
	
	//Physique
	private Physique physique;
	private SoundManager sound;
	//Physique cam
	private PhysiqueCam physiqueCam;
	//Vibreur
	private Vibrator vib;
	private Context context;

	
	public Move(Context context, Physique physique, PhysiqueCam physiquecam, SoundManager sound)
	{
		 this.physique = physique;
		 this.sound = sound;
		 this.physiqueCam = physiquecam;
		 this.context = context;
		 vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * The device flags are tested in order, so if several are true the last one, Mini, sets the
	 * sizes.
	 */
	public void setSize()
	{
		//Size
		if(Config.Tablette)
		{
			this.size_Pad = 150;
			this.size_AccX = 130;
			this.size_AccY = 211;
			this.size_FireX = 60;
		}
		if(Config.MiniTablette)
		{
			this.size_Pad = 170;
			this.size_AccX = 140;
			this.size_AccY = 228;
			this.size_FireX = 70;
		}
		if(Config.Mini)
		{
			this.size_Pad = 214;
			this.size_AccX = 176;
			this.size_AccY = 286;
			this.size_FireX = 90;
		}
		
		// *****Coordonnées de base*****
		
		// maniabilité et confort
		float offsetdefauxMini = 20;
		float offsetdefauxWidthExtrem = 32;
		float offsetdefauxHeightExtrem = 32;
		
		// Acc
		float offsetAccRLX = 10;
		float offsetAccRLY = 0;
		
		//Pad de contrôle
		float ImgPadX = size_Pad/Config.FictifWidth;
		float ImgPadY = size_Pad/Config.FictifHeight;
		float ImgPadOffsetX = offsetdefauxWidthExtrem/Config.FictifWidth;
		float ImgPadOffsetY = offsetdefauxHeightExtrem/Config.FictifHeight;
		
		//inversion accéléromètre et pad de contrôle
		if (Config.System_ModeGauche && !Config.System_Tutorial)
		{
			// Left-handed mode outside the tutorial mirrors the layout. The strip's left offset
			// becomes the fictitious width minus its size and margin, which moves it to the right
			// edge. The pad's right offset is rewritten so that padRect.left lands at the 32-unit
			// margin on the left.
			offsetAccRLX = Config.FictifWidth - size_AccX - offsetAccRLX;
			offsetAccRLX = offsetAccRLX/Config.FictifWidth;
			ImgPadOffsetX = Config.FictifWidth - size_Pad - offsetdefauxWidthExtrem;
			ImgPadOffsetX = ImgPadOffsetX/Config.FictifWidth;
			
		}
		else
		{
			offsetAccRLX = offsetAccRLX/Config.FictifWidth;
		}
		
		//Camera
		float ImgCameraOffsetX = offsetdefauxMini/Config.FictifWidth;
		float ImgCameraOffsetY = offsetdefauxMini/Config.FictifHeight;
		float ImgCameraX = 64f/Config.FictifWidth;
		float ImgCameraY = 64f/Config.FictifHeight;
		
		//Acc
		float ImgAccX = size_AccX/Config.FictifWidth;
		float ImgAccY = (size_AccY+offsetdefauxMini)/Config.FictifHeight;
		float ImgAccOffsetX = offsetAccRLX;
		float ImgAccOffsetY = offsetAccRLY;
		
		//Bouton Feu
		float ImgFireX = size_FireX/Config.FictifWidth;
		float ImgFireY = size_FireX/Config.FictifHeight;
		float ImgFireOffsetXwithPad = offsetdefauxMini/Config.FictifWidth;
		float ImgFireOffsetYwithPad;
		if (Config.System_ModeGauche && !Config.System_Tutorial)
		{
			// With the pad, the fire button sits above it: its bottom offset is the pad's offset
			// plus the pad's height plus a gap of 58 units in left-handed mode or 15 otherwise.
			ImgFireOffsetYwithPad = 58f/Config.FictifHeight + ImgPadOffsetY+ImgPadY;
		}
		else
		{
			ImgFireOffsetYwithPad = (15f)/Config.FictifHeight + ImgPadOffsetY+ImgPadY;
		}
		
		
		float ImgFireOffsetXwithoutPad = offsetdefauxMini/Config.FictifWidth;
		float ImgFireOffsetYwithoutPad = (offsetdefauxMini+15f)/Config.FictifHeight ;
		
		//Pad Left Acc
		accRect.left = (int) (Config.Width * ImgAccOffsetX);
		accRect.top = (int) (Config.Height * (1 - ImgAccOffsetY-ImgAccY));
		accRect.right = (int) (Config.Width * (ImgAccOffsetX + ImgAccX));
		accRect.bottom = (int) (Config.Height * (1 - ImgAccOffsetY));
		
		
		// Pad Droite Pad
		//ecran fictif
		padRect.left = (int) (Config.Width * (1 - ImgPadOffsetX - ImgPadX));//gauche
		padRect.top = (int) (Config.Height * (1 - ImgPadOffsetY - ImgPadY));//haut
		padRect.right = (int) (Config.Width * (1 - ImgPadOffsetX)); //droite
		padRect.bottom = (int) (Config.Height * (1 - ImgPadOffsetY)); //bas
		
		
		//camera
		camRect.left = (int) (Config.Width * (1 - ImgCameraOffsetX - ImgCameraX));
		camRect.top = (int) (Config.Height * ImgCameraOffsetY);
		camRect.right = (int) (Config.Width *( 1 - ImgCameraOffsetX));
		camRect.bottom = (int) (Config.Height *( ImgCameraOffsetY + ImgCameraY));
		
		
		// Rotation Automatique
		rotRect.left = (int) (Config.Width * 0.27f);
		rotRect.top = 0;
		rotRect.right = (int) (Config.Width - Config.Width *0.27f);
		rotRect.bottom = Config.Height;
		
		
		//Si seul les accéléromètre sont activés
		if (!Config.System_Pad  && !(Config.System_ModeGauche && !Config.System_Tutorial))
		{
			// Feu accéléromètre à droite écran
			fireRect.left = (int) (Config.Width * (1 - ImgFireOffsetXwithoutPad - ImgFireX));//gauche
			fireRect.top = (int) (Config.Height * (1 - ImgFireOffsetYwithoutPad - ImgFireY));//haut
			fireRect.right = (int) (Config.Width * (1 - ImgFireOffsetXwithoutPad)); //droite
			fireRect.bottom = (int) (Config.Height * (1 - ImgFireOffsetYwithoutPad)); //bas
		}
		else //Si le pad est activé
		{
			//Feu Pad
			// Pad Droite à gauche Feu
			fireRect.left = (int) (Config.Width * (1 - ImgFireOffsetXwithPad - ImgFireX));//gauche
			fireRect.top = (int) (Config.Height * (1 - ImgFireOffsetYwithPad - ImgFireY));//haut
			fireRect.right = (int) (Config.Width * (1 - ImgFireOffsetXwithPad)); //droite
			fireRect.bottom = (int) (Config.Height * (1 - ImgFireOffsetYwithPad)); //bas
		}
	}
	
	/**
	 * move is 0 for a press, 1 for a drag and 2 for a release, and only finger ids 0 to 2 are
	 * handled; anything else returns TOUCH_NOTHING. On a press, zones are tried in the order
	 * strip, pad, fire, camera, swipe.
	 */
	public int isMove(float x, float y, int move, int doigtID)
	{
		//MOTION DOWN
		if (move == 0 && (doigtID == 0 || doigtID == 1 || doigtID == 2)) //Touch
		{
			//Acc
			if (accRect.contains((int)x,(int) y))
			{
				accMove(x, y);
				doigts[doigtID] = Config.TOUCH_ACC;
				vibrateur();
				return Config.TOUCH_ACC;
			}
			else
				//Pad
				if  (Config.System_Pad && padRect.contains((int)x,(int) y))
				{
					padMove(x, y);
					doigts[doigtID] = Config.TOUCH_PAD;
					vibrateur();
					return Config.TOUCH_PAD;
				}
				else
					//Fire
					if (fireRect.contains((int)x, (int)y))
					{
						doigts[doigtID] = Config.TOUCH_FIRE;
						vibrateur();
						return Config.TOUCH_FIRE;
					}
					else
						//Cam
						if (camRect.contains((int)x, (int)y))
						{
							doigts[doigtID] = Config.TOUCH_CAM;
							vibrateur();
							return Config.TOUCH_CAM;
						}
						else
							//Rot Camera
							if (rotRect.contains((int)x, (int)y))
							{
									doigts[doigtID] = Config.TOUCH_ROT;
									demiTourOldX = (int) x;
									demiTourOldY = (int) y;
									demiTourTimeCount = physique.gameTime;
									return Config.TOUCH_ROT;
								
							}
							else
							{
								doigts[doigtID] = Config.TOUCH_NOTHING; //3 = OUT
							}
		}
		else
			//MOTION UP
			if (move == 2 && (doigtID == 0 || doigtID == 1 || doigtID == 2)) //Touch
			{
				if(doigts[doigtID] == Config.TOUCH_ACC)// Acc (accéléromètre)
				{
					doigts[doigtID] = -1;
					accStop();
					return Config.TOUCH_ACC;
				}
				else
					//Pad
					if  (Config.System_Pad && doigts[doigtID] == Config.TOUCH_PAD)
					{
						doigts[doigtID] = -1;
						padStop();
						return Config.TOUCH_PAD;
					}
					else
						//Fire
						if (doigts[doigtID] == Config.TOUCH_FIRE)
						{
							doigts[doigtID] = -1;
							return Config.TOUCH_FIRE;
						}	
						else
							//Cam
							if (doigts[doigtID] == Config.TOUCH_CAM)
							{
								doigts[doigtID] = -1;
								return Config.TOUCH_CAM;
							}	
							else
								//Rot Camera
								if (doigts[doigtID] == Config.TOUCH_ROT)
								{	
									doigts[doigtID] = -1;
									//Glissement horizontal rapide : demi-tour
									if ( physique.gameTime - demiTourTimeCount < 0.7f && Math.abs(y-demiTourOldY)/Config.Height<0.3f && Math.abs(x-demiTourOldX)/Config.Width>0.1f && physique.makeDemiTour==0)
									{
										if (x>demiTourOldX)
										{
											physique.fctmakeDemiTour(1);
										}
										else
										{
											physique.fctmakeDemiTour(-1);
										}
									}	
									return Config.TOUCH_ROT;
								}
								else
								{
									doigts[doigtID] = -1;
								}
			}
			else
				//ACTION_MOVE
				if (move == 1 && (doigtID == 0 || doigtID == 1 || doigtID == 2)) //Touch
				{
					
					// A drag follows the zone chosen at the press, so sliding outside the
					// rectangle keeps controlling it; the move methods clamp the resulting values.
					if(doigts[doigtID] == Config.TOUCH_ACC)// Acc (accéléromètre)
					{
						accMove(x, y);
						return Config.TOUCH_ACC;
					}
					else
						
						//Pad
						if  (Config.System_Pad && doigts[doigtID] == Config.TOUCH_PAD)
						{
							padMove(x, y);
							return Config.TOUCH_PAD;
						}
						else
							// Feu
							if (doigts[doigtID] == Config.TOUCH_FIRE)
							{
								return Config.TOUCH_FIRE;
							}
							else
								// Cam
								if (doigts[doigtID] == Config.TOUCH_CAM)
								{
									return Config.TOUCH_CAM;
								}
								else
									// Rot Camera
									if (doigts[doigtID] == Config.TOUCH_ROT)
									{
										return Config.TOUCH_ROT;
									}
				}

		return Config.TOUCH_NOTHING;
	}
	
	private void vibrateur ()
	{
		// A 20 ms pulse, sent only when vibration is enabled and the service was found.
		if (vib !=null && Config.System_Vibrate)
			vib.vibrate(20);
		
	}
	
	public boolean getOkCancel (float x, float y)
	{
		// True for the left half including the exact middle, false for the right half.
		if (x>Config.Width/2)
			return false;
		return true;
	}
	
	//Commande Accéléromètre et rotation Camera Forward/Reward
	private void accMove (float x, float y)
	{
		
		//Calcul Pharea valeur entre -0.5 et 0.5;
		accY = 0.5f-(y - accRect.top)/(accRect.bottom-accRect.top);
		

		if (accY < -0.5f)
		{
			accY = -0.5f;
		}
		else if (accY > 0.5f)
		{
			accY = 0.5f;
		}
		
		
		//Set Force AccY qui active le rotor
		physique.setForce(2, accY*240);
		
		//Set son du rotor
		sound.setRate(0.5f+(accY+0.5f)*1.5f, sound.streamFond);
		
		//Anti Glitch
		if (physique.Atterissage == 1 && accY>0.1f)
			physique.Atterissage = 0;
		

		
		//Calcul Pharea valeur entre 1 et -1;
		if (Math.abs(accY)<0.28f && physique.Atterissage==0)
			accX = (((x - accRect.left)/(accRect.right-accRect.left)-0.5f)*(2));
		else
			accX = 0;
		
		
		
		if (accX<-1f) {accX=-1f;} 
		else if (accX>1f) {accX=1f;}
		
		// accX from -1 to 1 gives a roll from -19 to 19 and a force 4 from -95 to 95.
		float roll = (accX*19);
		
		rotYAccValue = -roll;
		
		physique.setForce(4, roll*5);
		
		//Si la rotation y du Pad n'est pas occupé
		if (Math.abs(rotYPadValue)<10)
			physique.setGoalRotY(-roll);	
	}
	
	private void accStop()
	{
		rotYAccValue = 0;
		//Set Force AccY qui active le rotor
		physique.setForce(2, 0);
		
		//Set son du rotor
		sound.setRate(1.25f, sound.streamFond);
		
		//Valeur du Force
		physique.setForce(4, 0);
		
		// Releasing the strip hands the Y goal back to the pad's value, which is 0 if the pad is
		// idle.
		physique.setGoalRotY(this.rotYPadValue);
		
	}
	
	//Commande Pad Haliscope Rotation et Stabilisation Camera
	private void padMove (float x, float y)
	{
		// padX and padY run from -1 at the left or top edge to 1 at the right or bottom edge,
		// clamped below.
		padX = (((x - padRect.left)/(padRect.right-padRect.left)-0.5f)*(2));
		padY = (((y - padRect.top)/(padRect.bottom-padRect.top)-0.5f)*(2));
		
		
		
		if (padX<-1) {padX=-1;} 
		else if (padX>1) {padX=1;}
		if (padY<-1) {padY=-1;} 
		else if (padY>1) {padY=1;}
		
		// At full deflection, padY 1 gives roll 25 and force 3 of 150, and padX 1 gives pitch 19
		// and force 1 of about 138.7.
		float roll = (padY*25);
		float pitch = (padX*19);
		
		//Rotation Z Stabilisation
		physique.setForce(3, roll*6f);
		
		//Rotation Y
		physique.setForce(1, pitch*7.3f);
		

		//Rotation Z
		physique.setGoalRotZ(roll);
		
		rotYPadValue = -pitch;
		
		//Si Pad controle la rotation y au lieu du acc...
		if( Math.abs(rotYAccValue)<10 || Math.abs(rotYPadValue)>10)
		{
			physique.setGoalRotY(-pitch);
		}
		
		
		//Camera
		if (Config.System_Camdyn)
		{
			//Camera
			physiqueCam.setForce(2,0);
			physiqueCam.setForce(2,-pitch*4*0.1f);
			physiqueCam.setForce(2,-pitch*4*0.1f);
		}
	}
	
	
	private void padStop()
	{
		rotYPadValue = 0;
		
		physique.setForce(1, 0);
		physique.setForce(3, 0);
		physique.setGoalRotZ(0);
		
		physique.setGoalRotY(this.rotYAccValue);
		
		if (Config.System_Camdyn)
			physiqueCam.setForce(2,0);

	}
	
	//Dessine le contour d'un rectangle
	public void drawRect(GL10 gl, Rect r)
	{
	    // Subtracting y from Config.Height converts the top-down touch rectangle into bottom-up
	    // drawing coordinates.
	    Line2d ligneHaut = new Line2d (r.left, Config.Height-r.top, r.right, Config.Height-r.top,0,0,0,0,0,0,2);
	    Line2d ligneGauche = new Line2d (r.left, Config.Height-r.top, r.left, Config.Height-r.bottom,0,0,0,0,0,0,2);
	    Line2d ligneDroite = new Line2d (r.right, Config.Height-r.top, r.right, Config.Height-r.bottom,0,0,0,0,0,0,2);
	    Line2d ligneBas = new Line2d (r.right, Config.Height-r.bottom, r.left, Config.Height-r.bottom,0,0,0,0,0,0,2);
	    
	    ligneHaut.draw(gl);
	    ligneGauche.draw(gl);
	    ligneDroite.draw(gl);
	    ligneBas.draw(gl);

	}
	
	public void allStop()
	{
		// Zeroes the four forces and two goals that the controls set and restores the idle rotor
		// rate; doigts and the rotation values stay as they are, and Reset clears the latter.
		physique.setForce(1, 0);
		physique.setForce(2, 0);
		physique.setForce(3, 0);
		physique.setForce(4, 0);
		
		physique.setGoalRotY(0);
		physique.setGoalRotZ(0);
		
		sound.setRate(1.25f, sound.streamFond);

	}
	
	
	public void Reset()
	{
		rotYPadValue = 0;
		rotYAccValue = 0;
	}
	

}
