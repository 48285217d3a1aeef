/*
 * Simulates the helicopter's motion. Callers set forces with setForce and store the time step in
 * frameInterval, then call getPos for each axis. getPos integrates force and velocity into a
 * position, caps and damps the velocity, and writes it back to the shared fields. Axis codes are 1
 * for the X angle, 2 for height, 3 for Z and 4 for XZ; axes 3 and 4 return a displacement rather
 * than a position. getRotationHeli and getRotationHeliZ ease the body tilt toward goals from
 * setGoalRotZ and setGoalRotY, with a small wobble while stable, and Reset and Retry clear state.
 */
package com.fenrezo.helidroid_full2;

public class Physique{
	public float forceX = 0f;	
	public float forceY = 0f;
	public float forceZ = 0f;
	public float forceXZ = 0f;
	public float vitesseX = 0f;
	public float vitesseY = 0f;
	public float vitesseZ = 0f;
	public float vitesseXZ = 0f;
	public float frameInterval = 0f;
	/**
	 * Tested for 0 by the hover bob and by fctmakeDemiTour, so the starting value 1 disables both;
	 * a value of 1 also ends a running U-turn.
	 */
	public int Atterissage = 1;
	public int Explosion = Config.EXPLOSION_NON;
	public int Fire = Config.ROCKET_NON;
	/**
	 * Read by PhysiqueMap.setColor to tint faces that use the mission's active texture red.
	 */
	public boolean trigger1 = false;	
	public boolean trigger12 = false;	
	public float gameTime = 0f;
	public int fontCount = 20;
	public int start5secCount = 0;
	public int nbCrash = 0;
	public int nbRocket = 0;
	public int nbCan = 0;
	public int crashCount = Config.Labyrinthe_countBeforeCrash;
	public int endMissionCount = -1;
	public float nbPoint = 0;	
	private Mission myMission;
	public boolean isOnthePad = false;
	
	public boolean isStable = false;
	private float countStable;
	private float initposStable = 0f;
	/**
	 * Sign of the hover bob, set opposite to the last vertical velocity outside the stable state,
	 * so a craft that was falling bobs upward.
	 */
	private int sensStable = 1;
	
	
	public float rotHeli = 0f;
	public float rotHeliZ = 0f;
	public float goalRotHeli = 0f;
	public float goalRotHeliZ = 0f;
	public float rotatePaleY = 0f;
	public float rotatePaleX = 0f;
	/**
	 * Nonzero while a U-turn runs; its sign sets the turn direction and scales the 180-degree
	 * sweep, the exit velocity and the tilt goal.
	 */
	public int makeDemiTour = 0;
	public float demiTourCount = 0f;
	public int demiTourOnce = 0;
	public float demiTourPositionInit = 0f;
	private float pii = (float) Math.PI;
	private boolean onceStable = false;
	private float altitudeStable = 0f;
	private float initposStableX = 0f;
	private int sens;
	private float countStableX;
	private boolean onceStableZ = false;
	private float altitudeStableZ = 0f;
	private float initposStableZ = 0f;
	private float countStableZ;
	private int sensZ = -1;
	
	public Physique(Mission mission){
		myMission = mission;
	}
	
