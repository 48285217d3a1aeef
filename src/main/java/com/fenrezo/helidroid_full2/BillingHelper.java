/*
 * Wraps the in-app billing helper to unlock the full game. The constructor starts setup
 * asynchronously, and when setup finishes it queries owned items through resoreItem. Both that
 * inventory query and a finished purchase of SKU_COMPLETEVERSION record the unlock the same way:
 * "buy_mission1" = 1 in the "Helidroid" preferences, Config.VERSION_BUY set to 1, and
 * setFullVersion called on the Acceuil if one was given. isSetup gates purchases and queries.
 * endBilling releases and clears the helper, after which purchaseItem only shows an error dialog.
 */
package com.fenrezo.helidroid_full2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fenrezo.helidroid_full2.utils.IabHelper;
import com.fenrezo.helidroid_full2.utils.IabResult;
import com.fenrezo.helidroid_full2.utils.Inventory;
import com.fenrezo.helidroid_full2.utils.Purchase;

public class BillingHelper {	
	/**
	 * Set to null by endBilling; resoreItem checks it before use.
	 */
	public IabHelper mHelper = null; 	
	/**
	 * Written from the setup callback, which runs after the constructor returns, so a purchase
	 * attempted before setup completes finds it false.
	 */
	private boolean isSetup = false; 
	public String SKU_COMPLETEVERSION = "versioncomplete";	
	private Context myContext; 		
	private Acceuil  myAcceuil;  
	
    
	public BillingHelper(Context mContext,Acceuil mAcceuil)
	{	
		myContext = mContext; 	
		myAcceuil = mAcceuil;  
		
		// Init the purchase object after the public key;  
	    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	    mHelper = new IabHelper(myContext, base64EncodedPublicKey); 
	    // Check we can start the setup
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) 
            {
                if (!result.isSuccess()) 
                	isSetup = false; 
                
                if (mHelper==null) isSetup = false; 
                else 
            	{
                    isSetup=true; 
                    resoreItem(); 
            	}                
            }
        });   	    
	}
	
	
	public void endBilling()
	{
		if (mHelper != null)
		{
			try {
				mHelper.dispose();
			} 
			catch (IllegalStateException e) 
			{
			    showErrorDialog("In App Purchase error. Try to relaunch the game");
			}
		}		
		
		mHelper = null; 	
		isSetup = false; 
	}

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // Only a successful result whose SKU matches SKU_COMPLETEVERSION changes anything. The
        // preference is written with commit, so the flag is stored before VERSION_BUY changes.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
			if (!result.isFailure()) 
            {
		        if (purchase.getSku().equals(SKU_COMPLETEVERSION))
		        {
		        	SharedPreferences settings = myContext.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
        		    SharedPreferences.Editor editor = settings.edit();
        		    editor.putInt("buy_mission1", 1);
        		    editor.commit();
		    		Config.VERSION_BUY = 1; 
		    		if (myAcceuil!=null)
		    			myAcceuil.setFullVersion();
		        }
            }
        }
    };    
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
            if (result.isFailure()) 
            {
                return;
            }      
            
            Purchase completeItem = inventory.getPurchase(SKU_COMPLETEVERSION);
            boolean mygetComplete =  (completeItem != null); 
            
            if (mygetComplete)
            {
	    		// Skips the write when the unlock is already known, so repeated restores leave the
	    		// state as it was.
	    		if (Config.VERSION_BUY == 0)
	    		{
		        	SharedPreferences settings = myContext.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
        		    SharedPreferences.Editor editor = settings.edit();
        		    editor.putInt("buy_mission1", 1);
        		    editor.commit();
		    		Config.VERSION_BUY = 1; 
		    		if (myAcceuil!=null)
		    			myAcceuil.setFullVersion();
                }               
            }
        }
    };       
    
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            // Consume results are ignored, so a failed consume leaves no trace.
            if (!result.isSuccess()) 
            {
            }
        }
	};
    
	/**
	 * 10001 is the request code passed with the purchase flow, and the result arrives in
	 * mPurchaseFinishedListener. An IllegalStateException from the helper becomes a dialog instead
	 * of propagating. Without finished setup, the user is told Google Play could not be reached.
	 */
	public void purchaseItem(String SKU, Activity activity) 
	{
		if (isSetup) 
			try {
       				mHelper.launchPurchaseFlow(activity, SKU, 10001,mPurchaseFinishedListener, "");
			} catch (IllegalStateException e) 
			{
			    showErrorDialog("In App Purchase error. Try to relaunch the game");
			}
		else
			showErrorDialog("Cannot contact Google Play. Do you have an internet connection ?");
	}
	
	/**
	 * Does nothing when the helper was released or setup has not completed; results arrive in
	 * mGotInventoryListener.
	 */
	public void resoreItem()
	{
		if (mHelper!=null)
			if (isSetup) 
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IllegalStateException e) 
				{
					showErrorDialog("In App Purchase error. Try to relaunch the game");
				}
	}
	
	public void consumeItem(Purchase item)
	{
		try {
  			mHelper.consumeAsync(item, mConsumeFinishedListener);
		} catch (IllegalStateException e) 
		{
			showErrorDialog("In App Purchase error. Try to relaunch the game");
		}
	}	
	
	/**
	 * Builds the dialog on myContext, so that context must be able to show windows, as an Activity
	 * can. The single button only closes it.
	 */
	private void showErrorDialog(String msg)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext);
        alertDialog.setTitle("In App Purchase Eror");
        alertDialog.setMessage(msg);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setPositiveButton("Try Later", new DialogInterface.OnClickListener() 
        { public void onClick(DialogInterface dialog, int which) { } });
        alertDialog.show();		
	}
	
	
	
	
	
	
	
}
