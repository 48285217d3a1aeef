package com.fenrezo.helidroid_full2;

/**
 * One cannon ball in flight, laid out like Rocket: angles in degrees (AngleX from vertical),
 * distance and speed along the shot, and its start, previous and current positions.
 */
public class Ball {
	public boolean Fire = true;
	public float AngleX;
	public float AngleY;
	public float Distance = 0.0f;
	public float Vitesse = 0.0f;
	public Vector vPosition = new Vector(0.0f, 0.0f, 0.0f);
	public Vector vOldPosition = new Vector(0.0f, 0.0f, 0.0f);
	/**
	 * All three start as copies of origin, so moving the caller's vector later never moves the
	 * ball or its launch point.
	 */
	public Vector vPositionInit = new Vector(0.0f, 0.0f, 0.0f);

	public Ball(float angleX, float angleY, Vector origin)
	{
		this.AngleX = angleX;
		this.AngleY = angleY;
		this.vPosition.copy(origin);
		this.vOldPosition.copy(origin);
		this.vPositionInit.copy(origin);
	}
}
