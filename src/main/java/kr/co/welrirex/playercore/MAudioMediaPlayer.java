package kr.co.welrirex.playercore;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that carries the id AudioManager gives it.
 */
public class MAudioMediaPlayer extends MediaPlayer {
	private int mId;

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
