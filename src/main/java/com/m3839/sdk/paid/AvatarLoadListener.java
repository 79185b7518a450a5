/*
 * Decodes a downloaded image stream into a Bitmap on the callback's thread and posts it to the UI
 * thread for avatarView. The post is skipped when the Activity from activityHolder is finishing.
 * Errors are ignored, so the view keeps whatever image it already showed.
 */
package com.m3839.sdk.paid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;
import com.m3839.sdk.paid.ui.AvatarImageView;
import com.m3839.sdk.paid.ui.CheckPageView;

/**
 * Decodes the downloaded avatar image and displays it in AvatarImageView.
 */
public final class AvatarLoadListener implements OnHttpBaseRequestListener {

    public final CheckPageView activityHolder;
    public final AvatarImageView avatarView;

    public AvatarLoadListener(CheckPageView activityHolder, AvatarImageView avatarView) {
        this.activityHolder = activityHolder;
        this.avatarView = avatarView;
    }

    @Override
    public final void onResponseError(int statusCode, String desc) {
    }

    @Override
    public final void onResponseSuccess(final HttpResponse response) {
        // Decoding happens before the thread hop, so the UI thread only sets the result; a stream
        // that cannot be decoded gives null, which the check inside run() filters out.
        final Bitmap bmp = BitmapFactory.decodeStream(response.getResponseStream());
        // A finishing Activity gets nothing posted, so a download that arrives after the screen is
        // closing is dropped.
        if (!CheckPageView.getActivity(activityHolder).isFinishing()) {
            CheckPageView.getActivity(activityHolder).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bmp != null) {
                        avatarView.setImageBitmap(bmp);
                    }
                }
            });
        }
    }
}
