/*
 * Edits the mute, mutesound, vibrate, camdyn and gauche options and manages the Ixrilia Bluetooth
 * controller connection. onCreate copies the current Config values into the checkboxes. The close
 * button copies them back into Config, saves them under the "Helidroid" preferences and starts or
 * stops the background music. The Ixrilia checkbox acts at once instead: checking it asks for
 * Bluetooth or opens the controller's connection menu, and unchecking it disconnects. The
 * controller reports back through connected and disconnected, which update Config and post message
 * 10 to ViewUpdateHandler so the checkbox follows the real connection state.
 */
package com.fenrezo.helidroid_full2;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.event.BatteryEvent;
import com.ixrilia.zc.event.ControllerEvent;
import com.ixrilia.zc.event.DisconnectEvent;
import com.ixrilia.zc.event.IStatusListener;
import com.ixrilia.zc.ui.android.ControllerAndroidUi;

import java.io.IOException;
import java.util.Locale;

/**
 * Options dialog that saves settings on close and manages the Ixrilia Bluetooth connection.
 */
public class DialoquePersoOption extends Dialog implements View.OnClickListener,IStatusListener {
	CheckBox mute;
	CheckBox ixrilia;
	CheckBox vibrate;
	CheckBox mutesound;
	CheckBox camdyn;
	CheckBox gauche;
	ImageButton Annuler;
	Context context;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	static final int REQUEST_ENABLE_BT = 0;
	Acceuil acceuil;


