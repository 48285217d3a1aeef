/*
 * Loads a textured triangle mesh from a text asset and draws one range of it with OpenGL ES client
 * arrays. The constructor parses the file line by line. A "nbvertice" line allocates both float
 * buffers, "vertice" and "texture" lines choose which buffer the following number rows fill, and a
 * "group" line builds a Group that loads its texture or textures. draw then binds one of the
 * group's textures and draws that group's triangles from the filled buffers.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Model {
	
	private Texture myTexture;
	private Context context;
	
	public FloatBuffer vertexBuffer;
	private FloatBuffer textBuffer;
	
	public Group mGroup;
	
	public int nb_vertice;
	
		
	
	public class Group 
	{
		
		public int mBegin = 0;		// first triangle of the group
		public int mEnd = 0;		// last triangle of the group
		public int mCount = 0;
		private int mTextureId;		// texture ID corresponding to this group
		private int mTextureId2;
		
		public Group(Texture myTexture, String mTextureName, int debut, int fin)
		{
			
			this.mBegin = debut;
			this.mEnd = fin;
			this.mCount = fin-debut+1;
			
			// The returned value is an index into myTexture.textureIDs, which is how draw uses it.
			String assetsName = Texture_Data.getTextureRessource(mTextureName);
			mTextureId = myTexture.loadTextureFromModele(assetsName);
			
			// Une texture "_b" a une seconde texture "_r"
			if (mTextureName.endsWith("_b"))
			{
				String deuxiemeTexture =  mTextureName.substring(0, mTextureName.length()-1)+"r";
				assetsName = Texture_Data.getTextureRessource(deuxiemeTexture);
				mTextureId2 = myTexture.loadTextureFromModele(assetsName);
			}

		}
	}
	
	public Model (Context context, Texture myTexture, String file)
	{
		this.context = context;
		this.myTexture = myTexture;
		loadModelFromAsset(file);
		
	}
	
	public void draw(GL10 gl, boolean first)
	{

	    
	    //Point to our buffers
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    
	    //Point to our vertex buffer
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);
	    
	    //Draw the vertices as triangles
	    	if (first)
	    	{
	    		// first picks the main texture; otherwise the second one is used, which is only
	    		// loaded for names ending "_b".
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mGroup.mTextureId]);
	    	}
	    	else
	    	{
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[mGroup.mTextureId2]);
	    	}
	    	// Triangle indices become vertex indices by multiplying by three: mBegin 2 and mCount
	    	// 4 draw 12 vertices starting at vertex 6.
	    	gl.glDrawArrays(GL10.GL_TRIANGLES, mGroup.mBegin*3, mGroup.mCount*3);
	    
	    //Disable the client state before leaving
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
	
	private void loadModelFromAsset (String filename)
	{
		
		
		try {
			
			FloatBuffer currentBuf = null;
			
			InputStream file = context.getAssets().open(filename);
			InputStreamReader ipsr = new InputStreamReader(file);
			BufferedReader br = new BufferedReader(ipsr);
			String ligne;
			
			// The "nbvertice" line must come before any number row because it allocates the
			// buffers those rows fill.
			while ((ligne = br.readLine()) != null){
				
				if (ligne.equals("vertice"))
				{
					currentBuf = vertexBuffer;
					continue;
				}
				else if (ligne.equals("texture"))
				{
					currentBuf = textBuffer;
					continue;
				}
				else if (ligne.startsWith("nbvertice"))
				{
					nb_vertice = Integer.parseInt(ligne.split(" ")[1]);
					vertexBuffer =  Utils.initFloatBuffer(nb_vertice);
				    textBuffer =  Utils.initFloatBuffer(nb_vertice);
				    continue;
				}
				else if (ligne.startsWith("group"))
				{
					String[] tab = ligne.split(" ");
					
					// Each "group" line replaces mGroup, so draw uses the last group in the file.
					mGroup = new Group (myTexture, tab[1], Integer.parseInt(tab[2]), Integer.parseInt(tab[3]));
					
					continue;
				}
				
				else  //Chiffre
				
				if  (!ligne.equals(""))
				{
					// Repeated spaces produce empty strings here, which the check below skips.
					String[] tab = ligne.split(" ");
					
					for (int i = 0; i < tab.length; i++)
					{
						if (!tab[i].equals(""))
						{
							currentBuf.put(Float.parseFloat(tab[i]));
						}
					}
					
				}
			}
			
			br.close();
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Remet a 0
		vertexBuffer.position(0);
		textBuffer.position(0);
		
	}

}
