/*
 * Passes the parsed config or the failure from the model back to the flow by casting the
 * presenter's view to InitFlow, so it works only when that view is an InitFlow.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 *请求参数监听接口
 */
public final class InitPresenterListener implements OnRequestListener {

    public final InitPresenter presenter;

    public InitPresenterListener(InitPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Model初始化配置信息请求成功后返回
     * @param  o bean
     */
    @Override
    public void loadSuccess(Object o) {
        FlowResult result = (FlowResult) o;
        ((InitFlow) presenter.view).onInitResult(result);
    }


    /**
     * Model初始化配置信息请求失败后返回
     * @param code 请求错误码
     * @param msg 错误描述
     */
    @Override
    public void loadFailure(int code, String msg) {
        ((InitFlow) presenter.view).onInitError(code, msg);
    }
}
