/*
 * Popup that shows the diag layout and, once it closes, can open the home activity's mission
 * dialog for the mission it was given.
 */
package com.fenrezo.helidroid_full2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DialoquePerso extends Dialog implements View.OnClickListener {
    View Annuler;
    Context context;
    private int Mission;
    private Acceuil acceuil;

    public DialoquePerso(Acceuil backgound, int Mission) {
        super(backgound);
        acceuil = backgound;
        this.Mission = Mission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diag); // on definit la vue du popup

        Annuler = findViewById(R.id.all);
        Annuler.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissal from the button leads here; -1 means no mission dialog follows, and any other
        // value is passed on to launchDialogMisison.
        if (Mission != -1) {
            acceuil.launchDialogMisison(Mission);
        }

    }
}
