/*
 * Builds a fixed-width tip dialog with a title, an HTML content body and an optional tip line. The
 * chained setters only store values. initUI reads them once, after finding the three text views,
 * so settings changed after it has run never reach the views. Links in the content go to
 * onContentSkipClickListener, which opens only URLs that pass the HTTP check.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public class TipDialog extends AbstractDialog {
    public TextView titleTxt;
    public LineSpaceExtraTextView contentTxt;
    public TextView tipTxt;

    /**
     * Starts with a preset title; setting null or an empty string hides the title view.
     */
    private String title = "温馨提示";
    public String content;
    private String tip;

    private int titleColor;
    private int contentColor;
    private int tipColor;

    private float titleSize;
    private float contentSize;

    private int contentGravity;

    private float contentAdd;
    private float contentMult;

    private View.OnClickListener onClickTipListener;

    @Override
    public int getDialogWidth() {
        // 320 dp, converted to pixels for the screen density.
        return ScreenUtils.dip2px(getContext(), 320.0F);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.layout.hykb_common_dialog_tip;
    }

    @Override
    public void initUI() {
        super.initUI();
        titleTxt = findViewById(ResourceIds.id.title_txt);
        contentTxt = findViewById(ResourceIds.id.content_txt);
        tipTxt = findViewById(ResourceIds.id.tip_txt);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }

        // A transparent highlight keeps a colored box from covering a link while it is pressed.
        contentTxt.setHighlightColor(Color.TRANSPARENT);
        // content 内容为 String 型
        if (!TextUtils.isEmpty(content)) {
            BetterLinkMovementMethod movement = BetterLinkMovementMethod.linkifyHtml(contentTxt)
                    .setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                @Override
                public boolean onClick(TextView textView, String url) {
                    onContentSkipClickListener(textView, url);
                    // Returning true marks the click as handled, so the movement method does
                    // nothing further with the URL.
                    return true;
                }
            });
            movement.removeUrlHighlightColor(contentTxt);

            // The content is parsed as HTML with a custom tag handler, and its URL spans are
            // restyled with color #23c268 before display.
            Spanned span = Html.fromHtml(content, null, new HtmlTagHandler(null));

            contentTxt.setCustomText(SpanUtils.getHtmlUrlSpanStyle(span, Color.parseColor("#23c268")));
            contentTxt.setMovementMethod(movement);// 响应链接点击事件否则点击无效
        }

        if (TextUtils.isEmpty(tip)) {
            tipTxt.setVisibility(View.GONE);
        } else {
            tipTxt.setVisibility(View.VISIBLE);
            tipTxt.setText(tip);
        }

        // Zero means unset for the colors, sizes and gravity, so a color of 0 (Color.TRANSPARENT)
        // cannot be applied through these setters and the layout's value stays.
        if (titleColor != 0) {
            titleTxt.setTextColor(titleColor);
        }
        if (contentColor != 0) {
            contentTxt.setTextColor(contentColor);
        }
        if (tipColor != 0) {
            tipTxt.setTextColor(tipColor);
        }

        if (titleSize != 0) {
            titleTxt.setTextSize(titleSize);
        }
        if (contentSize != 0) {
            contentTxt.setTextSize(contentSize);
        }

        if (contentGravity != 0) {
            contentTxt.setGravity(contentGravity);
        }

        if(onClickTipListener != null){
            tipTxt.setOnClickListener(onClickTipListener);
        }
        // Both values must be nonzero: add 4 with mult 1.2 is applied, but add 0 with mult 1.5 is
        // ignored and the layout's spacing stays.
        if (contentAdd != 0 && contentMult !=0) {
            contentTxt.setLineSpacing(contentAdd, contentMult);
        }
    }

    public void onContentSkipClickListener(TextView view, String url){
        // Links that fail the StringUtils HTTP check are dropped without any message.
        if (!StringUtils.isValidHttpUrl(url)) {
            return;
        }

        AppUtils.openUrl(view.getContext(), url);
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public TipDialog setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public TipDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public TipDialog setTipColor(int color) {
        this.tipColor = color;
        return this;
    }

    public TipDialog setTitleSize(float size) {
        this.titleSize = size;
        return this;
    }

    public TipDialog setContentSize(float size) {
        this.contentSize = size;
        return this;
    }

    public TipDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public TipDialog setContentLineSpacing(float add, float mult) {
        this.contentAdd = add;
        this.contentMult = mult;
        return this;
    }

    public TipDialog setOnTipClickListener(View.OnClickListener listener) {
        this.onClickTipListener = listener;
        return this;
    }

    /**
     * Overridden to return TipDialog so a chain of setters can end in show.
     */
    @Override
    public TipDialog show(Activity activity) {
        super.show(activity);
        return this;
    }

}
