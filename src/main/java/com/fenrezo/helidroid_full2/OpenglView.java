/*
 * Builds a game view that creates the mission, both sound players, the physics, camera and map
 * physics and the input mapper, and hands them all to a single renderer. Touch, tilt and
 * controller callbacks are then steered by the shared global Config.Step. Before play they move
 * from instructions to the heli rotation step, on failure they restart or close, and on the
 * summary they close the activity. In game they become forces, goal rotations, camera rotation and
 * camera mode changes. Touch and tilt share a one-shot calibration, and Reset clears this view's
 * input state alongside the renderer's own Reset on a restart.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.hardware.Sensor;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.JoystickEvent;

/**
 * GLSurfaceView that wires a mission's sound, physics, camera physics and input handling into one
 * renderer, and routes touch, tilt-sensor and Ixrilia controller input by the global Config.Step.
 */
public class OpenglView extends GLSurfaceView {	
	//----------------------------------------------------------
	private Context context;
	private Opengl myOpengl;
	//----------------------------------------------------------
	public OpenglRenderer myOpenglRenderer;		
	//----------------------------------------------------------
	public MyMediaPlayer soundMedia;
	public SoundManager sound;
	
	private PhysiqueMap physiqueMap;
	private PhysiqueCam physiqueCam;
	public Mission myMission;
	private Physique physique;
	private Move move;

	//----------------------------------------------------------		
	private final float TOUCH_SCALE_FACTOR = 0.28125f;
	/**
	 * Last position of the finger that rotates the camera, shared by all pointers, so each move is
	 * applied as a delta from the previous event.
	 */
	private float previousX;
	private float previousY;    
	private float currentX = 0;     
	private float currentY = 0;    
	//------------------------------	
	private int Once=1;
	/**
	 * Set to 1 by the touch handler and consumed by onOrientation, which then stores the current
	 * roll reading as defaultRoll.
	 */
	private int setRoll=0;
    /**
     * Neutral roll subtracted from every tilt reading; kept public so callers can read it or
     * recalibrate it through setDefaultRoll.
     */
    public float defaultRoll=0;
    public float currentRoll=0;
    //---------------------------------------------------    
	public OpenglView(Context context,Opengl openG) 
	{
		super(context);		  
        this.context = context;        
        myOpengl=openG;
	
        // Global game state is reset here so each new view starts at the prepare step with a fresh
        // tutorial count, whatever the previous game left behind.
        Config.Step=Config.STEP_PREPAREGAME;
        Config.Tutorial_Step=1;
        Config.Tutorial_Count=0.0f;
        Config.Explosion_Continu=false;
        //----------------------------
    	myMission=new Mission(context,Config.MISSION);
        
        //--------------------
   		sound=new SoundManager();
   		sound.initSounds(context);	
   		soundMedia=new MyMediaPlayer();
   		// The media player is given the mission, and the mission is then given the player back, so
   		// both sides hold each other before the physics is built.
   		soundMedia.initSounds(context,myMission);
   		myMission.setSoundMedia(soundMedia);     
   		    		
        // Physique is built from the mission first because the camera and map physics both wrap it
        // and the mission keeps a reference to it.
        physique= new Physique(myMission);  
        myMission.setPhysique(physique);
        physiqueCam= new PhysiqueCam(physique); 
        physiqueMap= new PhysiqueMap(physique); 
             
        //------------------------------------------------		
		move=new Move(context,physique,physiqueCam,sound);	//Joy clavier en fct du physique	
				
		//------------------------------------------------
		myOpenglRenderer = new OpenglRenderer(context,myOpengl,physique,sound,soundMedia,physiqueCam,physiqueMap,move, myMission);
		// Starts the GL render thread; GLSurfaceView accepts only one renderer, so every
		// collaborator must exist before this call.
		setRenderer(myOpenglRenderer);		
				
    }
	//---------------------------------------------------

