/*
 * Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay; no QQ app is here): the base
 * of the requests an app hands to QQ. See OpenApiFactory.
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
}
