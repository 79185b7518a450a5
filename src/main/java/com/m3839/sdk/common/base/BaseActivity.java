/*
 * Base of SDK activities. It applies the orientation stored in CommonMananger before the activity
 * is created and registers the activity with ActivityStackManager for its lifetime.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.activity.ActivityStackManager;

/**
 * An SDK activity with no layout of its own, in the game's orientation.
 */
public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the activity starts in the game's orientation.
        setRequestedOrientation(CommonMananger.getInstance().getOrientation());
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        ActivityStackManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