	@Override
	public boolean onTouchEvent(final MotionEvent evt) 
	{
		boolean bOK;
		int ui;
		final int action = evt.getAction();
	    // Masks and shifts the pointer index out of the action bits. For example, a second finger
	    // going down yields index 1, which is then mapped to its stable pointer id.
	    final int actionINDEX = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	    int actionID2=evt.getPointerId(actionINDEX);
	    
	    // Only pointer ids 0 to 2 are handled; later fingers are silently ignored, but the event
	    // is still reported as consumed.
	    if (actionID2<=2)	    
	    switch (action & MotionEvent.ACTION_MASK) 
	    {
	      case MotionEvent.ACTION_DOWN:    	  
	    	  // While the scene is being prepared or the heli is rotating, a first touch does
	    	  // nothing.
	    	  if (Config.Step!=Config.STEP_PREPAREGAME && Config.Step!=Config.STEP_ROTATEHELI)
	    	  {
		    	  if (Config.Step==Config.STEP_INSTRUCTION && myOpenglRenderer.WaitLoading==false)
		    	  {
		    		  // Leaving the instruction screen is blocked while the renderer is still
		    		  // loading. The step then changes, so the in-game check below does not fire
		    		  // on the same touch.
		    		  Config.Step=Config.STEP_ROTATEHELI;		    
		    		  sound.playSound(1,1);
					  this.physiqueCam.inMoveFinger=false;
		    	  }
		    	  else if (Config.Step==Config.STEP_FAILED)
		    	  {
		    		  // On the failed screen the touch is tested against the OK/Cancel buttons: OK
		    		  // stops both music tracks and restarts, anything else closes the activity.
		    		  bOK=move.getOkCancel(evt.getX(),evt.getY());		    		  
		    		  if (bOK)
		    		  {  
		    			    soundMedia.stopSound("debut",false);
		    			    soundMedia.stopSound("epreuve",false);
		    			    
		    			    //------------------------------------------------		    					    	
		    			    Reset();
		    			    //------------------------------------------------
		    			    myOpenglRenderer.Reset();
		    		  }
		    		  else
		    		     myOpengl.finish();
		    		  // Breaks out early so a restart touch is never also treated as in-game
		    		  // input.
		    		  break;
		    	  }
		    	  else
		    	  if (Config.Step==Config.STEP_SUMMARY)
		    	  {
		    		  myOpengl.finish();   
			    	 
		    	  }

				  if (Config.Step==Config.STEP_INGAME)
				  {  			     
					   // Mode 0 marks a press; move classifies the point into a rotation,
					   // throttle, fire or camera zone for this pointer id.
					   ui=move.isMove(evt.getX(),evt.getY(),0,actionID2);	    			   
					   if (ui==Config.TOUCH_ROT)
					   {
						   // Rotation starts by syncing previous and current positions, so the
						   // first move produces no jump.
						   currentX = evt.getX();
						   currentY = evt.getY(); 
						   previousX = currentX;
						   previousY = currentY;				      
					   }
					   else
					   if (ui==Config.TOUCH_ACC)
					   {
						   if (Once==1)
						   {
						       Once=0;			      
							   setRoll=1;
						   }			     
					   }
					   else
					   if (ui==Config.TOUCH_FIRE)
					   {
						   myOpenglRenderer.press2ndButton();
					   }
					   else
					   if (ui==Config.TOUCH_CAM)	   
					   {
						   changeCameraMode();							 
					   }					   
			   	 	 
				   }
	    	  }
	         break;

	      case MotionEvent.ACTION_POINTER_DOWN:
				  if (Config.Step==Config.STEP_INGAME)
				  {  			     
					   // Same zone handling as the first finger, but coordinates come from the
					   // pointer that just went down, via actionINDEX.
					   ui=move.isMove(evt.getX(actionINDEX),evt.getY(actionINDEX),0,actionID2);	    			   
					   if (ui==Config.TOUCH_ROT)
					   {
						   currentX = evt.getX(actionINDEX);
						   currentY = evt.getY(actionINDEX); 
						   previousX = currentX;
						   previousY = currentY;				      
					   }
					   else
					   if (ui==Config.TOUCH_ACC)
					   {
						   if (Once==1)
						   {
						       Once=0;			      
							   setRoll=1;
						   }			     
					   }
					   else
					   if (ui==Config.TOUCH_FIRE)
					   {
						   myOpenglRenderer.press2ndButton();
					   }
					   else
					   if (ui==Config.TOUCH_CAM)	   
					   {
						   changeCameraMode();							 
					   }					   
				   }
	         break;
		    	  
         case MotionEvent.ACTION_MOVE:  
         	if (Config.Step==Config.STEP_INGAME)
         	{
			       // Every active pointer is checked with mode 1, and each one that classifies as
			       // rotation updates the camera.
			       for (int i=0; i<evt.getPointerCount(); i++) 
	                  if ( move.isMove(evt.getX(i),evt.getY(i),1, evt.getPointerId(i))==Config.TOUCH_ROT  ) //Check on this
			           {			   
						   currentX = evt.getX(i);
						   currentY = evt.getY(i);
	
						   float dx = currentX - previousX;
						   float dy = currentY - previousY;
	
				         // Skips the rotation while previousY is still its initial 0, so the
				         // camera does not jump from the screen origin. Example with a scale of
				         // 0.28125: dx = 32 px adds 9 degrees to the y rotation.
				         if (previousY!=0)
				         {
					         myOpenglRenderer.myCamera.vRotationCam.x += dy * TOUCH_SCALE_FACTOR;
					         myOpenglRenderer.myCamera.vRotationCam.y += dx * TOUCH_SCALE_FACTOR;				          
				         }
	
						   previousX = currentX;
						   previousY = currentY;				      
		
						   // Flags the camera physics that a finger is steering the view; the
						   // release branch below clears it again.
						   physiqueCam.inMoveFinger=true;
					   }
		        	 
         	}
	            break;
	             
	        case MotionEvent.ACTION_POINTER_UP:	        	
	        case MotionEvent.ACTION_UP:
	        	if (Config.Step==Config.STEP_INGAME)
	        	{
		        	 // Mode 2 marks a release; both the last-finger and the other-finger releases
		        	 // end up here.
		        	 ui=move.isMove(evt.getX(actionINDEX),evt.getY(actionINDEX),2, actionID2);
		        	 if (ui==Config.TOUCH_ROT || ui==Config.TOUCH_NOTHING )   //A VOIR!
		        	 {
						physiqueCam.inMoveFinger=false;				      
		         	}
	        	}

	             break;    
	    }   		
		
	    return true;
	}
			
