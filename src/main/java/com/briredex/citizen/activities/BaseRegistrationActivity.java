/*
 * Runs a two-step sign-up screen: an email card whose submit checks the address format, then a PIN
 * card, hidden at first, that showValidationView reveals for a code of six or more digits. The
 * activity itself is the text watcher and editor-action listener for both card fields, and both
 * cards share one shake animation and the error display in displayCardError. Each submit click
 * runs its validateFor method and, only on success, its call method, which here just shows a
 * progress dialog and logs. The network failure and reset callbacks dismiss that dialog, and
 * parseAndStoreCredentials turns a JSON object response into key/value pairs for the credential
 * manager.
 */
package com.briredex.citizen.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ItemRegistrationCardBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.networking.URLEnum;
import com.briredex.citizen.security.CredentialManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Call;

/**
 * One instance listens to both card fields, so the shared callbacks work from the focused view
 * rather than from a field reference.
 */
public class BaseRegistrationActivity extends WaterlooActivity implements TextView.OnEditorActionListener, TextWatcher {
    /**
     * Stays null if the constructor throws in createCredentialManager.
     */
    protected CredentialManager credentialManager;
    /**
     * setupViews dereferences both bindings, so they must be assigned before onCreate reaches it.
     */
    protected ItemRegistrationCardBinding emailCard;
    /**
     * Holds the loading dialog while it is shown; dismissProgressDialog resets it to null.
     */
    protected MaterialDialog progressDialog;
    protected ScrollView scrollView;
    protected Animation shakeAnimation;
    protected ItemRegistrationCardBinding validationCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews runs before the credential manager exists and reads the card bindings, so
        // those must already be set unless a subclass overrides setupViews.
        setupViews();
        createCredentialManager();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only a change to visible acts, and only for a card whose field holds focus; otherwise
        // the scroll position is left alone.
        if (visible) {
            if (this.emailCard.editText.hasFocus()) {
                // Posting defers the scroll to a later turn of the view's message queue, after
                // this callback returns.
                this.scrollView.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseRegistrationActivity.this.scrollToEmailCard();
                    }
                });
            } else if (this.validationCard.editText.hasFocus()) {
                this.scrollView.post(new Runnable() {
                    @Override
                    public final void run() {
                        BaseRegistrationActivity.this.scrollToValidationCard();
                    }
                });
            }
        }
    }

    private void scrollToEmailCard() {
        // The card's bottom edge, measured in its parent, is used as the vertical scroll offset.
        this.scrollView.smoothScrollTo(0, this.emailCard.getRoot().getBottom());
    }

    private void scrollToValidationCard() {
        this.scrollView.smoothScrollTo(0, this.validationCard.getRoot().getBottom());
    }

    protected void setupViews() {
        this.emailCard.etWrapper.setHint(getString(R.string.register_email));
        this.emailCard.editText.addTextChangedListener(this);
        this.emailCard.editText.setOnEditorActionListener(this);
        this.emailCard.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseRegistrationActivity.this.registrationClicked(view);
            }
        });
        // The PIN card takes no space until showValidationView reveals it.
        this.validationCard.getRoot().setVisibility(View.GONE);
        this.validationCard.etWrapper.setHint(getString(R.string.validate_code));
        this.validationCard.editText.addTextChangedListener(this);
        this.validationCard.editText.setOnEditorActionListener(this);
        this.validationCard.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseRegistrationActivity.this.validationClicked(view);
            }
        });
        // One animation instance serves both cards through displayCardError.
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    private void createCredentialManager() {
        try {
            this.credentialManager = new CredentialManager(this);
        } catch (NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.fb(e);
        }
    }

    protected void displayCardError(TextInputLayout wrapper, CardView card, String error) {
        // The card shakes and error state is enabled even with no message; a null error keeps
        // whatever text the wrapper already shows.
        card.startAnimation(this.shakeAnimation);
        wrapper.setErrorEnabled(true);
        if (error != null) {
            wrapper.setError(error);
        }
    }

    protected boolean checkPinFieldText(String pin) {
        // Length is checked first, so "12345" fails here even though it is all digits, "12a456"
        // fails the digit match below, and "123456" or "1234567" pass, as there is no upper limit.
        if (pin.length() < 6) {
            this.validationCard.etWrapper.setError(getString(R.string.error_pinformat));
            return false;
        } else if (pin.matches("[0-9]+")) {
            return true;
        } else {
            this.validationCard.etWrapper.setError(getString(R.string.error_pinformat));
            return false;
        }
    }

    protected void showValidationView() {
        // Wrapped in runOnUiThread so callers need not be on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseRegistrationActivity.this.validationCard.getRoot().setVisibility(View.VISIBLE);
                BaseRegistrationActivity.this.validationCard.editText.requestFocus();
                // The keyboard is forced open 500 ms later rather than at once, after the card has
                // become visible and taken focus.
                BaseRegistrationActivity.this.validationCard.etWrapper.postDelayed(BaseRegistrationActivity.this::forceKeyboardShow, 500L);
            }
        });
    }

    protected void showProgressDialog() {
        // The new dialog is stored in progressDialog as it is shown, so a later
        // destroyProgressDialog can find it.
        DialogFactory.safeShow(this, this.progressDialog = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.android_registering));
    }

    protected void destroyProgressDialog() {
        // Dismissal is moved onto the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseRegistrationActivity.this.dismissProgressDialog();
            }
        });
    }

    private void dismissProgressDialog() {
        // Clearing the field makes a second call a no-op.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    protected void showAlertDialog(String message) {
        // Every error alert shown through here also ends the loading state.
        destroyProgressDialog();
        DialogFactory.safeShow(this, DialogFactory.buildDialog(this, R.string.attention, message, R.string.button_ok));
    }

    protected boolean validateForRegistration() {
        forceKeyboardHide();
        // Clears the previous error so an address that is now valid shows none.
        this.emailCard.etWrapper.setError(null);
        if (!Strings.checkEmailRegex(this.emailCard.editText.getText().toString())) {
            displayCardError(this.emailCard.etWrapper, this.emailCard.getRoot(), getString(R.string.error_emailformat));
            return false;
        }
        return true;
    }

    protected boolean validateForPinValidation() {
        forceKeyboardHide();
        this.validationCard.etWrapper.setError(null);
        // checkPinFieldText sets the format error itself, so displayCardError gets null and leaves
        // that message in place; the clear above matters because checkPinFieldText never clears
        // it.
        if (!checkPinFieldText(this.validationCard.editText.getText().toString())) {
            displayCardError(this.validationCard.etWrapper, this.validationCard.getRoot(), null);
            return false;
        }
        return true;
    }

    protected void callRegister() {
        // Only shows the loading dialog and logs the entered address; no request is made in this
        // class.
        showProgressDialog();
        Log.fb("Register: " + this.emailCard.editText.getText());
    }

    protected void callValidatePin() {
        showProgressDialog();
        Log.fb("Validate PIN");
        // Clears any earlier PIN error once validation has passed.
        this.validationCard.etWrapper.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Clears the error of the focused field and strips any spaces typed into it.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        View focused = getCurrentFocus();
        // An exact class match, so a focused view whose class merely extends EditText is skipped,
        // as is no focus at all; the field acted on is the focused one, not necessarily the one
        // whose text changed.
        if (focused == null || focused.getClass() != EditText.class) {
            return;
        }
        EditText editText = (EditText) focused;
        editText.setError(null);
        if (s.toString().contains(" ")) {
            // setText fires this method again, but the new text has no spaces so that pass stops
            // after clearing the error; "ab c" becomes "abc" with the cursor moved to the end,
            // position 3.
            editText.setText(s.toString().replaceAll(" ", ""));
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false and keep their default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        forceKeyboardHide();
        // Moving focus to the scroll view takes it off the field; returning true marks the action
        // handled.
        this.scrollView.requestFocus();
        return true;
    }

    public void registrationClicked(View v) {
        if (validateForRegistration()) {
            callRegister();
        }
    }

    public void validationClicked(View v) {
        if (validateForPinValidation()) {
            callValidatePin();
        }
    }

    @Override
    public void httpCallFailed(Call call, int responseCode, String message, URLEnum urlCode) {
        // A null message falls back to the generic unknown-error text.
        showAlertDialog(message == null ? getString(R.string.error_unknown) : message);
    }

    @Override
    public void httpCallbackReset() {
        // The dialog is dismissed before the parent's reset runs.
        destroyProgressDialog();
        super.httpCallbackReset();
    }

    protected void parseAndStoreCredentials(String response) {
        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, which a
        // plain class literal would lose.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        HashMap<String, String> data = gson.fromJson(response, type);
        List<Pair<String, String>> credentials = new ArrayList<>();
        // The response must be a JSON object; pairs follow HashMap iteration order, not the order
        // of keys in the JSON text.
        for (String item : data.keySet()) {
            credentials.add(new Pair<>(item, data.get(item)));
        }
        this.credentialManager.storeCredential(credentials);
    }
}
