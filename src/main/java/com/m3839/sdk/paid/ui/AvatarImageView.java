/*
 * Draws its drawable as a rounded-corner image: onDraw scales the drawable to cover the view,
 * paints it into an offscreen bitmap, and keeps only the pixels under a black rounded-rectangle
 * mask by drawing the mask with DST_IN. The result is cached through a weak reference and reused
 * until invalidate clears it or the bitmap is collected or recycled. The mask bitmap is held
 * strongly and rebuilt only when it is missing, recycled or no longer matches the view size.
 */
package com.m3839.sdk.paid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.m3839.sdk.common.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class AvatarImageView extends ImageView {
    public Paint paint;
    /**
     * Corner radius in pixels, set to 21dp in every constructor.
     */
    public int radius;
    /**
     * DST_IN keeps the destination (the drawn image) only where the source (the mask) is opaque,
     * so the corners outside the rounded rectangle become transparent.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    public Bitmap maskBitmap;
    public WeakReference<Bitmap> weakBitmap;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        radius = ScreenUtils.dip2px(context,21);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        radius = ScreenUtils.dip2px(context,21);
    }

    private Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        // Needs a laid-out view, because createBitmap throws IllegalArgumentException for a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }


    @Override
    public void invalidate() {
        // Dropping the cache makes the next onDraw rebuild the masked bitmap.
        weakBitmap = null;
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap = weakBitmap == null ? null :
                weakBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                bitmap = Bitmap.createBitmap(getWidth(),
                        getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                // The larger ratio makes the drawable cover the view; for example a 100x50
                // drawable in a 200x200 view gets scale max(2, 4) = 4 and bounds 400x200, and the
                // part past the right edge is cut off.
                float scaleX = getWidth() / 1.f / width;
                float scaleY = getHeight() / 1.f / height;
                float scale = Math.max(scaleX, scaleY);
                drawable.setBounds(0, 0, (int) (width * scale), (int) (height * scale));
                drawable.draw(bitmapCanvas);
                if (maskBitmap == null || maskBitmap.isRecycled()
                        || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                    maskBitmap = getBitmap();
                }
                // Draw mask
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
                bitmapCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                weakBitmap = new WeakReference<Bitmap>(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                paint.setXfermode(null);
            }
        }
        // Reached with a cached bitmap and also right after a rebuild; with no drawable and no
        // cache, nothing is drawn.
        if (bitmap != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