	public float getPos(int xyz,float position) {
		float newposition = 0f;
		if(xyz == 2){			
				// Constant-acceleration step x + a*dt²/2 + v*dt, with the velocity updated
				// afterwards.
				newposition = position + forceY*frameInterval*frameInterval/2 + vitesseY*frameInterval;
			vitesseY += forceY*frameInterval;			
			if(vitesseY > 60f) vitesseY = 60f;
			if(vitesseY < -60f) vitesseY = -60f;
			if(vitesseY < 0f && !isStable) sensStable = 1;
			else if(vitesseY > 0f && !isStable) sensStable = -1;
			// Vertical drag drains speed by 25*frameInterval per call toward zero, never past it.
			if(vitesseY != 0.0f){
				vitesseY = attenuation(vitesseY, 25*frameInterval);
			}
			// Any fast motion cancels the bob; below all thresholds and with Atterissage at 0, the
			// height is replaced by a bob around the height captured on entering the stable state.
			if (Math.abs(vitesseY) > 2f || Math.abs(vitesseZ) > 25f || Math.abs(vitesseX) > 17f || Math.abs(forceXZ) > 25f) {				
				isStable = false;
			} else if(Atterissage == 0){
				if(!isStable){
					isStable = true;
					countStable = 0f;
					initposStable = newposition;
				}
					countStable += frameInterval;
					// The offset 0.4*((1-cos(1.6t))+(1-cos(2.72t))) stays between 0 and 1.6 and
					// starts at 0, so entering the bob causes no jump.
					float altitudeStable = (float) (0.4f*(1 - Math.cos(countStable*1.6f) + (1 - Math.cos(countStable*1.6f*1.7f))));
					newposition = initposStable + sensStable*altitudeStable;				
			}			
			// Changes under 0.035 are dropped so tiny drifts leave the height unchanged.
			if(Math.abs(position - newposition)<0.035f){
				newposition = position;
			}
		}else if(xyz == 1){
			boolean activeAttenuation = false;			
			int sensVitesse = 0;
			float AllForce = forceX;
			if (makeDemiTour == 0) {
				if (forceX != 00f) {
					float forceXInit = forceX;
					// Forces within ±20 are a dead band; beyond it the excess is scaled by (1 -
					// vitesseX/49), giving a top speed of 49: forceX 40 nets 20 at rest and 0 at
					// vitesseX 49, mirrored for negative forces.
					if (forceX > 0f) {
						AllForce = forceX - 20f;
						if (AllForce < 0f) {
							AllForce = 0f;
							activeAttenuation = true;
						} else {
							AllForce = AllForce - AllForce / 49f * vitesseX;
						}
					} else {
						AllForce = forceX + 20f;
						if (AllForce > 0f) {
							AllForce = 0f;
							activeAttenuation = true;
						} else {
							AllForce = AllForce + AllForce / 49f * vitesseX;
						}
					}
				} else
					activeAttenuation = true;
					// Runs after either branch above: with no usable force, a constant 35 brakes
					// against the current velocity.
					if(activeAttenuation){
						if(vitesseX > 0f){
							sensVitesse = 1;
							AllForce = -35f;
						}
						else if(vitesseX < 0f){
							sensVitesse = -1;
							AllForce = 35f;
						}
					}
					newposition = position + frameInterval*AllForce*frameInterval/2 + vitesseX*frameInterval;
				vitesseX += frameInterval*AllForce;
				// Braking stops at zero instead of reversing the direction.
				if(activeAttenuation){
					if(sensVitesse == 1){
						if(vitesseX < 0f) vitesseX = 0f;
					}
					else if(sensVitesse == -1){
						if(vitesseX > 0f) vitesseX = 0f;
					}
				}
				// Keeps the angle within about ±360.
				if (newposition > 360)
					newposition -= 360;
				if (newposition < -360)
					newposition += 360;
			} else {
				// Captures the start angle once per U-turn; fctmakeDemiTour clears demiTourOnce.
				if(demiTourOnce == 0){
					demiTourOnce = 1;
					demiTourPositionInit = position;
				}				
				demiTourCount += 114f*frameInterval;
				// Eased sweep: 90*(cos(count° - 180°)+1) goes from 0 at count 0 to 180 at count
				// 180, times makeDemiTour; count grows by 114 per unit of frameInterval.
				newposition = (90 * ((float) Math.cos((demiTourCount) * (pii/ 180f) - pii) + 1)*makeDemiTour);
				// The turn ends at count 165 (about 176.9 degrees) or when Atterissage is 1,
				// leaving a velocity of 13 in the turn direction that the normal braking then
				// absorbs; past count 100 the tilt goal is levelled.
				if(demiTourCount >= 165 || Atterissage == 1){
					forceX = 0f;
					vitesseX = makeDemiTour*13;
					makeDemiTour = 0;
				}else if(demiTourCount > 100){		
					goalRotHeliZ = 0f;
				}
				newposition += demiTourPositionInit;
			}

		}else if(xyz == 3){
			// Acceleration mode forces a constant -26 push and raises the speed cap from 60 to
			// 180.
			if(myMission.isAcceleration)forceZ = -26f;
				// Only this step's displacement is computed; the position argument is not used
				// here.
				newposition = forceZ*frameInterval*frameInterval/2 + vitesseZ*frameInterval;
			vitesseZ += forceZ*frameInterval;
			if(myMission.isAcceleration){
				if(vitesseZ > 180f) vitesseZ = 180f;
				if(vitesseZ < -180f) vitesseZ = -180f;
			}else{
				if(vitesseZ > 60f) vitesseZ = 60f;
				if(vitesseZ < -60f) vitesseZ = -60f;
			}
			
			if(vitesseZ != 0.0f){
				if(Config.System_Pad){
					vitesseZ = attenuation(vitesseZ, 25*frameInterval);
				}else vitesseZ = attenuation(vitesseZ, 25*frameInterval);
			}
		}else if(xyz == 4){
			// Same displacement scheme as Z, with a ±45 speed cap.
			newposition = forceXZ*frameInterval*frameInterval/2 + vitesseXZ*frameInterval;
			vitesseXZ += forceXZ*frameInterval;
			if(vitesseXZ > 45f) vitesseXZ = 45f;
			if(vitesseXZ < -45f) vitesseXZ = -45f;
			if(vitesseXZ != 0.0f){
				if(Config.System_Pad){
					vitesseXZ = attenuation(vitesseXZ, 25*frameInterval);
				}else vitesseXZ = attenuation(vitesseXZ, 25*frameInterval);
			}
			if(Math.abs(position - newposition)<0.035f){
				newposition = position;
			}
		}
		return newposition;
	}
	/**
	 * Moves vitesse toward zero by attenuation and returns 0 instead of overshooting: 10 with 3
	 * gives 7, 2 with 3 gives 0, and 0 stays 0.
	 */
	private float attenuation(float vitesse,float attenuation){
		float return_value = 0.0f;
		float newVitesse;
		if(vitesse > 0){
			newVitesse = vitesse - attenuation;
			if (newVitesse > 0.0f) return_value = newVitesse;
		}else{
			newVitesse = vitesse + attenuation;
			if (newVitesse < 0.0f) return_value = newVitesse;
		}
		return return_value;
	}
	
