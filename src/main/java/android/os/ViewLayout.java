/*
 * Scales sizes and positions laid out for a 1200 by 720 reference screen (720 by 1200 when the
 * display is taller than wide) to the real display, using two static rates that init computes from
 * the first Activity it gets. setLayoutParam scales a view's FrameLayout size and margins.
 * getLayoutParam places a view in an MTopLayout from unscaled core coordinates plus letterbox
 * offsets, and in dialog-capture mode calls setLayoutParam on the dialog's arrow and inner
 * layouts. NONE for any size or coordinate leaves that field as it was. The rates and screen size
 * are computed once and kept; the setters can replace the rates but not the screen size.
 */
package android.os;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.welrirex.playercore.MTopLayout;

public class ViewLayout {
	/**
	 * NONE differs from WRAP_CONTENT (-2) and MATCH_PARENT (-1), so those can still be passed as
	 * sizes; as the initial rate it also marks "not yet computed".
	 */
	public final static int NONE = -1234;
	private static float widthRate = NONE;
	private static float heightRate = NONE;
	
	/**
	 * Pixel size read in init and used for clamping and centering; both stay 0 until init runs.
	 */
	private static int screenHeight;
	private static int screenWidth;
    
	/**
	 * Uses no dialog-capture adjustment and scales x like every other value.
	 */
	public static void setLayoutParam(Activity activity, View view, int width, int height, int x, int y) {
		setLayoutParam(activity, view, width, height, x, y, false, false);
	}
	
	/**
	 * The view's current params must be FrameLayout.LayoutParams; they are edited in place and
	 * handed back to the view at the end. With dp true, x is copied into leftMargin unscaled.
	 */
	public static void setLayoutParam(Activity activity, View view, int width, int height, int x, int y, boolean notFlgDialogCapture, boolean dp) {
		if (getWidthRate() == NONE || getHeightRate() == NONE)
		{
			init(activity);
		}
				
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		
		if (width != NONE )
		{
			// Adding 0.5 rounds non-negative values to the nearest pixel. For example, a rate of
			// 1.5 and a width of 33 give 49.5 + 0.5, which becomes 50. WRAP_CONTENT and
			// MATCH_PARENT are kept as they are.
			layoutParams.width  = width < 0 ? width : (int) (getWidthRate() * width + 0.5f);  
		}
		
		if (height != NONE) 
		{
			layoutParams.height  = height < 0 ? height : (int) (getHeightRate() * height + 0.5f);
		}
		
		if (y != NONE) 
		{
		    // Margins have no pass-through for negative values, so a negative y is scaled like any
		    // other.
		    layoutParams.topMargin  = (int) (getHeightRate() * y + 0.5f); 
		}
		
		if (dp){
			if (x != NONE) 
			{
				layoutParams.leftMargin = x;
			}
		}
		else{
			if (x != NONE) 
			{
				layoutParams.leftMargin  = (int) (getWidthRate() * x + 0.5f); 
			}
		}
		
		// With width WRAP_CONTENT (-2) the limit comes out as screenWidth + 2, so the clamp below
		// barely restricts.
		int limitLeftMargin = screenWidth - layoutParams.width ;
        int limitTopMargin = screenHeight - layoutParams.height ;
		if(notFlgDialogCapture){
			  // This shift by 55 scaled units stays only when y is NONE, since the y branch below
			  // recomputes topMargin from y.
			  if(layoutParams.topMargin > screenHeight/2)
					layoutParams.topMargin  += (int) (getHeightRate() * 55 + 0.5f);
					
	    	  if (x != NONE) 
	  		{
	    		  // Here x is scaled even when dp is true, then capped on the right only. Example:
	    		  // widthRate 1.0, screen 1200, width 300, x 1000 gives limit 900, so leftMargin
	    		  // becomes 900.
	    		  layoutParams.leftMargin  = (int) (getWidthRate() * x + 0.5f);
	    		  if(layoutParams.leftMargin > limitLeftMargin)
				     layoutParams.leftMargin = limitLeftMargin;
	    			     
	  		}
	  		
	  		if (y != NONE) 
	  		{
			    // Clamped to 0..limitTopMargin. Example: heightRate 1.0, screen height 720, height
			    // 100, y 700 gives limit 620, so topMargin becomes 620.
			    layoutParams.topMargin  = (int) (getHeightRate() * y + 0.5f);  
			    if(layoutParams.topMargin < 0 )
		        	layoutParams.topMargin = 0;
			    else if(layoutParams.topMargin > limitTopMargin )
		        	layoutParams.topMargin = limitTopMargin;
	  		}
	  		
		}
		
		view.setLayoutParams(layoutParams);
	}
	
