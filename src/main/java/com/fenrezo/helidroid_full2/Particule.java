/*
 * Holds one particle's public float fields plus its Square quad, with no behavior.
 */
package com.fenrezo.helidroid_full2;

public class Particule {
	public float x;
	public float y;
	public float z;
	public float xg;
	public float yg;
	public float zg;
	public float xi;
	public float yi;
	public float zi;
	public float r;
	public float g;
	public float b;
	public float life;
	public float fade;
	Square carrer;
}
