/*
 * Places the OpenGL view behind a target each frame and keeps the chase offset vPositionCam2 up to
 * date. draw applies one translation and two rotations to the current matrix, so it must run
 * before the scene is drawn. In camera mode 1, during heli rotation or play, the camera zooms in
 * toward distanceGoal. Otherwise it eases back out to Config.Distance_Camera and, using the BSP
 * sphere trace, pulls closer while the path collides, unless physiqueMap.isCollisionCam accepts
 * the hit.
 */
package com.fenrezo.helidroid_full2;

import com.fenrezo.helidroid_full2.bsp.BspLoader;

import javax.microedition.khronos.opengles.GL10;

public class Camera 
{
	
	private PhysiqueCam physiqueCam;	
	private float DISTANCE_CAMERA = Config.Distance_Camera;
	private float ANGLE_CAMERA2 = -80; 
	private float PAS_CAMERA   = 15;
	private float RADIUS_CAMERA = Config.Radius_Camera;  
	
	/**
	 * distanceCamera2 is the current orbit radius and lastDistanceCamera2 the previous frame's,
	 * from which each frame steps.
	 */
	public  float     distanceCamera2 = DISTANCE_CAMERA;
	public  float     lastDistanceCamera2 = DISTANCE_CAMERA;
	public  float     angleCamera2 = ANGLE_CAMERA2;
	private float pii     = (float)Math.PI;
	
	// Position et rotation du camera2 	
	public Vector     vPositionCam2 = new Vector(0,0,0); 
	public Vector     vOldPositionCam2 = new Vector(0,0,0);
		
	// Camera
	public Vector    vRotationCam = new Vector(3.0f ,0 ,0); 
	public Vector vPositionCam = new Vector(0,0,0);
	public float distanceGoal = 2;
	
	private Mission   myMission; 
	private BspLoader mBspLoader; 
	private Physique  physique; 

    public Camera(BspLoader mBsp, PhysiqueCam mPhysiqueCam, Physique mPhysique, Mission mission)
    {
        physique = mPhysique;
        mBspLoader = mBsp;
        physiqueCam = mPhysiqueCam;
        myMission = mission; 

    }
    
    public void draw(GL10 gl, Vector vOldPosition, Vector vPosition, Vector vRotation)
    {
		if ((Config.Camera_Mode==1)&&((Config.Step==Config.STEP_ROTATEHELI)||(Config.Step==Config.STEP_INGAME)))
		{
				
				if (distanceCamera2>distanceGoal)
				{
					// Zooms at 1.7 × 15 = 25.5 units per second. A step that lands below
					// distanceGoal is clamped to it on the next frame.
					distanceCamera2 = lastDistanceCamera2 - (PAS_CAMERA *1.7f)* physique.frameInterval; 					
				}
				else     
                {
					distanceCamera2 = distanceGoal; 
                }

				vPositionCam.z = -distanceCamera2;   // distance de la cam 
				vRotationCam.x = physiqueCam.getPos(1,vRotationCam.x);   // Valeur physique camera1  
				vRotationCam.y = physiqueCam.getPos(2,vRotationCam.y);   // Valeur physique camera2 
				
				// Position
				gl.glTranslatef(vPositionCam.x, vPositionCam.y, vPositionCam.z); 

				// Axe X
				gl.glRotatef(10+vRotationCam.x,  1.0f, 0.0f, 0.0f);
				
				// Axe Y
				gl.glRotatef(vRotationCam.y, 0.0f, 1.0f, 0.0f);
				
				// Creation camera2
				vPositionCam2.x =  distanceCamera2 * (float)Math.sin((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
				vPositionCam2.z = -distanceCamera2 * (float)Math.cos((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
				vPositionCam2.y =  distanceCamera2 * (float)Math.cos((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));			
						
				// This branch does no collision trace and leaves vOldPositionCam2 untouched.
				lastDistanceCamera2 = distanceCamera2; 		
		}
		else
		{
				vOldPositionCam2.copy(vPositionCam2);
				
				distanceCamera2 = lastDistanceCamera2 + PAS_CAMERA * physique.frameInterval; 
				if (distanceCamera2>DISTANCE_CAMERA)
				{
					distanceCamera2 = DISTANCE_CAMERA; 
					lastDistanceCamera2 = DISTANCE_CAMERA;
				}
				angleCamera2 = ANGLE_CAMERA2;

				// Creation camera2	    
				vPositionCam2.x =  distanceCamera2 * (float)Math.sin((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
				vPositionCam2.z = -distanceCamera2 * (float)Math.cos((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
				vPositionCam2.y =  distanceCamera2 * (float)Math.cos((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
				
				// Sweeps a sphere of RADIUS_CAMERA from the target's previous position to the new
				// camera point; the outcome is read from mBspLoader.m_bCollided.
				mBspLoader.TraceSphere(vOldPosition, Vector.Add(vPosition,vPositionCam2), RADIUS_CAMERA); 
				 
				// Gestion de la map ferme 
				int maxCollision=0;	
				// Each pass shortens the radius by 15 × frameInterval and retraces, for example
				// 0.3 units at 0.02 s frames, for at most 250 passes. A hit accepted by
				// isCollisionCam for this mission ends the pull-in early.
				while ((mBspLoader.m_bCollided)&&(maxCollision<250))
				{
					if (mBspLoader.physiqueMap.isCollisionCam(mBspLoader.m_TextureCollision,myMission.isHideCheckPoint))
						break; 						

					maxCollision++; 
					distanceCamera2 = distanceCamera2 - PAS_CAMERA *  physique.frameInterval; 
					
	 				vPositionCam2.x =  distanceCamera2 * (float)Math.sin((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
					vPositionCam2.z = -distanceCamera2 * (float)Math.cos((vRotationCam.y + vRotation.y) * (pii / 180.0f)) * (float)Math.sin((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));
					vPositionCam2.y =  distanceCamera2 * (float)Math.cos((vRotationCam.x + angleCamera2 + vRotation.x) * (pii / 180.0f));	
					mBspLoader.TraceSphere(vOldPosition, Vector.Add(vPosition,vPositionCam2), RADIUS_CAMERA); 						
				}
				// If all 250 passes still collide, the full distance is restored rather than
				// keeping the shrunken radius.
				if (maxCollision>249) distanceCamera2 = DISTANCE_CAMERA;
				
				lastDistanceCamera2 = distanceCamera2; // Sauvegarde distance 				
								
				vPositionCam.z = -distanceCamera2; 
				vRotationCam.x = physiqueCam.getPos(1,vRotationCam.x); 
				vRotationCam.y = physiqueCam.getPos(2,vRotationCam.y); 
				gl.glTranslatef(vPositionCam.x, vPositionCam.y, vPositionCam.z);
				gl.glRotatef(10+vRotationCam.x,  1.0f, 0.0f, 0.0f);
				gl.glRotatef(vRotationCam.y, 0.0f, 1.0f, 0.0f);		
		}
    }
}
