/*
 * Holds one shared instance that remembers the calling Activity, starts the check-config request
 * for a token through its PaidPresenter's model, and later opens HykbCheckActivity after saving
 * the chosen check type in preferences; start must run before openCheck, which uses the Activity
 * that start stored.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

public final class PaidCheckPresenter implements HykbPaidView {

    public static PaidCheckPresenter getInstance() {
        return SingletonHolder.instance;//获知单例模式
    }

    public static final class SingletonHolder {
        public static final PaidCheckPresenter instance = new PaidCheckPresenter();
    }

    public Activity activity;
    public PaidPresenter presenter = new PaidPresenter(this);

    /**
     * Each call replaces the stored Activity, and the shared instance keeps a strong reference to
     * it until the next call.
     */
    public void start(Activity activity, String token) {
        this.activity = activity;
        PaidPresenter presenter = this.presenter;
        presenter.model.loadCheckConfig(token, new CheckRequestListener(presenter));
    }

    public void openCheck(int checkType) {
        PreferencesUtils.savePaidType(activity, checkType);
        Intent intent = new Intent(activity, HykbCheckActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }


}
