/*
 * Lets a tester nudge four shared tuning values, Config.test_v1 to Config.test_v4, up or down.
 * onCreate binds eight buttons, one increase and one decrease per value, and shows the current
 * values in four text views. onClick adds a fixed step to the matching value or subtracts it, then
 * rewrites that value's text view. The values live in Config, so changes outlast the dialog and
 * are seen by any code that reads them.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialoquePersoTest extends Dialog implements View.OnClickListener {

	/**
	 * Buttons come in pairs: btok1 raises test_v1 and btok11 lowers it, and likewise for 2, 3 and
	 * 4.
	 */
	Button increaseV1Button;
	Button decreaseV1Button;
	Button increaseV2Button;
	Button decreaseV2Button;
	Button increaseV3Button;
	Button decreaseV3Button;
	Button increaseV4Button;
	Button decreaseV4Button;
		Context context;

    
	public DialoquePersoTest(Context a) {
        super(a);
        this.context=a;    
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.diagtest);
	    
	    increaseV1Button = (Button) findViewById(R.id.btok1);
	    decreaseV1Button = (Button) findViewById(R.id.btok11);
	    increaseV2Button = (Button) findViewById(R.id.btok2);
	    decreaseV2Button = (Button) findViewById(R.id.btok22);
	    increaseV3Button = (Button) findViewById(R.id.btok3);
	    decreaseV3Button = (Button) findViewById(R.id.btok33);
	    increaseV4Button = (Button) findViewById(R.id.btok4);
	    decreaseV4Button = (Button) findViewById(R.id.btok44);
	    
	    increaseV1Button.setOnClickListener(this);
	    decreaseV1Button.setOnClickListener(this);
	    increaseV2Button.setOnClickListener(this);
	    decreaseV2Button.setOnClickListener(this);
	    increaseV3Button.setOnClickListener(this);
	    decreaseV3Button.setOnClickListener(this);
	    increaseV4Button.setOnClickListener(this);
	    decreaseV4Button.setOnClickListener(this);

	    // The views start from the values already in Config, so reopening the dialog shows earlier
	    // adjustments.
	    TextView strMission=(TextView) findViewById(R.id.t1);
	    strMission.setText(String.valueOf(Config.test_v1));
	    
	    TextView strMission1=(TextView) findViewById(R.id.t2);
	    strMission1.setText(String.valueOf(Config.test_v2));
	    
	    TextView strMission2=(TextView) findViewById(R.id.t3);
	    strMission2.setText(String.valueOf(Config.test_v3));
	    
	    TextView strMission3=(TextView) findViewById(R.id.t4);
	    strMission3.setText(String.valueOf(Config.test_v4));
	    
	}
	    
	    public void onClick(View v) {
	    	// Each click moves one value by 0.1. For example, test_v1 at 1.0 becomes about 1.1
	    	// after an increase and about 0.9 after a decrease. No bound is applied, so a value
	    	// can go below zero.
	    	float pas=0.1f;
	    	// At most one branch matches, since each compares v with a different button.
	    	if (v==increaseV1Button){
	    		Config.test_v1=Config.test_v1+pas;
	    		// The text view is looked up again on each click rather than kept in a field, and
	    		// shows the full value as String.valueOf prints it.
	    		TextView strMission=(TextView) findViewById(R.id.t1);
	    		strMission.setText(String.valueOf(Config.test_v1));
	    	}
	    	if (v==decreaseV1Button){
	    		Config.test_v1=Config.test_v1-pas;
	    		TextView strMission=(TextView) findViewById(R.id.t1);
	    		strMission.setText(String.valueOf(Config.test_v1));
	    	}
	    	if (v==increaseV2Button){
	    		Config.test_v2=Config.test_v2+pas;
	    		TextView strMission=(TextView) findViewById(R.id.t2);
	    		strMission.setText(String.valueOf(Config.test_v2));
	    	}
	    	if (v==decreaseV2Button){
	    		Config.test_v2=Config.test_v2-pas;
	    		TextView strMission=(TextView) findViewById(R.id.t2);
	    		strMission.setText(String.valueOf(Config.test_v2));
	    	}
	    	if (v==increaseV3Button){
	    		Config.test_v3=Config.test_v3+pas;
	    		TextView strMission=(TextView) findViewById(R.id.t3);
	    		strMission.setText(String.valueOf(Config.test_v3));
	    	}
	    	if (v==decreaseV3Button){
	    		Config.test_v3=Config.test_v3-pas;
	    		TextView strMission=(TextView) findViewById(R.id.t3);
	    		strMission.setText(String.valueOf(Config.test_v3));
	    	}
	    	if (v==increaseV4Button){
	    		Config.test_v4=Config.test_v4+pas;
	    		TextView strMission=(TextView) findViewById(R.id.t4);
	    		strMission.setText(String.valueOf(Config.test_v4));
	    	}
	    	if (v==decreaseV4Button){
	    		Config.test_v4=Config.test_v4-pas;
	    		TextView strMission=(TextView) findViewById(R.id.t4);
	    		strMission.setText(String.valueOf(Config.test_v4));
	    	}
	    	
	    	
	    }
	}
