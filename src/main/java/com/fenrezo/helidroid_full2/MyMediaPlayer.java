/*
 * Plays named sounds through one MediaPlayer each, created by initSounds and addSound; initSounds
 * must run before any other call, since it creates the map. playSound respects the mute settings
 * and chains sounds: a finished "start" starts "debut" looping, and "stop", a flagged "crash" and
 * "epreuve" stop background tracks from a separate thread. pauseAllSound and resumeAllSound pause
 * the two music tracks and remember which to restart, and cleanup releases every player.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

public class MyMediaPlayer  {
	
	

	//Son
	private HashMap<String, MediaPlayer> mSoundPoolMap;	 			// Players by sound name
	private Context mContext;										// The Context
	private boolean havetoresumeEpreuve = false;
	private boolean havetoresumeDebut = false;
	
	Mission myMission;
	
	
	
	public void initSounds(Context theContext, Mission myMission) {	
		mContext = theContext; 
		this.myMission = myMission;
		
		mSoundPoolMap = new HashMap<String, MediaPlayer>();
		addSound("start", R.raw.start4);
		addSound("stop", R.raw.stop2); 
		addSound("crash", R.raw.crash); 
		addSound("not1", R.raw.not1); 
		addSound("not2", R.raw.not2); 
		addSound("not3", R.raw.not3); 
 
		}  

	public void addSound(String index, int SoundID) 
	{ 
		MediaPlayer mPlayer = MediaPlayer.create(mContext, SoundID);
		mSoundPoolMap.put(index, mPlayer);
	}
	
	//Jouer des sons
	public synchronized void playSound(String index, boolean loop, float db, boolean crashStopSound) 
	{
		//Musique coupée : on ne joue ni debut ni epreuve
		if (!Config.System_MuteMusic||!(index.equals("debut")|| index.equals("epreuve"))  )
		{
			//Retourn Effets désactivés
			if (!Config.System_MuteAll)
			{
				MediaPlayer mPlayer = mSoundPoolMap.get(index);
				if (mPlayer !=null)
				{	
					mPlayer.setLooping(loop);
					// db is added to a base volume of 0.5, so 0.4 gives 0.9 on both channels.
					mPlayer.setVolume(0.5f+db, 0.5f+db);
					mPlayer.start();
					
					if (index.equals("stop"))
					{
						// The stop calls run on a new thread because every method here is
						// synchronized, so that thread waits until this playSound call returns and
						// releases the lock.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								stopSound("debut",false);				
								stopSound("epreuve",false);
								
							}
						}).start();
					}
					
					if (index.equals("crash") && crashStopSound)
					{
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								stopSound("debut",false);				
								stopSound("epreuve",false);
								
							}
						}).start();
					}
					
					if (index.equals("start"))
					{
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
							@Override
							public void onCompletion(MediaPlayer mp) {
								playSound("debut", true,0.4f,false);
								
							}
						});
						
					}
					
					if (index.equals("epreuve"))
					{
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								stopSound("debut",false);
								
							}
						}).start();						
					}

				}
			}
		}		
	}
	
	//Stop sons
	public synchronized void stopSound(String index, boolean isittheEnd)
	{
		MediaPlayer mPlayer = mSoundPoolMap.get(index);
		if (mPlayer !=null)
		{	
		
			
			// Only a playing sound is stopped, except at the end, when cleanup releases every
			// sound, whether it is playing, paused, finished or was never played.
			if (mPlayer.isPlaying() || isittheEnd)
			{
				mPlayer.stop();
				if (!isittheEnd)
				{
					try {
						// A stopped MediaPlayer must be prepared again before it can restart, and
						// seeking to 0 makes the next start play from the beginning.
						mPlayer.prepare();
						mPlayer.seekTo(0);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
				else
				{
					mPlayer.release();
				}

	        }
		}
	}

	private synchronized void pauseSound (String index)
	{
		
		MediaPlayer mPlayer = mSoundPoolMap.get(index);
		if (mPlayer !=null)
		{	
			if (mPlayer.isPlaying())
			{
				mPlayer.pause();
				// Only the two music tracks remember being paused, and only if they were playing.
				if (index.equals("epreuve"))
				{								
					havetoresumeEpreuve = true;
				}
				else
					if (index.equals("debut"))
					{								
						havetoresumeDebut = true;
					}	
			}
		}
		
	}
	
	private synchronized void resumeSound (String index, boolean havetoresume)
	{
		MediaPlayer mPlayer = mSoundPoolMap.get(index);
		if (mPlayer !=null)
		{	
			// Nothing restarts during the game-preparation step, and resumeAllSound clears the
			// flags either way.
			if (!mPlayer.isPlaying() && Config.Step != Config.STEP_PREPAREGAME)
			{
				if (havetoresume)
				{
					mPlayer.start();
				}
			}
		}
	}
	
		
	
	//Stop les sounds
	public void cleanup() { 
		stopSound("start", true);
		stopSound("stop", true); 
		stopSound("crash", true); 
		stopSound("epreuve", true); 
		stopSound("debut", true);
		stopSound("not1", true); 
		stopSound("not2", true); 
		stopSound("not3", true); 
	}
	
	public void pauseAllSound() { 
		// Effects are stopped and rewound rather than paused, so only the music carries on where
		// it left off.
		stopSound("start", false);
		stopSound("stop", false); 
		stopSound("crash", false); 
		stopSound("not1", false); 
		stopSound("not2", false); 
		stopSound("not3", false);
		pauseSound("epreuve");
		pauseSound("debut");
	}

	public void resumeAllSound() { 
		resumeSound("epreuve", havetoresumeEpreuve);
		resumeSound("debut", havetoresumeDebut);
		havetoresumeEpreuve = false;
		havetoresumeDebut = false;
	}
	
}
