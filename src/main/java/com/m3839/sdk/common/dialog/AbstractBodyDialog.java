/*
 * Fills the blank dialog's shell layout. It inflates the subclass body into the content area. When
 * getBottomLayoutId() returns a positive id, it adds a footer to the bottom area; otherwise that
 * area is hidden.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.m3839.sdk.common.ResourceIds;

/**
 * 弹窗，并且设置body的内容
 */
public abstract class AbstractBodyDialog extends AbstractBlankDialog {
    /**
     * Hides the parent's TAG field with the same value; show() still reads the parent's field.
     */
    public String TAG = getClass().getSimpleName();

    public LinearLayout bottomLayout;

    public abstract int getLayoutId();

    public int getBottomLayoutId(){
        // 0 means no footer, so the bottom area is set to GONE.
        return 0;
    }

    @Override
    public int getBlankLayoutId() {
        return ResourceIds.layout.hykb_common_dialog_abstract_body;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        LinearLayout dialogLayout = view.findViewById(ResourceIds.id.dialog_content_layout);


        bottomLayout = view.findViewById(ResourceIds.id.dialog_bottom_layout);

        // Inflating with a null parent drops the body root's layout_ attributes; the body takes
        // the content layout's default params.
        View bodyView = View.inflate(getContext(), getLayoutId(), null);
        dialogLayout.addView(bodyView);

        if (getBottomLayoutId() > 0){
            View bottomView = View.inflate(getContext(), getBottomLayoutId(), null);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
