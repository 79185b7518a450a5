/*
 * Common entry point for starting one payment channel: given the host activity and the server's
 * submit data, a launcher reports its outcome through the PayCompletionCallback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

public interface PayChannelLauncher {

    void launch(Activity activity, PaySubmitData data,
                       DialogPresenterImpl.PayCompletionCallback orderActionCallback);
}