	/**
	 * Axis codes match getPos; any other code is ignored.
	 */
	public void setForce(int xyz,float force){
		if(xyz == 2) this.forceY = force;
		if(xyz == 1) this.forceX = force;
		if(xyz == 3) this.forceZ = force;
		if(xyz == 4) this.forceXZ = force;
	}
	public void setVitesse(int xyz,float vitesse){
		if(xyz == 2) this.vitesseY = vitesse;
		if(xyz == 1) this.vitesseX = vitesse;
		if(xyz == 3) this.vitesseZ = vitesse;
		if(xyz == 4) this.vitesseXZ = vitesse;
	}
	/**
	 * Starts a U-turn only when Atterissage is 0, tilting toward -30*i; setGoalRotY clamps that
	 * goal to ±13 on its next call.
	 */
	public void fctmakeDemiTour(int i){
		if(Atterissage == 0){
			makeDemiTour = i;
			goalRotHeliZ = -30*makeDemiTour;
			demiTourCount = 0f;
			demiTourOnce = 0;
		}
	}
	public void Reset(){
		vitesseX = 0f;
		vitesseY = 0f;
		vitesseZ = 0f;
		vitesseXZ = 0f;
		
		forceX = 0f;
		forceY = 0f;
		forceZ = 0f;
		forceXZ = 0f;
		
		goalRotHeli = 0f;
		goalRotHeliZ = 0f;
		rotHeli = 0f;
		rotHeliZ = 0f;
	}
	/**
	 * Restarts a mission by clearing counters, flags and blade rotation, then calls Reset for
	 * motion and tilt.
	 */
	public void Retry(){
		fontCount = 20;
		start5secCount = 0;
		nbCrash = 0;
		nbRocket = 0;
		nbCan = 0;
		nbPoint = 0;
		crashCount = Config.Labyrinthe_countBeforeCrash;
		endMissionCount = -1;
		Atterissage = 1;
		Fire = Config.ROCKET_NON;
		Explosion = Config.EXPLOSION_NON;
		gameTime = 0f;
		isOnthePad = false;
		
		isStable = false;
		initposStable = 0f;

		rotatePaleY = 0f;
		rotatePaleX = 0f;
		
		Reset();
	}
	
