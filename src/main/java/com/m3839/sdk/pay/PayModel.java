/*
 * Empty model type whose only role is to mark the pay module's model through IBaseModel.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;

public final class PayModel implements IBaseModel {
}
