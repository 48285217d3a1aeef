/*
 * Maps a material or texture name taken from a model to an asset path under heli/, by exact,
 * case-sensitive comparison. A name that matches no entry gets heli/train.jpg. A null name throws,
 * since equals is called on it.
 */
package com.fenrezo.helidroid_full2;

public class Texture_Data {

	public static String getTextureRessource(String Name){
		
		String assetsName = "";
		
		if (Name.equals("heli2")) { assetsName = "heli/heli8.jpg"; }
		else if (Name.equals("esquilo.png")) { assetsName = "heli/esquilo.jpg"; }
		else if (Name.equals("apache")) { assetsName = "heli/apache.jpg"; }
		else if (Name.equals("_can3.jpg")) { assetsName = "heli/can3.jpg"; }
		else if (Name.equals("texture_rocket")) { assetsName = "heli/texture_rocket.jpg"; }
		else if (Name.equals("lpcar_LPCAR.BMP_r")) { assetsName = "heli/lpcar_r.jpg"; }
		else if (Name.equals("lpcar_LPCAR.BMP_b")) { assetsName = "heli/lpcar_b.jpg"; }
		else if (Name.equals("TRAIN0021m")) { assetsName = "heli/train.jpg"; }
		else if (Name.equals("_piste.jpg")) { assetsName = "heli/piste.jpg"; }
		else if (Name.equals("Material_texture_cann_texture_cannon.png")) { assetsName = "heli/texture_cannon.jpg"; }
		else if (Name.equals("_ball.png")) { assetsName = "heli/ball.jpg"; }
		else { assetsName = "heli/train.jpg"; }
		
		
		return assetsName;
	
	}
}
