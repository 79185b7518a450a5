/*
 * Base for SDK screens. On creation it applies the orientation held by CommonMananger, registers
 * itself with ActivityStackManager and inflates the landscape or portrait layout the subclass
 * supplies. On destruction it unregisters and strips click listeners from its view tree.
 */
package com.m3839.sdk.common.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.m3839.sdk.common.CommonMananger;

/**
 * 模版Activity
 */
public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 设置界面横竖屏
         */
        setRequestedOrientation(CommonMananger.getInstance().getOrientation());
        super.onCreate(savedInstanceState);

        ActivityStackManager.getInstance().addActivity(this);

        // Only an exact SCREEN_ORIENTATION_LANDSCAPE value selects the landscape layout. Any other
        // value, such as sensor or reverse landscape, falls through to the portrait layout.
        if (CommonMananger.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏UI绘制
            setContentView(getLandLayoutId());
        } else {
            //竖屏UI绘制
            setContentView(getPortLayoutId());
        }
    }

    @Override
    public void onDestroy() {
        ActivityStackManager.getInstance().finishActivity(this);
        // Runs before super.onDestroy(), while the window and decor view are still reachable.
        releaseViewEvent(getWindow().getDecorView());
        super.onDestroy();
    }

    /**
     * 横屏UI资源
     */
    public abstract int getLandLayoutId();

    /**
     * 竖屏UI资源
     */
    public abstract int getPortLayoutId();

    /**
     * Walks the tree depth-first and clears the click listener of every descendant. The view
     * passed in keeps its own listener, and non-group views passed directly are left untouched.
     */
    public void releaseViewEvent(View view){
        if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            for(int i=0; i<group.getChildCount(); i++){
                View child = group.getChildAt(i);
                child.setOnClickListener(null);
                releaseViewEvent(child);
            }
        }
    }
}