	private static void init(Activity activity) {
    	// Runs only while a rate is NONE, so the sizes reflect the orientation at the first call
    	// and later rotations are not picked up.
    	screenHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
    	screenWidth = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	// hc(API 11~13)에서는 높이를 고정값으로 사용
    	if(android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT <= 13){
			// The fixed height is set before the orientation test, so it also decides which
			// reference size is used.
			screenHeight = 1232;
		}
		
        if(screenWidth>screenHeight) // 가로모드
        {
        	// Example: a 1920 by 1080 display gives widthRate 1.6 and heightRate 1.5; in portrait,
        	// 1080 by 1920 gives 1.5 and 1.6.
        	setWidthRate((float)screenWidth / 1200);
        	setHeightRate((float)screenHeight / 720);        
        }
        else // 세로모드 default
        {
        	setWidthRate((float)screenWidth / 720);
        	setHeightRate((float)screenHeight / 1200);
        }
	}
	
	/**
	 * Setting a rate other than NONE keeps init from running, and screenWidth and screenHeight
	 * then stay 0.
	 */
	public static void setWidthRate(float widthRate) {
		ViewLayout.widthRate = widthRate;
	}

	public static float getWidthRate() {
		return widthRate;
	}

	public static void setHeightRate(float heightRate) {
		ViewLayout.heightRate = heightRate;
	}

	public static float getHeightRate() {
		return heightRate;
	}
	
	
	public static ViewGroup.LayoutParams getLayoutParam( Activity mActivity, View view, int width,
			int height, int coreX, int coreY, boolean flgDialogCapture, int viewWidth, int viewHeight, boolean flgVerticalFixedMode ) {
		
		// Zero display and content sizes make both black margins 0.
		return getLayoutParam(mActivity, view, width, height, coreX, coreY, flgDialogCapture, viewWidth, viewHeight, flgVerticalFixedMode, 0, 0, 0, 0);
		
	}
	
	public static ViewGroup.LayoutParams getLayoutParam( Activity mActivity, View view, int width,
			int height, int coreX, int coreY, boolean flgDialogCapture, int viewWidth, int viewHeight, boolean flgVerticalFixedMode, double displayWidth, double displayHeight, double contentWidth, double contentHeight ) {
		// With a null activity and no rates yet, init is skipped; the dialog-capture branch below
		// always dereferences mActivity.
		if( ( getWidthRate() == NONE || getHeightRate() == NONE ) && mActivity != null )
		{
			init( mActivity );
		}
		// Letterbox offset is half the spare space, truncated. Example: display 1280 and content
		// 1200 give 40.
		int leftBlackMargin = (int)((displayWidth-contentWidth)/2);
		int topBlackMargin = (int)((displayHeight-contentHeight)/2);
		int leftMargin = coreX + leftBlackMargin;
		int topMargin = coreY + topBlackMargin;
		
		// Must be MTopLayout.LayoutParams. Unlike setLayoutParam, negative sizes are scaled here
		// too, and x and y are not scaled: coreX and coreY are used as given plus the black
		// margin.
		MTopLayout.LayoutParams layoutParams = (MTopLayout.LayoutParams) view.getLayoutParams();
		if( width != NONE )
		{
			layoutParams.width = ( int )( getWidthRate() * width + 0.5f );
		}
		if( height != NONE )
		{
			layoutParams.height = ( int )( getHeightRate() * height + 0.5f );
		}
		if( coreX != NONE )
		{
			layoutParams.x = leftMargin;
		}
		else
		{
			layoutParams.x = 0;
		}
		
		if( coreY != NONE )
		{
			layoutParams.y = topMargin;
		}
		else
		{
			layoutParams.y = 0;
		}
		
		// This is the largest x at which the view still ends within viewWidth, counted after the left
		// black margin.
		int maxX = viewWidth - layoutParams.width + leftBlackMargin;
		
		if(flgDialogCapture){
			// If the dialog would run past maxX it is pinned at maxX and both arrows move right by
			// the overflow, so they stay over coreX. Example: x 900 and maxX 850 give arrow
			// leftMargin 50 and x 850. With dp true these offsets are not scaled.
			if( coreX != NONE )
			{
				if( layoutParams.x > maxX )
				{
					View root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()));

					// The arrows get a scaled 32 by 17 size; the up arrow has top margin 75 and
					// the down arrow 68, both scaled.
					setLayoutParam(mActivity, root, 32, 17, layoutParams.x - maxX, 75, false, true);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()));

