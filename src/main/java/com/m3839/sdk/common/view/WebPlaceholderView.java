/*
 * A FrameLayout that inflates a fixed placeholder layout with a title, a message, and cancel and
 * confirm labels, and lets the caller fill in the texts and click handlers. The three constructors
 * chain into the last one. It inflates the layout into this view before looking up the children,
 * so the setters can be used as soon as construction ends.
 */
package com.m3839.sdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;

public class WebPlaceholderView extends FrameLayout {

    /**
     * 标题
     */
    private TextView titleTxt;

    /**
     * 信息
     */
    private TextView contentTxt;

    /**
     * 取消文本
     */
    private TextView cancelTxt;

    /**
     * 确定文本
     */
    private TextView confirmTxt;

    public WebPlaceholderView(Context context) {
        this(context, null);
    }

    public WebPlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, ResourceIds.layout.hykb_common_web_placeholder, this);
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // findViewById returns null for an id the inflated layout lacks, and the null check in
        // each setter guards against that.
        titleTxt = findViewById(ResourceIds.id.title_txt);
        contentTxt = findViewById(ResourceIds.id.content_txt);
        cancelTxt = findViewById(ResourceIds.id.cancel_txt);
        confirmTxt = findViewById(ResourceIds.id.confirm_txt);
    }

    /**
     * 设置取消事件
     */
    public void setCancelListener(OnClickListener listener) {
        // A null listener removes the label's click handler, and a missing label makes the call do
        // nothing.
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(listener);
        }
    }

    /**
     * 取消文本
     */
    public void setCancelText(String text) {
        if (cancelTxt != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * 设置确认点击事件
     */
    public void setConfirmListener(OnClickListener listener) {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(listener);
        }
    }

    /**
     * 确认文本
     */
    public void setConfirmText(String text) {
        if (confirmTxt != null) {
            confirmTxt.setText(text);
        }
    }

    /**
     * 信息
     */
    public void setContent(String content) {
        if (contentTxt != null) {
            contentTxt.setText(content);
        }
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
    }
}
