/*
 * Runs one helicopter mission scene on a GLSurfaceView. onSurfaceCreated builds the shared texture
 * store, fonts, HUD widgets, BSP map, camera, and only those mission objects whose flags are set
 * on the Mission. onSurfaceChanged stores the screen size. onDrawFrame moves the heli from the
 * physics values, clips the move against the map, handles landings, crashes and objective hits,
 * then draws the world, the rocket, explosions and an orthographic HUD. Config.Step is global
 * state that both selects behaviour here and is changed here. askForReset only raises a flag, so
 * Reset runs at the start of the next onDrawFrame.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.fenrezo.helidroid_full2.bsp.BspLoader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenglRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Float pi, used as pii / 180 to turn degrees into radians.
	 */
	private float pii = 3.1415927f;
	
	/**
	 * World position of the heli, starting at height 40; getSpawn overwrites it on each Reset.
	 */
	public Vector vPosition=new Vector(0, 40, 0);
	/**
	 * Position at the start of the current frame: the start point of the collision sweep, and
	 * passed to the camera.
	 */
	public Vector vOldPosition=new Vector(0, 0, 0);
	/**
	 * Angles in degrees applied with glRotatef; y is the heading and is the only component this
	 * class changes.
	 */
	public Vector vRotation=new Vector(0, 0, 0);
	
	/**
	 * Stays true until Reset has finished placing the heli.
	 */
	public boolean WaitLoading = true;
	
	/**
	 * Raised by askForReset and consumed at the top of onDrawFrame.
	 */
	private boolean OkForReset=false;
	
	private Context context;
	private Physique physique;
	private PhysiqueCam physiqueCam;
	private PhysiqueMap physiqueMap;
	private SoundManager sound;
	private MyMediaPlayer soundMedia;
	public Opengl opengl;
	public Move move;
	
	private BspLoader mBspLoader;
	private Heli2 myHeli;
	private Fps fps;
	private Acceleration acceleration;
	private Pad pad;
	private FireButton fireButton;
	private CameraButton cameraButton;
	
	private DialogBox myDialogBox;
	private DialogBoxFin myDialogBoxFin;
	public Tutorial tutorial;
	
	public Mission myMission;
	
	public Ecrire ecrire;
	
	public Camera myCamera;
	public Frustum myFrustum;
	public Font defaultFont, bigFont;
	public Texture myTexture;
	public Explosion myExplosion;
	public Ombre myOmbre;
	public CanCoke can;
	public Car car;
	public Train train;
	public TrainPiste trainPiste;
	public CarInMove carInMove;
	public Canon canon;
	public Rocket rocket;
		
	/**
	 * Only stores collaborators; every object whose constructor takes a gl argument is built later
	 * in onSurfaceCreated.
	 */
	public OpenglRenderer(Context context, Opengl opengl, Physique physique, SoundManager sound, MyMediaPlayer soundMedia, PhysiqueCam physiquec, PhysiqueMap physiquem, Move move, Mission mission) {		
		this.move = move;
		this.context = context;
		this.physique = physique;
		physiqueCam = physiquec;
		physiqueMap = physiquem;
		this.sound = sound;
		this.soundMedia = soundMedia;
		this.opengl = opengl;
		myMission = mission; 
 	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Reset runs here, between frames on the rendering thread, rather than directly when
		// askForReset is called.
		if (OkForReset)
			Reset();
				
		// When fps.calculate returns false, nothing is cleared, moved or drawn during this call.
		if (fps.calculate()) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glLoadIdentity();
				
			// Once the heli has landed on the moving train, physics is zeroed each frame and x
			// follows the train. With train x = 100 and offsetX = 3, the heli stays at x = 97.
			if (myMission.TrainPiste && trainPiste.endMission) {
				physique.Reset();
				physiqueCam.Reset();
				physique.Atterissage = 1;
				vPosition.x = trainPiste.vPosition.x - trainPiste.offsetX;
			} else if (physique.Atterissage == 1 || Config.Step != Config.STEP_INGAME) {
				physique.Reset();
				physiqueCam.Reset();
			}
			
			// Saved before any movement so TraceBox can sweep from the old point to the new one.
			vOldPosition.copy(vPosition);
			
			/* Rotation y */
			vRotation.y = physique.getPos(1, vRotation.y);
			/* Haut */
			vPosition.y = physique.getPos(2, vPosition.y);
			/* Avant */
			float newpos = physique.getPos(3, vPosition.z);
			// The forward amount is split by heading: x -= sin, z += cos. At a heading of 90
			// degrees, a forward amount of 2 moves x by -2 and leaves z unchanged.
			float tmpX = (float)Math.sin(vRotation.y * (pii / 180.0f)) * newpos;
			float tmpZ = (float)Math.cos(vRotation.y * (pii / 180.0f)) * newpos;
			// Components under 0.035 in magnitude are dropped. This removes float residue such as
			// cos(90 degrees), which is about -4e-8 rather than 0.
			if (Math.abs(tmpX) < 0.035f)
				tmpX = 0;
			if (Math.abs(tmpZ) < 0.035f)
				tmpZ = 0;
			vPosition.x -= tmpX;
			vPosition.z += tmpZ;
			/* cote */			
			float newposXZ = physique.getPos(4, vPosition.z);
			// The sideways amount uses the perpendicular axes: x += cos, z += sin. At a heading of
			// 0, it moves only x.
			float tmpXZ_X = (float)Math.cos(vRotation.y * (pii / 180.0f)) * newposXZ;
			float tmpZX_Z = (float)Math.sin(vRotation.y * (pii / 180.0f)) * newposXZ;
			if (Math.abs(tmpXZ_X) < 0.035f)
				tmpXZ_X = 0;
			if (Math.abs(tmpZX_Z) < 0.035f)
				tmpZX_Z = 0;
			vPosition.x += tmpXZ_X;
			vPosition.z += tmpZX_Z;
			
			// Updates the heli tilt inside physique; nothing here reads a return value.
			physique.getRotationHeli();
			physique.getRotationHeliZ();
			
			// Collisions and hit tests run only in the in-game step; in other steps the movement
			// is not clipped.
			if (Config.Step == Config.STEP_INGAME) {			
				// The returned position replaces the freely moved one, so the heli cannot pass
				// through map geometry.
				Vector vNewPosition = mBspLoader.TraceBox(vOldPosition, vPosition, myHeli.BoxMin, myHeli.BoxMax);
				vPosition.copy(vNewPosition);
				
				// m_bCollided, m_vCollisionNormal and m_TextureCollision are read as the outcome
				// of the trace just done.
				if (mBspLoader.m_bCollided)  {
					// An exact (0, 1, 0) normal means a flat floor, which is the only surface
					// where landing is possible. Slopes and walls fall to the else branch.
					if (mBspLoader.m_vCollisionNormal.x == 0.0f && mBspLoader.m_vCollisionNormal.y == 1.0f && mBspLoader.m_vCollisionNormal.z == 0.0f) {
						// On a floor, the heli blows up if explosions are enabled and vertical or
						// forward speed exceeds Crash_Y on a non-piste texture. It also blows up
						// on any floor touch in an acceleration mission. Checkpoint textures never
						// blow it up.
						if ((myMission.isExplosion && ((Math.abs(physique.vitesseZ) > Config.Crash_Y || Math.abs(physique.vitesseY) > Config.Crash_Y) && !mBspLoader.m_TextureCollision.startsWith("textures/test/piste")) || myMission.isAcceleration)) {
							if (!mBspLoader.m_TextureCollision.startsWith("textures/test/check"))
								Explosion(false, Config.EXPLOSION_MONHELI, vPosition);
						} else {
							// A gentle floor touch counts as a landing. If the texture is the
							// mission's goal, the mission ends and the step becomes LAND.
							physique.Atterissage = 1;
							if (myMission.isEndMission(mBspLoader.m_TextureCollision)) {
								myMission.endMission(sound, soundMedia);
								Config.Step = Config.STEP_LAND;
							}
						}					
					} else {
						// A non-floor hit crashes only above the speed limits: Crash_Z forward or
						// Crash_Y vertical. Checkpoint textures are excluded.
						if (myMission.isExplosion && (Math.abs(physique.vitesseZ) > Config.Crash_Z || Math.abs(physique.vitesseY) > Config.Crash_Y) && !mBspLoader.m_TextureCollision.startsWith("textures/test/check")) {
							if (myMission.Labyrinthe) {
								// In the labyrinth, a hit counts only when crashCount equals the
								// threshold. The heli then explodes once nbCrash reaches
								// Labyrinthe_maxCrash, and otherwise a warning sound plays.
								if (physique.crashCount == Config.Labyrinthe_countBeforeCrash) {
									physique.nbCrash++;
									physique.crashCount = 0;
									if (physique.nbCrash >= Config.Labyrinthe_maxCrash)
										Explosion(false, Config.EXPLOSION_MONHELI, vPosition);
									else
										soundMedia.playSound("not3", false, 0, false);
								}
							} else {
								Explosion(false, Config.EXPLOSION_MONHELI, vPosition);
							}
						}
					}
					// Every collision passes its texture to the checker of the first active
					// mission type in this order.
					if (myMission.CheckPoint)
						myMission.checkTexture(mBspLoader.m_TextureCollision);
					else if (myMission.Acceleration)
						myMission.checkTextureAcceleration(mBspLoader.m_TextureCollision);
					else if (myMission.Labyrinthe)
						myMission.checkTextureLabyrinthe(mBspLoader.m_TextureCollision);
					else if (myMission.AvoidTrain)
						myMission.checkTextureAvoidTrain(mBspLoader.m_TextureCollision);
				}
				
				////////////////// COLLISION SAD //////////////////////
				
				if (myMission.SearchandDestroy) {
					// Each hit test is sphere against sphere: a hit is a centre distance below the
					// sum of the radii. Touching a can destroys and counts it, except in rocket
					// missions, where touching it blows up the heli.
					for (Sad item : myMission.listSad) {
						if (!item.isDestroy) {
							float distance=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), item.vPosition));
							if (distance < can.Radius+myHeli.Radius) {
								if (!myMission.Rocket) {
									item.isDestroy = true;	
									physique.nbCan++;
									Explosion(true, Config.EXPLOSION_CAN, item.vPosition);
									myMission.checkEndMissionSad();
								} else {
									Explosion(false, Config.EXPLOSION_MONHELI, item.vPosition);
								}
							}
						}
					}
				// DestroyCar
				} else if (myMission.DestroyCar && physique.Explosion == Config.EXPLOSION_NON) {
					for (Sad item : myMission.listSad) {
						if (!item.isDestroy) {
							float distance=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), car.getSpherePos(item.vPosition)));
																													
							if (distance < car.Radius+myHeli.Radius) {
								item.isDestroy = true;
								Explosion(false, Config.EXPLOSION_MONHELI, item.vPosition);
							}						
						}					
					}
				// CarInMove
				} else if (myMission.CarInMove) {
					for (Sad item : myMission.listSad) {
						if (!item.isDestroy) {
							float distance=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), carInMove.getSpherePos(item.vPosition)));
																													
							if (distance < carInMove.Radius+myHeli.Radius) {
								item.isDestroy = true;
								Explosion(false, Config.EXPLOSION_MONHELI, item.vPosition);
							}						
						}					
					}
					// Runs every frame whether or not a car was touched.
					myMission.checkEndMissionCarInMove();
				// AvoidTrain
				} else if (myMission.AvoidTrain && physique.Explosion == Config.EXPLOSION_NON) {
					// A single train sphere. A hit destroys the train and the heli at the heli's
					// own position.
					float distance=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), train.getSpherePos()));
																
					if (distance < train.Radius+myHeli.Radius) {
						train.isDestroy = true;
						Explosion(false, Config.EXPLOSION_MONHELI, vPosition);
					}
					myMission.checkEndMissionAvoidTrain();
				// TrainPiste
				} else if (myMission.TrainPiste && !trainPiste.endMission) {
					// Front and back of the train are obstacles with a fixed radius of 12; the
					// landing pad sphere has a radius of 10.
					float distanceAvant=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), trainPiste.getSpherePosFront()));
					float distanceArriere=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), trainPiste.getSpherePosBack()));
					float distancePiste=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), trainPiste.getSpherePosPiste()));
					
					if (distanceAvant < 12.0f+myHeli.Radius || distanceArriere < 12.0f+myHeli.Radius) {
						trainPiste.isDestroy = true;
						if (trainPiste.withCanon)
							myMission.listCanon.get(0).isDestroy = true;
						Explosion(false, Config.EXPLOSION_MONHELI, vPosition);
					}
					// Landing on the pad stores the heli's x offset from the train. The TrainPiste
					// branch at the top of the frame then keeps that offset while the train moves.
					if (distancePiste < 10.0f+myHeli.Radius && Config.Step == Config.STEP_INGAME) {
						trainPiste.offsetX = trainPiste.vPosition.x - vPosition.x;
						myMission.endMissionTrainPiste();
						myMission.endMission(sound, soundMedia);
						Config.Step = Config.STEP_LAND;
					}
					// The mission fails if the train reaches endLargeur before a landing.
					if (trainPiste.vPosition.x >= trainPiste.endLargeur)
						Config.Step = Config.STEP_FAILED;
				}
				
				// Cannon contact is tested in addition to whichever objective mode above is
				// active.
				if (myMission.Canon) {
					for (Sad item : myMission.listCanon) {
						if (!item.isDestroy) {
							float distance=Math.abs(Vector.Distance(myHeli.getSpherePos(vPosition, vRotation.y), canon.getSpherePos(item.vPosition)));
																													
							if (distance < canon.Radius+myHeli.Radius) {
								item.isDestroy = true;
								Explosion(false, Config.EXPLOSION_MONHELI, item.vPosition);
							}						
						}					
					}
				}
			}				
			// Drawn after collision handling, so the camera uses the clipped position for this
			// frame.
			myCamera.draw(gl, vOldPosition, vPosition, vRotation);
				
			// The heli is hidden once it has blown up, and also while distanceCamera2 is 15 or
			// less. The rocket model is shown on the heli only when no rocket is in flight.
			if (physique.Explosion != Config.EXPLOSION_FIN && physique.Explosion != Config.EXPLOSION_MONHELI) {
				if (myCamera.distanceCamera2 > 15) {
					myHeli.draw(gl);
					if (myMission.Rocket) {
						if (physique.Fire == Config.ROCKET_NON)
							rocket.draw(gl);
					}
				}
			}
			
			// The heli is drawn before these transforms. Everything after is the world, rotated by
			// the heli angles and then shifted by minus its position.
			gl.glRotatef(vRotation.x, 1.0f, 0.0f, 0.0f);
			gl.glRotatef(vRotation.y, 0.0f, 1.0f, 0.0f);
			gl.glRotatef(vRotation.z, 0.0f, 0.0f, 1.0f);
				
			gl.glTranslatef(-vPosition.x, -vPosition.y, -vPosition.z);

			// The frustum is built from the current matrices through GL11. Any failure, including
			// the cast, ends the activity with result 1 and a CodeRetour extra of 1.
			try {
				myFrustum.CalculateFrustum((GL11)gl);
			} catch (Exception e) {
				Intent retour = new Intent();
				retour.putExtra("CodeRetour",1);
				opengl.setResult(1,retour);
				opengl.finish();
				return;
			}
			// The eye point passed for map visibility is the heli position plus the camera offset.
			mBspLoader.draw(gl, Vector.Add(vPosition, myCamera.vPositionCam2), myFrustum, vPosition);
			
			if (physique.Explosion != Config.EXPLOSION_FIN && physique.Explosion != Config.EXPLOSION_MONHELI) {			
				// The shadow is drawn only while the heli is intact.
				myOmbre.draw(gl, vPosition, vRotation);
			}
					
			// Only objectives not yet destroyed are drawn. Cannons are passed to canon.draw
			// whatever their state.
			if (myMission.SearchandDestroy) {
				for (Sad item : myMission.listSad) {
					if (!item.isDestroy) {
						can.draw(gl, item.vPosition);
					}
				}
			} else if (myMission.DestroyCar) {
				for (Sad item : myMission.listSad) {
					if (!item.isDestroy) {
						car.draw(gl, item);
					}
				}
			} else if (myMission.CarInMove) {
				for (Sad item : myMission.listSad) {
					if (!item.isDestroy) {
						carInMove.draw(gl, item);
					}
				}
			} else if (myMission.AvoidTrain) {
				if (!train.isDestroy)
					train.draw(gl);
			} else if (myMission.TrainPiste) {
				if (!trainPiste.isDestroy) {
					if (trainPiste.withCanon)
						trainPiste.draw(gl, myMission.listCanon.get(0));
					else
						trainPiste.draw(gl, null);
				}
			}
			
			if (myMission.Canon) {
				for (Sad item : myMission.listCanon) {
					canon.draw(gl, item, vPosition);
				}
			}
			
			
			// A rocket in flight is moved, drawn and swept as a sphere through the map. Hitting a
			// texture that isCollisionCam rejects makes it explode visibly.
			if (myMission.Rocket && Config.Step == Config.STEP_INGAME) {
				boolean alreadyExplose = false;
				// Set when the rocket destroys a cannon. The later TrainPiste test then cannot
				// also destroy the train with the same rocket this frame.
				if (physique.Fire == Config.ROCKET_MOVE) {				
					rocket.drawMove(gl);
					mBspLoader.TraceSphere(rocket.vOldPosition, rocket.vPosition, rocket.Radius);
					if (mBspLoader.m_bCollided && !mBspLoader.physiqueMap.isCollisionCam(mBspLoader.m_TextureCollision, myMission.isHideCheckPoint)) {
						ExplosionRocket(true);
					}
					if (myMission.Canon && myMission.canDestroyCanon) {
						for (Sad item : myMission.listCanon) {
							if (!item.isDestroy) {
								float distance=Math.abs(Vector.Distance(rocket.vPosition, item.vPosition));
																														
								if (distance < canon.Radius+rocket.Radius && myMission.canDestroyCanon) {
									item.isDestroy = true;
									Explosion(true, Config.EXPLOSION_CAN_BY_ROCKET, item.vPosition);
									ExplosionRocket(false);
									alreadyExplose = true;
									if (!myMission.TrainPiste)
										myMission.checkEndMissionCanon();
								}						
							}					
						}
					}
					// SearchandDestroy
					if (myMission.SearchandDestroy) {
						for (Sad item : myMission.listSad) {
							if (!item.isDestroy) {
								float distance=Math.abs(Vector.Distance(rocket.vPosition, item.vPosition));
																														
								if (distance < can.Radius+rocket.Radius) {
									item.isDestroy = true;
									physique.nbCan++;
									Explosion(true, Config.EXPLOSION_CAN_BY_ROCKET, item.vPosition);
									ExplosionRocket(false);
									myMission.checkEndMissionSad();
								}						
							}					
						}					
					} else if (myMission.DestroyCar) {
						for (Sad item : myMission.listSad) {
							if (!item.isDestroy) {
								float distance=Math.abs(Vector.Distance(rocket.vPosition, car.getSpherePos(item.vPosition)));
																														
								if (distance < car.Radius+rocket.Radius) {
									// A car hit adds rocket.distance to the score. Hitting a car
									// marked firstColor fails the mission instead of checking for
									// the end.
									physique.nbPoint += rocket.distance;
									item.isDestroy = true;
									Explosion(true, Config.EXPLOSION_CAN_BY_ROCKET, item.vPosition);
									ExplosionRocket(false);
									if (item.firstColor)
										Config.Step = Config.STEP_FAILED;
									else
										myMission.checkEndMissionDestroyCar();
								}						
							}					
						}					
					// CarInMove
					} else if (myMission.CarInMove) {
						for (Sad item : myMission.listSad) {
							if (!item.isDestroy) {
								float distance=Math.abs(Vector.Distance(rocket.vPosition, carInMove.getSpherePos(item.vPosition)));
																														
								if (distance < carInMove.Radius+rocket.Radius) {
									item.isDestroy = true;
									Explosion(true, Config.EXPLOSION_CAN_BY_ROCKET, item.vPosition);
									ExplosionRocket(false);
								}						
							}					
						}
					// TrainPiste
					} else if (myMission.TrainPiste && !alreadyExplose) {
						float distanceAvant=Math.abs(Vector.Distance(rocket.vPosition, trainPiste.getSpherePosFront()));
						float distanceArriere=Math.abs(Vector.Distance(rocket.vPosition, trainPiste.getSpherePosBack()));
						
						if (distanceAvant < 12.0f+rocket.Radius || distanceArriere < 12.0f+rocket.Radius) {
							trainPiste.isDestroy = true;
							if (trainPiste.withCanon)
								myMission.listCanon.get(0).isDestroy = true;
							// Shooting the train fails the mission.
							Explosion(false, Config.EXPLOSION_CAN_BY_ROCKET, trainPiste.vPosition);
							Config.Step = Config.STEP_FAILED;
						}
					}
				}				
			}			
			
			// The explosion effect is drawn while any explosion is in progress. Its facing uses
			// the heli heading plus the camera rotation.
			if (physique.Explosion != Config.EXPLOSION_NON && physique.Explosion != Config.EXPLOSION_FIN)
				myExplosion.draw(gl, vRotation.y+myCamera.vRotationCam.y, myCamera.vRotationCam.x);
	      	
			// The HUD is drawn in fixed virtual units, FictifWidth by FictifHeight, with widgets
			// chosen by Config.Step.
			Utils.enableOrthoView(0.0f, Config.FictifWidth, 0.0f, Config.FictifHeight,0.0f,1.0f,gl);
					
			fps.draw(gl);
			ecrire.draw(gl);
			if (Config.Step == Config.STEP_INGAME) {
				// With System_Ixrilia set, both the acceleration indicator and the camera button
				// are hidden.
				if (!Config.System_Ixrilia)
					acceleration.draw(gl);
				if (Config.System_Pad)
					pad.draw(gl);
				if (myMission.Rocket)
					fireButton.draw(gl);
				if (myMission.Tutorial)
					tutorial.draw(gl);
				if (!Config.System_Ixrilia)
					cameraButton.draw(gl);
			} else if (Config.Step == Config.STEP_INSTRUCTION) {
				myMission.drawDialogBox(gl);
			} else if (Config.Step == Config.STEP_SUMMARY || Config.Step == Config.STEP_FAILED){
				myMission.drawDialogBoxFin(gl);
			}
			
			Utils.disableOrthoView(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Config.Width = w;
		Config.Height = h;
		// The virtual height keeps the screen's aspect ratio. For example, a width of 480 on a
		// 1280x720 screen gives 480 * 720 / 1280 = 270.
		Config.FictifHeight = Config.FictifWidth * Config.Height / Config.Width;
		
		// Runs after the new size is stored in Config.
		move.setSize();
	 	Utils.enablePerspectiveView(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		// Black clear colour, depth testing that lets equal depths pass, and dithering off.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glDisable(GL10.GL_DITHER);
				
		myTexture = new Texture(gl, context, 25);
		
		// Both fonts load through the shared myTexture store, as do all models and widgets built
		// below.
		defaultFont = new Font(myTexture, gl, R.drawable.font3, 22);
		bigFont = new Font(myTexture, gl, R.drawable.font512, 25);
		
		ecrire = new Ecrire(bigFont, physique);
		myMission.setEcrire(ecrire);
					
		acceleration = new Acceleration(myTexture);
		pad = new Pad(myTexture);
		fireButton = new FireButton(myTexture);
		cameraButton = new CameraButton(myTexture);
		// Built before Canon, which takes its Radius.
		myHeli = new Heli2(context, myTexture, physique, physiqueCam, 1);
		fps = new Fps(physique, defaultFont, bigFont, myMission);
		myDialogBox = new DialogBox(myTexture, defaultFont, bigFont, myMission.Tutorial, myMission.Img);
		myDialogBoxFin = new DialogBoxFin(myTexture, defaultFont, bigFont, physique);
		
		// The mission receives both dialog boxes and draws them itself in the instruction, summary
		// and failed steps.
		myMission.setDialog(myDialogBox, myDialogBoxFin);
		
		// The map named by the mission is loaded here. Camera, Ombre and Canon below receive it,
		// so it must exist first.
		mBspLoader = new BspLoader(context, gl, myMission.mapName, defaultFont, physiqueMap, myMission);
		
		myFrustum = new Frustum();
		
		myCamera = new Camera(mBspLoader, physiqueCam, physique, myMission);
		
		myExplosion = new Explosion(myTexture, physique);
		
		myOmbre = new Ombre(mBspLoader, myTexture, physique);
		
		// Only the active mission's objects are created; the rest stay null. onDrawFrame guards
		// each use with the same flags.
		if (myMission.SearchandDestroy) {
			can = new CanCoke(context, myTexture, physique);
		}
		if (myMission.DestroyCar) {
			car = new Car(context, myTexture, physique, myMission.vitesse);
		}
		if (myMission.CarInMove) {
			carInMove = new CarInMove(context, myTexture, physique, myMission);
			myMission.setCarInMove(carInMove);
		}
		if (myMission.Canon) {
			canon = new Canon(context, myTexture, physique, mBspLoader, myHeli.Radius, myExplosion, sound, this);
			myMission.setCanon(canon);
		}
		if (myMission.AvoidTrain) {
			train = new Train(context, myTexture, physique, sound);
			myMission.setTrain(train);
		}
		if (myMission.TrainPiste) {
			trainPiste = new TrainPiste(context, myTexture, physique, sound, myMission.vitesse, myMission.withCanon);
			myMission.setTrainPiste(trainPiste);
		}
		if (myMission.Rocket)
			rocket = new Rocket(context, myTexture, physique, myMission);
		
		// The tutorial forces camera mode 0.
		if (myMission.Tutorial) {
			tutorial = new Tutorial2(context, physique, physiqueCam, bigFont, myTexture, this, soundMedia, move);
			Config.Camera_Mode = 0;
		}
		
		// A surface created during PREPAREGAME stops the loading screen. Reset follows only when
		// VERSION_BUY is non-zero; otherwise WaitLoading stays true until a later Reset.
		if (Config.Step == Config.STEP_PREPAREGAME) {
			opengl.stopLoading();
			if (Config.VERSION_BUY != 0)
				Reset();
		}
	}

	/**
	 * Clears the request flag first and sets WaitLoading false last, after physics, camera, fps,
	 * explosion and mission are reset and the heli is placed.
	 */
	public void Reset() {		
		OkForReset = false;
		Config.Step = Config.STEP_PREPAREGAME;
		physique.Retry();
		physiqueCam.Reset();
		fps.Reset();
		myExplosion.Reset();
		myMission.Reset();
		soundMedia.playSound("start", false, 0.2f, false);
		getSpawn();		
		WaitLoading = false;
	}
		
	private void getSpawn() {
		// Picks a random map spawn point, takes the heading from the mission, and sets a fixed
		// starting camera angle.
		vPosition.copy(mBspLoader.getRandomSpawnPoint());
		vRotation.y = myMission.heliRotation;
		myCamera.vRotationCam.x = -4;
		myCamera.vRotationCam.y = 80;
		physiqueCam.inMoveFinger = true;
	}
	
	/**
	 * A heli explosion moves the step to PREFAILED. Rocket kills leave heli physics untouched;
	 * every other type zeroes it. continu is passed to both the effect and crashMission.
	 */
	public void Explosion(boolean continu, int type, Vector position) {
		if (type == Config.EXPLOSION_MONHELI)
			Config.Step = Config.STEP_PREFAILED;
				
		if (type != Config.EXPLOSION_CAN_BY_ROCKET)
			physique.Reset();
		physique.Explosion = type;
		// Effect size 10, against 5 for a rocket blast.
		myExplosion.setPostion(position, 10);
		myExplosion.setContinu(continu);
		myExplosion.Reset();
		myMission.crashMission(sound, soundMedia, continu);
	}
	
	/**
	 * Always plays sound 3 and frees the rocket slot (ROCKET_NON). The visual effect is created
	 * only when isVisible is true.
	 */
	private void ExplosionRocket(boolean isVisible) {
		if (isVisible) {
			physique.Explosion = Config.EXPLOSION_ROCKET;
			myExplosion.setPostion(rocket.vPosition, 5);
			myExplosion.setContinu(true);
			myExplosion.Reset();			
		}
		sound.playSound(3, 0);
		physique.Fire = Config.ROCKET_NON;
	}
	
	/**
	 * Fires a rocket in rocket missions. At maxRocket the tutorial ignores the press; elsewhere
	 * the step becomes FAILED and the code below still runs.
	 */
	public void press2ndButton() {
		if (myMission.Rocket) {
			if (physique.nbRocket >= myMission.maxRocket) {
				if (myMission.Tutorial) {
					return;
				}
				Config.Step = Config.STEP_FAILED;
			}
			if (physique.Fire == Config.ROCKET_NON) {
				physique.nbRocket++;
				sound.playSound(2, 0);
				physique.Fire = Config.ROCKET_MOVE;
				rocket.initRocket(vPosition, vRotation.y);
			} else if (physique.Fire == Config.ROCKET_MOVE) {
				ExplosionRocket(true);
				physique.nbRocket++;
				sound.playSound(2, 0);
				physique.Fire = Config.ROCKET_MOVE;
				rocket.initRocket(vPosition, vRotation.y);
			}
        } else if (myMission.Tutorial) {
        	// Without rockets, the button advances the tutorial.
        	if (tutorial != null)
        		tutorial.Next();
        }
	}
	
	/**
	 * Only raises the flag; the reset itself happens at the start of the next frame.
	 */
	public void askForReset() {
		OkForReset = true;
	}
}
