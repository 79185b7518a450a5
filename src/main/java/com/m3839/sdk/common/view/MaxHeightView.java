/*
 * A ScrollView that caps its own measured height, so taller content scrolls inside it instead of
 * growing the view. The cap comes from the hykb_max_height layout attribute in pixels, or is 180dp
 * when that attribute is absent or not positive. onMeasure rewrites only the height spec before
 * handing it to ScrollView.
 */
package com.m3839.sdk.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * @Description: 限制最大高度的ScrollView，超过部分内容可滚动查看
 */
public class MaxHeightView extends ScrollView {
    
    private static final float DEFAULT_MAX_RATIO = 0.6f;
    private static final float DEFAULT_MAX_HEIGHT = 0;
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightView(Context context) {
        super(context);
        init(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.HykbMaxHeightView, 0, 0);
            // Falls back to 0 when the attribute is not set, which the check below turns into the
            // 180dp default.
            mMaxHeight = typedArray.getDimensionPixelSize(ResourceIds.styleable.HykbMaxHeightView_hykb_max_height, 0);
            typedArray.recycle();
        }
        if (mMaxHeight <= 0) {
            mMaxHeight = ScreenUtils.dip2px(context, 180f);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is capped and the mode kept, except that an unspecified height (size often 0)
        // becomes at most the cap; the ScrollView scrolls once its content is taller than the cap.
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        boolean capped = true;
        // 精确值模式(EXACTLY):当设置宽或高为match_parent或肯定值时
        if (mode == View.MeasureSpec.EXACTLY) {
            if (height <= mMaxHeight) {
                capped = false;
            }
            // With a 300px cap, an exact 500px becomes exactly 300 and an exact 200 stays 200.
            height = (int) (capped ? mMaxHeight : height);
        }
        // 不确定模式(UNSPECIFIED):view想设置为多大就多大，一般出现在自定义view中
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            // An unspecified size of 0 stays capped, so it becomes the cap: 0 with a 300px cap
            // turns into AT_MOST 300, which the next block then keeps unchanged.
            if (height > 0 && height <= mMaxHeight) {
                capped = false;
            }
            height = (int) (capped ? mMaxHeight : height);
            mode = View.MeasureSpec.AT_MOST;
        }
        // 最大值模式(AT_MOST):当控件的layout_width或layout_height指定为wrap_content时
        if (mode == View.MeasureSpec.AT_MOST) {
            // With a 300px cap, a wrap_content bound of 800 becomes AT_MOST 300, while 200 stays
            // AT_MOST 200.
            if (height <= mMaxHeight) {
                capped = false;
            }
            height = (int) (capped ? mMaxHeight : height);
        }
        int heightMeasureSpecChanged = View.MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecChanged);
    }
}