	/**
	 * Eases rotHeli toward goalRotHeli at 1.5*distance*frameInterval, capped at 25*frameInterval:
	 * distance 10 with frameInterval 0.02 moves 0.3. Steps happen only while rotHeli is inside
	 * ±14. Without the gyro option, when stable and within 5 of the goal, it instead wobbles from
	 * the angle captured on entry, in a random direction, by up to 2.48.
	 */
	public void getRotationHeli(){	
		float attenuation;
		float speed;
		float distance = Math.abs(goalRotHeli - rotHeli);
		float maxspeed = 25f*frameInterval;
		speed = (frameInterval*distance*60f) / 40f;
		if(speed > maxspeed)speed = maxspeed;
		attenuation = speed;
		if(!Config.System_Gyro && isStable && distance < 5.0f){
			if(onceStable == false){
				onceStable = true;
				countStableX = 0f;
				sens = (int) Math.floor(Math.random()*2);
				if(sens == 0) sens = -1;
				initposStableX = rotHeli;				
			}
			countStableX += frameInterval;			
			altitudeStable = (float) (0.62f*(1 - Math.cos(countStableX*3.3f) + (1 - Math.cos(countStableX*3.3f*1.4f))));
			rotHeli = initposStableX + altitudeStable*sens;			
		}else{
			if(onceStable == true) onceStable = false;
			if (rotHeli < goalRotHeli && rotHeli < 14f) {
				rotHeli += attenuation;
			}
			if (rotHeli > goalRotHeli && rotHeli > -14f) {
				rotHeli -= attenuation;
			}
		}
	}
	/**
	 * Same easing for rotHeliZ with a 15*frameInterval cap and a ±13 band; its wobble reaches 1.6
	 * and its centre drifts 0.1 per call toward level.
	 */
	public void getRotationHeliZ(){
		float attenuation;
		float speed;
		float distance = Math.abs(goalRotHeliZ - rotHeliZ);
		float maxspeed = 15f*frameInterval;
		speed = (frameInterval*distance*60f) / 40f;
		if(speed > maxspeed)speed = maxspeed;
		attenuation = speed;		
		if(!Config.System_Gyro && isStable && distance < 5.0f){
			if(onceStableZ == false){
				onceStableZ = true;
				countStableZ = 0f;
				sensZ = (int) Math.floor(Math.random()*2);
				if(sensZ == 0) sensZ = -1;
				initposStableZ = rotHeliZ;				
			}
			if(initposStableZ > 0f) initposStableZ -= 0.1f;
			if(initposStableZ < 0f) initposStableZ += 0.1f;
			countStableZ += frameInterval;			
			altitudeStableZ = (float) (0.4f*(1 - Math.cos(countStableZ*2.7f) + (1 - Math.cos(countStableZ*2.7f*1.7f))));
			rotHeliZ = initposStableZ + altitudeStableZ*sensZ;
		}else{
			if(onceStableZ == true) onceStableZ = false;
			if (rotHeliZ < goalRotHeliZ && rotHeliZ < 13f) {
				rotHeliZ += attenuation;
			}
			if (rotHeliZ > goalRotHeliZ && rotHeliZ > -13f) {
				rotHeliZ -= attenuation;
			}
		}
	}
	/**
	 * Sets the roll goal goalRotHeli, clamped to ±14.
	 */
	public void setGoalRotZ(float tmproll){
		goalRotHeli = tmproll;
		if(goalRotHeli > 14f){
			goalRotHeli = 14f;
		}else if(goalRotHeli < -14f){
			goalRotHeli =- 14f;
		}
	}
	
	/**
	 * Pitch is ignored during a U-turn, but the ±13 clamp still applies to whatever goal is set.
	 */
	public void setGoalRotY(float pitch){
		if(makeDemiTour == 0){
			goalRotHeliZ = pitch+0f;
		}
		if(goalRotHeliZ > 13f){
			goalRotHeliZ = 13f;
		}else if(goalRotHeliZ < -13){
			goalRotHeliZ = -13f;
		}
	}
}
