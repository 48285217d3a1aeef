/*
 * Activity that hosts the OpenglView game surface and the loading and ad layers drawn over it. It
 * also passes joystick, gamepad and tilt input to that view. The loading layer is hidden only once
 * two things have both happened: the 3.5 s timer set in onCreate has run (free version only), and
 * the view has reported through stopLoading. Whichever of the two comes last does the hiding.
 * Lifecycle callbacks pause and resume the view, the sounds and the chosen input source. The back
 * key needs a second press within 500 ms to leave.
 */
package com.fenrezo.helidroid_full2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;
import com.ixrilia.zc.hid.android.HidEventAdapterManager;

public class Opengl extends Activity implements OrientationListener,View.OnClickListener,IJoystickListener,IButtonListener{
	
  public OpenglView myOpenglView;
  private TextView layoutLoading;
  private LinearLayout layoutOpengl,layoutHelidroid1;
  private RelativeLayout layoutPub;
  private Button btGo;
  private ImageView imageFond;
  
  @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The mission list is rebuilt when it has no entry at index Config.MISSION.
        if (Config.missionsList2.size()<=Config.MISSION)
        {
            Config.missionsList2.clear();
            MissionInit.initMission2(getBaseContext());
        }
        
        // If building the view fails, the activity returns result code 1 and finishes. The return
        // is needed because the layout code below would use the null view.
        try{myOpenglView = new OpenglView(this,this);}
        catch(Exception e)
        {
        	Intent returnIntent = new Intent();
        	returnIntent.putExtra("CodeRetour",1);
        	setResult(1,returnIntent);     
        	this.finish();        	
        	return;
        }
        if (Config.VERSION_BUY==0)
        {
            setContentView(R.layout.pub3);
            btGo= (Button) findViewById(R.id.btok);
            btGo.setOnClickListener(this);
            // The timer sets timerFinish and hides the loading text only if loading has already
            // finished. The handler below does the reverse check.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                	timerFinish=true;
                	if (loadingFinish)
            		{
                		layoutLoading.setVisibility(View.GONE);
                		if (imageFond.getVisibility()==View.VISIBLE)btGo.setVisibility(View.VISIBLE);
                	}
                }}, 3500);
        }
        else setContentView(R.layout.pub);
        	 
        
        // recuperation des layout
        layoutPub= (RelativeLayout) findViewById(R.id.InnerRelativeLayout);
 	    layoutOpengl= (LinearLayout) findViewById(R.id.linearLayout);
        layoutLoading = (TextView) findViewById(R.id.Loading);
        imageFond= (ImageView) findViewById(R.id.imageFond);
        layoutHelidroid1= (LinearLayout) findViewById(R.id.layouthelidroid1);layoutHelidroid1.setOnClickListener(this);
    	layoutOpengl.addView(myOpenglView);
        
        
        	// Ajouter les pubs
            if (Config.VERSION_BUY==0){
                // The shared ad view replaces whatever the ad container held.
                if (Config.adView!=null)
                {
                  layoutPub.removeAllViews();
                  layoutPub.addView(Config.adView);
                 }
            }
          	 
   }
   
  @Override
  protected void onResume() {
      super.onResume();
      this.myOpenglView.onResume();

      // Gyro and Ixrilia are exclusive; with gyro on, the Ixrilia listeners are never added.
      if (Config.System_Gyro){
      		OrientationManager.startListening(this,this);
      }else if (Config.System_Ixrilia)
      	if (Config.ixriliaController!=null)
      	{
      		Config.ixriliaController.addJoystickListener(this);
      		Config.ixriliaController.addButtonListener(this);
      	}
      // Resumes only the background stream on sound, but every sound on soundMedia.
      this.myOpenglView.sound.resumeSound(myOpenglView.sound.streamFond);
      this.myOpenglView.soundMedia.resumeAllSound();
      
    }
  
	@Override
	protected void onPause() {
    	super.onPause();
        this.myOpenglView.onPause();
        
        // The else branch also runs when gyro is on but not listening, removing Ixrilia listeners
        // that may never have been added.
        if (Config.System_Gyro && OrientationManager.isListening()){
        		OrientationManager.stopListening();
        }else if (Config.ixriliaController!=null)
        {
        	  Config.ixriliaController.removeJoystickListener(this);
      		  Config.ixriliaController.removeButtonListener(this);
        }
        
        this.myOpenglView.sound.pauseSound(myOpenglView.sound.streamFond);
        this.myOpenglView.soundMedia.pauseAllSound();
        
	}
	
    public void onOrientationChanged(float pitch, float roll, int sensor) 
    {
    	myOpenglView.onOrientation(pitch,roll,sensor);
    }
    

    /**
     * 0 means no recent back press; 1 means a press was seen in the last 500 ms.
     */
    private int touchQuit=0;
    private boolean isitheEnd=false;
    @Override
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode==KeyEvent.KEYCODE_BACK)
    	{
    	  if (touchQuit==0)
    	  {
	  		  touchQuit++;
		     	// The thread only queues a message; splashHandler gets it 500 ms later and sets
		     	// touchQuit back to 0.
		     	Thread loadAll = new Thread() {
					public void run() {
						Message YouAreTouchQuit = new Message();
						YouAreTouchQuit.what = 1;
						splashHandler.sendMessageDelayed( YouAreTouchQuit, 500);
	        }  
       };
       loadAll.start();
    	  }
    	  else
    	  if (touchQuit==1)
    	  {
    		  isitheEnd=true;
       		  // A second press inside the window reaches the default back handling. isitheEnd
       		  // stops the pending toast from appearing.
       		  return super.onKeyDown(keyCode, event);    		  
    	  }
    	}
    	// Other keys, and the first back press, are not passed to super.
    	return false;
    }
  
    
    private Handler splashHandler = new Handler() 
    {
         public void handleMessage(Message msg) 
         {
             switch (msg.what) {
                 case 1:
                 	Context context = getBaseContext();
                 	if (!isitheEnd)
                 	{
                      int duration = Toast.LENGTH_SHORT;
                      Toast toast = Toast.makeText(context, "Double Click to Quit ...", duration);
                      toast.show();          
                 	}
                 	touchQuit=0;
             	 break;           
          } // end of switch 
      } // end of handleMessage function
   }; // end of handler variable declaration
   
   @Override
      public void onDestroy() {
           super.onDestroy();       
           // Only sound is null-checked; soundMedia is assumed to exist along with it.
           if (this.myOpenglView!=null && myOpenglView.sound!=null)
           {
         	  myOpenglView.sound.cleanup();
         	  myOpenglView.soundMedia.cleanup();
           }
          if (Config.VERSION_BUY==0)
          { 
        	   if (layoutPub!=null)
        	     layoutPub.removeAllViews();
          	}
     }  
   
   private boolean loadingFinish=false;
   private boolean timerFinish=false;
	/**
	 * Paid version: any message hides every overlay. Free version: the overlay is hidden only if
	 * the timer has already run, and the Go button is shown only while the background image is
	 * visible.
	 */
	private Handler handler = new Handler() {
	      public void handleMessage(Message msg) {
	    	 loadingFinish=true;
	    	  if (Config.VERSION_BUY==0)
	    	  	{
	    		  if (timerFinish)
	    		  {
	    			  layoutLoading.setVisibility(View.GONE);
	    			  if (imageFond.getVisibility()==View.VISIBLE)btGo.setVisibility(View.VISIBLE);
	    		  }
	    	  	}
	    	  else 
	    	    {
	    		  layoutLoading.setVisibility(View.GONE);
	    		  imageFond.setVisibility(View.GONE);
	    		  layoutHelidroid1.setVisibility(View.GONE);
	    		}
	      }
	};
    
    
    public void stopLoading()
    {   
    	 // The paid version waits 400 ms before its overlays go away; the free version posts at
    	 // once.
    	 if (Config.VERSION_BUY==0) handler.sendEmptyMessage(0);
    	 else handler.sendEmptyMessageDelayed(0, 400);
   }

	public void onClick(View v) {
		// Go asks the renderer to reset and hides the button, then removes the ad layers after 400
		// ms.
		if (v == btGo) {

			// Oui on lance disparition de la pub
		    myOpenglView.myOpenglRenderer.askForReset();
		    // Disparition du bouton
		    btGo.setVisibility(Button.GONE);
		    // La pub disparait normalement à la fin de l'animation
		    new Handler().postDelayed(new Runnable() {
                public void run() {
                	 layoutHelidroid1.setVisibility(View.GONE);
                   	 layoutPub.setVisibility(View.GONE);
               		 imageFond.setVisibility(View.GONE);
                }}, 400);
		}
		else if (v==layoutHelidroid1)
		{
			// Any exception here, for example when no app can open the store link, is swallowed
			// and the click does nothing.
			try {
    			Intent launchIntent = null;
    			String fullurl = "market://details?id=com.example.helidroid_full";
    			launchIntent = new Intent(Intent.ACTION_VIEW);
    			launchIntent.setData(Uri.parse(fullurl));        	
    			startActivity(launchIntent);
    		} catch (Exception ignored) {}
						
		}
		
	}
	
	// Les manettes HID passent par la librairie Ixrilia avant le traitement normal
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The HID adapter sees each event first. The normal Android dispatch runs only if the
		// adapter does not consume it.
		return HidEventAdapterManager.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return HidEventAdapterManager.getInstance().dispatchGenericMotionEvent(event) || super.dispatchGenericMotionEvent(event);
	}

	/**
	 * Joystick and button callbacks are forwarded unchanged to the view.
	 */
	public void buttonPressed(ButtonEvent event) {
		myOpenglView.buttonPressed(event);
	}
	
	public void buttonReleased(ButtonEvent event) {
		myOpenglView.buttonReleased(event);		
	}
	
	public void joystickMoved(JoystickEvent event) {
		myOpenglView.joystickMoved(event);
	}
	
}