	//---------------------------------------------------
	//Gestion du capteur G!!
	//--------------------------------------------------- 
	public void onOrientation(float pitch, float roll, int sensor)
	{	
		  // Tilt steers only when gyro control is on, the game is running, the heli is not landed,
		  // and the tutorial is not at its first two steps.
		  if (Config.System_Gyro==true && Config.Step==Config.STEP_INGAME && physique.Atterissage==0 && (myOpenglRenderer.myMission.Tutorial==false || (Config.Tutorial_Step!=1 && Config.Tutorial_Step!=2 )))
		  {
			  float tmproll=0;
			  
			  if (setRoll==1)
			  {
				  setRoll=0;
				  // The first reading after a throttle touch becomes the neutral roll, so the
				  // player's current hand angle counts as level.
				  defaultRoll=roll;
			  }
			 
			  // Accelerometer roll is a small gravity component, so it is amplified according to
			  // the neutral roll. Example: defaultRoll 5 and roll 7 give 2 * (6.4 + 1) = 14.8.
			  if (sensor==Sensor.TYPE_ORIENTATION)
				  tmproll = roll - defaultRoll;
			  else 
			  if (sensor==Sensor.TYPE_ACCELEROMETER)
				  tmproll = ( roll - defaultRoll ) * (6.4f+(defaultRoll/5)); //6.4f Toujours la même sensibilité!!

	  		  // The roll is clamped to plus or minus 45 before scaling, so the lateral force stays
	  		  // within plus or minus 270.
	  		  if (tmproll<-45) tmproll=-45;
	  		  if (tmproll>45) tmproll=45;
	  		  	  		  	  			  	  		 
	  		  physique.setForce(3,tmproll*6);
	  		  physique.setForce(1,-pitch*7.3f); 	  			  
	  		  physique.setGoalRotZ(tmproll);
	  		 	  		  	
	      	// Pitch below 3 in magnitude is treated as a dead zone, and the goal rotation then
	      	// falls back to the value held by move.
	      	if ( Math.abs(pitch)>3  )
	      	{
	      		physique.setGoalRotY(pitch);
	      		move.rotYPadValue=pitch;
	      	}	      		
	      	else 
	      	{
	      		physique.setGoalRotY(move.rotYAccValue);
	      		move.rotYPadValue=0;
	      	}
	      	if (Config.System_Camdyn)
		    {		  
				// The camera physics gets a zero call and then pitch scaled by 0.4 on index 2; for
				// example, a pitch of 10 gives 4.
				physiqueCam.setForce(2,0);
	    	    physiqueCam.setForce(2,pitch  * 4f *0.1f );
	    	    physiqueCam.setForce(2,pitch * 4f *0.1f );
		    }	  
	         
	         // The last raw roll is kept so setDefaultRoll can recalibrate to it later.
	         currentRoll=roll;
		
		  }
		
	}	
	//---------------------------------------------------  
	public void setDefaultRoll()
	{
		this.defaultRoll=currentRoll;
	}
	//---------------------------------------------------  
	public void Reset()
	{
		//------------------------------------------------    	
	    Once=1;;
	    setRoll=0;
	    defaultRoll=0;
	    currentRoll=0;
	        
	    currentX = 0 ;     
	    currentY = 0 ;    
	    //------------------------------------------------			
	}
	//---------------------------------------------------  

