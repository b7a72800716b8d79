/*
 * Wraps CVideoView for the player: it stores the path it plays, shows an error dialog and reports
 * failures to MTopLayout, hands completion and pause to the layout's stopVideo, and fills its
 * whole layout slot.
 */
package kr.co.welrirex.playercore;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;

public class MVideoView extends CVideoView {
	String mPath;
	MTopLayout mLayout;
	Context mContext;

	public MVideoView(Context context, MTopLayout topView) {
		super(context);
		mContext = context;
		mLayout = topView;

		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				new AlertDialog.Builder(mContext).setTitle("Error")
				.setMessage("Could not play video")
				.setPositiveButton("OK", null)
				.show();
				mLayout.notifyVideoError();
				return true;
			}
		});

		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mLayout.stopVideo();
			}
		});
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    
	    // getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST and 0 for
	    // UNSPECIFIED, so the view takes all its offered space regardless of the video's aspect
	    // ratio.
	    int width = getDefaultSize(0, widthMeasureSpec);
	    int height = getDefaultSize(0, heightMeasureSpec);
	    setMeasuredDimension(width, height);
	    
	}

	public void onDestroy() {

	}

	public void onPause() {
		mLayout.stopVideo();
	}

	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
		mPath = path;
	}
	
	/**
	 * True only while playing with a known, nonzero duration and less than 300 ms left. For
	 * example, duration 10000 and position 9750 leave 250, so it returns true.
	 */
	public boolean isAboutToComplete() {
		if( isPlaying() && getDuration()!= -1 && getDuration() != 0 && (getDuration() - getCurrentPosition() < 300) )
			return true;
		return false;
	}
}
