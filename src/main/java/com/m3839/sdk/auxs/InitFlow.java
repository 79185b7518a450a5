/*
 * Runs the start-up config step. start() asks InitModel for the config, and the reply comes back
 * through InitPresenterListener to onInitResult or onInitError. When fastCheck is 1, the reply is
 * accepted only if both AppUtils environment checks pass; otherwise an exit-only dialog blocks the
 * game. Otherwise an update dialog is shown when the reply asks for one, or the flow moves on to
 * the optional CheckManager check and then to notifyFinish. Network errors keep one reusable retry
 * dialog in mTipDialog instead of finishing the flow.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.ui.UpdateCancelClickListener;
import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.check.CheckManager;
import com.m3839.sdk.check.listener.CheckListener;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.util.AppUtils;

/**
 * 兼容初始化入口
 **/
public final class InitFlow implements IFlow, InitView {

    public Activity mActivity;
    public final InitPresenter mPresenter;
    /**
     * Last config received. It stays null until the first success, so a notifyFinish from the
     * error path hands the listener null.
     */
    public FlowResult initResult;
    public TipDialog mTipDialog;
    /**
     * When true, a reply without an update runs the CheckManager check before finishing; when
     * false, the flow finishes at once with code 10000.
     */
    public boolean mNeedCheck;
    public final IFlowFinishListener<FlowResult> mFlowFinishListener;

    public InitFlow(Activity activity, boolean needCheck,InitFlowFinishListener finishListener) {
        this.mActivity = activity;
        this.mNeedCheck = needCheck;
        this.mFlowFinishListener = finishListener;
        mPresenter = new InitPresenter(this);
    }

    /**
     * 重新获取升级信息
     */
    public static void retryInit(InitFlow flow) {
        // Uses a fresh InitPresenterListener per request, the same path as start(), so a retry
        // again ends in onInitResult or onInitError.
        InitPresenter presenter = flow.mPresenter;
        presenter.model.requestInit(new InitPresenterListener(presenter));
    }


    /**
     * 升级信息获取
     */
    @Override
    public void start() {
        mPresenter.model.requestInit(new InitPresenterListener(mPresenter));
    }

    @Override
    public boolean isFinishing() {
        return false;
    }


    /**
     * 升级信息获取成功
     *
     * @param result 升级信息
     */
    public void onInitResult(FlowResult result) {
        // A success after a retry closes the network dialog that onInitError left open.
        if (mTipDialog != null) mTipDialog.dismiss();
        initResult = result;

        // Only the value 1 restricts. InitModel reads a missing fastCheck as 0, which takes the
        // unrestricted branch.
        if (initResult.getFastCheck() ==1){ // 仅允许在快爆快玩环境运行
            boolean flag = AppUtils.checkHykbToolVersionCode(mActivity) &&
                    AppUtils.isQuickPlayRuntime(mActivity);
            if (flag) {
                showUpdateTip(initResult.getForceUpdate());
            } else {
                TipDialog dialog = new TipDialog();
                dialog.setTitle("提示")
                        .setContent("该游戏目前仅支持在快爆快玩环境下运行")
                        .setConfirm("退出游戏")
                        .show(mActivity)
                        .setOnConfirmClickListener(new ExitDialogClickListener(this,dialog));
            }
        }else {
            showUpdateTip(initResult.getForceUpdate());
        }
    }

    /**
     * 升级信息获取失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    public void onInitError(int code, String msg) {
        // Only these two codes get the retry dialog; every other failure ends the flow through
        // notifyFinish with the same code and message.
        if (code == -4000 || code == -4001) { // 网络异常弹窗
            // The dialog is built once and reused, so repeated network errors show it again rather
            // than stacking new dialogs; if it is already visible, nothing happens.
            if (mTipDialog == null) {
                mTipDialog = new TipDialog();
                mTipDialog.setTitle("网络提示")
                        .setContent("当前网络不可用，请检查设备联网状态后重试。")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setOnCancelClickListener(new ExitProcessClickListener(this))
                        .setOnConfirmClickListener(new RetryInitClickListener(this))
                        .show(mActivity);
            } else if (!mTipDialog.isVisible()) {
                mTipDialog.show(mActivity);
            }
        } else {
            notifyFinish(code, msg);
        }
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }

    /**
     * 升级提示框弹出，如果获取信息Null，则弹出快玩判断检测
     *
     * @param info 升级信息
     */
    public void showUpdateTip(ForceUpdateInfo info) {
        // Missing info or an updateType of zero or below means no update prompt; for example,
        // updateType 0 goes straight to the check or to the finish.
        if (info == null || info.updateType <= 0) {
            if(mNeedCheck){
                startEnvironmentCheck();
            }else{
                notifyFinish(10000, "初始化流程结束");
            }
        } else { // 弹闪升級
            UpdateTipDialog updateTipDialog = new UpdateTipDialog();
            updateTipDialog.updateInfo = info;
            updateTipDialog.setContent(info.content);
            updateTipDialog.setCancel(updateTipDialog.updateInfo.cancelText);
            updateTipDialog.setConfirm(updateTipDialog.updateInfo.confirmText);
            updateTipDialog.setOnConfirmClickListener(new UpdateClickListener(updateTipDialog));
            updateTipDialog.setOnCancelClickListener(new UpdateCancelClickListener(updateTipDialog));
            // What follows confirm, cancel or skip is decided by these listeners; this branch
            // itself never calls notifyFinish.
            updateTipDialog.listener = new UpdateSkipListener(this);
            updateTipDialog.show(mActivity);
        }
    }

    /**
     * 快爆快玩流程检测
     */
    public void startEnvironmentCheck() {
        CheckManager.getInstance().startCheck(mActivity, new CheckListener() {
            @Override
            public void onCheckFailureListener(int errCode, String msg) {
                // Either outcome ends the flow, but a failed check reports 3002 rather than
                // passing errCode on.
                notifyFinish(3002, "快爆判断检测弹窗弹出");
            }

            @Override
            public void onCheckSuccessListener() {
                notifyFinish(10000, "初始化流程结束");
            }
        });
    }

    /**
     * 事件传递
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    public void notifyFinish(int code, String msg) {
        // Sends initResult along with the code, so the listener gets the parsed config with 3002
        // or 10000.
        if (mFlowFinishListener != null) {
            mFlowFinishListener.onFlowFinish(initResult, code, msg);
        }
    }
}
