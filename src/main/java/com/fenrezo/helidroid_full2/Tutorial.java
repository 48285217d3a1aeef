/*
 * Runs a timed, step-by-step tutorial. Config.Tutorial_Step selects the stage, and
 * Config.Tutorial_Count, advanced by draw each frame, selects which pair of messages is centred on
 * screen. Each stage may pin parts of physique to zero every frame and plays a notification sound
 * once per window. In its final window, each stage draws the next button and sets showButton. Next
 * advances the stage only after that, applies the new stage's setup and restarts the timer. Past
 * stage 6, draw stores a rating for mission 0 in shared preferences and finishes via the renderer.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

public class Tutorial {

	private boolean showButton=false;
	private NextButton nextButton;
	private Physique physique;
	private Font font;
	private int fontSize;
	/**
	 * Each flag guards a one-shot sound within a step's time windows. Next clears all four when
	 * the step advances.
	 */
	private boolean Once1=false,Once2=false,Once3=false,Once4=false;
	private OpenglRenderer openglRenderer;
	private PhysiqueCam physiqueCam;
	private Texture texture;
	private Context context;
	private MyMediaPlayer soundMedia;
	private Move move;
	
	private String msg1,msg3,msg4,msg5,msg6,msg61,msg7,msg2,msg20,msg21,msg8,msg9,msg10,msg11,msg12,msg13,msg15,msg16,msg17,msg18,msg14,msg30,msg31;
	
	public Tutorial(Context context, Physique physique, PhysiqueCam physiqueCam, Font font, Texture myTexture, OpenglRenderer openglRenderer, MyMediaPlayer soundMedia, Move move){
		this.move=move;
		nextButton=new NextButton(myTexture);
		this.openglRenderer=openglRenderer;
		this.physique=physique;
		this.font=font;
		this.physiqueCam=physiqueCam;
		this.fontSize=font.getSize();
		this.context=context;
		this.soundMedia=soundMedia;
		// The Z-suffixed texts are picked when Config.System_Ixrilia is set at construction; later
		// changes to the flag do not swap them.
		if(Config.System_Ixrilia){
			msg1=context.getString(R.string.tutorial1Z);
			msg3=context.getString(R.string.tutorial2Z);
			msg4=context.getString(R.string.tutorial3Z);
			msg5=context.getString(R.string.tutorial4Z);
			msg6=context.getString(R.string.tutorial5Z);
			msg61=context.getString(R.string.tutorial6Z);
			msg7=context.getString(R.string.tutorial7Z);
			msg2=context.getString(R.string.tutorial8Z);
			
			msg20=context.getString(R.string.tutorial9Z);
			msg21=context.getString(R.string.tutorial10Z);
			
			msg8=context.getString(R.string.tutorial11Z);
			msg9=context.getString(R.string.tutorial12Z);
			msg10=context.getString(R.string.tutorial13Z);
			msg11=context.getString(R.string.tutorial14Z);
			
			msg12=context.getString(R.string.tutorial15Z);
			msg13=context.getString(R.string.tutorial16Z);
			
			msg15=context.getString(R.string.tutorial17Z);
			msg16=context.getString(R.string.tutorial18Z);
			msg17=context.getString(R.string.tutorial19Z);
			
			msg18=context.getString(R.string.tutorial20Z);
			msg14=context.getString(R.string.tutorial21Z);
			
			msg30=context.getString(R.string.tutorial22Z);
			msg31=context.getString(R.string.tutorial23Z);
		}else{
			msg1=context.getString(R.string.tutorial1);
			msg3=context.getString(R.string.tutorial2);
			msg4=context.getString(R.string.tutorial3);
			msg5=context.getString(R.string.tutorial4);
			msg6=context.getString(R.string.tutorial5);
			msg61=context.getString(R.string.tutorial6);
			msg7=context.getString(R.string.tutorial7);
			msg2=context.getString(R.string.tutorial8);
			
			msg20=context.getString(R.string.tutorial9);
			msg21=context.getString(R.string.tutorial10);
			
			msg8=context.getString(R.string.tutorial11);
			msg9=context.getString(R.string.tutorial12);
			msg10=context.getString(R.string.tutorial13);
			msg11=context.getString(R.string.tutorial14);
			
			msg12=context.getString(R.string.tutorial15);
			msg13=context.getString(R.string.tutorial16);
			
			msg15=context.getString(R.string.tutorial17);
			msg16=context.getString(R.string.tutorial18);
			msg17=context.getString(R.string.tutorial19);
			
			msg18=context.getString(R.string.tutorial20);
			msg14=context.getString(R.string.tutorial21);
			
			msg30=context.getString(R.string.tutorial22);
			msg31=context.getString(R.string.tutorial23);
		}
	}
	
	public void draw(GL10 gl){
		// A shared timer that grows by the frame interval on every draw and is zeroed by Next, so
		// each step's windows are measured from when that step began.
		Config.Tutorial_Count+=physique.frameInterval;
		
		if(Config.Tutorial_Step==1){
			// Step 1 holds the horizontal forces, speeds and goal rotations at zero on every
			// frame, leaving forceY and vitesseY free.
			physique.forceX=0f;physique.forceZ=0f;physique.forceXZ=0f;
			physique.vitesseX=0f;physique.vitesseZ=0f;physique.vitesseXZ=0f;
			physique.setGoalRotZ(0f);physique.setGoalRotY(0f);
			
			// Windows are half-open and have gaps, such as 6 to 7 and 18 to 20, where no text is
			// drawn. The last window has no upper bound, so its text and the button stay until
			// Next.
			if(Config.Tutorial_Count>=1f && Config.Tutorial_Count<6f){
				if(!Once1){
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg1,msg3);
			}else if(Config.Tutorial_Count>=7f && Config.Tutorial_Count<12f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg4,msg5);
			}else if(Config.Tutorial_Count>=13f && Config.Tutorial_Count<18f){
				if(!Once3){
					soundMedia.playSound("not1",false,0.5f,false);
					Once3=true;
			    }
				ecrireText(msg6,msg61);
			}else if(Config.Tutorial_Count>=20f){
				if(!Once4){
					soundMedia.playSound("not2",false,0.3f,false);
					Once4=true;
			    }
				ecrireText(msg7,msg2);
				nextButton.draw(gl);
				showButton=true;
			}
		}else if(Config.Tutorial_Step==2){
			// Step 2 zeroes all three axes and both goal rotations, so physique is held still
			// while its text runs.
			physique.forceY=0f;physique.forceZ=0f;physique.forceX=0f;physique.forceXZ=0f;
			physique.vitesseY=0f;physique.vitesseZ=0f;physique.vitesseXZ=0f;physique.vitesseX=0f;
			physique.setGoalRotZ(0f);physique.setGoalRotY(0f);
			if(Config.Tutorial_Count>=1f && Config.Tutorial_Count<6f){
				if(!Once1){
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg20,msg21);
			}else if(Config.Tutorial_Count>=8f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg7,msg2);
				nextButton.draw(gl);
				showButton=true;
			}
		}else if(Config.Tutorial_Step==3){
			// Step 3 leaves forceX, vitesseX and the Y goal rotation free.
			physique.forceY=0f;physique.forceZ=0f;physique.forceXZ=0f;
			physique.vitesseY=0f;physique.vitesseZ=0f;physique.vitesseXZ=0f;
			physique.setGoalRotZ(0f);
			
			if(Config.Tutorial_Count>=1f && Config.Tutorial_Count<6f){
				if(!Once1){
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg8,msg9);
			}else if(Config.Tutorial_Count>=8f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg7,msg2);
				nextButton.draw(gl);
				showButton=true;
			}
		}else if(Config.Tutorial_Step==4){
			// Step 4 leaves forceZ, vitesseZ and the Z goal rotation free.
			physique.forceY=0f;physique.forceX=0f;physique.forceXZ=0f;
			physique.vitesseY=0f;physique.vitesseX=0f;physique.vitesseXZ=0f;
			physique.setGoalRotY(0f);
			
			if(Config.Tutorial_Count>=1f && Config.Tutorial_Count<6f){
				if(!Once1){
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg10,msg11);
			}else if(Config.Tutorial_Count>=8f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg7,msg2);
				nextButton.draw(gl);
				showButton=true;
			}
		}else if(Config.Tutorial_Step==5){
			
			// Steps 5 and 6 leave physique untouched.
			if(Config.Tutorial_Count>=1f && Config.Tutorial_Count<5f){
				if(!Once1){
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg12,msg13);
			}else if(Config.Tutorial_Count>=6f && Config.Tutorial_Count<10f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg15,msg16);
			}
			else if(Config.Tutorial_Count>=11f){
				if(!Once3){
					soundMedia.playSound("not2",false,0.3f,false);
					Once3=true;
			    }
				// An empty second message makes ecrireText skip the second line.
				ecrireText(msg17,"");
				nextButton.draw(gl);
				showButton=true;
			}
			
		}else if(Config.Tutorial_Step==6){
			if(Config.Tutorial_Count>=0f && Config.Tutorial_Count<10f){
				if(!Once1){
					// Runs on the step's first frame, because this window starts at a count of 0
					// while Once1 is still false.
					move.setSize();
					soundMedia.playSound("not1",false,0.5f,false);
					Once1=true;
			    }
				ecrireText(msg30,msg31);
			}else if(Config.Tutorial_Count>=11f){
				if(!Once2){
					soundMedia.playSound("not2",false,0.3f,false);
					Once2=true;
			    }
				ecrireText(msg18,msg14);
				nextButton.draw(gl);
				showButton=true;
			}
		}else if(Config.Tutorial_Step>=7){
			// Runs on every draw while the step is 7 or more. It stores 3 under Mission_0_Star in
			// the Helidroid preferences, writes it with commit, then calls finish on the
			// renderer's opengl object.
			SharedPreferences pref = context.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
       		SharedPreferences.Editor editor = pref.edit();
       		editor.putInt("Mission_"+0+"_Star",3);
       		editor.commit();
			
			openglRenderer.opengl.finish();
		}
	}
	
	private void ecrireText(String msg1, String msg2){
		int msgSize=msg1.length();
		// Centres each line by assuming a glyph width of 0.85 times fontSize. For example, if
		// FictifWidth were 480, with fontSize 20 and 10 characters, pos = 240 - 20*10*0.85/2 =
		// 155.
		int pos = (int)(Config.FictifWidth/2-fontSize*msgSize*0.85f/2);
		font.print(msg1,pos , -77, 0, true);
		if(!msg2.equals("")){
			msgSize=msg2.length();
			pos = (int)(Config.FictifWidth/2-fontSize*msgSize*0.85f/2);
			// The second line sits 1.2 font sizes below the first, for example at y -101 for
			// fontSize 20.
			font.print(msg2,pos , (int) (-77f-1.2f*fontSize), 0, true);
		}
	}
	
	public void Next(){
		// Ignored until the current step has reached its last window and drawn the button, so
		// earlier calls do nothing.
		if(showButton){
			Config.Tutorial_Step++;
			// Entering step 2 moves the renderer position to y 108 above the origin and calls
			// physique.setForce(2,120f) before that step's per-frame hold begins.
			if(Config.Tutorial_Step==2){
				openglRenderer.vPosition.y=108f;
				openglRenderer.vPosition.x=0f;
				openglRenderer.vPosition.z=0f;
				physique.setForce(2,120f);
			}
			if(Config.Tutorial_Step==4){
				openglRenderer.opengl.myOpenglView.setDefaultRoll();
			}
			// Entering step 6 clears forces and goal rotations, sets System_Pad and clears
			// System_Gyro and System_Ixrilia.
			if(Config.Tutorial_Step==6){
				physique.forceX=0f;physique.forceY=0f;physique.forceZ=0f;
				physique.setGoalRotZ(0f);physique.setGoalRotY(0f);
				Config.System_Pad=true;
				Config.System_Gyro=false;
				Config.System_Ixrilia=false;
			}
			// Restarting the timer at 0 and clearing the flags lets the new step's windows and
			// sounds play from the start.
			Config.Tutorial_Count=0f;
			showButton=false;
			Once1=false;Once2=false;Once3=false;Once4=false;
		}
	}
	
}
