/*
 * Shows a popup with an optional title, HTML content whose links go to AppLinkLauncher, a close
 * icon, and bottom buttons taken from a PopupPage. showDialog stores info, and initView binds the
 * views and wires the close icon. initAfterUI then fits the bottom buttons to the button count,
 * runs the base step, and fills the title and content. A button click goes through openLink, which
 * tries the kbLink intent before the H5 page.
 */
package com.m3839.sdk.auxs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.PopupPage;
import com.m3839.sdk.auxs.ResourceIds;
import com.m3839.sdk.auxs.AppLinkLauncher;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

public class BizPageDialog extends AbstractDialog {

    public TextView titleText;
    public LineSpaceExtraTextView contentText;
    public ImageView closeButton;
    public PopupPage info;

    public static void showDialog(Activity activity, PopupPage info) {
        // A rapid repeat call returns here, so a double tap does not open a second dialog.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }

        BizPageDialog bizPageDialog = new BizPageDialog();
        bizPageDialog.info = info;
        bizPageDialog.show(activity);
    }

    @Override
    public final int getLayoutId() {
        return ResourceIds.layout.biz_page_dialog;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        closeButton = findViewById(ResourceIds.id.hykb_iv_close);
        titleText = findViewById(ResourceIds.id.title_txt);
        contentText = findViewById(ResourceIds.id.content_txt);

        // The close icon always just dismisses, whatever buttons are shown.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public final void initAfterUI() {
        // Hide bottom layout if no buttons
        if (info != null && info.getButtons().size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Configure button behavior
        if (info != null && info.getButtons().size() == 1) {
            setConfirm(info.getButtons().get(0).getContent());
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(BizPageDialog.this, info.buttons.get(0));
                    dismiss();
                }
            });
        }

        // With two or more buttons, the first takes the cancel slot and the second the confirm
        // slot. Any button past index 1 is not shown. Neither click dismisses, so the dialog stays
        // open after a link opens.
        if (info != null && info.getButtons().size() > 1) {
            setCancel(info.getButtons().get(0).getContent());
            setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(BizPageDialog.this, info.buttons.get(0));
                }
            });
            setConfirm(info.getButtons().get(1).getContent());
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(BizPageDialog.this, info.buttons.get(1));
                }
            });
        }

        // The base step runs only after the labels and listeners above are set.
        super.initAfterUI();

        // Set title
        titleText.setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
        titleText.setText(info.getTitle());

        // Set content with link handling
        contentText.setHighlightColor(Color.TRANSPARENT);
        if (info != null && !TextUtils.isEmpty(info.getContent())) {
            BetterLinkMovementMethod linkMovement = BetterLinkMovementMethod.linkifyHtml(contentText);
            linkMovement.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                @Override
                public boolean onClick(TextView textView, String url) {
                    // Content links open through AppLinkLauncher with kbModules. Returning true
                    // reports the click as handled.
                    AppLinkLauncher.openLink(textView.getContext(), url, info.kbModules);
                    return true;
                }
            });
            linkMovement.removeUrlHighlightColor(contentText);
            // No image getter is passed, and HtmlTagHandler handles the extra tags.
            Spanned html = Html.fromHtml(info.getContent(), null, new HtmlTagHandler(null));
            // The link color comes from the hykb_common_color_dialog_link resource, where
            // BizCommentDialog uses a fixed green.
            contentText.setCustomText(SpanUtils.getHtmlUrlSpanStyle(html, getContext().getResources().getColor(ResourceIds.color.hykb_common_color_dialog_link)));
            contentText.setMovementMethod(linkMovement);
        }
    }

    /**
     * Tries kbLink as an ACTION_VIEW intent when it is non-empty and
     * checkHykbVersionCode(activity, Constant.HYKB_SUPPORT_LOW_BBS) passes. It falls back to the H5
     * link when the check fails or starting the activity throws.
     */
    public static void openLink(BizPageDialog dialog, PopupPage.PopupButton button) {
        if (!TextUtils.isEmpty(button.getKbLink()) && AppUtils.checkHykbVersionCode(dialog.activity, Constant.HYKB_SUPPORT_LOW_BBS)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getKbLink()));
                dialog.activity.startActivity(intent);
            } catch (Exception e) {
                // A kbLink that no activity can open falls back to the same H5 page as the else
                // branch.
                WebUtils.openWeb(dialog.activity, button.getH5Link(), "http://www.gamebox.example");
            }
        } else {
            WebUtils.openWeb(dialog.activity, button.getH5Link(), "http://www.gamebox.example");
        }
    }
}
