package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Texture class that loads textures iDS from an assets bitmap file, for use in OpenGL ES 1.0
 * 
 */
public class Texture {

	/**
	 * Texture names from glGenTextures; mCount is the next free slot and must stay below
	 * numTexture, or textureIDs[id] is out of range.
	 */
	public int[] textureIDs;

	private int		mCount	= 0;

	private GL10	gl;
	private Context	context;

	private HashMap<String, Integer> hashTexture = new HashMap<String, Integer>();

	/**
	 * The Texture constructor.
	 * 
	 * Pass the current GL instance, and context. The context is required for locating and loading the texture IDS
	 * 
	 * @param gl
	 * @param context
	 */
	public Texture(GL10 gl, Context context, int numTexture) {

		// All names are generated up front, so the constructor must run on the GL thread with a
		// current context.
		textureIDs = new int[numTexture];

		this.context = context;
		this.gl = gl;
		gl.glGenTextures(numTexture, textureIDs, 0);

	}
	
	
	/*
	 * Loading texture from modele (Animated)
	 */
	public int loadTextureFromModele(String Name) {
		
		// Cached by name so a shared model texture uses one slot; returns an index into
		// textureIDs, not a GL name.
		Integer hashfind = hashTexture.get(Name);
		int idRet = 0; 
		
		if (hashfind==null){
			
			loadTextureFromAsset(mCount, Name);
			mCount++;
			hashTexture.put(Name, mCount-1);
			idRet = mCount-1;
		} else {
			idRet = hashfind;
		}
		
		return idRet;
		
	}
	
	
	/*
	 * Loading texture from bsp (Map III)
	 */
	public int loadTextureFromBsp(String Name) {
		
		int idRet = -1;
		
		// Skipped tool textures still use a slot so the indices stay in step with the map, but the
		// call returns -1.
		if ( Name.endsWith("noshader") ){
			mCount++;
		}
		else if ( Name.endsWith("caulk") ){
			mCount++;
		}
		else if ( Name.endsWith("full_clip") ){
			mCount++;
		}
		else if ( Name.endsWith("NULL") ){
			mCount++;
		}
		else {
		
			String realFileName="";
			
			// The opened streams are only probes for the extension; the file is opened again in
			// loadTextureFromAsset. If both probes fail, the .JPG name is kept and that load fails
			// too.
			try {
				realFileName = "bsp/"+Name+".jpg";
				context.getAssets().open(realFileName).close();
			} catch (IOException e) {
				try {
					realFileName = "bsp/"+Name+".JPG";
					context.getAssets().open(realFileName).close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			loadTextureFromAsset(mCount, realFileName);
			mCount++;
			idRet = mCount-1;
		}
		
		return idRet;
		
	}
	
	/*
	 * Loading texture from a raw resource (UI)
	 */
	public int loadTextureFromUI(int Ressource,String Name) {
		
		// Name is unused; every call takes a new slot, even for the same resource.
		loadTexture(mCount, Ressource);
		mCount++;
		
		return mCount-1;
		
	}

	
	/**
	 * Loads the given raw resource into the texture slot id.
	 * 
	 * @param id
	 *            - index into textureIDs.
	 * @param resbmp
	 *            - the resource ID for the texture bitmap.
	 */
	private void loadTexture(int id, int resbmp) {

		InputStream istream;

		istream = context.getResources().openRawResource(resbmp);
		
		loadBitmap(istream, id,false);

	}

	
	/**
	 * Loads the given asset file into the texture slot id, with mipmaps for some known files.
	 * 
	 * @param id
	 *            - index into textureIDs.
	 * @param Filename
	 *            - the asset path of the texture bitmap.
	 */
	private void loadTextureFromAsset(int id, String Filename) {

		InputStream istream;
		
		try {
			
			istream = context.getAssets().open(Filename);
					
			boolean loadMipMap = false;
			
			//filtrage mipmap
			if ( Filename.endsWith("dvd1.jpg") ){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("book2.jpg") ){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("bart.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("lisa.jpg")){
				loadMipMap = true;
			}	
			else if ( Filename.endsWith("wood4.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("can3.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("simpson2.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("warning1.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("warning2.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("heli.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("help.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("carpet2.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("mur1.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("wall28.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("warning2.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("wall1.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift1side.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift1top.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift2side.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift2top.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift3side.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("gift3top.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("boule1.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("wood1.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("areation4.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("info2.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("info5.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("road3.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("ludique18.jpg")){
				loadMipMap = true;
			}
			else if ( Filename.endsWith("hifimidfront.jpg")){
				loadMipMap = true;
			}
				
			loadBitmap(istream, id, loadMipMap);

		} catch (IOException e) {
			e.printStackTrace();
		}
		

	}
	
	private void loadBitmap(InputStream istream, int id,boolean loadMipMap) {

		// Filters are set on the bound texture before the upload; they belong to the texture
		// object, not the upload.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[id]);
		
		if (!loadMipMap){
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}
		else {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}

		Bitmap scrBitmap = null;
		
		try {
			
			scrBitmap = BitmapFactory.decodeStream(istream);
			
			// toute action sur la taille
			int width = scrBitmap.getWidth();
			int height = scrBitmap.getHeight();
			
			// Sizes are rounded up to powers of two for GL ES 1.0; for example, 300x200 is scaled
			// to 512x256.
			int desiredWidth = getNextPowerOfTwo(width);
			int desiredHeight = getNextPowerOfTwo(height);
			
			Bitmap bitmap;
			if((desiredWidth != width) || (desiredHeight != height)) {
				
				// Rescale the bitmap if necessary
				bitmap = Bitmap.createScaledBitmap(scrBitmap, desiredWidth, desiredHeight, true);
	
			}
			else bitmap = scrBitmap;
				
			if(bitmap != null){
				
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				
			}
			
			//Mipmap
			if (loadMipMap){
				//mip map possible
				try {
					// The filter already asks for mipmaps; if they cannot be generated, fall back
					// to linear or the texture would be incomplete.
					if (gl instanceof GL11ExtensionPack) {
						((GL11ExtensionPack) gl).glGenerateMipmapOES(GL10.GL_TEXTURE_2D);
						gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
					}
					else {
						gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
						gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					}
				} catch (UnsupportedOperationException e) {
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				}
			}
							
			// This frees only the scaled copy; when a scaled copy was made, the decoded original
			// is not recycled.
			if(bitmap != null) bitmap.recycle();

		} catch (OutOfMemoryError e) {
			
			// On out-of-memory the slot stays bound with no image; the caller's slot counter still
			// advances.
			Log.e("Heli", "Not enouch memory for texture");
			
		} finally {
			try {
				istream.close();
			} catch (IOException e) {
			}
		}

	}

	
	//Lightmap texture
	public int createLightmapTexture(int lightmapData[], int width, int height){
		
		//rows are tightly packed
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT,1);
		
		//normalize lightdata
		float gamma = (Config.System_Gamma);
		
		// Input is packed RGB ints, 3 per texel; each is scaled by gamma/255, and if a channel
		// passes 1 the whole texel is scaled down to keep its hue. For example, gamma 2 with
		// (200,100,50) gives (1.57,0.78,0.39), then x255/1.57 gives (255,127,63).
		for (int i = 0; i < width * height; i++) {

			//scale up color values
			float r = lightmapData[i * 3 + 0];	// Get the red value - byte 0 is red
			float g = lightmapData[i * 3 + 1];	// Get the green value - byte 1 is green
			float b = lightmapData[i * 3 + 2];	// Get the blue value - byte 2 is blue
			
			r *= gamma/255.0F;
			g *= gamma/255.0F;
			b *= gamma/255.0F;
			
			// Normalize light
			float scale = 1.0F;
			float temp;
			
			if(r > 1.0F){
				temp = 1.0F / r;
				if( temp < scale ) scale = temp;
			}
			
			
			if(g > 1.0F){
				temp = 1.0F / g;
				if( temp < scale ) scale = temp;
			}
			
			if(b > 1.0F){
				temp = 1.0F / b;
				if( temp < scale ) scale = temp;
			}
			
			scale *= 255.0F;
			
			r *= scale;
			g *= scale;
			b *= scale;
			
			lightmapData[i * 3 + 0] = (int)(r);
			lightmapData[i * 3 + 1] = (int)(g);
			lightmapData[i * 3 + 2] = (int)(b);
			
		}
		
		
		//Lightmap_Generate Texture openGL
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[mCount]);
		
		// Upload assumes a 128x128 lightmap whatever width and height are passed, so lightmapData
		// needs at least 49152 entries.
		ByteBuffer bb = Utils.createByteBuffer(128*128*3);
		for(int i=0;i<(128*128*3);i++){ bb.put(i,(byte)lightmapData[i]); }
		
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	    
	    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, 128, 128, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bb);
		//mip map possible
		try {
			// As in loadBitmap, the filter falls back to linear when no mipmaps are generated.
			if (gl instanceof GL11ExtensionPack) {
				((GL11ExtensionPack) gl).glGenerateMipmapOES(GL10.GL_TEXTURE_2D);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			}
			else {
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			}
		} catch (UnsupportedOperationException e) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		}
			
		
		mCount++;
		
		return mCount-1;
		
	}
	

	/**
	 * Finds the smallest power of 2 that is not less than the passed in 'fold' value (at least 2)
	 * 
	 * @param fold
	 *          The value to iterate up from
	 * @return The closest power of 2 that is greater than or equal to the passed in value
	 */
	private static int getNextPowerOfTwo(int fold) {
		// Starts at 2, so a width of 1 still becomes 2.
		int pow = 2;
		
		while (pow < fold)
			pow *= 2;

		return pow;
	}

}
