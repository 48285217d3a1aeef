/*
 * Message popup on the diag2 layout, closed by its OK button; mode chooses between fixed credit
 * text and a message supplied by the caller.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialoquePerso2 extends Dialog implements View.OnClickListener {
    Button Annuler;
    String str;
    int mode;
    Context context;
    
    public DialoquePerso2(Context backgound,int mode, String str ) {
        super(backgound);
        this.str = str;
        this.mode = mode;
        this.context = backgound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 	    setContentView(R.layout.diag2);	
 	    
 	     
 	    // Mode 1 fills both title lines with the credit and contact text; any other mode blanks
 	    // the first line and shows str in the second.
 	    if ( mode==1){
 	        TextView info = (TextView)findViewById(R.id.titre1);
 	        info.setText("Game Studio © 2011");
 	        
	        TextView sens = (TextView)findViewById(R.id.titre2);
	        sens.setText("contact@studio.example");
	        
 	    }else{
	        TextView info = (TextView)findViewById(R.id.titre1);
	        info.setText("");
	        
	        TextView sens = (TextView)findViewById(R.id.titre2);
	        sens.setText(str);	        
 	    }
 	    
 	    
 	    Annuler = (Button) findViewById(R.id.btok);
 	   Annuler.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
        // The OK button is the only view given this listener here, so this check only guards
        // against clicks from any other view.
        if (v == Annuler) {
            dismiss();
        }
	}  
}
