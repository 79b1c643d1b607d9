/*
 * Lazily creates one MediaPlayer for the correct sound and one for the wrong sound, caching each
 * in a static field so every MusicPlay instance returns the same player.
 */
package com.cydano.flyornot.game;

import android.app.Activity;
import android.media.MediaPlayer;

import com.cydano.flyornot.R;

public class MusicPlay {
	
	static MediaPlayer playerCorrect = null,playerWrong = null;
	
	public MusicPlay(){
		
	}
	
	public MediaPlayer getPlayerCorrect(Activity activity){
		// Only the first call creates the player from the activity passed then; later calls just
		// reapply looping and volume.
		if(playerCorrect == null){
			playerCorrect = MediaPlayer.create(activity, R.raw.correct);
		}
		
		playerCorrect.setLooping(false);
		playerCorrect.setVolume(0.99F, 0.99F);
		return playerCorrect;
	}
	
	public MediaPlayer getPlayerWrong(Activity activity){
		if(playerWrong == null){
			playerWrong = MediaPlayer.create(activity, R.raw.wrong);
		}
		
		playerWrong.setLooping(false);
		playerWrong.setVolume(0.99F, 0.99F);
		return playerWrong;
	}

}
