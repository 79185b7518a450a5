/*
 * Base for full-screen, non-cancelable dialog fragments whose layout is looked up by name.
 * onCreate applies the no-title style and calls parseArgs. onCreateView inflates the layout from
 * getLayoutName, then calls initView, setContent and initListener in that order, so each step can
 * use what the previous one set up. onStart sizes the window to the screen, hides the system bars
 * and routes the back key to isInterceptBackEvent. show and dismiss both commit in a way that
 * tolerates saved state.
 */
package com.m3839.sdk.common.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.util.ResourcesUtils;

import java.lang.reflect.Field;

/**
 * 重写show()方法：通过反射重置DialogFragment的显示状态，
 * 再直接调用{@link android.app.FragmentTransaction#add(Fragment, String)}方法
 */
@Deprecated
public abstract class HykbBaseDialogFragment extends DialogFragment {
    public HykbBaseDialogFragment() {
    }

    @Override
    public void dismiss() {
        // Allowing state loss means a dismiss after the activity has saved its state does not
        // throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    /**
     * Overloads Fragment.getId() with a lookup of a resource id by name through ResourcesUtils
     * against the host activity.
     */
    public int getId(String name) {
        return ResourcesUtils.getId(getActivity(), name);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, ResourcesUtils.getStyleId(getActivity(), "CommonDlgTheme"));
        // Runs before onCreateView, so fields parsed from the arguments are ready when initView
        // and setContent read them.
        parseArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtils.getLayoutId(getActivity(), getLayoutName()), container);
        initView(view);
        setContent();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null){
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // ADJUST_RESIZE shrinks the window to make room for the soft keyboard, and
            // STATE_VISIBLE asks for the keyboard to show when the window gains focus.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            setSystemUi();

            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key; returning false passes it on to the
                    // dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return isInterceptBackEvent();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 是否拦截返回键事件
     *
     * @return true 取消处理返回键事件 false 允许响应返回键事件
     */
    public boolean isInterceptBackEvent() {
        return true;
    }

    public void setSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION           //防止内容区域大小发生变化
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         //防止内容区域大小发生变化
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION           //隐藏虚拟按键(导航栏)
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public abstract String getLayoutName();

    public abstract void initView(View view);

    public abstract void setContent();

    public abstract void initListener();

    public abstract void parseArgs();

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Object instance = DialogFragment.class.getConstructor().newInstance();
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(instance, false);
            Field field1 = DialogFragment.class.getDeclaredField("mShownByMe");
            field1.setAccessible(true);
            field1.set(instance, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a fragment with this tag is already added, that fragment is shown and this instance
        // is not added, so repeated calls do not stack copies.
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(this, tag);
        }
        // commitAllowingStateLoss lets show run after onSaveInstanceState without throwing, at the
        // cost of the transaction not being restored with the saved state.
        transaction.commitAllowingStateLoss();
    }

}
