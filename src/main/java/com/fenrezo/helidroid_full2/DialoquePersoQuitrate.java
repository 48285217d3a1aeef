/*
 * Exit dialog with four choices. Cancel only closes. Ok and OkPub quit the game, Ok after a
 * possible interstitial when VERSION_BUY is 0, and OkPub after opening the offer wall. OkRate
 * records that the player rated, opens the game's store page and quits. Every quitting path
 * dismisses, ends billing through acceuil.myBillingHelper and finishes the home activity, and
 * OkPub is hidden when VERSION_BUY is 1.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.appbrain.AppBrain;

public class DialoquePersoQuitrate extends Dialog implements View.OnClickListener {
	
	Acceuil acceuil;
	ImageButton Annuler;
	Button Ok;
	Button OkRate;
	Button OkPub;
		Context context;

	public DialoquePersoQuitrate(Context a, Acceuil acceuil) {
        super(a);
        this.acceuil=acceuil;
        this.context=a;
        
    }
    
    
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.diagquitrate);
    

    
    Annuler = (ImageButton) findViewById(R.id.btcancel);
    Annuler.setOnClickListener(this);
    
    Ok = (Button) findViewById(R.id.btok);
    Ok.setOnClickListener(this);
    
    OkPub = (Button) findViewById(R.id.btokpub);
    OkPub.setOnClickListener(this);
    
    OkRate = (Button) findViewById(R.id.btokrate);
    OkRate.setOnClickListener(this);
    
    // Hiding OkPub when VERSION_BUY is 1 leaves Ok and OkRate as the only ways to quit.
    if (Config.VERSION_BUY==1) {
    	OkPub.setVisibility(View.GONE);
    }

    
}


public void onClick(View v) {
	if (v==Annuler) {
		dismiss();	
	}
	
	
	if (v==Ok) {
		dismiss();
		if (Config.VERSION_BUY==0) AppBrain.getAds().maybeShowInterstitial(acceuil);
		
		acceuil.myBillingHelper.endBilling();
		acceuil.finish();
	}
	
	if (v==OkPub) {
		AppBrain.getAds().showOfferWall(acceuil);
	
		
		dismiss();
		
		acceuil.myBillingHelper.endBilling();
		acceuil.finish();
		
	}
	
	if (v==OkRate) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);//lecture simple
		SharedPreferences.Editor editor = sharedPreferences.edit(); //Maj
		// already_rate is saved before the store page opens, so it stays set even when the page
		// cannot be shown or the player does not rate.
		editor.putBoolean("already_rate",true);
		editor.commit(); //sauvegarde
		String fullurl;
				
			// A market URI needs a market app to handle it; without one the dialog still closes.
			fullurl = "market://details?id=com.fenrezo.helidroid_full2";
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(fullurl));
	    try {
	    	// The page opens through the dialog's own context, and the game finishes right after,
	    	// whether or not the page opened.
	    	context.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	    }
	dismiss();
	
	acceuil.myBillingHelper.endBilling();
	acceuil.finish();
	}

}

}
