/*
 * Runs a single video player overlay inside a parent layout, with all of its state held in static
 * fields shared by every call. init must run first, because it creates the video view, a spinner
 * cover frame, a black cover frame, an aspect bar and a controller, and adds them to the parent.
 * activate and activateRegion start playback full screen or in a rectangle; both go through
 * activateVideoPlayer and positionVideoPlayer. setRegion is called as the content moves, to show,
 * reposition or pause and hide the player, and deactivate stops it, either on completion or when
 * called directly. Positions are given in content coordinates and are shifted to center the
 * content on the display.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

//TODO: refactor--one enum for all states
public class VideoManager {
	/**
	 * Region and Fullscreen are set by the two activate methods, and NotPlaying is set at start
	 * and by deactivate; setRegion and positionVideoPlayer branch on this value.
	 */
	enum VideoState {
		Region,
		Fullscreen,
		NotPlaying
	};
	
	static MVideoView videoView = null;
    static VideoControllerView mControllerView = null;
	static boolean mIsVideoPaused = false;
	static ViewGroup mParent = null;
	static Activity mActivity = null;
	static FrameLayout mVideoCoverFrame;
	static ProgressBar mVideoCoverProgress;
	static FrameLayout mLayoutOverFrame;
	static ImageView mLayoutOverIV;
	
	private static int mVideoHeight = 0;
    private static int mVideoWidth = 0;

    /**
     * The rectangle size from activateRegion is kept so that setRegion, when not full screen,
     * resizes to this size and not to the width and height it is passed.
     */
    private static int mRegionWidth;
    private static int mRegionHeight;

    static int mVideoId = 0;
	static String mFileName;
	static boolean mIsUrl;
	static boolean mShowControls;
	static float mStartTime = 0;
	
	/**
	 * The fullscreen button toggles this flag without changing mVideoState, so positionVideoPlayer
	 * treats either the flag or the Fullscreen state as full screen.
	 */
	static boolean mIsFullScreen;
	static MImageView mAspectBar;
	
	static VideoState mVideoState = VideoState.NotPlaying;
	
	//tracking when video is in and out of view
	private static boolean mVideoHidden = true;
	
	public static void init(Activity activity, ViewGroup parent) {
		mActivity = activity;
		mParent = parent;
		// The parent must be an MTopLayout, since this cast and stopVideo both depend on it.
		videoView = new MVideoView(mActivity, (MTopLayout)mParent);
        
        videoView.setZOrderMediaOverlay(true);
        mParent.addView(videoView);  
        
        // video transition cover frame -- invisible
        mVideoCoverFrame = new FrameLayout(mActivity);
        // The cover frame stays hidden until activateVideoPlayer shows it over the video with a
        // centered spinner, and it is removed once playback has advanced or the video size is
        // known.
        mVideoCoverFrame.setVisibility(View.INVISIBLE);
        mVideoCoverFrame.setBackgroundColor(0);
        mVideoCoverProgress = new ProgressBar(mActivity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mVideoCoverProgress.setLayoutParams(params);     // centered
        mVideoCoverFrame.addView(mVideoCoverProgress);
        mParent.addView(mVideoCoverFrame);
        
        mLayoutOverFrame = new FrameLayout(mActivity);
        mLayoutOverFrame.setVisibility(View.INVISIBLE);
        mLayoutOverFrame.setBackgroundColor(0xff000000);
        mLayoutOverIV = new ImageView(mActivity);
        mLayoutOverIV.setImageResource(mActivity.getResources().getIdentifier("ntv_layoutover", "drawable", mActivity.getPackageName()));
        LayoutParams layoutoverparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutoverparams.gravity = Gravity.CENTER;
        mLayoutOverIV.setLayoutParams(layoutoverparams);     // centered
        mLayoutOverFrame.addView(mLayoutOverIV);
        mParent.addView(mLayoutOverFrame);
        
        mIsFullScreen = false;
        
		mAspectBar = new MImageView(mActivity);
		mParent.addView(mAspectBar);
		mAspectBar.setVisibility(View.GONE);
		
        //	 media controller
	    mControllerView = new VideoControllerView(mActivity);
	    // The button only flips the flag and the orientation; the player is resized on the next
	    // setRegion call.
	    mControllerView.setOnFullScreenListener(new VideoControllerView.OnFullScreenListener() {
			@Override
			public void onFullScreen() {
				if (mIsFullScreen) {
					mIsFullScreen = false;
					MTopLayout.setOrientationForVideo(false);
				} else {
					mIsFullScreen = true;
					MTopLayout.setOrientationForVideo(true);
				}
			}
        });
	}

	public static void activate(int id, final String fileName, boolean isUrl, final boolean showControls, float startTime) {
		MTopLayout.setOrientationForVideo(true);
		mVideoState = VideoState.Fullscreen;
		mIsFullScreen = true;
        activateVideoPlayer(id, fileName, isUrl, showControls, startTime);
        positionVideoPlayer(0, 0, (int)MTopLayout.getContentWidth(), (int)MTopLayout.getContentHeight());
        // Fires once the video dimensions are known, so positionVideoPlayer can now aspect-fit
        // them, and drops the spinner cover; activateRegion clears this listener.
        videoView.setOnSizeChangedListener(new CVideoView.OnSizeChangedListener() {
			@Override
			public void onSizeChanged() {
				positionVideoPlayer(0, 0, (int)MTopLayout.getContentWidth(), (int)MTopLayout.getContentHeight());
				mVideoCoverFrame.setVisibility(View.INVISIBLE);
				mParent.removeView(mVideoCoverFrame);
				videoView.setBackgroundColor(0);
			}
        });
	}
	
    public static void activateRegion(int id, String fileName, int x, int y, int width, int height, boolean isUrl, boolean showControls, float startTime) {
		mVideoState = VideoState.Region;
		mIsFullScreen = false;
		mRegionWidth = width;
		mRegionHeight = height;
		videoView.setOnSizeChangedListener(null);
		activateVideoPlayer(id, fileName, isUrl, showControls, startTime);
        positionVideoPlayer(x, y, width, height);
	}

    private static boolean mNotifyVideoStopped = false;
    
    private static void activateVideoPlayer(int id, final String fileName, boolean isUrl, final boolean showControls, float startTime) {
        // Reset so that deactivate sends the stopped notifications once per activation.
        mNotifyVideoStopped = false;
        
        mVideoId = id;
        mFileName = fileName;
        mIsUrl = isUrl;
        mShowControls = showControls;
        mStartTime = startTime;
         
        enableVideoPlayer();        
        mVideoCoverFrame.setVisibility(View.VISIBLE);
        // addView throws IllegalStateException when the frame is still attached from an earlier
        // activation; the exception is caught and logged so playback still starts.
        try {
        	mParent.addView(mVideoCoverFrame);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        }
	        
		// Clears any earlier toggle listener so a video without controls does not keep it; the
		// listener returns false, so the touch is not consumed.
		videoView.setOnTouchListener(null);
		if (showControls) videoView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mControllerView.isShowing()) {
					mControllerView.hide();
				} else {
					mControllerView.show();
				}
				return false;
			}
			
		});
	
		// Built from the mFileName and mIsUrl values stored just above, so those fields must be
		// set first.
		videoView.setVideoPath(VideoManager.getFullPath(MTopLayout.getContentDir()));
		
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				CoreLib.notifyVideoPlayed(mVideoId);
				if (showControls) {
					mControllerView.setAnchorView(mParent);
					mControllerView.setMediaPlayer(videoView);
					mControllerView.show();
					mControllerView.initPauseBtn();
				}
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {		
				VideoManager.deactivate();
			}			
		});	
     
		videoView.start();
		
		// startTime is in seconds and seekTo takes milliseconds; for example, 2.5 becomes 2500.
		if (mStartTime != 0) {
			videoView.seekTo((int) (mStartTime * 1000));
		}
		// Marked shown so that the next setRegion call repositions the video without calling start
		// again.
		mVideoHidden = false;
    }
    
    // stops playback, hides the player and notifies once that the video stopped
    public static void deactivate() {
    	MTopLayout.setOrientationForVideo(false);
    	mIsFullScreen = false;
    	mVideoState = VideoState.NotPlaying;
    	
    	videoView.stopPlayback();
    	// The black background covers the surface until it is cleared by the size-changed listener
    	// or by setRegion once the position is above 0.
    	videoView.setBackgroundColor(0xff000000);
    	mAspectBar.setVisibility(View.GONE);
    	if (!mNotifyVideoStopped) {
    		mNotifyVideoStopped = true;
	    	CoreLib.notifyVideoStopped();
	    	CoreLib.notifyVideoStoppedById(mVideoId);
    	}
    	hideVideoPlayer();
    	disableVideoPlayer();
    	mControllerView.hide();
    }
        
    public static void setRegion(int x, int y, int width, int height) {
    	// The region counts as visible when it lies within the content with a 5 pixel margin; for
    	// example, with content 800 wide, x = -3 and width 800 give -3 > -5 and 797 < 805, so it
    	// is visible.
    	boolean visibility = (x > -5 && x + width < MTopLayout.getContentWidth() + 5 && y > -5 && y + height < MTopLayout.getContentHeight() + 5);
    	
    	if (mVideoState != VideoState.NotPlaying) {
	    	if (visibility) {
	    		mLayoutOverFrame.setVisibility(View.INVISIBLE);
	    	} else {
	    		// Only on this model does an off-screen region show the black frame at the shifted
	    		// position and leave visibility false, which pauses and hides the video below; on
	    		// all other models it is forced to true and the player is repositioned.
	    		if (Build.MODEL.contentEquals("SHW-M500W")) {
	    	    	int dx = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
	    	    	int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
	    	    	x += dx;
	    	    	y += dy;
	    	    	
	    	    	MTopLayout.positionView(mLayoutOverFrame, x, y, width, height);
	    			mLayoutOverFrame.setVisibility(View.VISIBLE);
	    		} else {
	    			visibility = true;
	    		}
	    	}
    	}
    	
		if (mVideoState != VideoState.NotPlaying && visibility) {
			// A position above 0 means frames are playing, so the spinner cover and the black
			// background are dropped.
			if (videoView.getCurrentPosition() > 0) {
				mVideoCoverFrame.setVisibility(View.INVISIBLE);
		        mParent.removeView(mVideoCoverFrame);
		        videoView.setBackgroundColor(0);
			} else {
				mVideoCoverFrame.setVisibility(View.VISIBLE);
			}
	        
	        // When the app layer is not shown, the player is hidden even though its region is
	        // visible.
	        if (MTopLayout.getShowAppLayer()) {
	        	if (mIsFullScreen) {
	        		positionVideoPlayer(0, 0, (int)MTopLayout.getDisplayWidth(), (int)MTopLayout.getDisplayHeight());
	        		mAspectBar.setVisibility(View.VISIBLE);
	        	} else {
	        		positionVideoPlayer(x, y, mRegionWidth, mRegionHeight);
	        		mAspectBar.setVisibility(View.GONE);
	        	}
	
	    		// Playback, and the controller of a video with controls, resume only on the
	    		// hidden-to-shown transition, not on every region update.
	    		if (mVideoHidden) {
	    			videoView.start();
	    			if (mShowControls) mControllerView.show();
	    		}
	        	mVideoHidden = false;
	        } else {
	        	hideVideoPlayer();
	        }
			
		} else {
			// Pause and hide only on the shown-to-hidden transition, so repeated off-screen
			// updates do nothing.
			if (!mVideoHidden) {
				videoView.pause();
				hideVideoPlayer();
			}
		}
    }

    /**
     * Returns milliseconds, and 0 whenever the video is not playing, paused included.
     */
    public static int currentTime() {
        if (videoView != null && videoView.isPlaying()) {
        	return videoView.getCurrentPosition();
        }
        return 0;
    }
    
	public static void resume() {
		videoView.resume();
	}
	
	public static void pause() {
		videoView.pause();
		// Only the flag is cleared; mVideoState and the orientation stay as they were.
		if (mIsFullScreen) mIsFullScreen = false;
	}
	
	public static void onDestroy() {
		videoView.onDestroy();
		mParent.removeView(videoView);
	}
	
	public static boolean isPlaying() {
		if (videoView != null) {
			return videoView.isPlaying();
		}
		return false;
	}

	/**
	 * Returns true when under 300 ms remain, skipping durations of -1 or 0; for example, a
	 * duration of 10000 and a position of 9800 leave 200, giving true.
	 */
	boolean isAboutToComplete() {
		if (videoView == null) return false;
		
		if (videoView.isPlaying() && videoView.getDuration() != -1 && videoView.getDuration() != 0 && (videoView.getDuration() - videoView.getCurrentPosition() < 300)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The bounds are strict, so a touch exactly on an edge is outside; the rectangle comes from
	 * the view's current MTopLayout layout params.
	 */
	public static boolean isTouchingInVideoRegion(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		MTopLayout.LayoutParams prevParam = (MTopLayout.LayoutParams)videoView.getLayoutParams();
		if (x > prevParam.x && x < prevParam.x + prevParam.width && y > prevParam.y && y < prevParam.y + prevParam.height) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Shifts by half the gap between display and content; for example, a 1280x800 display with
	 * 1024x768 content gives dx = 128 and dy = 16. In full screen these offsets are dropped and
	 * the full display is used.
	 */
	public static void positionVideoPlayer(int video_x, int video_y, int video_width, int video_height) {
		
    	int dx = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
    	int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
    	
    	video_x += dx;
    	video_y += dy;
		
		int cx = video_x;
		int cy = video_y;
		int cw = video_width;
		int ch = video_height;
		
        if (isPlayingFullscreenVideo() || mIsFullScreen) {
            cx = 0;
            cy = 0;
            cw = (int)MTopLayout.getDisplayWidth();
            ch = (int)MTopLayout.getDisplayHeight();
        }
		        
		int ax = cx;
		int ay = cy;
		int aw = cw;
		int ah = ch;
        if (isPlayingFullscreenVideo() || mIsFullScreen) {
			int width = videoView.getVideoWidth();
			int height = videoView.getVideoHeight();
			// Before the video width is known it is 0, and the video fills the whole box unscaled.
			// Example: a 1920x1080 video in a 1280x800 box has an aspect above 1.6, so it becomes
			// 1280x720 at (0, 40).
			if (width > 0) {
				float aspect = (float) width / (float) height;
				float regionAspect = (float)cw / (float)ch;
				if (aspect > regionAspect) {
					aw = cw;
					ah = (int)(cw / aspect);
				} else {
					aw = (int)(ch * aspect);
					ah = ch;
				}
	
				ax = cx + (cw / 2) - (aw / 2);
				ay = cy + (ch / 2) - (ah / 2);
			}
        }
        
        // The stored size is what getVideoWidth and getVideoHeight report.
        setVideoHeight(ah);
        setVideoWidth(aw);
        MTopLayout.positionView(videoView, ax, ay, aw, ah);
         
        // make the cover frame the same size as the video
        MTopLayout.positionView(mVideoCoverFrame, ax, ay, aw, ah);
    }

    public static boolean isPlayingFullscreenVideo() {
        if (mVideoState == VideoState.Fullscreen) {
        	return true;
        } 
        return false;
    }	
    
    /**
     * URLs are returned as given, while file names are joined to the content directory.
     */
    public static String getFullPath(String contentDir) {
    	if (mIsUrl) {
    		return mFileName;
    	} else {
    		return contentDir + "/" + mFileName;
    	}
    }
    
    private static void enableVideoPlayer() {
    	videoView.setVisibility(View.VISIBLE);
    }
    
    private static void disableVideoPlayer() {
    	videoView.setVisibility(View.INVISIBLE);
    }
    
    public static void hideVideoPlayer() {
    	// Hides by shrinking the view to zero size, which leaves its visibility unchanged; only
    	// deactivate also makes it invisible.
    	MTopLayout.positionView(videoView, 0, 0, 0, 0);
    	mVideoHidden = true;
    	mControllerView.hide();
    	mVideoCoverFrame.setVisibility(View.INVISIBLE); 
        mParent.removeView(mVideoCoverFrame);
    }

	public static int getVideoWidth() {
		return mVideoWidth;
	}

	public static void setVideoWidth(int videoWidth) {
		VideoManager.mVideoWidth = videoWidth;
	}

	public static int getVideoHeight() {
		return mVideoHeight;
	}

	public static void setVideoHeight(int videoHeight) {
		VideoManager.mVideoHeight = videoHeight;
	}
	
	public static boolean isFullScreen() {
		return mIsFullScreen;
	}

	public static void bringControllerToFront() {
		mControllerView.bringToFront();
	}

	/**
	 * Delegates to the parent layout, which must be an MTopLayout.
	 */
	public static void stopVideo() {
		((MTopLayout)mParent).stopVideo();
	}

}
