/*
 * Sends the app's requests to its backend over one shared OkHttp client and reports each outcome
 * to an HttpCallback. Most endpoints go through post (form or multipart bodies) or postJson (JSON
 * text), both prefixed with base_url. Before sending, each adds the stored credential pairs, the
 * device UUID and usually the locale language. Support tickets and digital invoices use
 * postCustomJson instead, which takes the enum's URL as is, shows a loading spinner and result
 * dialogs on the given Activity, and can add a Basic auth header. Every path ends in the
 * callback's success, failure or reset method, and network errors go through the shared onFailure.
 */
package com.briredex.citizen.networking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.briredex.citizen.R;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.ResetActivity;
import com.briredex.citizen.helpers.Config;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.JSONRequestHelper;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.models.EInvoice;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.RequestedReading;
import com.briredex.citizen.models.Support;
import com.briredex.citizen.security.CredentialManager;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPClient {
    /**
     * Not used by the requests in this class; other code may read it.
     */
    public static final String API_VERSION = "2";
    // The backend's address comes from the setting citizen.backend, so a run can point the app
    // at a server of its own.
    public static String public_url = System.getProperty("citizen.backend", "https://www.app-backend.example/");
    private static final String base_url = public_url + "app_api/";
    /**
     * Used only by submitRequestedReading for the attached photo.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    /**
     * Singleton slot filled by getInstance on its first call; public and writable, so it can also
     * be replaced or cleared from outside.
     */
    public static HTTPClient client;
    /**
     * Application-facing context kept from the first getInstance call; used for string resources,
     * preferences and the device UUID.
     */
    private Context context;
    private CredentialManager credentialManager;
    /**
     * Public so other code can reuse its timeouts, interceptor and TLS settings for its own calls.
     */
    public final OkHttpClient okHttpClient;

    /**
     * Protected so that instances normally come from getInstance; the HTTP client is built before
     * the credential store, so it exists even if that store fails.
     */
    protected HTTPClient(Context context) {
        // Both timeouts are 60 seconds. The interceptor is an application interceptor, so it runs
        // on every request this client sends.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HttpHeaderInterceptor());

        /* On Android 8.1 and older, restrict connections to TLS 1.2
         * with the following cipher suites:
         *      - TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256
         *      - TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256
         *      - TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
         */
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {

           // Starts from OkHttp's MODERN_TLS spec and then narrows it to TLS 1.2 and the three
           // suites named above.
           ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();

            // Replaces OkHttp's default spec list, so on these older systems only this spec is
            // tried and plain http URLs are refused. On newer systems the defaults stay in force.
            builder.connectionSpecs(Collections.singletonList(spec));

        }

        okHttpClient = builder.build();

        // Any of the listed failures is logged, and the object is still built with
        // credentialManager left unset. Every request method below calls getCredential on it.
        try {
            this.context = context;
            credentialManager = new CredentialManager(context);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | InvalidKeyException | IOException e) {
            e.printStackTrace();
           Log.fb(e);
        }
    }

    /**
     * Lazy singleton: the first caller's context is kept for the life of the object, and later
     * contexts are ignored.
     */
    public static HTTPClient getInstance(Context context) {
        if (client == null) {
            client = new HTTPClient(context);
        }
        return client;
    }

    /**
     * Sends a form or multipart body to base_url plus the enum's path. The callback runs on
     * OkHttp's worker thread, not the main thread.
     */
    private void post(final URLEnum urlEnum, RequestBody formBody, final HttpCallback caller) {

        Request request = new Request.Builder()
                .url(base_url + urlEnum.getUrl())
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HTTPClient.this.onFailure(call, e, caller, urlEnum);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Any non-2xx status takes this branch: 409 asks the caller to reset, and any
                // other code is passed on unchanged, for example 404 becomes httpCallFailed(call,
                // 404, null, url).
                if (!response.isSuccessful()) {
                   Log.fb(urlEnum.getUrl() + " -> " + response.code());
                   Log.debug("onResponse: " + response.toString());

                    if (response.code() == 409) {
                        caller.httpCallbackReset();
                    } else {
                        if (caller != null)
                            caller.httpCallFailed(call, response.code(), null, urlEnum);
                    }
                    // The error body is closed here because no one reads it. On success the
                    // Response is handed over open, so the callback owns its body and must close
                    // it.
                    response.body().close();
                } else {
                    if (caller != null)
                        caller.httpCallSuccess(response, urlEnum);
                }
            }
        });
    }

    /**
     * Same flow as post, but the body is the given JSON text with a UTF-8 JSON media type.
     */
    private void postJson(URLEnum url, String json, final HttpCallback caller) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(base_url + url.getUrl())
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HTTPClient.this.onFailure(call, e, caller, url);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                Log.debug("Success in httpclient json");
                if (!response.isSuccessful()) {
                    if (response.code() == 409) {
                        caller.httpCallbackReset();
                    } else {
                        // Unlike post, every non-409 error status reaches the caller as 500, so a
                        // 404 and a 503 look the same to the callback.
                        if (caller != null)
                            caller.httpCallFailed(call, 500, null, url);
                    }
                    response.body().close();
                } else {
                    if (caller != null)
                        caller.httpCallSuccess(response, url);
                }
            }
        });

    }

    /**
     * Used only by the support and invoice forms. The URL comes straight from the enum without
     * base_url, so those entries must hold full addresses. login chooses whether the Basic auth
     * header is added.
     */
    private void postCustomJson(final Activity activity, final URLEnum url, RequestBody formBody, final HttpCallback caller, boolean login) {
        Request request = null;
        if (!login) {
            request = new Request.Builder()
                    .url(url.getUrl())
                    .post(formBody)
                    .build();
        } else {
            // The credentials are Base64-encoded with NO_WRAP so that no line break ends up inside
            // the header value.
            request = new Request.Builder()
                    .url(url.getUrl())
                    .addHeader("Authorization", "Basic " + Base64.encodeToString("<BASIC_AUTH_USER>:<BASIC_AUTH_PASSWORD>".getBytes(), Base64.NO_WRAP))
                    .post(formBody)
                    .build();
        }


        // The spinner is kept in a single field; this request keeps its own, so that its callbacks
        // dismiss it even when a later request has put another one in the field.
        showLoading(activity);
        final MaterialDialog loadingSpinner = this.loadingSpinner;
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The caller is told first through the shared onFailure; the user then sees the
                // exception text in a dialog, and this request's own spinner is closed.
                HTTPClient.this.onFailure(call, e, caller, url);
                showAlertDialogError(e.getLocalizedMessage(), activity);
                loadingSpinner.dismiss();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                   Log.fb(url.getUrl() + " -> " + response.code());

                   Log.debug("onResponse: " + response.toString());
                    if (response.code() == 409) {
                        caller.httpCallbackReset();
                    } else {
                        // For 500 and 405 the user gets a localized dialog and the caller is not
                        // notified; all other codes except 409 go to httpCallFailed.
                        if (response.code() == 500) {
                            showAlertDialogError(context.getString(R.string.status_500), activity);
                            loadingSpinner.dismiss();
                        } else if (response.code() == 405) {
                            showAlertDialogError(context.getString(R.string.status_405), activity);
                            loadingSpinner.dismiss();
                        } else {
                            if (caller != null)
                                caller.httpCallFailed(call, response.code(), null, url);
                        }
                    }
                    response.body().close();
                    loadingSpinner.dismiss();
                } else {
                    // On success a completion dialog is shown before the caller sees the response.
                    // Its OK button leaves the form for the dashboard.
                    showAlertDialogComplete(R.string.form_completed, activity);
                    loadingSpinner.dismiss();
                    if (caller != null)// if defined, great use it
                        caller.httpCallSuccess(response, url);
                }
            }
        });
    }

    /**
     * Holds only the most recently shown spinner; each postCustomJson call replaces it.
     */
    private MaterialDialog loadingSpinner;

    private void showLoading(Activity activity) {
        // Passing -1 as the third argument to buildLoadingDialog is kept as the other spinners in
        // this app use it.
        loadingSpinner = DialogFactory.buildLoadingDialog(activity, R.string.android_wait, -1);
        DialogFactory.safeShow(activity, loadingSpinner);
    }

    /**
     * Bound to the main looper so that dialogs requested from OkHttp's worker threads are built on
     * the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The dialog is built inside the posted task, so the caller can be on any thread.
     */
    private void showAlertDialogError(String msg, Activity activity) {
        mHandler.post(() -> {
            MaterialDialog md = DialogFactory.buildDialog(activity, R.string.attention, msg, R.string.button_ok);
            DialogFactory.safeShow(activity, md);
        }
        );
    }

    /**
     * OK opens the dashboard and finishes the form's activity, so the user cannot go back to a
     * form that has already been sent.
     */
    private void showAlertDialogComplete(int stringResource, Activity activity) {
        MaterialDialog md = DialogFactory.buildDialog(activity, R.string.attention, stringResource, R.string.button_ok, (dialog, which) -> {
            activity.startActivity(new Intent(activity, DashboardActivity.class));
            activity.finish();
        });
        DialogFactory.safeShow(activity, md);
    }

    //Submit support ticket
    public void submitSupportForm(final Activity activity, Support support, final HttpCallback caller) {

        // Picks one of four multipart layouts by whether a photo is attached and whether address
        // is empty; address must not be null, since isEmpty is called on it. The address and both
        // coordinates are sent together, and only when address has text. For example, no image and
        // an empty address gives the last branch with its four basic fields.
        if (support.image != null && !support.address.isEmpty()) {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("subjectGuid", support.subjectGuid)
                    .addFormDataPart("caseOriginCode", support.caseOriginCode)
                    .addFormDataPart("description", support.description)
                    .addFormDataPart("kamContactMail", support.kamContactMail)
                    .addFormDataPart("address", support.address)
                    .addFormDataPart("wgs84x", String.valueOf(support.wgs84x))
                    .addFormDataPart("wgs84y", String.valueOf(support.wgs84y))
                    .addFormDataPart("image", support.image.getName(),
                            RequestBody.create(MediaType.parse("image/*"), support.image))
                    .build();
            // Every branch passes login=true, so support tickets always carry the Basic auth
            // header.
            postCustomJson(activity, URLEnum.SUPPORT_URL, formBody, caller, true);

        } else if (support.image != null && support.address.isEmpty()) {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("subjectGuid", support.subjectGuid)
                    .addFormDataPart("caseOriginCode", support.caseOriginCode)
                    .addFormDataPart("description", support.description)
                    .addFormDataPart("kamContactMail", support.kamContactMail)
                    .addFormDataPart("image", support.image.getName(),
                            RequestBody.create(MediaType.parse("image/*"), support.image))
                    .build();
            // Photo without an address: coordinates are left out too.
            postCustomJson(activity, URLEnum.SUPPORT_URL, formBody, caller, true);

        } else if (support.image == null && !support.address.isEmpty()) {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("subjectGuid", support.subjectGuid)
                    .addFormDataPart("caseOriginCode", support.caseOriginCode)
                    .addFormDataPart("description", support.description)
                    .addFormDataPart("kamContactMail", support.kamContactMail)
                    .addFormDataPart("address", support.address)
                    .addFormDataPart("wgs84x", String.valueOf(support.wgs84x))
                    .addFormDataPart("wgs84y", String.valueOf(support.wgs84y))
                    .build();
            // Address and coordinates without a photo.
            postCustomJson(activity, URLEnum.SUPPORT_URL, formBody, caller, true);
        } else {
            // Neither a photo nor an address: only the four fields that every branch sends.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("subjectGuid", support.subjectGuid)
                    .addFormDataPart("caseOriginCode", support.caseOriginCode)
                    .addFormDataPart("description", support.description)
                    .addFormDataPart("kamContactMail", support.kamContactMail)
                    .build();
            postCustomJson(activity, URLEnum.SUPPORT_URL, formBody, caller, true);
        }
    }

    //Submit digital invoice form
    public void submitDigitalInvoice(final Activity activity, EInvoice eInvoice, final HttpCallback caller) {

        // A company salutation sends the company name; any other salutation sends first and last
        // name and both title parts. Each branch posts without the Basic auth header.
        if (eInvoice.salutation.equals(EInvoice.Salutation.Firma)) {

            // The field names are the target form's own keys; the trailing notes give the meaning
            // of each value.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("pawf_637b32d4bff9eb11912d005056bf8554", eInvoice.customerNumber)//customer number
                    .addFormDataPart("pawf_cdaf9becbff9eb11912d005056bf8554", eInvoice.attachmentId)//attachment id
                    .addFormDataPart("pawf_8dc8f291c2f9eb11912d005056bf8554", eInvoice.servicePin)//service pin
                    .addFormDataPart("pawf_4f2c2c28c3f9eb11912d005056bf8554", String.valueOf(eInvoice.salutation))//selector
                    .addFormDataPart("pawf_b694a242c3f9eb11912d005056bf8554", eInvoice.companyName)//firm name
                    .addFormDataPart("pawf_fe80026ec4f9eb11912d005056bf8554", eInvoice.phoneNumber)//phone number
                    .addFormDataPart("pawf_94957bbbc5f9eb11912d005056bf8554", eInvoice.email)//email
                    .addFormDataPart("pawf_4135f3c8c5f9eb11912d005056bf8554", eInvoice.emailConfirmation)//confirm email
                    .addFormDataPart("pawf_ee9813dbc5f9eb11912d005056bf8554", String.valueOf(eInvoice.lotteryTermsAccepted))//lottery terms accepted
                    .addFormDataPart("pawf_ef9a123bc6f9eb11912d005056bf8554", String.valueOf(eInvoice.termsAccepted))//terms accepted
                    .build();
            postCustomJson(activity, URLEnum.DIGITAL_INVOICE, formBody, caller, false);

        } else if (!eInvoice.salutation.equals(EInvoice.Salutation.Firma)) {
            // Same customer, contact and consent keys as the company branch, with the four person
            // fields in place of the company name.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("pawf_637b32d4bff9eb11912d005056bf8554", eInvoice.customerNumber)
                    .addFormDataPart("pawf_cdaf9becbff9eb11912d005056bf8554", eInvoice.attachmentId)
                    .addFormDataPart("pawf_8dc8f291c2f9eb11912d005056bf8554", eInvoice.servicePin)
                    .addFormDataPart("pawf_4f2c2c28c3f9eb11912d005056bf8554", String.valueOf(eInvoice.salutation))
                    .addFormDataPart("pawf_c7504872c3f9eb11912d005056bf8554", eInvoice.firstName)
                    .addFormDataPart("pawf_e9540891c3f9eb11912d005056bf8554", eInvoice.lastName)
                    .addFormDataPart("pawf_88b475c3c3f9eb11912d005056bf8554", eInvoice.titlePrefix)
                    .addFormDataPart("pawf_2ca598e4c3f9eb11912d005056bf8554", eInvoice.titlePostfix)
                    .addFormDataPart("pawf_fe80026ec4f9eb11912d005056bf8554", eInvoice.phoneNumber)
                    .addFormDataPart("pawf_94957bbbc5f9eb11912d005056bf8554", eInvoice.email)
                    .addFormDataPart("pawf_4135f3c8c5f9eb11912d005056bf8554", eInvoice.emailConfirmation)
                    .addFormDataPart("pawf_ee9813dbc5f9eb11912d005056bf8554", String.valueOf(eInvoice.lotteryTermsAccepted))
                    .addFormDataPart("pawf_ef9a123bc6f9eb11912d005056bf8554", String.valueOf(eInvoice.termsAccepted))
                    .build();

            postCustomJson(activity, URLEnum.DIGITAL_INVOICE, formBody, caller, false);


        } else if (eInvoice.salutation.equals(EInvoice.Salutation.Firma)) {

            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("pawf_1e5a37d288f6eb119130005056bf5302", eInvoice.customerNumber)
                    .addFormDataPart("pawf_143e20ef88f6eb119130005056bf5302", eInvoice.attachmentId)
                    .addFormDataPart("pawf_7f738c0189f6eb119130005056bf5302", eInvoice.servicePin)
                    .addFormDataPart("pawf_a7e7326889f6eb119130005056bf5302", String.valueOf(eInvoice.salutation))
                    .addFormDataPart("pawf_0e8d238089f6eb119130005056bf5302", eInvoice.companyName)
                    .addFormDataPart("pawf_ea41a1c88af6eb119130005056bf5302", eInvoice.phoneNumber)
                    .addFormDataPart("pawf_76d795e28af6eb119130005056bf5302", eInvoice.email)
                    .addFormDataPart("pawf_8c4bec6e8bf6eb119130005056bf5302", eInvoice.emailConfirmation)
                    .addFormDataPart("pawf_6ec981088bf6eb119130005056bf5302", String.valueOf(eInvoice.lotteryTermsAccepted))
                    .addFormDataPart("pawf_a465c0188bf6eb119130005056bf5302", String.valueOf(eInvoice.termsAccepted))
                    .build();

            postCustomJson(activity, URLEnum.DIGITAL_INVOICE, formBody, caller, false);

        } else {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("pawf_1e5a37d288f6eb119130005056bf5302", eInvoice.customerNumber)//customer number
                    .addFormDataPart("pawf_143e20ef88f6eb119130005056bf5302", eInvoice.attachmentId)//attachment id
                    .addFormDataPart("pawf_7f738c0189f6eb119130005056bf5302", eInvoice.servicePin)//service pin
                    .addFormDataPart("pawf_a7e7326889f6eb119130005056bf5302", String.valueOf(eInvoice.salutation))//selector
                    .addFormDataPart("pawf_bc69048f89f6eb119130005056bf5302", eInvoice.firstName)//first name
                    .addFormDataPart("pawf_48b01f9e89f6eb119130005056bf5302", eInvoice.lastName)//last name
                    .addFormDataPart("pawf_9815c4b789f6eb119130005056bf5302", eInvoice.titlePrefix)//title prefix
                    .addFormDataPart("pawf_99d420c289f6eb119130005056bf5302", eInvoice.titlePostfix)
                    .addFormDataPart("pawf_ea41a1c88af6eb119130005056bf5302", eInvoice.phoneNumber)
                    .addFormDataPart("pawf_76d795e28af6eb119130005056bf5302", eInvoice.email)
                    .addFormDataPart("pawf_8c4bec6e8bf6eb119130005056bf5302", eInvoice.emailConfirmation)
                    .addFormDataPart("pawf_6ec981088bf6eb119130005056bf5302", String.valueOf(eInvoice.lotteryTermsAccepted))
                    .addFormDataPart("pawf_a465c0188bf6eb119130005056bf5302", String.valueOf(eInvoice.termsAccepted))
                    .build();

            postCustomJson(activity, URLEnum.DIGITAL_INVOICE, formBody, caller, false);
        }
    }


    /**
     * @param email    person's email
     */
    public void registerPhone(String email, final HttpCallback caller) {

        // Identifies the device as manufacturer/product/Android:level, so a device on SDK 28
        // yields a string ending in "/Android:28".
        String userAgent = Build.MANUFACTURER + "/" + Build.PRODUCT + "/Android:" + Build.VERSION.SDK_INT;

        // Registration sends no stored credentials, since none exist yet; the device UUID ties the
        // later validate call to this registration.
        RequestBody formBody = new FormBody.Builder()
                .add("email", email)
                .add("user_agent", userAgent)
                .add("device_uuid", Config.getDeviceUuid(context))
                .add("locale", Locale.getDefault().getLanguage())
                .build();

        post(URLEnum.REGISTER, formBody, caller);
    }

    /**
     * Sends the email, the pin and the same device UUID that registerPhone sent, again without
     * stored credentials.
     */
    public void validate(String email, String pin, final HttpCallback caller) {

        RequestBody formBody = new FormBody.Builder()
                .add("email", email)
                .add("pin", pin)
                .add("device_uuid", Config.getDeviceUuid(context))
                .build();
        post(URLEnum.VALIDATE, formBody, caller);
    }

    public void loadQRCodeMeter(String token, final HttpCallback caller) {

        // Each credential pair becomes a top-level key of the JSON, after the base object from
        // buildReadingJson.
        List<Pair<String, String>> credential = credentialManager.getCredential();
        JSONObject json;
        try {
            json = JSONRequestHelper.buildReadingJson();
            for (Pair<String, String> singleCredential : credential) {
                json.put(singleCredential.first, singleCredential.second);
            }
            json.put("device_uuid", Config.getDeviceUuid(context));
            json.put("token", token);
            json.put("locale", Locale.getDefault().getLanguage());
            postJson(URLEnum.QR_CODE_LOAD, json.toString(), caller);
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }
    }

    /**
     * This changes the caller's data object in place. The meter is nested under "meter", and
     * predecessor_id is sent here as a number, but as a string in editMeter.
     */
    public void syncMeter(JSONObject data, String timestamp, Meter meter, Long predecessorId, HttpCallback caller) {
        // Credentials, device UUID, sync timestamp and locale are written into data before the
        // meter object is added.
        List<Pair<String, String>> credential = credentialManager.getCredential();
        JSONObject jsonMeter;
        try {
            for (Pair<String, String> singleCredential : credential) {
                data.put(singleCredential.first, singleCredential.second);
            }
            data.put("device_uuid", Config.getDeviceUuid(context));
            data.put("last_sync", timestamp);
            data.put("locale", Locale.getDefault().getLanguage());
            jsonMeter = meter.toJSONObject();

            if (predecessorId != null)
                jsonMeter.put("predecessor_id", predecessorId);

            data.put("meter", jsonMeter);
            // If building fails, nothing is posted and the caller is not called back.
            postJson(URLEnum.ADD_METER, data.toString(), caller);
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }
    }

    /**
     * Credentials come last through addCredentialParams; the reading date is formatted in UTC, so
     * local time zones do not shift the server's value.
     */
    public void addReading(MeterReading meterReading, final HttpCallback caller) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

        List<Pair<String, String>> param = credentialManager.getCredential();
        // Numbers are turned into text with "" +, so the value is sent in Java's default text form
        // for its type.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("meter_id", "" + meterReading.getMeter().getServerMeterId())
                .add("value", "" + meterReading.getValue())
                .add("reading_date", dtf.print(new DateTime(meterReading.getReadingDate())))
                .add("source_id", "" + meterReading.getSource());
        addCredentialParams(param, formBuilder);
        post(URLEnum.ADD_READING, formBuilder.build(), caller);
    }

    /**
     * Appends every credential pair, then the device UUID and the two-letter-style locale language
     * from Locale.getLanguage, in that order; shared by all form-based requests that need a
     * signed-in device.
     */
    private void addCredentialParams(List<Pair<String, String>> param, FormBody.Builder formBuilder) {
        for (Pair<String, String> credential : param) {
            formBuilder.add(credential.first, credential.second);
        }
        formBuilder.add("device_uuid", Config.getDeviceUuid(context));
        formBuilder.add("locale", Locale.getDefault().getLanguage());
    }

    /**
     * Posts only the credential, device and locale fields; the news content comes back in the
     * response body.
     */
    public void getNews(final HttpCallback caller) {
        List<Pair<String, String>> credential = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder();
        addCredentialParams(credential, formBuilder);
        post(URLEnum.NEWS, formBuilder.build(), caller);
    }

    /**
     * Unlike syncMeter, the meter's keys are copied to the top level of data, overwriting any key
     * of the same name already there.
     */
    public void editMeter(Meter meter, JSONObject data, Long predId, HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        try {
            for (Pair<String, String> credential : param) {
                data.put(credential.first, credential.second);
            }
            JSONObject jsonMeter = meter.toJSONObject();
            for (Iterator<String> iter = jsonMeter.keys(); iter.hasNext(); ) {
                String key = iter.next();
                data.put(key, jsonMeter.get(key));
            }
            data.put("device_uuid", Config.getDeviceUuid(context));
            data.put("locale", Locale.getDefault().getLanguage());
            if (predId != null) {
                data.put("predecessor_id", predId.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }
        // Posted outside the try, so even after a JSON error the request goes out with whatever
        // had been added so far.
        postJson(URLEnum.EDIT_METER, data.toString(), caller);
    }

    /**
     * Identifies the reading by both its local id and its server id, along with its meter, value
     * and UTC date.
     */
    public void deleteReading(MeterReading reading, HttpCallback caller) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

        List<Pair<String, String>> param = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("meter_id", "" + reading.getMeter().getServerMeterId())
                .add("value", "" + reading.getValue())
                .add("reading_date", dtf.print(new DateTime(reading.getReadingDate())))
                .add("client_id", "" + reading.getId())
                .add("server_id", "" + reading.getServerId());

        addCredentialParams(param, formBuilder);

        post(URLEnum.DELETE_READING, formBuilder.build(), caller);
    }

    /**
     * Sends the server id and the new value, date and source; the server matches the reading by
     * server_id.
     */
    public void editReading(MeterReading reading, HttpCallback caller) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

        List<Pair<String, String>> param = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("meter_id", "" + reading.getMeter().getServerMeterId())
                .add("value", "" + reading.getValue())
                .add("reading_date", dtf.print(new DateTime(reading.getReadingDate())))
                .add("server_id", "" + reading.getServerId())
                .add("source_id", "" + reading.getSource());
        addCredentialParams(param, formBuilder);

        post(URLEnum.EDIT_READING, formBuilder.build(), caller);
    }

    /**
     * Adds the optional last_sync_meters and push token only when present, so the server can tell
     * a first sync from a later one. The JSON is posted even if a put failed.
     */
    public void startUpCalls(JSONObject data, String last_sync_meters, HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        try {
            for (Pair<String, String> credential : param) {
                data.put(credential.first, credential.second);
            }
            data.put("locale", Locale.getDefault().getLanguage());
            data.put("device_uuid", Config.getDeviceUuid(context));
            if (last_sync_meters != null) {
                data.put("last_sync_meters", last_sync_meters);
            }
            // The push token is read only when the preference key exists, so no empty or null
            // token is sent.
            if (SharedPreferenceHelper.preferencesHas(context, "PREFERENCES_PUSH_TOKEN")) {
                data.put("push_token", SharedPreferenceHelper.getFromPreferences(context, "PREFERENCES_PUSH_TOKEN"));
            }
            // A fixed version text is sent with every startup call.
            data.put("app_version", "1.8.63");
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }

        postJson(URLEnum.DASHBOARD_DATA, data.toString(), caller);
    }

    /**
     * The meter is named by its server id; data is changed in place and posted even after a JSON
     * error.
     */
    public void deleteMeter(Meter meter, JSONObject data, HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        try {
            for (Pair<String, String> credential : param) {
                data.put(credential.first, credential.second);
            }
            data.put("device_uuid", Config.getDeviceUuid(context));
            data.put("locale", Locale.getDefault().getLanguage());
            data.put("meter_id", meter.getServerMeterId());
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }

        postJson(URLEnum.DELETE_METER, data.toString(), caller);
    }

    /**
     * Built as multipart so that a photo can go with the reading; device_uuid is added but no
     * locale field.
     */
    public void submitRequestedReading(RequestedReading reading, HttpCallback caller) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("meter_id", "" + reading.getServerMeterID())
                .addFormDataPart("value", "" + reading.getValue())
                .addFormDataPart("reading_date", dtf.print(new DateTime(reading.getReadAt())))
                .addFormDataPart("device_uuid", Config.getDeviceUuid(context));
        // The photo is attached only if a path is set and the file still exists; otherwise the
        // reading is sent without it.
        if (reading.getFilePath() != null) {
            File image = new File(reading.getFilePath());
            if (image.exists()) {
                // The part always gets this fixed file name and the JPEG media type, whatever the
                // file on disk is named.
                multiPartBuilder.addFormDataPart("image", "logo-square.png",
                        RequestBody.create(MEDIA_TYPE_JPG, image));
            }
        }
        // Credentials are fetched here directly and added after the other parts.
        for (Pair<String, String> credential : credentialManager.getCredential()) {
            multiPartBuilder.addFormDataPart(credential.first, credential.second);
        }

        post(URLEnum.SUMBIT_REQUESTED_READING, multiPartBuilder.build(), caller);
    }

    /**
     * Sends the new address as temp_email with the usual credential fields.
     */
    public void changeEmailRequest(String newEmail, HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder().add("temp_email", newEmail);
        addCredentialParams(param, formBuilder);
        post(URLEnum.EMAIL_CHANGE, formBuilder.build(), caller);
    }

    /**
     * Sends the pin as validation_pin to a separate endpoint from changeEmailRequest.
     */
    public void validateEmailChange(String pin, HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder().add("validation_pin", pin);
        addCredentialParams(param, formBuilder);
        post(URLEnum.EMAIL_CHANGE_PIN, formBuilder.build(), caller);
    }

    /**
     * The request carries only credential, device and locale fields.
     */
    public void termsAccepted(HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        FormBody.Builder formBuilder = new FormBody.Builder();
        addCredentialParams(param, formBuilder);
        post(URLEnum.TERMS_ACCEPTED, formBuilder.build(), caller);
    }

    /**
     * Builds the same JSON shape as loadQRCodeMeter without a token; on a JSON error nothing is
     * sent.
     */
    public void deleteAccount(HttpCallback caller) {
        List<Pair<String, String>> param = credentialManager.getCredential();
        JSONObject json;
        try {
            json = JSONRequestHelper.buildReadingJson();
            for (Pair<String, String> singleCredential : param) {
                json.put(singleCredential.first, singleCredential.second);
            }
            json.put("device_uuid", Config.getDeviceUuid(context));
            json.put("locale", Locale.getDefault().getLanguage());
            postJson(URLEnum.DELETE_ACCOUNT, json.toString(), caller);
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }
    }

    /**
     * Starts from an empty JSON object and nests whatever buildSpacesJson returns under "spaces".
     */
    public void syncSpaces(HttpCallback caller) {
        JSONObject data = new JSONObject();
        List<Pair<String, String>> param = credentialManager.getCredential();
        try {
            for (Pair<String, String> credential : param) {
                data.put(credential.first, credential.second);
            }
            data.put("device_uuid", Config.getDeviceUuid(context));
            data.put("locale", Locale.getDefault().getLanguage());
            data.put("spaces", JSONRequestHelper.buildSpacesJson());

            postJson(URLEnum.SPACES, data.toString(), caller);
        } catch (JSONException e) {
            e.printStackTrace();
           Log.fb(e);
        }
    }

    /**
     * Returns true only when there is an active network of Wi-Fi or mobile type; no network, or
     * any other type, gives false.
     */
    public static boolean checkInternet(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static dialog for a reset request: it cannot be dismissed by back or an outside tap, and its
     * OK button opens ResetActivity.
     */
    public static void httpCallbackReset(Activity a) {
       Log.fb("Reset app");
        MaterialDialog md = DialogFactory.buildDialog(a, R.string.attention, R.string.reset_now, R.string.button_ok, (dialog, which) -> a.startActivity(new Intent(a, ResetActivity.class)));
        md.setCancelable(false);
        DialogFactory.safeShow(a, md);
    }

    //stats
    public static void httpCallSuccess(URLEnum method, int statusCode, int resultCode) {
       Log.fb(String.format("%s -> %d - %d", method.getUrl(), statusCode, resultCode));
    }

    /**
     * Every I/O failure reaches the caller as status 500. Only SSL and no-route errors carry a
     * localized message with the exception type appended, and any other IOException gives a null
     * message.
     */
    private void onFailure(Call call, IOException e, final HttpCallback caller, final URLEnum url) {
       Log.fb(e);
        if (caller != null) {
            String message = null;
            if (e instanceof SSLException) {
                message = context.getResources().getString(R.string.ssl_exception_message) + "\n\n> SSLException";
            } else if (e instanceof NoRouteToHostException) {
                message = context.getResources().getString(R.string.ssl_exception_message) + "\n\n> NoRouteToHostException";
            }
            caller.httpCallFailed(call, 500, message, url);
        }
    }
}
