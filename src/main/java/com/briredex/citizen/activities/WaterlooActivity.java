package com.briredex.citizen.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.briredex.citizen.databinding.ItemToolbarBinding;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.HttpCallback;
import com.briredex.citizen.networking.URLEnum;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the app's screens: the toolbar, the keyboard, and the default answers to HTTP calls.
 */
public class WaterlooActivity extends AppCompatActivity implements HttpCallback {

    /**
     * Set by the subclass from its binding before setupToolbar is called.
     */
    protected ItemToolbarBinding itemToolbar;
    private boolean keyboardVisible = false;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The keyboard counts as shown when it covers more than a quarter of the window.
        View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            boolean visibleNow = root.getHeight() - visible.height() > root.getHeight() / 4;
            if (visibleNow != keyboardVisible) {
                keyboardVisible = visibleNow;
                onVisibilityChanged(visibleNow);
            }
        });
    }

    /**
     * Called when the soft keyboard is shown or hidden.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    protected void setupToolbar(int titleRes) {
        setupToolbar(getString(titleRes));
    }

    protected void setupToolbar(String title) {
        setSupportActionBar(itemToolbar.toolbar);
        getSupportActionBar().setTitle(title);
    }

    protected void forceKeyboardShow() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        }
    }

    protected void forceKeyboardHide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Every parsed answer passes here; apiResponse is null when the body could not be read.
     */
    public void httpCallSuccess(Response response, URLEnum urlType, ApiResponse apiResponse) {
        HTTPClient.httpCallSuccess(urlType, response.code(), apiResponse == null ? -1 : apiResponse.getResponseCode());
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum urlType) {
        response.body().close();
    }

    @Override
    public void httpCallFailed(Call call, int httpCode, String errorMsg, URLEnum urlType) {
        Log.fb(urlType.getUrl() + " failed: " + httpCode);
    }

    /**
     * The server has dropped this device: the reset dialog leads to ResetActivity.
     */
    @Override
    public void httpCallbackReset() {
        HTTPClient.httpCallbackReset(this);
    }
}
