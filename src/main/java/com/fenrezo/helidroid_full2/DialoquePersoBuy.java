/*
 * Purchase prompt on the diagbuy layout: the OK button starts buying the full version through the
 * billing helper held by the home activity, and the cancel image button just closes the popup.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class DialoquePersoBuy extends Dialog implements View.OnClickListener {
    ImageButton Annuler;
    Button OK;
    Context context;
    Acceuil myAcceuil;
    
    public DialoquePersoBuy(Context backgound, Acceuil myAcceuil) {
        super(backgound);
        this.context = backgound;
        this.myAcceuil = myAcceuil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 	    setContentView(R.layout.diagbuy);	
 	    
 	    OK = (Button) findViewById(R.id.btok);
 	    OK.setOnClickListener(this);
 	    
 	   Annuler = (ImageButton) findViewById(R.id.btcancel);
 	   Annuler.setOnClickListener(this);
    }
    
    //Click action
	@Override
	public void onClick(View v) {
        if (v == Annuler) {
            dismiss();
        }
        // The home activity and the full-version product id go to purchaseItem, and the popup is
        // dismissed right after that call without waiting for any result here.
        if (v == OK) {
        	//On lance l'achat
        	myAcceuil.myBillingHelper.purchaseItem(myAcceuil.myBillingHelper.SKU_COMPLETEVERSION, myAcceuil);
            dismiss();
        }
	}
}
