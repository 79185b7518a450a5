package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支付流程管理类（单例模式）
 * 负责处理支付的完整生命周期，包括参数校验、订单创建、支付执行和结果处理
 * <p>
 * 核心功能：
 * 1. 支付流程状态管理 | 2. 支付参数校验 | 3. 支付流程调度 | 4. 支付结果处理 | 5. 资源管理
 */
public final class PayManager extends AbstractManager {

    // ================== 常量与静态变量 ==================
    public static final int STATUS_IDLE = 0;

    // ================== 成员变量 ==================
    public PayInfo payInfo;                 // 支付信息（商品名称、金额等）
    /**
     * Held by the singleton until release(), so it can keep the caller's objects alive.
     */
    public PayCallback callback;           // 支付结果回调接口
    public PayConfig payConfig;            // 支付配置
    public String orderId;                 // 订单唯一标识
    public String qqAppId;                 // QQ钱包 appId（下单返回）
    public AtomicBoolean isPaying = new AtomicBoolean(false);   // 支付状态锁（确保原子操作）

    // ================== 单例控制 ==================

    /**
     * 获取单例实例
     * 实现基于静态内部类的线程安全单例（Initialization-on-demand holder）
     *
     * @return 单例实例
     */
    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类实现单例模式
     */
    public static final class InstanceHolder {
        public static final PayManager INSTANCE = new PayManager();
    }

    // ================== 资源管理 ==================

    /**
     * 释放资源（重置状态并清理上下文和回调引用）
     */
    public void release() {
        resetPaying();
        activity = null;
        callback = null;
    }

    /**
     * 重置支付状态（解除状态锁定）
     * resetPaying() 代表：重置支付流程状态，以便执行新的支付请求。
     */
    public void resetPaying() {
        isPaying.set(false);
    }

    // ================== 支付流程控制 ==================

    /**
     * 发起支付请求（主入口）
     *
     * @param activity 触发支付的Activity（用于UI展示）
     * @param payInfo  支付信息（商品、金额等）
     * @param callback 支付结果回调
     * 作用：
     * 这个方法是 ** HykbPay.pay() 内部调用的核心实现** 。
     * 直接是外部入口，调用 startPay() 就可以发起支付。
     */
    public void startPay(Activity activity, PayInfo payInfo, final PayCallback callback) {
        //检查配置文件是否存在，不存在则提示并直接返回
        if (!AssetsUtils.hasConfig(activity, "hykb_pay.ini")) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        // 参数校验失败时终止流程
        if (PayParamChecker.checkPayParams(activity, payInfo, callback)) {
            return;
        }

        // 防重复提交校验（原子操作）
        if (isPaying.get()) {
            LogUtils.i(TAG, "isPaying == true");
            return;
        }
        isPaying.set(true); // 加锁
        // Activity and callback are stored only once the payment runs, so a rejected call keeps
        // the running payment's.
        this.activity = activity;
        this.callback = callback;

        LogUtils.i(TAG, "PayInfo = " + payInfo.toString());
        this.payInfo = payInfo;

        // 启动支付配置加载流程
        PayConfigFlow flow = new PayConfigFlow(
                this.activity,
                new PayConfigFlowListener(this)  // 支付配置加载结果监听
        );
        //走支付配置加载流程，成功则调 startOrderTask()（支付流程）失败执行 resetPaying() + 触发支付回调
        flow.start();
    }

    public String getOrderId() {
        return orderId;
    }


    /**
     * 启动实际支付流程
     * startOrderTask() 代表：通过 PayFlow 启动支付流程。
     */
    public static void startOrderTask(PayManager manager) {
        //通过 PayFlow 执行支付流程
        PayFlow flow = new PayFlow(
                manager.activity,
                manager.payConfig,
                manager.payInfo,
                new PayResultListener(manager)  // 支付结果监听
        );
        flow.start();
    }

    /**
     * 处理支付结果
     * onPayResult() 代表：处理支付结果，并推送给回调。
     *
     * @param payResult 支付结果实体
     *                  作用：
     *                  在 startOrderTask()（支付流程）里，成功后回调会执行 onPayResult()，来处理支付结果，并通知外部。
     */
    public void onPayResult(final PayResult payResult) {
        // The lock is released first so a callback that starts a new payment is not rejected.
        resetPaying();  // 必须优先重置状态
        if (callback != null) {
            int code = payResult.status;
            String data = payResult.resultInfo;
            switch (code) {
                // 9000 and 2160 count as success; every other code goes to onPayFailure. That
                // includes the 9001 from the H5 handler and the 8000 from Alipay.
                case 9000:
                case 2160:
                    callback.onPaySuccess(code, data);
                    break;
                default:
                    callback.onPayFailure(new CommonRespCodeBean(code, data));
                    break;
            }
        }
    }
}
