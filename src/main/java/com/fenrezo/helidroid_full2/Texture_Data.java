package com.fenrezo.helidroid_full2;

/**
 * Maps a model's material name to its texture asset path.
 */
public class Texture_Data {

	public static String getTextureRessource(String Name){
		
		String zip = "";
		
		// Unknown names fall back to the train texture, so the result is never empty; names are
		// matched exactly, case included.
		if (Name.equals("heli2")) { zip = "heli/heli8.jpg"; }
		else if (Name.equals("esquilo.png")) { zip = "heli/esquilo.jpg"; }
		else if (Name.equals("apache")) { zip = "heli/apache.jpg"; }
		else if (Name.equals("_can3.jpg")) { zip = "heli/can3.jpg"; }
		else if (Name.equals("texture_rocket")) { zip = "heli/texture_rocket.jpg"; }
		else if (Name.equals("lpcar_LPCAR.BMP_r")) { zip = "heli/lpcar_r.jpg"; }
		else if (Name.equals("lpcar_LPCAR.BMP_b")) { zip = "heli/lpcar_b.jpg"; }
		else if (Name.equals("TRAIN0021m")) { zip = "heli/train.jpg"; }
		else if (Name.equals("_piste.jpg")) { zip = "heli/piste.jpg"; }
		else if (Name.equals("Material_texture_cann_texture_cannon.png")) { zip = "heli/texture_cannon.jpg"; }
		else if (Name.equals("_ball.png")) { zip = "heli/ball.jpg"; }
		else { zip = "heli/train.jpg"; }
		
		
		return zip;
	
	}
}
