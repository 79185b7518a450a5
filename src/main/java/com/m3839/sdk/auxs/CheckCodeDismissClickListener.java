/*
 * Click handler that only dismisses the code dialog it was built with, sending no result to any
 * flow listener.
 */
package com.m3839.sdk.auxs;

public final class CheckCodeDismissClickListener
    implements android.view.View.OnClickListener
{
    public final com.m3839.sdk.auxs.ui.CheckCodeDialog dialog;

    public CheckCodeDismissClickListener(com.m3839.sdk.auxs.ui.CheckCodeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view)
    {
        dialog.dismiss();
    }
}
