/*
 * Holds a mutable three-float value. Only copy changes a vector in place; every static operation
 * builds a new vector from its inputs.
 */
package com.fenrezo.helidroid_full2;

/**
 * 3-component float vector; the static operations return a new Vector and leave their arguments alone.
 */
public class Vector {
	public float x;
	public float y;
	public float z;

	public Vector(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the three fields one by one, so copying from a vector into itself leaves it
	 * unchanged.
	 */
	public void copy(Vector v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public static Vector Add(Vector a, Vector b)
	{
		return new Vector(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector Sub(Vector a, Vector b)
	{
		return new Vector(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Vector Multiple(Vector v, float s)
	{
		return new Vector(v.x * s, v.y * s, v.z * s);
	}

	public static float Dot(Vector a, Vector b)
	{
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * Gives the Euclidean distance. For example, (0,0,0) to (3,4,0) gives sqrt(9+16) = 5.
	 */
	public static float Distance(Vector a, Vector b)
	{
		float dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
