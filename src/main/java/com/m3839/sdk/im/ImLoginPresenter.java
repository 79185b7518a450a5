/*
 * Pairs the view that receives login results with a new LoginModel that sends the user-init
 * request; InitPresenterCallback reads the view back from here.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.common.interfaces.IBasePresenter;

/**
 * im登录获取userid数据
 */
public final class ImLoginPresenter implements IBasePresenter {

    /**
     * 页面view
     */
    public ImView view;

    /**
     * 数据模型
     */
    public LoginModel model;


    public ImLoginPresenter(ImView view) {
        this.view = view;
        this.model = new LoginModel();
    }
}
