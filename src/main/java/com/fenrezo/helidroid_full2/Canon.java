/*
 * Draws canon turrets that turn toward the helicopter and, once physique.Atterissage is not 1,
 * fire balls at it on a timer. draw runs per turret with that turret's Sad item, which carries its
 * position, fire timer, destroyed flag and ball list. Each Ball travels a straight line at rising
 * speed in draw_ball and is swept against the BSP map. On contact it is removed, with an explosion
 * during play. Coming within the summed radii of the helicopter triggers the helicopter explosion.
 * Reset stops firing until the condition holds again.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import com.fenrezo.helidroid_full2.bsp.BspLoader;

import javax.microedition.khronos.opengles.GL10;

public class Canon
{
    private float 		  Scale_Ball     = 1f;	
	private float         Scale = 1f;
	private float         pii     = (float)Math.PI;
	public float Radius = 6f;
	public float Radius_Ball = 1.7f; 
	public Vector SphereTranslation = new Vector (0,-2.0f,0); 
	
	private Vector vIdentityY = new Vector(1,0,0);
	
	Vector A = new Vector(0,0,0);
	Vector B = new Vector(0,0,0);
	Vector C = new Vector(0,0,0);
	Vector D = new Vector(0,0,0); 
	
	private OpenglRenderer openglRenderer;	
	int count = 0; 
	/**
	 * Shared by every turret drawn through this object and latched true; only Reset clears it.
	 */
	private boolean Go = false; 
    private float Radius_Heli;
    private float Frequence = 2; 
	
	private Physique  physique; 
	private BspLoader mBspLoader; 
	private Explosion myExplosion; 
    private SoundManager sound; 
    
	private Model canon; 
	private Model ballModel; 
	
    public Canon(Context mContext, Texture mTexture, Physique mPhysique, BspLoader mBspLoader, float mRadius, Explosion mExplosion, SoundManager sound,OpenglRenderer openglRenderer)
	{
    	this.openglRenderer = openglRenderer; 
    	
        physique = mPhysique;
        this.mBspLoader = mBspLoader; 
        Radius_Heli = mRadius; 	
        myExplosion = mExplosion; 
        this.sound = sound; 
        
        canon = new Model(mContext, mTexture, "canon.h");
        ballModel = new Model(mContext, mTexture, "ball.h");        
	}
    
    public void draw(GL10 gl, Sad item, Vector heliPosition)
    {
		gl.glPushMatrix();
			gl.glTranslatef( item.vPosition.x, item.vPosition.y-0.8f-1.5f , item.vPosition.z);
			
			// Canon, helicopter and the right-angle corner projected on the horizontal plane
			A.x = item.vPosition.x;
			A.y = 0; 
			A.z = item.vPosition.z;
			
			B.x = heliPosition.x; 
			B.y = 0; 
			B.z = heliPosition.z;
			
			C.x = B.x; 
			C.y = 0; 
			C.z = A.z;
			
			float AB = Vector.Distance(A, B);	
			float AC = Vector.Distance(A, C);
						
			// Yaw from the horizontal triangle, where acos(AC/AB) is the angle between the x axis
			// and the line to the helicopter. With the helicopter at offset (-3, -4) in x and z,
			// AC = 3, AB = 5 and AngleY = -53.13. At (3, -4) it becomes -126.87, at (-3, 4) 53.13,
			// and at (3, 4) 126.87.
			float AngleY = 0; 
			if (B.z<A.z)
			{
				AngleY =  - (float)Math.acos((AC/AB)) * 180/pii;		
				if (B.x>A.x)
				{ 
					AngleY = -90-(90+AngleY);
				}	
			}
			else 
			{
				AngleY = (float)Math.acos((AC/AB)) * 180/pii;	
				if (B.x>A.x)
				{ 
					AngleY = 90+(90-AngleY);
				}								
			}
			
			///////////////////////////////////////////////////////////////	
			D.x = item.vPosition.x - heliPosition.x; 
			D.y = item.vPosition.y - heliPosition.y; 
			D.z = item.vPosition.z - heliPosition.z; 
			
			// Pitch is acos of the vertical part of canon minus helicopter, less 90. A level
			// helicopter gives 0; one 10 above and 10 across gives acos(-0.707) = 135, so AngleX =
			// 45.
			float AngleX = ( (float) Math.acos(D.y / Math.sqrt(D.x*D.x + D.y*D.y + D.z*D.z)) * 180/pii ) - 90;
			gl.glRotatef(AngleY,		0, 1, 0);
			gl.glRotatef(-AngleX+20,		0, 0, 1);
			gl.glScalef(Scale, Scale, Scale);	
			if (!item.isDestroy)			
				canon.draw(gl, true);
		gl.glPopMatrix();	
		
		if (physique.Atterissage!=1)
			Go=true;
		if (Go)
		{
			item.Count+= physique.frameInterval; 
			// Count keeps growing while Go holds; passing Frequence fires only from an intact
			// turret, and only firing resets it.
			if (item.Count>item.Frequence)
			{
				if (!item.isDestroy)
				{
					item.Count=0; 
					// Converts aim into the ball's polar angle 90 - AngleX and azimuth -AngleY -
					// 90, in degrees, as draw_ball expects.
					Ball myBall = new Ball(90 - AngleX, -AngleY-90,item.vPosition); 
					item.canonBall.add(myBall); 		
					sound.playSound(5, 0); // Play sound canon 
				}
			}
				
			for (int i=0;i<item.canonBall.size();i++)
			{
				Ball myBall = item.canonBall.get(i);
				if (myBall.Fire)
				{
					draw_ball(gl, myBall); 
					
					mBspLoader.TraceSphere(myBall.vOldPosition, myBall.vPosition,Radius_Ball);
	                if (mBspLoader.m_bCollided)
	                {
	                	if (Config.Step==Config.STEP_INGAME) 
	                		ExplosionBall(myBall.vOldPosition);
	                	
	                	// remove(i--) keeps the index on the element that slid into this slot; the
	                	// local myBall still serves the helicopter test below.
	                	item.canonBall.remove(i--); 
	                }
	                
	                float distanceBalleHeli = Math.abs(Vector.Distance(myBall.vPosition, heliPosition));
	                
	                // Collision heli
	                if ((distanceBalleHeli<(Radius_Heli+Radius_Ball))&&(Config.Step==Config.STEP_INGAME))
						openglRenderer.Explosion(false,Config.EXPLOSION_MONHELI, heliPosition); 			                
				}
			}
		}	
    }
    
    public void draw_ball(GL10 gl, Ball myBall)
    {             
    	// Constant-acceleration step: dist += a·dt²/2 + v·dt, then v += a·dt, capped at
    	// MaxSpeed_Ball. With a = 10, dt = 0.1 and v = 0, dist grows by 0.05 and v becomes 1.
    	float dist = (float) (myBall.Distance+(physique.frameInterval*Config.Acceleration_Ball*physique.frameInterval/2.0)+(myBall.Vitesse*physique.frameInterval) );  
    	myBall.Vitesse += physique.frameInterval*Config.Acceleration_Ball; 
    	
    	if (myBall.Vitesse>Config.MaxSpeed_Ball) 
    		myBall.Vitesse = Config.MaxSpeed_Ball; 
    	
    	// The ball stays on the line from vPositionInit in its fixed direction, and only dist
    	// changes. vOldPosition keeps the previous point for the sweep test.
    	myBall.vOldPosition.copy(myBall.vPosition); 
		myBall.vPosition.x = myBall.vPositionInit.x + (float)Math.sin(myBall.AngleY * (pii / 180.0f)) * dist * (float)Math.sin(myBall.AngleX * (pii / 180.0f)); 
    	myBall.vPosition.z = myBall.vPositionInit.z + -dist * (float)Math.cos(myBall.AngleY * (pii / 180.0f)) * (float)Math.sin(myBall.AngleX * (pii / 180.0f)); 		
    	myBall.vPosition.y = myBall.vPositionInit.y + (float)Math.cos(myBall.AngleX * (pii / 180.0f)) * dist;  
    	myBall.Distance = dist; 		
		    	
		
		gl.glPushMatrix();
			gl.glTranslatef(myBall.vPosition.x, myBall.vPosition.y, myBall.vPosition.z);				
			gl.glRotatef(0,		0, 1, 0);
			gl.glRotatef(0,		1, 0, 0);				
			gl.glScalef(Scale_Ball, Scale_Ball, Scale_Ball);				
			ballModel.draw(gl, true);
		gl.glPopMatrix();	
			
    }

    /**
     * Sets the rocket explosion kind and restarts the shared explosion at the ball's last free
     * position.
     */
    private void ExplosionBall(Vector pos)
    {
		physique.Explosion = Config.EXPLOSION_ROCKET; 
		myExplosion.setPostion(pos,5); 
		myExplosion.setContinu(true);
		myExplosion.Reset();    		
		sound.playSound(3, 0);
    }
    
    /**
     * Returns a new vector, leaving the argument unchanged, with y shifted by SphereTranslation.y.
     */
    Vector getSpherePos(Vector vPosition)
    {
    	Vector tmp = new Vector(0,0,0); 
    	tmp.x = vPosition.x; 
    	tmp.z = vPosition.z; 
    	tmp.y = vPosition.y + SphereTranslation.y; 
    	return tmp; 
    }
    
    
    public void Reset()
    {
    	Go = false; 
    }	
}
