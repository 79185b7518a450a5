package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * Confirm/cancel dialog built on the standard footer layout. Builder-style setters store button
 * text, colors and listeners, and the view-building hooks read them. initView binds the two
 * buttons and wires the confirm click. initAfterUI applies colors and chooses a one-button or
 * two-button layout from whether the cancel text is empty.
 */
public abstract class AbstractDialog extends AbstractBodyDialog {
    //确定
    public TextView confirmTxt;
    /**
     * 0 means no custom color, so a color value of exactly 0 cannot be chosen.
     */
    private int confirmColor;
    //取消
    public TextView cancelTxt;
    private int cancelColor;

    private String confirm;
    private String cancel;


    private View.OnClickListener onClickConfirmListener;
    private View.OnClickListener onClickCancelListener;


    /**
     * Text and colors are read only in initAfterUI, so changes made after the view is built do not
     * reach the shown buttons.
     */
    public AbstractDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public AbstractDialog setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public AbstractDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public AbstractDialog setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public TextView getCancelTxt() {
        return cancelTxt;
    }

    public TextView getConfirmTxt() {
        return confirmTxt;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }
    /**
     * Read at click time, so a listener set after show() still takes effect.
     */
    public AbstractDialog setOnConfirmClickListener(View.OnClickListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
        return this;
    }

    @Override
    public int getBackground() {
        return ResourceIds.drawable.hykb_bg_default_dialog;
    }

    @Override
    public void initAfterUI() {
        super.initAfterUI();
        if (confirmColor != 0) {
            confirmTxt.setTextColor(confirmColor);
        }

        if (cancelColor != 0) {
            cancelTxt.setTextColor(cancelColor);
        }

        // Null or empty cancel text gives the single-button layout: cancel is hidden and confirm
        // gets the single-button background.
        if (TextUtils.isEmpty(cancel)) {
            //单按钮
            cancelTxt.setVisibility(View.GONE);
            confirmTxt.setBackgroundResource(ResourceIds.drawable.hykb_bg_default_dialog_single_btn);
            confirmTxt.setText(confirm);
            // Falls back to the theme's left-button color only in the single-button case and only
            // when no custom color was given.
            if (confirmColor == 0){
                confirmTxt.setTextColor(getContext().getResources().getColor(ResourceIds.color.hykb_common_color_dialog_left));
            }

        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            confirmTxt.setText(confirm);
            cancelTxt.setText(cancel);
            // The cancel button is wired only in the two-button layout; its listener is looked up
            // at click time.
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickCancelListener != null) {
                        onClickCancelListener.onClick(view);
                    }
                }
            });
        }
    }

    @Override
    public int getBottomLayoutId() {
        return ResourceIds.layout.hykb_common_dialog_abstract_bottom;
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        confirmTxt = findViewById(ResourceIds.id.confirm_txt);
        cancelTxt = findViewById(ResourceIds.id.cancel_txt);

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onClick(view);
                }
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // A fixed 320 dp width replaces the full-screen-width default.
        return ScreenUtils.dip2px(getContext(), 320.0F);
    }


    @Override
    public AbstractDialog show(Activity activity) {
        // Narrows the return type so callers can keep chaining AbstractDialog setters.
        super.show(activity);
        return this;
    }

    @Override
    public abstract int getLayoutId();
}
