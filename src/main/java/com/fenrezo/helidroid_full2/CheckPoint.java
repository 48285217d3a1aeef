/*
 * Tracks which of nbCheckPoint checkpoints is current, counting from 1, and builds its texture
 * paths; nextCheckPoint advances and reports when all are passed, resetCheckPoint starts over.
 */
package com.fenrezo.helidroid_full2;

public class CheckPoint {

	public int currentCheckPoint = 1;
	public String Base = "textures/test/";
	public int nbCheckPoint;
	
	public CheckPoint(int nb) {
		nbCheckPoint = nb;
	}
	
	public String getCheckTexture() {
	
		return  Base+ "check" + String.valueOf(currentCheckPoint);
	}
	
	public String getActiveTexture() {
		
		return  Base+ "active" + String.valueOf(currentCheckPoint);
	}
	
	/**
	 * With nbCheckPoint at 3, the third call moves the counter to 4 and returns true.
	 */
	public boolean nextCheckPoint() {
		
		currentCheckPoint++;
		
		//on a depasse le dernier check point
		if (currentCheckPoint > nbCheckPoint) {
			
			return true;
		}
		return false;
	}
	
	public void resetCheckPoint() {
		
		currentCheckPoint = 1;
	}
	
}
