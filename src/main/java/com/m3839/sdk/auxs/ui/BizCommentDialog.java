/*
 * Shows a popup with the host app's icon, HTML content whose links go to AppLinkLauncher, a
 * comment image tied to the first button of a PopupPage, and a confirm button labelled 以后 that
 * only closes it. showDialog stores info on a new dialog before showing it, and initView binds the
 * views that initUI then fills from info. When info is null, the content and comment wiring is
 * skipped. A button's link goes through openLink, which tries the kbLink intent first and
 * otherwise opens the H5 link in a web page.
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
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

/**
 * Fields are public and set in two stages: showDialog sets info, and initView binds the three
 * views.
 */
public class BizCommentDialog extends AbstractDialog {

    public LineSpaceExtraTextView contentText;
    public ImageView commentView, iconView;
    public PopupPage info;

    public static void showDialog(Activity activity, PopupPage info) {
        // A rapid repeat call returns here, so a double tap does not open two dialogs. Any other
        // call builds a fresh dialog.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }

        BizCommentDialog commentDialog = new BizCommentDialog();
        // The label is set here before show. initUI only attaches the confirm listener and leaves
        // the text as it is.
        commentDialog.setConfirm("以后");
        commentDialog.info = info;
        commentDialog.show(activity);
    }

    @Override
    public final int getLayoutId() {
        return ResourceIds.layout.biz_comment_dialog;
    }

    @Override
    public final int getDialogWidth() {
        // The width is a fixed 320 dp, converted to pixels for the activity's screen density.
        return ScreenUtils.dip2px(getActivity(), 320);
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initUI() {
        super.initUI();

        iconView.setImageDrawable(AppUtils.getAppIcon(getActivity()));
        // A transparent highlight stops a tapped link from flashing a colored background.
        contentText.setHighlightColor(Color.TRANSPARENT);

        // Parse HTML and handle links
        if (info != null && !TextUtils.isEmpty(info.getContent())) {
            BetterLinkMovementMethod linkMovement = BetterLinkMovementMethod.linkifyHtml(contentText);
            linkMovement.setOnLinkClickListener(new BetterLinkMovementMethod.OnLinkClickListener() {
                @Override
                public boolean onClick(TextView textView, String url) {
                    // Links open through AppLinkLauncher with the page's kbModules. Returning true
                    // reports the click as handled here.
                    AppLinkLauncher.openLink(textView.getContext(), url, info.kbModules);
                    return true;
                }
            });
            linkMovement.removeUrlHighlightColor(contentText);
            // No image getter is passed, and HtmlTagHandler takes the tags that Html.fromHtml does
            // not handle itself.
            Spanned html = Html.fromHtml(info.getContent(), null, new HtmlTagHandler(null));
            // URL spans are restyled in the fixed green #23c268 before the text is placed.
            contentText.setCustomText(SpanUtils.getHtmlUrlSpanStyle(html, Color.parseColor("#23c268")));
            contentText.setMovementMethod(linkMovement);
        }

        // Set comment click listener
        if (info != null && info.getButtons().size() > 0) {
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the first button's link, then closes the dialog.
                    openLink(BizCommentDialog.this, info.buttons.get(0));
                    dismiss();
                }
            });
        }

        // Set confirm click listener
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Opens kbLink as an ACTION_VIEW intent when it is non-empty and
     * checkHykbVersionCode(activity, Constant.HYKB_SUPPORT_LOW_BBS) passes. Otherwise, or if
     * startActivity throws (for example when no app handles the URI), it opens the H5 link through
     * WebUtils.openWeb with a fixed default address.
     */
    public static void openLink(BizCommentDialog dialog, PopupPage.PopupButton button) {
        if (!TextUtils.isEmpty(button.getKbLink()) && AppUtils.checkHykbVersionCode(dialog.activity, Constant.HYKB_SUPPORT_LOW_BBS)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getKbLink()));
                dialog.activity.startActivity(intent);
            } catch (Exception e) {
                // A kbLink that no activity can start ends on the same H5 page as the else branch.
                WebUtils.openWeb(dialog.activity, button.getH5Link(), "http://www.gamebox.example");
            }
        } else {
            WebUtils.openWeb(dialog.activity, button.getH5Link(), "http://www.gamebox.example");
        }
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initUI uses iconView and contentText with no null checks, so these bindings have to be
        // in place before it runs.
        iconView = findViewById(ResourceIds.id.iv_game_icon);
        contentText = findViewById(ResourceIds.id.content_txt);
        commentView = findViewById(ResourceIds.id.iv_comment);
    }
}
