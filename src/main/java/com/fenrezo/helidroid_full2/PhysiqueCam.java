/*
 * Springs the camera offset back after a drag. Each getPos call adds the force times Physique's
 * frameInterval to the given position. Unless a finger is down, it then eases from the latest peak
 * back to the rest value over a half cosine. Axis 2 rests at 0 and is clamped to ±20, axis 1 rests
 * at 3 and is clamped to -15..18, and other axes return 0; the peak and phase persist in maxX/maxY
 * and countX/countY.
 */
package com.fenrezo.helidroid_full2;

public class PhysiqueCam{
	public float forceX = 0f;
	public float forceY = 0f;
	public float positionX = 0f;
	public float positionY = 0f;
	public float oldpositionX = 0f ;
	public float oldpositionY = 0f ;
	private float pii = (float) Math.PI;
	Physique physique;	
	/**
	 * Phase speed in degrees per unit of frameInterval, so a full return takes 180/114 ≈ 1.58
	 * units.
	 */
	private float attenuation = 114f;
	public boolean inMoveFinger = false;
	public float maxX,maxY;	
	public double countX,countY;
	
	
	public PhysiqueCam(Physique physique){
		this.physique = physique;
	}
	

	public float getPos(int xyz, float position) {

		float newposition = 0f;
		if(xyz == 2){
			positionY = forceY * physique.frameInterval + position;
			// The clamps apply only when no finger is down, so dragging can exceed them.
			if(!inMoveFinger && positionY>20){
				positionY = 20;
			}else if(!inMoveFinger && positionY<-20){
				positionY = -20;
			}
			if(positionY > 0f){
				// A new peak restarts the ease: maxY*(cos(count°)+1)/2 gives maxY at count 0, half
				// of it at 90 and 0 at 180, after which it snaps to 0.
				if(positionY > oldpositionY){
					maxY = positionY;
					countY = 0;
				}
				countY += attenuation*physique.frameInterval;					
				newposition = maxY * ((float) Math.cos(countY * (pii/180f))+ 1)/2;
				if(countY >= 180) newposition = 0f;				
				oldpositionY = newposition;				
				// While dragging, the input is returned unchanged and oldpositionY sits just below
				// the current value, so release restarts the ease from there.
				if(inMoveFinger) oldpositionY = positionY - 1f;
				else position = newposition;
			}
			else if(positionY < 0f){
				if(positionY < oldpositionY){
					maxY = positionY;
					countY = 0;
				}
				countY += attenuation*physique.frameInterval;					
				newposition = maxY * ((float) Math.cos(countY * (pii/180f))+ 1)/2;
				if(countY >= 180) newposition = 0f;						
				oldpositionY = newposition;
				if(inMoveFinger) oldpositionY = positionY + 1f;
				else position = newposition;
			}else{
				// Reaching exactly 0 ends the rotate step and enters the game step.
				if(Config.Step == Config.STEP_ROTATEHELI) Config.Step = Config.STEP_INGAME;
				position = 0f;
			}
		}
		else if(xyz == 1){
			positionX = forceX * physique.frameInterval + position;
			if(!inMoveFinger && positionX>18){
				positionX = 18;
			}else if(!inMoveFinger && positionX<-15){
				positionX = -15;
			}			
			if(positionX >3f){
				if(positionX > oldpositionX){
					// X eases the offset above or below 3, so maxX is measured from the rest
					// value.
					maxX = positionX - 3f;
					countX = 0;
				}
				countX += attenuation*physique.frameInterval;					
				newposition = maxX * ((float) Math.cos(countX * (pii/180f))+ 1)/2 + 3f;
				if(countX >= 180) newposition = 3f;								
				oldpositionX = newposition;
				if(inMoveFinger) oldpositionX = positionX - 1f;
				else position = newposition;
			}
			else if(positionX < 3f){
				if(positionX < oldpositionX){
					maxX = positionX - 3f;
					countX = 0;
				}
				countX += attenuation*physique.frameInterval;					
				newposition = maxX * ((float) Math.cos(countX * (pii/180f))+ 1)/2 + 3f;
				if(countX >= 180) newposition = 3f;						
				oldpositionX = newposition;
				if(inMoveFinger) oldpositionX = positionX + 1f;
				else position = newposition;
			}else{
				position = 3f;
			}			
		}
		else{
			position = 0f;
		}
		return position;
	}
	
	public void setForce(int xyz,float force){
		if(xyz == 2) this.forceY = force;
		if(xyz == 1) this.forceX = force;
	}	

	public void setPosition(int xyz,float position){
		if(xyz == 2) this.positionY = position;
		if(xyz == 1) this.positionX = position;
	}
	
	public void Reset(){
		forceX = 0f;
		forceY = 0f;
	}
}
