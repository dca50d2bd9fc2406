// Stand-in for AppUpdater (not served here). The store cannot be reached from this build, so
// every check reports NETWORK_NOT_AVAILABLE to its listener, on the main thread, as the library
// reports its results.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateListener listener;
    private final Runnable report = () -> listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;

    public AppUpdaterUtils(Context context) {
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (listener != null) {
            handler.post(report);
        }
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
