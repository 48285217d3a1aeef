/*
 * Models a fired rocket. draw shows it fixed beneath the helicopter in view space, tilted by the
 * helicopter's pitch unless landing. initRocket and then drawMove on each frame place it in the
 * world and push it forward under constant force with capped speed. initRocket must run before
 * drawMove, since it sets launch point, yaw, starting distance and force; drawMove reuses the
 * pitch angleX last stored by draw.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class Rocket {
    private float angleX;
    private float angleY;
    public float distance;
    private float force;
    private Mission mission;
    private Model rocket;
    private float vitesse;
    private Physique physique = null;
    private float Scale = 0.4f;
    public Vector vTranslate = new Vector(0.0f, -2.0f, -3.7f);
    public Vector vPosition = new Vector(0.0f, 0.0f, 0.0f);
    public Vector vOldPosition = new Vector(0.0f, 0.0f, 0.0f);
    public Vector vPositionInit = new Vector(0.0f, 0.0f, 0.0f);
    public float Radius = 0.3f;
    private float pii = 3.1415927f;

    public Rocket(Context context, Texture txt, Physique physique, Mission mission) {
        this.mission = mission;
        this.physique = physique;
        this.rocket = new Model(context, txt, "rocket.h");
    }

    public void draw(GL10 gl) {
        this.angleX = this.physique.rotHeli;
        if (this.physique.Atterissage == 1) {
            this.angleX = 0.0f;
        }
        gl.glPushMatrix();
        gl.glRotatef(this.angleX, 1.0f, 0.0f, 0.0f);
        gl.glTranslatef(this.vTranslate.x, this.vTranslate.y + 0.6f, this.vTranslate.z);
        gl.glScalef(this.Scale, this.Scale, this.Scale);
        this.rocket.draw(gl, true);
        gl.glPopMatrix();
    }

    public void drawMove(GL10 gl) {
        float angleHeli = 90.0f - this.angleX;
        // Distance grows from the previous frame by v*dt + f*dt²/2; e.g. distance 7, force 97,
        // speed 0, dt 0.1 gives 7 + 0.485 = 7.485.
        float dist = (float) (this.distance + ((this.force * this.physique.frameInterval) * this.physique.frameInterval) / 2.0 + (this.vitesse * this.physique.frameInterval));
        // Speed is updated after dist, so this frame uses the old speed, then clamped to
        // Config.MaxSpeed_Rocket; force is never reset, so speed keeps rising until the cap.
        this.vitesse += this.force * this.physique.frameInterval;
        if (this.vitesse > Config.MaxSpeed_Rocket) {
            this.vitesse = Config.MaxSpeed_Rocket;
        }
        this.vOldPosition.copy(this.vPosition);
        // Yaw angleY turns the path around Y and angleHeli tilts it from vertical; with angleX 0,
        // angleHeli is 90, so the rocket moves only horizontally and y stays at vPositionInit.y -
        // 2.
        this.vPosition.x = this.vPositionInit.x + (((float) Math.sin(this.angleY * (this.pii / 180.0f))) * dist * ((float) Math.sin((this.pii / 180.0f) * angleHeli)));
        this.vPosition.z = this.vPositionInit.z + ((-dist) * ((float) Math.cos(this.angleY * (this.pii / 180.0f))) * ((float) Math.sin((this.pii / 180.0f) * angleHeli)));
        this.vPosition.y = (this.vPositionInit.y - 2.0f) + (((float) Math.cos((this.pii / 180.0f) * angleHeli)) * dist);
        this.distance = dist;
        gl.glPushMatrix();
        gl.glTranslatef(this.vPosition.x, this.vPosition.y, this.vPosition.z);
        gl.glRotatef(-this.angleY, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(this.angleX, 1.0f, 0.0f, 0.0f);
        gl.glScalef(this.Scale, this.Scale, this.Scale);
        this.rocket.draw(gl, true);
        gl.glPopMatrix();
    }

    public void initRocket(Vector vpos, float rot) {
        this.vPositionInit.copy(vpos);
        // The launch point sits 3.3 units ahead along yaw rot; for rot 0, x is unchanged and z
        // rises by 3.3.
        this.vPositionInit.x += ((float) Math.sin((this.pii / 180.0f) * rot)) * (-3.3f);
        this.vPositionInit.z -= ((float) Math.cos((this.pii / 180.0f) * rot)) * (-3.3f);
        this.vPositionInit.y = vpos.y + 0.6f;
        this.vPosition.copy(this.vPositionInit);
        this.angleY = rot;
        this.vitesse = 0.0f;
        this.distance = 7.0f;
        this.force = 97.0f;
    }
}
