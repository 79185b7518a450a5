/*
 * Base for the SDK's full-screen activities. onCreate applies the orientation held by
 * CommonMananger, registers the activity with ActivityStackManager and inflates the landscape or
 * portrait layout the subclass supplies. onDestroy removes the activity from the stack manager and
 * strips click listeners from the whole view tree.
 */
package com.m3839.sdk.paid.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.activity.ActivityStackManager;

public abstract class BaseActivity extends Activity {
    public abstract int getPortraitLayout();
    public abstract int getLandscapeLayout();

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, and the layout choice below reads the same value, so the
        // requested orientation and the layout match.
        setRequestedOrientation(CommonMananger.getInstance().getOrientation());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActivityStackManager.getInstance().addActivity(this);

        // 按配置的屏幕方向选择布局
        if (CommonMananger.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(getLandscapeLayout());
        } else {
            setContentView(getPortraitLayout());
        }
    }
    @Override
    public void onDestroy() {
        // 1. 将当前 Activity 从堆栈中移除，交给管理器处理清理
        ActivityStackManager.getInstance().finishActivity(this);

        // 2. 清除所有点击监听器
        View decorView = getWindow().getDecorView();
        // Clearing listeners drops the references the views hold to them, and these listeners may
        // in turn hold this activity.
        clearClickListeners(decorView);

        super.onDestroy();
    }

    /**
     * Recurses depth-first and clears only children, so the view passed in keeps its own listener,
     * while each nested ViewGroup's listener is cleared when its parent visits it.
     */
    public static void clearClickListeners(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                childView.setOnClickListener(null); // 清除当前View的点击监听器

                // 递归处理子View
                clearClickListeners(childView);
            }
        }
    }
}
