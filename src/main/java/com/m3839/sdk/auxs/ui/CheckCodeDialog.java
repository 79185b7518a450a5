/*
 * Shows a dialog for entering an activation code or a gift code. Type 2 gives the gift-code
 * wording and a visible close icon; any other type gives the activation wording with the close
 * icon gone. initUI binds the views from check_code_dialog, fills them from a CodeInfo, and
 * attaches listener objects for close, input tap, submit and the link text. submitCode checks the
 * network and an empty code before passing the code to the listener's onSubmit. openDownload opens
 * the download link, preferring the kbLink intent over the web page.
 */
package com.m3839.sdk.auxs.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.ResourceIds;
import com.m3839.sdk.auxs.CheckCodeDialogCallback;
import com.m3839.sdk.auxs.CodeInfo;
import com.m3839.sdk.auxs.CheckCodeDismissClickListener;
import com.m3839.sdk.auxs.CheckCodeInputClickListener;
import com.m3839.sdk.auxs.CheckCodeSubmitClickListener;
import com.m3839.sdk.auxs.CheckCodeConfirmClickListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.InputFilterUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.floatedit.HykbFloatInput;

/**
 * Dialog for code verification (激活码/礼包码).
 */
public class CheckCodeDialog extends AbstractBlankDialog {

    // Submission callback
    public CheckCodeCallback listener;
    // UI Components
    public ImageView closeButton;
    public TextView titleText;
    public EditText codeInput;
    public TextView tipText;
    public TextView submitButton;
    public TextView linkText;
    public View pointView;

    /**
     * initUI reads info, type and floatInputPasteEnable, so they need to be set before it runs.
     */
    public CodeInfo info;
    public int type;
    public boolean floatInputPasteEnable;

    public HykbFloatInput floatInput;

    @Override
    public final int getBlankLayoutId() {
        return ResourceIds.layout.check_code_dialog;
    }

    @Override
    public final void initUI() {
        super.initUI();

        // Initialize views

        closeButton = (ImageView) findViewById(ResourceIds.id.hykb_iv_close);
        titleText = (TextView) findViewById(ResourceIds.id.hykb_tv_title);
        codeInput = (EditText) findViewById(ResourceIds.id.hykb_edit_code);
        tipText = (TextView) findViewById(ResourceIds.id.hykb_tv_tip);
        submitButton = (TextView) findViewById(ResourceIds.id.hykb_btn_submit);
        linkText = (TextView) findViewById(ResourceIds.id.hykb_tv_link);
        pointView = findViewById(ResourceIds.id.view_point);

        floatInput = new HykbFloatInput(getActivity(), floatInputPasteEnable);

        // Set input attributes based on orientation
        if (CommonMananger.getInstance().getOrientation() == 0) {
            floatInput = new HykbFloatInput(getActivity(), floatInputPasteEnable);
            codeInput.setFocusable(false);
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            codeInput.setFocusable(true);
        }

        // Set input filters
        codeInput.setFilters(new InputFilter[]{InputFilterUtils.getUserNameFilter()});

        // Set title
        titleText.setText(info.popContent);

        // Set link visibility
        if (info.btnStatus == 1) {
            linkText.setText(info.btnDesc);
            linkText.setVisibility(View.VISIBLE);
        } else {
            linkText.setVisibility(View.INVISIBLE);
        }

        // Configure close button and submit button based on type
        if (type == 2) {
            closeButton.setVisibility(View.VISIBLE);
            submitButton.setText("兑换");
            codeInput.setHint("请输入礼包码");
        } else {
            closeButton.setVisibility(View.GONE);
            submitButton.setText("激活");
            codeInput.setHint("请输入激活码");
        }

        // Set click listeners
        closeButton.setOnClickListener(new CheckCodeDismissClickListener(this));

        // This matches the focus choice above. Outside orientation 0 the click listener is
        // cleared, and the field handles taps as a normal focused input.
        if (CommonMananger.getInstance().getOrientation() == 0) {
            codeInput.setOnClickListener(new CheckCodeInputClickListener(this));
        } else {
            codeInput.setOnClickListener(null);
        }

        submitButton.setOnClickListener(new CheckCodeSubmitClickListener(this));

        linkText.setOnClickListener(new CheckCodeConfirmClickListener(this));
    }

    @Override
    public final void softInputAttribute() {
        // Keyboard attributes handled in UI initialization
    }

    /**
     * Handles code submission.
     */
    public final void submitCode(String code) {
        // The network check comes first, so with no connection even an empty code shows the
        // network message.
        if (!NetworkUtils.isConnected(getActivity())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("网络异常，请检查网络");
            return;
        }

        // An empty code is stopped here only for type 2 or type 1, each with its own message. For
        // any other type an empty code reaches the listener.
        if (TextUtils.isEmpty(code) && type == 2) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("礼包码不能为空");
            return;
        } else if (TextUtils.isEmpty(code) && type == 1) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("激活码不能为空");
            return;
        }

        // Nothing is sent when no listener is set. The tip keeps whatever message it last showed.
        if (this.listener != null) {
            ((CheckCodeDialogCallback) this.listener).onSubmit(type, code);
        }
    }

    /**
     * Handles opening downloads.
     */
    public final void openDownload() {
        // Unlike the Biz dialogs, this calls the one-argument checkHykbVersionCode. An empty
        // btnKbLink or a failed check sends the user to giftCodeLink, with a fixed default address
        // for the web page.
        if (!TextUtils.isEmpty(info.btnKbLink) &&
                AppUtils.checkHykbVersionCode(getActivity())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(info.btnKbLink));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(getActivity(), info.giftCodeLink, "http://www.gamebox.example");
            }
        } else {
            WebUtils.openWeb(getActivity(), info.giftCodeLink, "http://www.gamebox.example");
        }
        // Either path hides the tip, clearing any earlier error while keeping its space.
        tipText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getDialogWidth() {
        return -1;
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    /**
     * Interface for code submission callback.
     */
    public interface CheckCodeCallback {
        /**
         * type is the dialog's type field. For types 1 and 2, code is already known to be
         * non-empty.
         */
        void onSubmit(int type, String code);
    }
}
