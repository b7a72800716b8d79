/*
 * Extends VideoView so the loaded video's pixel size can be read back and watched. The constructor
 * installs the prepared-listener wrapper, so size tracking runs even when no caller sets a
 * listener. Once the player is prepared, the size is read directly and then again on each later
 * size-change event. Both paths go through videoSizeChanged, which stores the size and calls the
 * size listener only when a real, nonzero change occurs.
 */
package kr.co.welrirex.playercore;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * VideoView that keeps the loaded video's size (0 until known) and reports when it becomes known.
 */
public class CVideoView extends VideoView {
	public interface OnSizeChangedListener {
		public void onSizeChanged();
	}

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private OnSizeChangedListener mOnSizeChangedListener;

	public CVideoView(Context context) {
		super(context);
		// Calling the overridden setter with null installs the size-tracking wrapper from the
		// start; a later caller's listener replaces it with a wrapper that also forwards to that
		// listener.
		setOnPreparedListener(null);
	}

	/**
	 * The given listener runs after the video size has been taken from the player.
	 */
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						// Resizes the surface buffer to the video's pixel size before the new size
						// is recorded and reported.
						getHolder().setFixedSize(width, height);
						videoSizeChanged(width, height);
					}
				});
				// The size may already be known at prepare time. Because videoSizeChanged drops
				// zeros and repeats, reading it both here and in the size event reports it once:
				// 640x360 seen twice fires the listener one time.
				videoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
				if (l != null)
					l.onPrepared(mp);
			}
		});
	}

	private void videoSizeChanged(int width, int height) {
		// A zero side means the size is not known yet, so the stored size stays as it was (0 at
		// first).
		if (width == 0 || height == 0 || (width == mVideoWidth && height == mVideoHeight))
			return;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mOnSizeChangedListener != null)
			mOnSizeChangedListener.onSizeChanged();
	}

	public void setOnSizeChangedListener(OnSizeChangedListener l) {
		mOnSizeChangedListener = l;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}
}
