/*
 * Draws its drawable scaled to cover the view and clipped to rounded corners. It renders the
 * drawable into an offscreen bitmap and masks that bitmap with a rounded-rectangle bitmap. The
 * result is cached behind a WeakReference and rebuilt when the reference is collected, the bitmap
 * is recycled, the view size changes, or invalidate clears it.
 */
package com.m3839.sdk.achievement.ui;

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

public class AchievementImageView extends ImageView {

    public Paint paint = new Paint();
    /**
     * Held weakly so memory pressure can reclaim the rendered image; onDraw then rebuilds it on
     * the next pass.
     */
    public WeakReference<Bitmap> cachedBitmap;

    /**
     * Reused across rebuilds until the view size changes or the bitmap is recycled.
     */
    public Bitmap maskBitmap;
    public int cornerRadius;
    /**
     * DST_IN keeps destination pixels only where the mask is opaque, which trims the image to the
     * rounded rectangle.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    {
        paint.setAntiAlias(true);
    }

    public AchievementImageView(Context context) {
        this(context, null);
    }

    public AchievementImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel radius from ScreenUtils.dip2px for 2.0, used as both the x and the y corner radius
        // of the mask.
        cornerRadius = ScreenUtils.dip2px(context, 2.0f);
    }

    public AchievementImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = ScreenUtils.dip2px(context, 2.0f);
    }

    /**
     * 直接绘制代码生成圆角图片mask
     */
    private Bitmap createMaskBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    @Override
    public final void invalidate() {
        // Dropping the cache makes the next onDraw render again from the current drawable, instead
        // of reusing a stale image.
        cachedBitmap = null;
        super.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap cache = null;
        if (cachedBitmap != null) {
            cache = cachedBitmap.get();
        }
        if (cache == null || cache.isRecycled() || cache.getWidth() != getWidth() || cache.getHeight() != getHeight()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int bWidth = drawable.getIntrinsicWidth();
                int bHeight = drawable.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                // Scales the drawable to cover the view. For a 100x100 view and a 50x80 drawable,
                // scale = max(2.0, 1.25) = 2, so the bounds are 100x160 from the top-left and the
                // bottom 60 px fall outside the bitmap.
                float scale = Math.max(getWidth() * 1.0f / bWidth, getHeight() * 1.0f / bHeight);
                drawable.setBounds(0, 0, (int) (scale * bWidth), (int) (scale * bHeight));
                drawable.draw(bitmapCanvas);

                // The mask is rebuilt only when it is missing, recycled, or a different size from
                // the view.
                if (maskBitmap == null || maskBitmap.isRecycled() || maskBitmap.getWidth() != getWidth()
                        || maskBitmap.getHeight() != getHeight()) {
                    maskBitmap = createMaskBitmap();
                }
                // reset clears flags and any xfermode left by earlier draws before the mask is
                // applied.
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
                bitmapCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                cachedBitmap = new WeakReference<>(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                paint.setXfermode(null);
                cache = bitmap;
            }
        }

        if (cache != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(cache, 0, 0, paint);
        }
    }
}
