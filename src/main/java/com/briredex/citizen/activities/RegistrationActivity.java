/*
 * Builds the registration screen from two cards inside a scroll view and sends two requests: first
 * the email, then the email with the PIN. One callback handles both answers. The base class is
 * handed the cards before its own onCreate runs, and it drives them through callRegister and
 * callValidatePin. After a successful validation, this class stores the credentials and the email,
 * sets the completion flag and replaces itself with SplashActivity.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.ContentRegistrationBinding;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import java.io.IOException;

import okhttp3.Response;

/**
 * Registers the device: the email address gets a PIN by mail, and the PIN gets the credentials
 * that every later request carries. Then the app goes on to SplashActivity.
 */
public class RegistrationActivity extends BaseRegistrationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is wrapped in a ScrollView made in code, and both card bindings are assigned
        // before super.onCreate, so they are already in place when the base class's onCreate runs.
        ContentRegistrationBinding content = ContentRegistrationBinding.inflate(getLayoutInflater());
        scrollView = new ScrollView(this);
        // Focusable in touch mode lets the scroll view itself hold focus when no field has it.
        scrollView.setFocusableInTouchMode(true);
        scrollView.addView(content.getRoot());
        setContentView(scrollView);
        emailCard = content.registrationCard.binding;
        validationCard = content.validationCard.binding;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void callRegister() {
        super.callRegister();
        // The email is read from the first card's field as typed; this activity receives the
        // answer through httpCallSuccess.
        HTTPClient.getInstance(this).registerPhone(emailCard.editText.getText().toString(), this);
    }

    @Override
    protected void callValidatePin() {
        super.callValidatePin();
        // Validation sends the same email field again, together with the PIN typed into the second
        // card.
        HTTPClient.getInstance(this).validate(emailCard.editText.getText().toString(),
                validationCard.editText.getText().toString(), this);
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum url) {
        try {
            // The body is read once into a string and then closed; the three-argument call reports
            // the HTTP and API codes to HTTPClient before any branch acts.
            ApiResponse apiResponse = new ApiResponse(response.body().string());
            response.body().close();
            this.httpCallSuccess(response, url, apiResponse);

            // An API failure shows an error whatever the url was. A successful REGISTER moves on
            // to the PIN card, a successful VALIDATE stores and leaves, and a success for any
            // other url does nothing.
            if (!apiResponse.wasSuccessFull()) {
                showAlertDialog(errorMessage(apiResponse));
            } else if (url == URLEnum.REGISTER) {
                destroyProgressDialog();
                showValidationView();
            } else if (url == URLEnum.VALIDATE) {
                // The payload is the flat map of credentials.
                parseAndStoreCredentials(apiResponse.getPayload().toString());
                // The stored email is the field's current text, read again at this point.
                SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_EMAIL_KEY", emailCard.editText.getText().toString());
                SharedPreferenceHelper.storeToPreferences(this, "PREFERENCES_VALIDATION_COMPLETE", "yes");
                destroyProgressDialog();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        } catch (IOException e) {
            // An unreadable body is reported as null, which the base turns into API code -1, and
            // the user sees the generic error.
            Log.fb(e);
            this.httpCallSuccess(response, url, null);
            showAlertDialog(getString(R.string.error_unknown));
        }
    }

    /**
     * A server message wins; without one, the PIN codes of the validation get their own text.
     */
    private String errorMessage(ApiResponse apiResponse) {
        // Example: an empty message with code 602 gives the PIN timeout text, while code 601 falls
        // to the unknown error.
        String message = apiResponse.getMessage();
        if (message != null && !message.isEmpty()) {
            return message;
        }
        switch (apiResponse.getResponseCode()) {
            case 600:
                return getString(R.string.error_pininvalid);
            case 602:
                return getString(R.string.error_pintimeout);
            default:
                return getString(R.string.error_unknown);
        }
    }
}
