package com.m3839.sdk.auxs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.m3839.sdk.common.util.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * Custom ImageView that applies a rounded corner mask to display rounded icons.
 * Uses PorterDuff compositing to clip the bitmap to a rounded rectangle shape.
 */
public class IconImageView extends ImageView {

    // Paint for drawing
    public Paint paint;
    // Corner radius in pixels
    public int cornerRadius;
    // Mask bitmap for rounded corners
    public Bitmap maskBitmap;
    // Cached rounded bitmap
    public WeakReference<Bitmap> cachedBitmap;
    // Xfermode for applying the mask
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Constructor for programmatic instantiation.
     */
    public IconImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML-based instantiation.
     */
    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Set default corner radius (18dp converted to pixels)
        cornerRadius = ScreenUtils.dip2px(context, 18);
    }

    /**
     * Constructor with style attribute.
     */
    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Uses the same 18dp default radius as the two-argument constructor.
        cornerRadius = ScreenUtils.dip2px(context, 18);
    }

    /**
     * Creates a bitmap with a rounded rectangle mask.
     *
     * @return a bitmap with rounded corners
     */
    private Bitmap createMaskBitmap() {
        // Must run after layout, because Bitmap.createBitmap throws for a zero width or height.
        // Only the alpha of this opaque rounded rectangle matters under DST_IN.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, maskPaint);
        return mask;
    }

    /**
     * Invalidates the view and clears the cached bitmap.
     */
    @Override
    public final void invalidate() {
        // Dropping the cache forces the next onDraw to rebuild the rounded bitmap, for example
        // after a new drawable is set.
        cachedBitmap = null;
        super.invalidate();
    }

    /**
     * Draws the drawable with a rounded corner mask applied.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The weak reference lets the GC reclaim the rounded bitmap. A cleared, recycled or
        // old-size bitmap is rebuilt here, and so is an old-size mask.
        Bitmap b = cachedBitmap == null ? null : cachedBitmap.get();
        if (b == null || b.isRecycled() || b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int dWidth = drawable.getIntrinsicWidth();
                int dHeight = drawable.getIntrinsicHeight();

                // Create a temporary bitmap for the drawable
                b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas dCanvas = new Canvas(b);

                // Calculate scaling to fill the view
                float scale = Math.max(getWidth() * 1.0f / dWidth, getHeight() * 1.0f / dHeight);
                drawable.setBounds(0, 0, (int) (scale * dWidth), (int) (scale * dHeight));
                drawable.draw(dCanvas);

                // Apply the rounded corner mask
                if (maskBitmap == null || maskBitmap.isRecycled() || maskBitmap.getWidth() != getWidth()
                        || maskBitmap.getHeight() != getHeight()) {
                    maskBitmap = createMaskBitmap();
                }

                // reset() clears any leftover state before the mask pass. Filtering stays off
                // because the mask is drawn 1:1.
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
                dCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                cachedBitmap = new WeakReference<Bitmap>(b);
                canvas.drawBitmap(b, 0, 0, null);
                paint.setXfermode(null);
            }
        }
        if (b != null) {
            // The xfermode is cleared so the finished bitmap is drawn normally onto the view
            // canvas.
            paint.setXfermode(null);
            canvas.drawBitmap(b, 0, 0, paint);
        }
    }
}
