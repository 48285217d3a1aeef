/*
 * Plays five sound clips from one SoundPool, keyed 1 to 5, each with its own volume and looping.
 * initSounds must run before any other call, because it creates the pool and the key map. The
 * stream ids that play returns are kept in public fields, so later stop, pause and resume calls
 * can reach the background loop and the launch sound. A single pause flag gates resumeSound, so a
 * resume only acts after a pause.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;
	
	public int streamFond=-1;
	public boolean pause_streamFond=false;
	public int streamBing=-1;
	public int streamLaunch=-1;
	
	public void initSounds(Context theContext) 
	{ 
	  mContext = theContext; 
	  // Up to 10 streams can sound at once; the last argument is the sample-rate converter
	  // quality.
	  mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
	  mSoundPoolMap = new HashMap<Integer, Integer>(); 
	  addSound(1, R.raw.fond); 
	  addSound(2, R.raw.launch); 
	  addSound(3, R.raw.bing); 
	  addSound(4, R.raw.train); 
	  addSound(5, R.raw.canon1);
	} 

	public void addSound(int Index,int SoundID)
	{ 
	  // load returns a sound id, not a stream id; the map keeps it under the caller's key for
	  // playSound to look up.
	  mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
	}
	
	public void playSound(int index,int loop) 
	{ 

	/** Nothing plays while everything is muted **/
 	if (Config.System_MuteAll){return;}
 	else
 	if(mSoundPool!=null){

		if(index==1) /** Background loop **/
		{
			// The loop starts only once; while its stream id is kept, a repeat call resumes it
			// instead of starting a second copy.
			if (streamFond==-1)
			{
				// A loop count of -1 makes SoundPool repeat the clip until it is stopped.
				streamFond = mSoundPool.play(mSoundPoolMap.get(index), 0.5f, 0.5f, 1, -1, 1f);
			}
			else
			{
				resumeSound(streamFond);
			}
		}
		else
		if(index==2) /** Launch **/
		{
			streamLaunch = mSoundPool.play(mSoundPoolMap.get(index), 0.5f, 0.5f, 1, 0, 1f);
		}
		else
		if(index==3) /** Bing **/
		{	
			//stop the launch sound first
			if(streamLaunch!=-1){stopSound(streamLaunch,2);}
			streamBing = mSoundPool.play(mSoundPoolMap.get(index), 0.7f, 0.7f, 1, 0, 1f);
		}
		else
		if(index==4) /** Train **/
		{	
			mSoundPool.play(mSoundPoolMap.get(index), 0.7f, 0.7f, 1, 0, 1f);
		}
		else
		if(index==5) /** Cannon **/
		{	
			mSoundPool.play(mSoundPoolMap.get(index), 0.5f, 0.5f, 1, 0, 1f);
		}
		else
		if(index==6)
		{	
			mSoundPool.play(mSoundPoolMap.get(index), 0.5f, 0.5f, 1, 0, 1f);
		}
		else
		if(index==7)
		{	
			mSoundPool.play(mSoundPoolMap.get(index), 0.5f, 0.5f, 1, 0, 1f);
		}
	}

	}
	public void stopSound(int stream,int index) {
		if(stream==-1){return;}
		mSoundPool.stop(stream);
		// Only index 1 clears streamFond, so the next playSound(1) starts a fresh loop; the other
		// stream fields keep their old ids.
		if(index==1){streamFond=-1;}
    }

    public void pauseSound(int stream) {
    	if(stream==-1){return;}
    	mSoundPool.pause(stream);
    	pause_streamFond=true;
    }
    
    public void resumeSound(int stream){
	    if(stream==-1){return;}
	    // Without an earlier pauseSound this does nothing; a resume also puts the rate back to
	    // normal.
	    if(pause_streamFond==false){return;}
	    mSoundPool.resume(stream);
	    mSoundPool.setRate(stream, 1.0f);
	    pause_streamFond=false;
    }
    
    //1.0 normal rate
	public void setRate(float rate,int stream){
	    if(mSoundPool!=null){ mSoundPool.setRate(stream, rate); }
	}
	
	public void cleanup() {
		stopSound(streamFond,1);
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
	}
	

}
