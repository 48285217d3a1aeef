/*
 * Confirms leaving the game and finishes the home activity, optionally showing AppBrain ads first.
 * Ok shows an interstitial only when VERSION_BUY is 0. OkPub opens the offer wall and is hidden
 * when VERSION_BUY is 1. Both paths end billing through acceuil.myBillingHelper before finish, and
 * cancel only closes the dialog.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.appbrain.AppBrain;

public class DialoquePersoQuit extends Dialog implements View.OnClickListener {
	
	Acceuil acceuil;
	ImageButton Annuler;
	Button Ok;
	Button OkPub;
	Context context;

	public DialoquePersoQuit(Context a, Acceuil acceuil) {
        super(a);
        this.acceuil=acceuil;
        this.context=a;
        
    }
    
    
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.diagquit);
    

    
    Annuler = (ImageButton) findViewById(R.id.btcancel);
    Annuler.setOnClickListener(this);
    
    Ok = (Button) findViewById(R.id.btok);
    Ok.setOnClickListener(this);
    
    OkPub = (Button) findViewById(R.id.btokpub);
    OkPub.setOnClickListener(this);
    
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
		// The interstitial is requested only in the VERSION_BUY 0 build. The activity is finished
		// right after in both builds.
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

}




}