	public DialoquePersoOption(Context a, Acceuil acceuil) {
        super(a);
        this.context=a;
        this.acceuil=acceuil;
    }
    
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagoption);

        
        Annuler = (ImageButton) findViewById(R.id.btcancel);
        Annuler.setOnClickListener(this);
        
        vibrate=(CheckBox) findViewById(R.id.vibrate);
        mute=(CheckBox) findViewById(R.id.mute);
        ixrilia=(CheckBox) findViewById(R.id.ixrilia);
        mutesound=(CheckBox) findViewById(R.id.mutesound);
        camdyn=(CheckBox) findViewById(R.id.camdyn);
        gauche=(CheckBox) findViewById(R.id.gauche);
        
        
        mute.setChecked(Config.System_MuteMusic);
        mutesound.setChecked(Config.System_MuteAll);
        camdyn.setChecked(Config.System_Camdyn);
        vibrate.setChecked(Config.System_Vibrate);
        gauche.setChecked(Config.System_ModeGauche);
        
        // The Ixrilia box shows the live connection, not the saved wish, so it starts unchecked
        // whenever no controller is connected.
        if (Config.System_Ixrilia_Connected) {
        	ixrilia.setChecked(true);
        	ixrilia.setText(getContext().getString(R.string.option71));
        } else {
        	ixrilia.setChecked(false);
        	ixrilia.setText(getContext().getString(R.string.option7));
        }
        ixrilia.setOnClickListener(this);

		
	}
    
    
	
	public void onClick(View v) {
		if (v==Annuler) {
			// Options are applied and saved only through this close button. The checkboxes alone
			// change nothing in Config.
			boolean muteb = mute.isChecked();
			boolean mutesoundb=mutesound.isChecked();
			boolean vibrateb = vibrate.isChecked();
			boolean zeemoteb = ixrilia.isChecked();
			boolean camdynb = camdyn.isChecked();
			boolean gaucheb = gauche.isChecked();
			Config.System_Vibrate=vibrateb;
			Config.System_MuteMusic=muteb;
			Config.System_MuteAll=mutesoundb;
			// The Ixrilia box is stored as System_Ixrilia_Want, a wish to use the controller, kept
			// apart from System_Ixrilia_Connected, which only the status callbacks change.
			Config.System_Ixrilia_Want=zeemoteb;
			Config.System_Camdyn=camdynb;
			Config.System_ModeGauche=gaucheb;
			
			// sauvegarde des options
			SharedPreferences sharedPreferences = context.getSharedPreferences("Helidroid", Activity.MODE_PRIVATE); //lecture simple
			SharedPreferences.Editor editor = sharedPreferences.edit(); //Maj
			editor.putBoolean("mute", muteb);
			editor.putBoolean("mutesound", mutesoundb);
			editor.putBoolean("vibrate", vibrateb); 
			editor.putBoolean("ixrilia", zeemoteb);
			editor.putBoolean("camdyn", camdynb);
			editor.putBoolean("gauche", gaucheb);
			
			// commit writes synchronously, so the values are stored before the music changes and
			// the dialog closes.
			editor.commit(); //sauvegarde

			// Either mute option stops the background music. It is started again only when both
			// are off.
			if (muteb||mutesoundb) {
				acceuil.stopMusicFond();
			} else {
				acceuil.startMusicFond();
			}
			
			dismiss();
		}
		
		if (v==ixrilia) {
			
			if (ixrilia.isChecked()) {
				// On a device with no Bluetooth adapter, getDefaultAdapter returns null and
				// nothing is attempted.
				BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
				if (blueAdapter != null)
				{
					if (!blueAdapter.isEnabled())
					{
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);


						// The cast needs the dialog's context to be an Activity. Any exception, a
						// failed cast included, shows a toast instead, and the dialog closes
						// either way.
						try
						{
							((Activity)context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

						}
						catch(Exception e)
						{
							Toast.makeText(context, "You must have Bluetooth to launch Ixrilia", Toast.LENGTH_SHORT).show();

						}
						dismiss();

					}
					else
					{
						tryConnectIxrilia2();

					}

				}
			} else {
				try {
					
			// Unchecking disconnects only when a shared controller exists. After the disconnected
			// callback it is null, so a second uncheck does nothing.
			if (Config.ixriliaController != null) {
				Config.ixriliaController.disconnect();
				
			}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The box is reset to unchecked after every click. Only the connected callback,
			// through message 10, checks it again.
			ixrilia.setChecked(false);
        	ixrilia.setText(getContext().getString(R.string.option7));
		}

	}
	
	@Override
	public void batteryUpdate(BatteryEvent event) {
		
	}


	@Override
	public void connected(ControllerEvent event) {
		Config.System_Ixrilia_Connected=true;

		
		// The callbacks update Config directly but change the checkbox only through the handler.
		// The handler runs the update on the thread that created the dialog.
		Message m = new Message();
		// Message 10 refreshes the Ixrilia checkbox from the connection flag.
		m.what = 10;
		ViewUpdateHandler.sendMessage(m);
		
	}


	@Override
	public void disconnected(DisconnectEvent event) {
		Config.System_Ixrilia_Connected = false;
		// Clearing the shared reference lets the unchecking path skip disconnect until
		// tryConnectIxrilia2 creates a new controller.
		Config.ixriliaController=null;

		
		Message m = new Message();
		m.what = 10;
		ViewUpdateHandler.sendMessage(m);
		
	}

	Handler ViewUpdateHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 10: // mise à jour de l'état Ixrilia
				if (Config.System_Ixrilia_Connected) {
		        	ixrilia.setChecked(true);
		        	ixrilia.setText(getContext().getString(R.string.option71));
		        } else {
		        	ixrilia.setChecked(false);
		        	ixrilia.setText(getContext().getString(R.string.option7));
		        }
				
				break;
				
		
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	/**
	 * Connects only for this dialog's Bluetooth request code and only when the user accepted. A
	 * refusal leaves the controller unconnected.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==REQUEST_ENABLE_BT)
		{
			if (resultCode==Activity.RESULT_OK)
			{
				tryConnectIxrilia2();
			}
		}
	}
	private void tryConnectIxrilia2()
	{
         // Set the same locale to ZC
         Locale curLocale = Locale.getDefault();
         // The locale name has the form language-country, for example "fr-FR", and is used only if
         // the Ixrilia library supports it.
         String localeName = curLocale.getLanguage() + "-" +
         curLocale.getCountry();
         // If the library has no strings for that locale name, it keeps its current locale.
         Strings zcpLocale = Strings.getStrings ();
         if(zcpLocale.isLocaleAvailable(localeName))
         {
         zcpLocale.setLocale(localeName);
         }
         // Each call replaces Config.ixriliaController with a new Controller and registers this
         // dialog as its status listener, so connected and disconnected are delivered here.
         Config.ixriliaController = new Controller(1);
         Config.ixriliaController.addStatusListener(this);
         // Create the IxriliaAndroidUi for the controller
         ControllerAndroidUi ixriliaControllerAndroidUi = new
         ControllerAndroidUi( getContext(),Config.ixriliaController);
         // Show ixrilia connection manager
         if( !Config.ixriliaController.isConnected()) {
         // The connection menu appears only when the new controller is not already connected.
         ixriliaControllerAndroidUi.showControllerMenu();
         }
		
	}

}
