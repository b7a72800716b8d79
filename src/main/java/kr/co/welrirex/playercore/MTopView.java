package kr.co.welrirex.playercore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.widget.ImageView;

/**
 * Surface view that draws one bitmap, decoded once at construction, at its top-left corner without
 * scaling.
 */
public class MTopView extends SurfaceView
{
    Bitmap mBitmap;
    ImageView mImageView;
    
    public MTopView(Context context)
    {
        super(context);
        mImageView = new ImageView(context);
        mBitmap = BitmapFactory.decodeFile("/mnt/sdcard/Player4UX/Document/f94.png");
        mImageView.setImageBitmap(mBitmap);
        // A SurfaceView skips onDraw unless told otherwise; there is something to draw only when
        // the file decoded.
        setWillNotDraw(mBitmap == null);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
