/*
 * Decodes an HTTP response stream into a bitmap and sets it on an AchievementImageView on the UI
 * thread of the manager's activity. Errors are ignored, so the view keeps whatever it already
 * showed.
 */
package com.m3839.sdk.achievement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.m3839.sdk.achievement.ui.AchievementImageView;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpBaseRequestListener;

public final class IconResponseListener implements OnHttpBaseRequestListener {

    public final AchievementManager manager;
    public final AchievementImageView imageView;

    public IconResponseListener(AchievementManager manager, AchievementImageView imageView) {
        this.manager = manager;
        this.imageView = imageView;
    }

    @Override
    public void onResponseSuccess(HttpResponse response) {
        // Decoding runs on the callback's own thread, before the hop to the UI thread. A stream
        // that is not an image decodes to null.
        Bitmap bitmap = BitmapFactory.decodeStream(response.getResponseStream());

        if (manager.activity.isFinishing())
            return;
        manager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null decode result leaves the current image in place.
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onResponseError(int code, String msg) {

    }
}
