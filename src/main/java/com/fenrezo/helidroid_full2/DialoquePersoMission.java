/*
 * Shows the pre-launch card for one mission and turns the player's button choice into control-mode
 * flags before asking the home screen to start it. The constructor looks the mission up by index
 * in Config.missionsList2 and keeps that index. onCreate fills the layout from the mission item
 * and clears the four shared mode flags System_Ixrilia, System_Gyro, System_Pad and
 * System_Tutorial. onClick sets the flags that match the pressed button and calls
 * acceuil.launchMission with the same index. Because onCreate runs before any click, the flags a
 * click sets are the only ones of those four left true.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class DialoquePersoMission extends Dialog implements View.OnClickListener {
	
	private Acceuil acceuil;
	private MissionItem Mission;
	ImageButton Annuler;
	Button OK;
	Button OKpad;
	Button OKzeemote;
	private int nMission;

	public DialoquePersoMission(Acceuil a, int Mission) {
        super(a);
        this.acceuil=a;
        // The index must be valid for Config.missionsList2. It also sets the heading: 0 shows
        // "Tutorial" and 3 shows "Mission 3".
        this.Mission=Config.missionsList2.get(Mission);
        this.nMission=Mission;
        
        
    }
    
    
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.diagmission);

    // Reset every mode flag first, so a choice made for an earlier mission does not carry into
    // this launch.
    Config.System_Ixrilia=false;
 	Config.System_Gyro=false;
 	Config.System_Pad=false;
 	Config.System_Tutorial=false;
    
    OK = (Button) findViewById(R.id.btok);
    OK.setOnClickListener(this);
    OKpad = (Button) findViewById(R.id.btokpad);
    OKpad.setOnClickListener(this);
    OKzeemote = (Button) findViewById(R.id.btokzeemote);
    OKzeemote.setOnClickListener(this);
    
    Annuler = (ImageButton) findViewById(R.id.btcancel);
    Annuler.setOnClickListener(this);
    
    ImageView iv=(ImageView) findViewById(R.id.image);
    iv.setImageResource(Mission.Img);
    
    ImageView iv1=(ImageView) findViewById(R.id.immo);
    TextView strMission=(TextView) findViewById(R.id.immotitre);
    if (Mission.isExplosion) {
    	iv1.setImageResource(R.drawable.notimmo);
    	strMission.setText("  : NOT Immortal");
    	
    } else {
    	iv1.setImageResource(R.drawable.immo);
    	strMission.setText("  : Immortal");
    	
    }
   
    
    strMission=(TextView) findViewById(R.id.nbMission); 
    
    if (nMission==0) {
    	strMission.setText("Tutorial");
    } else {
    	strMission.setText("Mission "+String.valueOf(nMission));
    }

    TextView strMission1=(TextView) findViewById(R.id.titre1);
    strMission1.setText(Mission.strType);
    strMission=(TextView) findViewById(R.id.titre2); 
    
    // An objective row with empty text is set to GONE, so it takes no space and the rows below it
    // move up.
    if (!Mission.strObj1.equals("")) {
    	strMission.setVisibility(View.VISIBLE);
    	strMission.setText(Mission.strObj1);
    } else {
    	strMission.setVisibility(View.GONE);
    }
    
    strMission=(TextView) findViewById(R.id.titre3); 
    if (!Mission.strObj2.equals("")) {
    	strMission.setVisibility(View.VISIBLE);
    	strMission.setText(Mission.strObj2);
    } else {
    	strMission.setVisibility(View.GONE);
    }
    strMission=(TextView) findViewById(R.id.titre4); 
    if (!Mission.strObj3.equals("")) {
    	strMission.setVisibility(View.VISIBLE);
    	strMission.setText(Mission.strObj3);
    } else {
    	strMission.setVisibility(View.GONE);
    }
    strMission=(TextView) findViewById(R.id.titre6); 
    if (!Mission.strObj5.equals("")) {
    	strMission.setVisibility(View.VISIBLE);
    	strMission.setText(Mission.strObj5);
    } else {
    	strMission.setVisibility(View.GONE);
    }
    
    // Tutorials have no separate pad button. The main button reads "Go", and onClick turns it into
    // pad plus tutorial mode.
    if (Mission.Tutorial) {
    	OKpad.setVisibility(View.GONE);
    	OK.setText("Go");
    }
    
    
    // With a connected Ixrilia only the Ixrilia button stays visible.
    if (Config.System_Ixrilia_Connected) {
    	OKpad.setVisibility(View.GONE);
    	OK.setVisibility(View.GONE);
    	OKzeemote.setVisibility(View.VISIBLE);
    }

	
}


public void onClick(View v) {
	// At most one branch matches, since each compares v with a different button. Cancelling only
	// dismisses and leaves the mode flags as onCreate cleared them.
	if (v==Annuler) {
		dismiss();
	}
	
	
	if (v==OK) {
		
		dismiss();
		// A connected Ixrilia takes priority; otherwise the tutorial uses the pad with the
		// tutorial flag and other missions use the gyro.
		if (Config.System_Ixrilia_Connected) Config.System_Ixrilia=true;
		else
		{
			if (Mission.Tutorial) {
				Config.System_Tutorial=true;
				Config.System_Pad=true;
			} else {
				Config.System_Gyro=true;
			}
		}
		// The flags are set before launchMission runs, so they are already in place when the
		// mission starts.
		acceuil.launchMission(nMission);
	}
	
	if (v==OKpad) {
		dismiss();
		Config.System_Pad=true;
		acceuil.launchMission(nMission);
	}
	
	if (v==OKzeemote) {
		dismiss();
		Config.System_Ixrilia=true;
		acceuil.launchMission(nMission);
	}
	
}

}
