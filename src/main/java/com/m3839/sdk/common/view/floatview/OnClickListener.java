/*
 * Click callback for views inside a float view; it passes the float view so the handler can, for
 * example, cancel it.
 */
package com.m3839.sdk.common.view.floatview;

import android.view.View;

public interface OnClickListener {

    void onClick(HykbFloatView floatView, View view);
}
