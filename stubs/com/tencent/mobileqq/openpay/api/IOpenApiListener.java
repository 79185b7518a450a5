/*
 * Stand-in for the QQ wallet open SDK (no QQ app is here): receives QQ's answers. See OpenApiFactory.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
