/*
 * A bar with a play/pause button and a fullscreen button, hidden until show is called.
 * setAnchorView adds it to the layout once and places it from MTopLayout's static display and
 * content sizes. setMediaPlayer must come before the pause button is tapped, because its click
 * calls the player directly. The fullscreen button only forwards to the listener, if one is set.
 */
package kr.co.welrirex.playercore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;

/**
 * The video controller bar: a pause/play button and a fullscreen button, shown over the bottom of
 * the content area of the MTopLayout it is anchored to.
 */
public class VideoControllerView extends LinearLayout {
	public interface OnFullScreenListener {
		public void onFullScreen();
	}

	private MediaController.MediaPlayerControl mPlayer;
	private OnFullScreenListener mOnFullScreenListener;
	Button mPauseButton;
	Button mFullScreenButton;

	public VideoControllerView(Context context) {
		super(context);
		// 0xcc000000 is black at alpha 204 of 255, about 80% opaque.
		setBackgroundColor(0xcc000000);
		setVisibility(View.GONE);

		mPauseButton = new Button(context);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying())
					mPlayer.pause();
				else
					mPlayer.start();
				// The label is re-read from isPlaying after the toggle, so it shows the player's
				// actual state.
				initPauseBtn();
			}
		});
		addView(mPauseButton);

		mFullScreenButton = new Button(context);
		mFullScreenButton.setText("Full");
		mFullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnFullScreenListener != null)
					mOnFullScreenListener.onFullScreen();
			}
		});
		addView(mFullScreenButton);
	}

	public void setOnFullScreenListener(OnFullScreenListener l) {
		mOnFullScreenListener = l;
	}

	public void setAnchorView(ViewGroup anchor) {
		// The view is added only once, so repeated calls just reposition it.
		if (getParent() == null)
			anchor.addView(this);
		positionController();
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Moving the view to the end of the child order draws it above children added after it.
		bringToFront();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void initPauseBtn() {
		// Without a player, the label reads "Play".
		mPauseButton.setText(mPlayer != null && mPlayer.isPlaying() ? "Pause" : "Play");
	}

	/**
	 * Spans the content width at the bottom of the centred content area.
	 */
	public void positionController() {
		if (getParent() == null)
			return;
		// 48 dp in pixels; for example, density 2 gives 96.
		int height = (int)(48 * getResources().getDisplayMetrics().density);
		int x = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
		// The bar's bottom sits on the content's bottom edge. For a 1080x1920 display with
		// 1080x608 content, x = 0 and y = (1920 + 608) / 2 - 96 = 1168.
		int y = (int)((MTopLayout.getDisplayHeight() + MTopLayout.getContentHeight()) / 2) - height;
		MTopLayout.positionView(this, x, y, (int)MTopLayout.getContentWidth(), height);
	}
}