					setLayoutParam(mActivity, root, 32, 17, layoutParams.x - maxX, 68, false, true);

					layoutParams.x = maxX;
				}
				else
				{
					View root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()));

					setLayoutParam(mActivity, root, 32, 17, 3, 75, false, true);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()));

					setLayoutParam(mActivity, root, 32, 17, 3, 68, false, true);
				}
			}
			if( coreY != NONE )
			{
				// The dialog is first put above the point. If less than one dialog height would
				// remain above it (original y under twice the height), it flips below: up arrow
				// shown, inner layouts moved down to 88, y restored. Example: coreY 150, height
				// 200 gives -50, so it flips back to 150.
				layoutParams.y = layoutParams.y - layoutParams.height;
				if( layoutParams.y < layoutParams.height )
				{
					View root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()));
					root.setVisibility( View.GONE);
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()));
					root.setVisibility( View.VISIBLE );
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 88 );

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 88);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_highlight_sub_list", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 88);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_memo", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 88);
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_search", "id", mActivity.getPackageName()) );
					// The search layout gets a fixed scaled 430 by 56 size instead of wrapping its
					// content.
					setLayoutParam(mActivity, root, 430, 56, NONE, 88);

					layoutParams.y = layoutParams.y + layoutParams.height;					
				}
				else
				{
					View root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_down", "id", mActivity.getPackageName()));
					root.setVisibility( View.VISIBLE);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_arrow_up", "id", mActivity.getPackageName()));
					root.setVisibility( View.GONE );
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_main", "id", mActivity.getPackageName()) );
					// Above the point, the inner layouts sit at top margin 16, leaving room for
					// the down arrow below them.
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 16);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_highlight", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 16);

					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_highlight_sub_list", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 16);
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_memo", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, NONE, 16);
					
					root = view.findViewById( view.getResources().getIdentifier("ntv_customdialog_layout_search", "id", mActivity.getPackageName()) );
					setLayoutParam(mActivity, root, 430, 56, NONE, 16);
				}
			}
		}else{
			// A view tagged "selectedImageView" is capped at maxX and set just above the point,
			// with no flipping.
			if(view.getTag() != null  && view.getTag().toString().contentEquals("selectedImageView")){
				if(coreX != NONE){
		  			if(layoutParams.x > maxX)
		  				layoutParams.x = maxX;
		  		}
		  		if(coreY != NONE){
		  			layoutParams.y = layoutParams.y - layoutParams.height;
		  		}
			}
			//captureview 중앙 정렬
			else if(flgVerticalFixedMode) //가로,세로 서로 반대
			{
				// Example: screenHeight 1280 and width 400 give x 440; these use the sizes cached
				// by init.
				layoutParams.x = (screenHeight - layoutParams.width)/2;
				layoutParams.y = (screenWidth - layoutParams.height)/2;
			}
			else
			{
				layoutParams.x = (screenWidth - layoutParams.width)/2;
				layoutParams.y = (screenHeight - layoutParams.height)/2;
			}
		}
		
		return layoutParams;
	}
}
