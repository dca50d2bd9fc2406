/*
 * Runs a two-step email change on top of BaseRegistrationActivity. The first card sends the new
 * address; on success the pending address is saved to preferences and the PIN card is shown. The
 * PIN is then checked, and on success the stored email and the saved credential pairs are updated
 * before a dialog closes the screen. Each reply arrives in httpCallSuccess, which parses the body
 * into an ApiResponse, passes it to the parent's three-argument overload, and then dispatches on
 * the URLEnum. A pending change still in preferences reopens the screen directly on the validation
 * step.
 */
package com.briredex.citizen.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.MenuItem;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ActivityEmailChangeBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailChangeActivity extends BaseRegistrationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The card and scroll view fields are set before super.onCreate, so they are already
        // non-null for any parent code that runs inside it.
        ActivityEmailChangeBinding binding = ActivityEmailChangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        emailCard = binding.registrationCard.binding;
        validationCard = binding.validationCard.binding;
        scrollView = binding.scrollView;

        super.onCreate(savedInstanceState);

        Log.fb("Change email");
        itemToolbar = binding.itemToolbar;

        setupToolbar(R.string.change_email);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation returns RESULT_OK whether or not the change was completed.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // view setup

    @Override
    protected void setupViews() {
        super.setupViews();
        // The parent's second card is reused for the email PIN, with a changed hint.
        validationCard.etWrapper.setHint(getString(R.string.validate_email));

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.new_email_description));
        // start points just past the description, so only the appended space and the current
        // address are bold; for a 20-character description the span covers 20 to the end.
        int start = builder.length();
        builder.append(" ").append(SharedPreferenceHelper.getFromPreferences(this, "PREFERENCES_EMAIL_KEY"));
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emailCard.subtitle.setText(builder);

        // When a pending change exists, the screen skips straight to validation and refills the
        // new address into the first card.
        if (SharedPreferenceHelper.preferencesHas(this, "PREFERENCES_EMAIL_CHANGE_KEY")) {
            showValidationView();
            emailCard.editText.setText(SharedPreferenceHelper.getFromPreferences(this, "PREFERENCES_EMAIL_CHANGE_KEY"));
        }
    }

    // api capabilities

    protected void callRegister() {
        // The parent's callRegister runs first; the text of the first card is then sent as the new
        // address, and the reply returns here tagged EMAIL_CHANGE.
        super.callRegister();

        String emailAddress = emailCard.editText.getText().toString();
        Log.debug("emailChangeClicked: " + emailAddress);

        HTTPClient.getInstance(this).changeEmailRequest(emailAddress, this);
    }

    protected void callValidatePin() {
        super.callValidatePin();

        String pinNumber = validationCard.editText.getText().toString();
        // The reply returns to httpCallSuccess tagged EMAIL_CHANGE_PIN.
        HTTPClient.getInstance(this).validateEmailChange(pinNumber, this);
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum url) {
        try {
            // The body can be read only once, so it is parsed into ApiResponse before anything
            // else and closed afterwards.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            // The parent overload receives the parsed response before dispatch; if reading fails
            // it receives null instead.
            this.httpCallSuccess(response, url, apiResponse);

            Log.debug("httpCallSuccess: " + apiResponse);

            response.body().close();

            // Any other URL is ignored in this class.
            switch (url) {
                case EMAIL_CHANGE:
                    emailChangeCallback(apiResponse);
                    break;
                case EMAIL_CHANGE_PIN:
                    emailChangeValidationCallback(apiResponse);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure the parent is told with null, and neither callback runs.
            this.httpCallSuccess(response, url, null);
            Log.fb(e);
        }
    }

    // response handling

    /**
     * Callback called when email was changed and we expect a validation of changed email
     *
     * @param apiResponse the response from the API call
     */
    private void emailChangeCallback(ApiResponse apiResponse) {
        if (apiResponse.wasSuccessFull()) {
            // The pending address is stored once the server has sent the PIN, so it is still
            // there if the screen is left and reopened.
            SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_EMAIL_CHANGE_KEY", emailCard.editText.getText().toString());
            destroyProgressDialog();
            showValidationView();
        } else {
            // there was an error
            String errorMessage = apiResponse.getMessage();
            // A message from the server is used first; if none, code 400 maps to email-taken and
            // any other code maps to unknown error.
            if (errorMessage == null || errorMessage.isEmpty()) {
                if (apiResponse.getResponseCode() == 400) {
                    errorMessage = getString(R.string.error_email_taken);
                } else {
                    errorMessage = getString(R.string.error_unknown);
                }
            }
            showAlertDialog(errorMessage);
        }
    }

    /**
     * Callback called when validation pin has been compared to that one delivered to old email address
     *
     * @param apiResponse response from the API call
     */
    private void emailChangeValidationCallback(ApiResponse apiResponse) {
        if (apiResponse.wasSuccessFull()) {
            // runOnUiThread runs the block at once when already on the main thread, and otherwise
            // posts it there.
            runOnUiThread(() -> {
                // Reads the saved credential pairs before they are replaced below.
                List<Pair<String, String>> authCredential = credentialManager.getCredential();

                try {
                    JSONObject payloadJSON = apiResponse.getPayload();

                    // The confirmed address comes from the payload, not the text field; if the key
                    // is missing, getString throws before any preference is changed.
                    String emailAddress = payloadJSON.getString("email");

                    SharedPreferenceHelper.deleteFromPreferences(this, "PREFERENCES_EMAIL_CHANGE_KEY");
                    SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_EMAIL_KEY", emailAddress);

                    Pair<String, String> password = null;
                    // Keeps the last pair whose key is not "email"; if there is none, password
                    // stays null and a null entry is stored.
                    for (Pair<String, String> entry : authCredential) {
                        if (!entry.first.equals("email")) {
                            // this was a password entry!
                            password = entry;
                        }
                    }

                    // The rebuilt list always has exactly two entries: the password pair first,
                    // then the new email pair.
                    authCredential = new ArrayList<>();
                    authCredential.add(password);
                    authCredential.add(new Pair<>("email", emailAddress));

                    credentialManager.storeCredential(authCredential);

                    destroyProgressDialog();

                    // Pressing OK dismisses the dialog and finishes without setting a result.
                    DialogFactory.safeShow(this, DialogFactory.buildDialog(this,
                            R.string.success,
                            R.string.change_email_success,
                            R.string.button_ok,
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }));
                } catch (JSONException e) {
                    Log.error("emailChangeValidationCallback: failed json kacke");
                    e.printStackTrace();
                    Log.fb(e);
                }
            });
        } else {
            // we have failed to validate email
            String errorMessage = apiResponse.getMessage();
            // Example: an empty message with code 602 shows the error_pintimeout text.
            if (errorMessage == null || errorMessage.isEmpty()) {
                int errorCode = apiResponse.getResponseCode();
                switch (errorCode) {
                    case 400:
                        errorMessage = getString(R.string.error_pinformat);
                        break;
                    case 600:
                        errorMessage = getString(R.string.error_pininvalid);
                        break;
                    case 602:
                        errorMessage = getString(R.string.error_pintimeout);
                        break;
                    case 702:
                        errorMessage = getString(R.string.error_email_taken_now);
                        break;
                    default:
                        errorMessage = getString(R.string.error_unknown);
                        break;
                }
            }

            showAlertDialog(errorMessage);
        }
    }
}
