/*
 * Holds one Sad object's state: current and starting position, a direction flag, a color choice, a
 * firing frequency with its counter, and a list of Ball shots.
 */
package com.fenrezo.helidroid_full2;

import java.util.ArrayList;

public class Sad {
    public boolean retour = false;
    public boolean isDestroy = false;
    public boolean firstColor = true;
    public Vector vPosition = new Vector(0.0f, 0.0f, 0.0f);
    public Vector vPositionInit = new Vector(0.0f, 0.0f, 0.0f);
    public float Frequence = 2.0f;
    public float Count = 0.0f;
    public ArrayList<Ball> canonBall = new ArrayList<>();
    public boolean retourInit;

    public Sad(Vector pos, boolean retour, boolean firstColor, float frequence) {
        this.vPosition.copy(pos);
        this.vPositionInit.copy(pos);
        this.retour = retour;
        this.firstColor = firstColor;
        this.retourInit = retour;
        this.Frequence = frequence;
    }

    /**
     * Returns it to its constructed state by restoring retour and position from their saved copies
     * and clearing shots and counter; Frequence and firstColor are kept.
     */
    public void Reset() {
        this.isDestroy = false;
        this.retour = this.retourInit;
        this.vPosition.copy(this.vPositionInit);
        this.canonBall.clear();
        this.Count = 0.0f;
    }
}
