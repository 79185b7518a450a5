/*
 * Tip dialog for the age-info request. It uses its own layout and adds a description line under
 * the content. Both extras must be set through the builder-style setters before the dialog is
 * shown, because initUI reads them when the view is built.
 */
package com.m3839.sdk.login;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public final class UserExtDialog extends TipDialog {
    public LineSpaceExtraTextView descTextView;
    public String descText;
    public SpannableString spannableContent;

    public UserExtDialog setSpannableContent(SpannableString spannableContent) {
        this.spannableContent = spannableContent;
        return this;
    }

    public UserExtDialog setDescText() {
        this.descText = "获取你的年龄段信息用于防沉迷校验";
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.layout.hykb_user_ext_dialog_tip;
    }


    @Override
    public void initUI() {
        super.initUI();
        descTextView = (LineSpaceExtraTextView) findViewById(ResourceIds.id.desc_txt);

        // Styled content replaces the plain content text only when it is non-empty. Otherwise the
        // base dialog's text stays.
        if (!TextUtils.isEmpty(spannableContent))
            contentTxt.setText(spannableContent);

        // The description row stays hidden unless setDescText was called.
        if (TextUtils.isEmpty(descText)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(descText);
        }
    }
}
