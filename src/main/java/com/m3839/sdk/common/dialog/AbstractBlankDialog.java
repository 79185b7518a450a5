/*
 * Base for the SDK's full-screen, title-less dialog fragments. show() records the host activity,
 * resets DialogFragment's shown and dismissed flags, and adds or re-shows the fragment under its
 * class-name tag. onCreateView inflates the shell layout and then calls initView, initUI and
 * initAfterUI in that order for subclasses to fill in. onStart sizes the window, hides system bars
 * and disables cancelling, so the back key reaches only onKeyCodeBackListener and
 * isBanKeyCodeBack.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ScreenUtils;

import java.lang.reflect.Field;

/**
 * 基础弹窗
 */
public abstract class AbstractBlankDialog extends DialogFragment {
    /**
     * Also serves as the fragment tag in show(), so each subclass type has its own tag.
     */
    public String TAG = getClass().getSimpleName();

    public Activity activity;
    public View view;

    /**
     * 缓存获取
     * @param activity
     * @param clz
     */
    public static Fragment getCacheFragment(Activity activity, Class clz){
        // Matches the tag show() uses, because TAG is the class's simple name; this returns
        // whatever instance of that class is currently registered.
        return activity.getFragmentManager().findFragmentByTag(clz.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates (rotation, state restore) gets no show(), so it takes
        // its host here.
        if (activity == null) activity = getActivity();
        // Must run in onCreate, before the framework builds the Dialog, for the style to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeId());
    }


    @Override
    public void setCancelable(boolean cancelable) {
        // onStart sets cancelable to false again, so a value passed here before the dialog starts
        // is overwritten.
        getDialog().setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        // The state-loss variant avoids an exception when dismissing after the activity has saved
        // its state.
        dismissAllowingStateLoss();
    }

    public boolean isShowing(){
        // isVisible() is true only while the fragment is added, not hidden, and its view is
        // attached to a window.
        return isVisible();
    }

    /**
     * Returns the activity passed to show(), or the host of a recreated dialog; null before either.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getBlankLayoutId(), container);
        // A value of 0 or less keeps whatever background the inflated layout defines.
        if (getBackground() > 0) {
            view.setBackgroundResource(getBackground());
        }

        // The order matters: AbstractDialog looks up its buttons in initView and styles them in
        // initAfterUI.
        initView(savedInstanceState);
        initUI();
        initAfterUI();
        return view;
    }

    public int getBlankLayoutId(){
        return ResourceIds.layout.hykb_common_dialog_abstract_body;
    }

    public int getThemeId() {
        return ResourceIds.style.CommonDlgTheme;
    }

    /**
     * 找寻控件
     *
     * @param id
     * @param <T>
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public void initView(Bundle savedInstanceState) {

    }

    public void initUI() {

    }

    public void initAfterUI() {

    }

    @Override
    public void onResume() {
        LogUtils.i(TAG, "onResume:" + getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; then none of the window
        // setup happens.
        if (getDialog() != null) {
            //自定义窗口的宽高
            getDialog().getWindow().setLayout(getDialogWidth(), getDialogHeight());
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            softInputAttribute();
            setSystemUi();
            getDialog().setCanceledOnTouchOutside(false);

            // Cancelling is forced off on every start, so back presses are routed only through the
            // key listener below.
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // No action check is made, so the hook runs for both the key-down and the
                    // key-up event. Returning true consumes the key, which is the default.
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        onKeyCodeBackListener();
                        return isBanKeyCodeBack();
                    }
                    return false;
                }
            });
        }
    }

    public void setCanceledOnTouchOutside(boolean isTouched) {
        getDialog().setCanceledOnTouchOutside(isTouched);
    }

    public int getDialogWidth() {
        // By default the dialog spans the full screen width of the recorded activity.
        return ScreenUtils.getScreenWidth(getContext());
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 重写虚拟按键
     */
    public void setSystemUi() {
        // Sticky immersive mode: the navigation and status bars stay hidden and reappear only
        // briefly on a swipe.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getDialog().getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 输入法挤占底部交互属性
     */
    public void softInputAttribute() {
        // Shows the keyboard on focus and resizes the window so bottom controls stay above it.
        int softMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;


        getDialog().getWindow().setSoftInputMode(softMode);
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy:" + getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG, "onStop:" + getClass().getName());
        super.onStop();
    }

    /**
     * 返回键
     */
    public void onKeyCodeBackListener(){

    }

    /**
     * 是否禁止返回键
     */
    public boolean isBanKeyCodeBack(){
        // True swallows the back key entirely; override and return false to let the default
        // handling run.
        return true;
    }

    /**
     * The activity must be set before commit, because getContext() and getDialogWidth() read it
     * during the fragment lifecycle.
     */
    public AbstractBlankDialog show(Activity activity) {
        this.activity = activity;
        LogUtils.i(TAG, "dialog show:" + getClass().getName());

        //通过反射重置DialogFragment的mDismissed、mShownByMe字段
        try {
            // DialogFragment's dismiss returns early while mDismissed is true, so clearing it lets
            // a reused instance be dismissed again. Reflection failures are only printed, and the
            // method carries on.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Fragment prevFragment = activity.getFragmentManager().findFragmentByTag(TAG);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        LogUtils.i(TAG, prevFragment != null ? "dialog show: != null isadded:" + prevFragment.isAdded() : "dialog show: == null");

        // If a fragment with this tag is already added, that instance is re-shown, and this one is
        // not added.
        if (prevFragment != null && prevFragment.isAdded()) {
            fragmentTransaction.show(prevFragment);
        } else {
            fragmentTransaction.add(this, TAG);
        }

        // Does not throw after the state has been saved, but the transaction can then be lost on
        // recreation.
        fragmentTransaction.commitAllowingStateLoss();

        return this;
    }

    /**
     * A drawable id for the root view; 0 or less keeps the layout's own background.
     */
    public abstract int getBackground();
}
