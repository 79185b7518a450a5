/*
 * Owns one floating input popup for an Activity and closes it when the soft keyboard goes away.
 * The constructor first builds and configures the popup, then registers a global layout listener
 * on the decor view. On every layout pass that listener compares the content view height with the
 * bottom of the visible window frame. show() points the popup at a target EditText, displays it at
 * the bottom of a parent view and raises the keyboard.
 */
package com.m3839.sdk.common.view.floatedit;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

public class HykbFloatInput {
    private HykbFloatInputWindow inputWindow;
    // 先前窗口的高度
    private int mOldHeight = -1;
    // 当前窗口的高度
    private int mNowHeight = -1;
    // 屏幕高度
    private int mScreenHeight;

    public HykbFloatInput(final Activity activity) {
        initInputWindow(activity,true);
        //配置视图上布局变动监听，主要监听键盘隐藏事件
        initGlobal(activity);
    }
    public HykbFloatInput(final Activity activity, boolean floatInputPasteEnable) {
        initInputWindow(activity,floatInputPasteEnable);
        //配置视图上布局变动监听，主要监听键盘隐藏事件
        initGlobal(activity);
    }

    //配置视图上布局变动监听，主要监听键盘隐藏事件
    private void initGlobal(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();

        final View rootView = activity.findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        //获取当前界面可视部分
                        Rect r = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        //获取内容视图的高度
                        int contentHeight = rootView.getHeight();

                        // With the keyboard up, the visible frame ends above the content bottom,
                        // e.g. 1000 - 600 = 400. Once the keyboard hides, r.bottom reaches or
                        // passes the content height and the value drops to 0 or below.
                        mNowHeight = contentHeight - r.bottom;
                        Log.i("floatdbg", ",mNowh = " + mNowHeight + ",r.bottom = " + r.bottom + ",myHeight = " + contentHeight);
                        // The first pass only records a baseline. After that the popup is
                        // dismissed only when the value changes to 0 or less, so repeated layouts
                        // at the same height do nothing.
                        if (mOldHeight != -1) {
                            if (mNowHeight != mOldHeight) {
                                if (mNowHeight <= 0) {
                                    //键盘消失后输入框消失
                                    if(inputWindow != null){
                                        inputWindow.dismiss();
                                    }
                                }
                            }
                        }

                        mOldHeight = mNowHeight;

                    }

                });
    }

    private void initInputWindow(Activity activity , boolean floatInputPasteEnable) {
        inputWindow = new HykbFloatInputWindow(activity);
        inputWindow.setFloatInputPasteEnable(floatInputPasteEnable);
        inputWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        inputWindow.setFocusable(true);
        inputWindow.setOutsideTouchable(true);
        inputWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(Activity activity, View parent, EditText targetEdit){
        // targetEdit must be non-null, since the popup reads its text and input settings straight
        // away.
        if (inputWindow != null) {
            //需要赋值目标控件（默认传递文本，输入类型，编辑监听，输入监听）
            inputWindow.setTargetEdit(targetEdit);

            //显示键盘输入弹窗
            inputWindow.show(parent);
            //打开弹窗并且打开软键盘
            inputWindow.openKeyboard();
        }
    }
}
