/*
 * Runs a seven-step interactive tutorial that draw redraws every frame. Each step shows a fading,
 * sliding hint sprite and caption over one on-screen control region from Move. A step advances
 * once a matching Physique reading passes a threshold and the step has lasted over two seconds.
 * Next moves to the following step, publishes it to Config.Tutorial_Step and starts a three-second
 * pause in which only the banner's bravo is drawn. The last step shows closing text and writes a
 * completion flag to shared preferences.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

public class Tutorial2 extends Tutorial {

	/**
	 * Seconds spent in the pause between steps; Next and the end of the pause reset it to zero.
	 */
	private float Count = 0;
	/**
	 * Current step, 1 to 7; step 7 never calls Next, so it stays on screen.
	 */
	public int Step = 1;
	private float pii = 3.1415927f;
	
	/**
	 * True until the current step's first frame has played its sound, reset its timers and
	 * computed its bounds.
	 */
	private boolean onceStep = true;
	/**
	 * timeCount drives the animation phase and fade-in and may run faster than real time;
	 * realTimeCount is unscaled and enforces the two-second minimum; timeCount2 times step 5's
	 * fade.
	 */
	private float timeCount = 0, realTimeCount = 0, timeCount2 = 0;

	private Move move;
	private Physique physique;
	private Font font;
	private int fontSize;
	private Context context;
	private MyMediaPlayer soundMedia;
	private Texture myTexture;
	Banniere myBanniere;	
	
	private String msg1;
	private String msg2;
	private String msg3;
	private String msg4;
	private String msg5;
	private String msg6;
	private String msg7;
	private String msg8;
	private String msg9;
	private String msg10;
	private String msg11;
	
	/**
	 * Set by Next; while true, draw returns after drawing the banner.
	 */
	public boolean waitBtwStep = false;	
		
	public Tutorial2( Context context, Physique physique, PhysiqueCam physiqueCam, Font font, Texture texture, OpenglRenderer renderer, MyMediaPlayer soundMedia,  Move move ) {
		super( context, physique, physiqueCam,  font,  texture, renderer, soundMedia, move );
		
		this.move = move;
		this.physique = physique;
		this.font = font;
		this.fontSize = font.getSize();
		this.context = context;
		this.soundMedia = soundMedia;
		this.myTexture = texture;
		
		myBanniere = new Banniere( physique, texture, font );

		msg1 = "Get Altitude";
		msg2 = "Turn Left/Right";
		msg3 = "Go Forward/Back";
		msg4 = "Strafe";
		msg5 = "Make a U-Turn";
		msg6 = "Machine Gun";
		msg7 = "Launch Rocket";
		msg8 = "Congratulations";
		msg9 = "You finished the tutorial";
		msg10 = "Double Tap on the";
		msg11 = "Back Button to Quit";
		
		// SQUARE initialisations
		verticalCanvas = new Square2d(0 , -29, 500,29, 1,1);
		verticalCanvas2 = new Square2d(0 , -29, 500,29, -1,1);
		// These ids index into myTexture.textureIDs when draw binds a texture.
		mTextureVertivalId = texture.loadTextureFromUI( R.drawable.tutovertical, "Tuto Vertical");		

		horizontalCanvas = new Square2d(-200 , 0, 200,110, 1,1);
		mTextureHorizontalId = texture.loadTextureFromUI( R.drawable.tutohorizontal, "Tuto Horizontal");	
		mTextureHorizontal2Id = texture.loadTextureFromUI( R.drawable.tutohorizontal2, "Tuto Horizontal2");	
	}
		
	@Override
	public void draw(GL10 gl) {
			
		// The pause ends after more than 3 s, and that frame falls through to the step logic;
		// until then the step logic is skipped, so no step can advance.
		if ( waitBtwStep ){
			Count += physique.frameInterval;
			if ( Count > 3f ){
				Count = 0;
				waitBtwStep = false;
			}
			else{
				myBanniere.aLive = false;
				myBanniere.drawBravo(gl);				
				return;
			}
		}			

		if ( Step == 1 ){
			
			if ( onceStep ){
				onceStep = false;
				timeCount = 0f;			
				realTimeCount = 0f;
				soundMedia.playSound("not1",false, 0.3f, false);

				// Maps accRect screen rows to fictive height, flipping y; e.g. Height 480,
				// FictifHeight 320, top 420: (480-420)*320/480 = 40, minus 40 gives 0.
				bornUp = ( ( (Config.Height - move.accRect.top) *	Config.FictifHeight ) /Config.Height )-40;
				bornDown = ( ( (Config.Height - move.accRect.bottom) *	Config.FictifHeight ) /Config.Height )+30;
			}
			
			timeCount += physique.frameInterval;
			realTimeCount += physique.frameInterval;
			Dy = (float)( Math.sin( timeCount ) + 1) / 2 ;
			float tempTime=0.8f;
			// Alpha equals timeCount until it passes 0.8, then holds at 0.8; e.g. at 0.5 s alpha
			// is 0.5.
			gl.glColor4f(1f, 1f, 1f, timeCount > tempTime ? 0.8f : timeCount);
			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureVertivalId ] );
			gl.glTranslatef( 80, Math.round((bornUp-bornDown)*Dy+bornDown), 0 );
			verticalCanvas.draw(gl);
			font.print( msg1, 170, -10, 0,false );
			gl.glPopMatrix();
			
			// Needs vertical speed magnitude above 20 and more than 2 s in the step, so speed
			// already present when the step starts cannot end it at once.
			if ( Math.abs(physique.vitesseY) > 20f && realTimeCount > 2 )
				Next();
		}
		else if ( Step == 2 ){
			if ( onceStep ){
				onceStep = false;
				timeCount = 0f;			
				realTimeCount = 0f;
				soundMedia.playSound("not1",false,0.3f,false);

				// Maps padRect x edges to fictive width, inset 10 on each side.
				bornLeft = ( move.padRect.left * Config.FictifWidth /Config.Width )+10;
				bornRight = ( move.padRect.right *	Config.FictifWidth /Config.Width )-10;
			}
			
			timeCount += physique.frameInterval * 1.5f;
			realTimeCount += physique.frameInterval;
			Dx = (float)( Math.sin( timeCount ) + 1) / 2 ;
			float tempTime=0.8f;
			gl.glColor4f(1f, 1f, 1f, timeCount > tempTime ? 0.8f : timeCount);		
			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureHorizontal2Id ]);
			int transX = Math.round((bornRight-bornLeft)*Dx+bornLeft-130);
			gl.glTranslatef( transX, 10, 0f );
			horizontalCanvas.draw(gl);
			font.print( msg2, -155, 15, 0,false );
			gl.glPopMatrix();
			

			if ( Math.abs(physique.vitesseX) > 30f && realTimeCount > 2 )
				Next();
			
		}
		else if ( Step == 3 ){
			if ( onceStep ){
				onceStep = false;
				timeCount = 0;			
				realTimeCount = 0;
				soundMedia.playSound("not1",false, 0.3f, false);

				bornUp = ( ( (Config.Height - move.padRect.top) *	Config.FictifHeight ) /Config.Height )-10;
				bornDown = ( ( (Config.Height - move.padRect.bottom) *	Config.FictifHeight ) /Config.Height )+30;
			}
			
			timeCount += physique.frameInterval * 1.5f;
			realTimeCount += physique.frameInterval;
			Dy = (float)( Math.sin( timeCount ) + 1) / 2 ;
			float tempTime=0.8f;
			gl.glColor4f(1f, 1f, 1f, timeCount > tempTime ? 0.8f : timeCount);
			

			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureVertivalId ] );
			// Interpolates the reverse way from step 1: bornUp at Dy 0, bornDown at Dy 1, then 20
			// lower.
			gl.glTranslatef( 160, Math.round((bornDown-bornUp)*Dy+bornUp)-20, 0f );
			verticalCanvas2.draw(gl);
			font.print(msg3, 30, -10, 0,false);
			gl.glPopMatrix();
			
			if ( Math.abs(physique.vitesseZ) > 30f && realTimeCount > 2)
				Next();
			
		}
		else if ( Step == 4 ){
			if ( onceStep ){
				onceStep = false;
				timeCount = 0f;			
				realTimeCount = 0f;
				soundMedia.playSound("not1",false, 0.3f, false);
				bornLeft = ( move.accRect.left * Config.FictifWidth /Config.Width )+20;
				bornRight = ( move.accRect.right * Config.FictifWidth /Config.Width )-20;
			}
			
			timeCount += physique.frameInterval * 1.5f;
			realTimeCount += physique.frameInterval;
			Dx = (float)( Math.sin( timeCount ) + 1) / 2 ;
			float tempTime=0.8f;
			gl.glColor4f(1f, 1f, 1f, timeCount > tempTime ? 0.8f : timeCount);			

			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureVertivalId ] );
			int transX = Math.round((bornRight-bornLeft)*Dx+bornLeft);
			gl.glTranslatef( transX, 130, 0 );
			verticalCanvas.draw(gl);
			font.print(msg4, 170, -10, 0,false);
			gl.glPopMatrix();
			
			if ( Math.abs(physique.vitesseXZ) > 40f && realTimeCount > 2)
				Next();			
		}
		else if ( Step == 5 ){
			if ( onceStep ){
				onceStep = false;
				// Starting the phase at pi makes cos -1, so Dx is 0 and the sprite starts at
				// bornLeft, reaching bornRight as the phase nears 2*pi.
				timeCount = pii;			
				timeCount2 = 0f;
				realTimeCount = 0f;
				soundMedia.playSound("not1",false, 0.3f, false);
			}
			timeCount += physique.frameInterval * 2.6f;
			realTimeCount += physique.frameInterval;
			
			// restart the animation cycle
			if ( timeCount > pii * 2 ){
				// Restarting at pi-1 adds a hold: at 2.6x speed the phase needs about 0.38 s to
				// reach pi again, and meanwhile the else branch keeps Dx at 1 (bornRight).
				timeCount = pii-1;
				timeCount2 = 0f;
			}
			if ( timeCount >= pii ){
				timeCount2 += physique.frameInterval;
				
				// Set only in this branch, but the first frame already has timeCount above pi, so
				// the bounds exist before the else branch can use them.
				bornLeft = ( move.rotRect.left * Config.FictifWidth /Config.Width )+140;
				bornRight = ( move.rotRect.right * Config.FictifWidth /Config.Width )-100;

				Dx = (float)( Math.cos( timeCount ) + 1) / 2 ;
				
				// Fades in over 0.4 s: timeCount2*2 reaches 0.8 at 0.4 s, matching the held alpha.
				if ( timeCount2 < 0.4f )
					gl.glColor4f(1f, 1f, 1f, timeCount2*2);
				else
					gl.glColor4f(1f, 1f, 1f, 0.8f);
			}
			else{
				Dx = (float)( Math.cos( pii*2 ) + 1) / 2 ;
			}

			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureHorizontalId ]);
			int transX = Math.round((bornRight-bornLeft)*Dx+bornLeft);
			gl.glTranslatef( transX, 120,  0 );
			horizontalCanvas.draw(gl);
			font.print(msg5, -140, 15, 0,false);
			gl.glPopMatrix();

			if ( physique.makeDemiTour != 0 && realTimeCount > 2 )
				Next();			
		}
		else if ( Step == 6 ){
			if ( onceStep ){
				onceStep = false;
				timeCount = 0f;			
				realTimeCount = 0f;
				soundMedia.playSound("not1",false, 0.3f, false);
			}
			
			timeCount += physique.frameInterval * 1.5f;
			realTimeCount += physique.frameInterval;
			float tempTime=0.8f;
			gl.glColor4f(1f, 1f, 1f, timeCount > tempTime ? 0.8f : timeCount);			

			gl.glPushMatrix();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[ mTextureVertivalId ] );
			gl.glTranslatef( 240, 260, 0 );
			verticalCanvas2.draw(gl);
			font.print(msg7, 60, -10, 0,false);
			gl.glPopMatrix();
			
			if ( physique.nbRocket > 0 && realTimeCount > 2 )
				Next();			
		}
		else if ( Step == 7 ){
			if ( onceStep ){
				onceStep = false;
				timeCount = 0;	
				soundMedia.playSound("not1",false, 0.3f, false);
			}

			timeCount += physique.frameInterval;
			// For the first 4 s the congratulations are shown and the flag is written each frame;
			// after that the quit instructions remain.
			if ( timeCount < 4 ){
				ecrireText( msg8, msg9 );
				
				SharedPreferences settings = context.getSharedPreferences("Helidroid", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// tutorial completion is stored as mission 99 with 3 stars
				editor.putInt("Mission_99_Star", 3);
				editor.commit();

			}
			else
				ecrireText( msg10, msg11 );

		}
		
	}

	@Override
	public void Next(){
		Step++;
		// The base's steps 1-2 (steering held, OpenglView) are this first step: tilt and the
		// controller steer from "Turn Left/Right" on.
		Config.Tutorial_Step = Step + 1;
		// Starts the pause. With Count at zero it lasts the full 3 s, and onceStep lets the new
		// step run its setup on its first frame.
		waitBtwStep = true;
		Count = 0f;
		onceStep = true;
		soundMedia.playSound("not2",false, 0.2f, false);
	}
	
	private void ecrireText(String msg1, String msg2){
		int msgSize = msg1.length();
		// Estimates text width as fontSize*length*0.85 and centres it; e.g. FictifWidth 480,
		// fontSize 20, 15 characters: 240 - 255/2 = 112.5, truncated to 112.
		int pos = (int)(Config.FictifWidth/2 - (float)fontSize*msgSize*0.85f/2f);
		font.print( msg1, pos, -38, 0, true );
		// An empty second line is skipped; otherwise it goes 1.05 font sizes below the first.
		if ( !msg2.equals("") ){
			msgSize = msg2.length();
			pos = (int)(Config.FictifWidth/2 - (float)fontSize*msgSize*0.85f/2f);
			font.print( msg2, pos, (int)(-38f-fontSize*1.05f), 0, true );			
		}
	}
	
	Square2d verticalCanvas;
	Square2d verticalCanvas2;
	private int mTextureVertivalId;
	
	Square2d horizontalCanvas;
	private int mTextureHorizontalId;
	
	private int mTextureHorizontal2Id;
	
	/**
	 * Vertical endpoints of the hint's travel in fictive coordinates; steps 1 and 3 recompute
	 * them.
	 */
	private float bornDown;
	private float bornUp;
	
	/**
	 * Horizontal endpoints; steps 2, 4 and 5 recompute them from different control rectangles.
	 */
	float bornLeft;
	float bornRight;
	
	/**
	 * Interpolation factors between 0 and 1 that place the hint between its bounds.
	 */
	float Dx;
	float Dy;
}