	public void changeCameraMode()
	{
		// Toggles between modes 0 and 1. Mode 0 uses the configured camera distance and mode 1
		// uses a distance of 2, but only once a camera exists; the mode flips even when it does
		// not.
		Config.Camera_Mode++;
		if (Config.Camera_Mode>1)
		    Config.Camera_Mode=0;
		
		if (myOpenglRenderer.myCamera!=null)
		if (Config.Camera_Mode==0)
			myOpenglRenderer.myCamera.distanceGoal=Config.Distance_Camera;	
        else
          	myOpenglRenderer.myCamera.distanceGoal=2;  	
  	}
	//---------------------------------------------------  
	 //Manette
	 //---------------------------------------------------    	   

	   
	   public void buttonPressed(ButtonEvent event)
	   {

		   // Throttle buttons apply a fixed plus or minus 0.38, giving a vertical force of plus or
		   // minus 91.2. The engine sound rate is 1.82 going up and 0.68 going down.
		   if (event.getButtonGameAction() == 6)   // throttle up
		    {
			   if (Config.Step==Config.STEP_INGAME)
			   {
					float accY= 0.38f;		
					physique.setForce(2,240.0f*accY ); 
					sound.setRate((accY+0.5f)*1.5f+0.5f ,sound.streamFond);		
					// Thrust upward while landed is what lifts the heli off the pad.
					if (physique.Atterissage==1 && accY>0.0f)
					{
						physique.Atterissage=0;	
						physique.isOnthePad=false;
					}
			   }
		    }
		    else if (event.getButtonGameAction() == 5)   // throttle down
		    {
		    	if (Config.Step==Config.STEP_INGAME)
		    	{			    	
					   float accY= -0.38f;
					   physique.setForce(2,240.0f*accY); 
					   sound.setRate((accY+0.5f)*1.5f+0.5f ,sound.streamFond);		
					   if (physique.Atterissage==1 && accY>0.0f)   //ICI VOIR SI ACCY DIFFERENT DE ZERO SUFFIT!!!
					   {
							physique.Atterissage=0;	
							physique.isOnthePad=false;
					   }
			     }
		    }	   
		    else if (event.getButtonGameAction() == 8)   // confirm / second button
			{
			     // The confirm button mirrors the tap flow: it leaves the instructions, closes the
			     // summary, or restarts after a failure.
			     if ( Config.Step==Config.STEP_INSTRUCTION && myOpenglRenderer.WaitLoading ==false)
			     {
				    Config.Step=Config.STEP_ROTATEHELI;		    
		    		sound.playSound(1,1);
		    		this.physiqueCam.inMoveFinger=false;
			     }	
			     else if (Config.Step==Config.STEP_SUMMARY)
			    	 myOpengl.finish();   
			     else if (Config.Step==Config.STEP_FAILED)
			     {
			    	    soundMedia.stopSound("debut",false);
			    	    soundMedia.stopSound("epreuve",false);
			    	    
		    		    Reset();
 					    myOpenglRenderer.Reset();
			    	    // Returns right after a restart so the in-game check below cannot fire the
			    	    // second button too.
			    	    return;
			     }
				 if (Config.Step==Config.STEP_INGAME)
					 myOpenglRenderer.press2ndButton();
			}
			else if (event.getButtonGameAction() == 7)   // camera mode
		    {
				if (Config.Step==Config.STEP_INGAME)
			    changeCameraMode();
			}
	   }
	   
	   public void buttonReleased(ButtonEvent event)
	   {
		   if (Config.Step==Config.STEP_INGAME && ((event.getButtonGameAction() == 5 || event.getButtonGameAction() == 6)) )
		   {	   
		       // Releasing either throttle button zeroes the vertical force and returns the engine
		       // sound to its rate of 1.25.
		       physique.setForce(2,0f);	
			   sound.setRate(1.25f,sound.streamFond);	
		   }	   
	   }
	      
	   public void joystickMoved(JoystickEvent e)
	   {
		    // Controller steering uses the same gating as tilt, but requires the Ixrilia
		    // controller to be enabled instead of the gyro.
		    if (Config.System_Ixrilia==true && Config.Step==Config.STEP_INGAME && physique.Atterissage==0 && (myOpenglRenderer.myMission.Tutorial==false || (Config.Tutorial_Step!=1 && Config.Tutorial_Step!=2 )))
		    {
		    	 float roll,pitch;
		    	 int scaledX=e.getScaledX(-100,100);
		            
		        // The stick Y axis scaled to plus or minus 90 gives a roll of plus or minus 22.5,
		        // and X scaled to plus or minus 100 gives a pitch of plus or minus 19. The goal Y
		        // rotation and the camera force use the negated pitch.
		        roll   = e.getScaledY(-90,90) * 0.25f;
		        pitch  = scaledX * 0.19f;
		        
		        physique.setForce(3,roll*6 );
		        physique.setForce(1,pitch*7.3f ); 	  			  
		        physique.setGoalRotZ ( roll );
		        physique.setGoalRotY( -pitch );

		        if (Config.System_Camdyn)
			    {		  
					physiqueCam.setForce(2,0);
		    	    physiqueCam.setForce(2,-pitch  * 4f *0.1f );
		    	    physiqueCam.setForce(2,-pitch * 4f *0.1f );
			    }	  
		    }
		        
	    }

	   //---------------------------------------------------  
		   
	   
}
