/*
 * Draws one bitmap stretched to fill the view's current bounds, or an opaque black rectangle while
 * no bitmap has been set.
 */
package kr.co.welrirex.playercore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class MImageView extends View
{
    MImageView(Context context)
    {
        super(context);

        mPaint = new Paint();
        // Smooths the bitmap when it is scaled to a size other than its own.
        mPaint.setFilterBitmap(true);
        mPaint.setARGB(255, 0, 0, 0);

        // right/bottom은 onDraw()에서 뷰 크기로 채워진다
        dstRect = new Rect();
        dstRect.top = 0;
        dstRect.left = 0;
    }

    void setImageBitmap(Bitmap bitmap)
    {
        mBitmap = bitmap;
        // The source rectangle covers the whole bitmap; passing null throws here.
        srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }
    
    Rect srcRect;
    Rect dstRect;
    Paint mPaint;
    
    Bitmap mBitmap = null;
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Set on every draw so the target follows any resize.
        dstRect.right = getWidth();
        dstRect.bottom = getHeight();
        if (mBitmap != null)
        {
            canvas.drawBitmap(mBitmap, srcRect, dstRect, mPaint);
        }
        else
        {
            canvas.drawRect(dstRect, mPaint);
        }
    }
}
