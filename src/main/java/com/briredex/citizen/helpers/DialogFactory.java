package com.briredex.citizen.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.FutureTask;

/**
 * Builds and shows the app's dialogs. Many callers run on OkHttp's threads, and a dialog can only
 * be made and shown on the UI thread, so both are handed to it here. A dialog is not shown once
 * its activity is finishing, as the window it would attach to is going away.
 */
public class DialogFactory {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MaterialDialog buildDialog(Context context, int titleRes, int contentRes, int positiveRes) {
        return buildDialog(context, titleRes, contentRes, positiveRes, null);
    }

    public static MaterialDialog buildDialog(Context context, int titleRes, String content, int positiveRes) {
        return buildDialog(context, context.getString(titleRes), content, positiveRes, null);
    }

    public static MaterialDialog buildDialog(Context context, String title, String content, int positiveRes) {
        return buildDialog(context, title, content, positiveRes, null);
    }

    /**
     * Without a button: the dialog is closed by tapping outside it or by back.
     */
    public static MaterialDialog buildDialog(Context context, int titleRes, String content) {
        return build(new MaterialDialog.Builder(context).title(titleRes).content(content));
    }

    public static MaterialDialog buildDialog(Context context, int titleRes, int contentRes, int positiveRes, MaterialDialog.SingleButtonCallback onPositive) {
        return buildDialog(context, context.getString(titleRes), context.getString(contentRes), positiveRes, onPositive);
    }

    public static MaterialDialog buildDialog(Context context, String title, String content, int positiveRes, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveRes);
        if (onPositive != null) {
            builder.onPositive(onPositive);
        }
        return build(builder);
    }

    /**
     * A negativeRes of -1 leaves the negative button out; a null callback lets its button only
     * close the dialog.
     */
    public static MaterialDialog buildDialog(Context context, int titleRes, int contentRes, int positiveRes, int negativeRes,
                                             MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(titleRes)
                .content(contentRes)
                .positiveText(positiveRes);
        if (negativeRes != -1) {
            builder.negativeText(negativeRes);
        }
        if (onPositive != null) {
            builder.onPositive(onPositive);
        }
        if (onNegative != null) {
            builder.onNegative(onNegative);
        }
        return build(builder);
    }

    /**
     * A spinner that the user cannot close; a contentRes of -1 shows no text under the title.
     */
    public static MaterialDialog buildLoadingDialog(Context context, int titleRes, int contentRes) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(titleRes)
                .progress(true, 0)
                .cancelable(false);
        if (contentRes != -1) {
            builder.content(contentRes);
        }
        return build(builder);
    }

    public static void showInformationDialog(Activity activity, String title, String message) {
        safeShow(activity, new MaterialDialog.Builder(activity)
                .title(title)
                .content(message)
                .positiveText(android.R.string.ok));
    }

    public static void safeShow(Activity activity, MaterialDialog.Builder builder) {
        onMain(() -> {
            if (!activity.isFinishing()) {
                builder.show();
            }
        });
    }

    public static void safeShow(Activity activity, Dialog dialog) {
        safeShow(activity, dialog, null, null);
    }

    /**
     * Shows the dialog after the given delay in milliseconds.
     */
    public static void safeShow(Activity activity, Dialog dialog, int delay) {
        mainHandler.postDelayed(() -> safeShow(activity, dialog), delay);
    }

    /**
     * onShown runs once the dialog is showing, when its buttons can be reached.
     */
    public static void safeShow(Activity activity, Dialog dialog, Runnable onShown) {
        safeShow(activity, dialog, onShown, null);
    }

    /**
     * onNotShown runs instead of onShown when the activity is finishing and the dialog cannot be
     * shown.
     */
    public static void safeShow(Activity activity, Dialog dialog, Runnable onShown, Runnable onNotShown) {
        onMain(() -> {
            if (activity.isFinishing()) {
                if (onNotShown != null) {
                    onNotShown.run();
                }
                return;
            }
            dialog.show();
            if (onShown != null) {
                onShown.run();
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Builds on the UI thread, waiting for it when called from another thread.
     */
    private static MaterialDialog build(MaterialDialog.Builder builder) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return builder.build();
        }
        FutureTask<MaterialDialog> task = new FutureTask<>(builder::build);
        mainHandler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
