/*
 * An Android screen for entering one meter reading, either as a regular reading for a meter (new
 * or edited) or as the answer to a requested reading task linked to the meter's server id.
 * setupView reads the intent extras, loads the meter and its last reading or requested reading,
 * then prepares the formatters and the date and time pickers and pre-fills the value and date
 * fields. The date picker hands off to the time picker, whose result is written into the date text
 * and triggers a consumption update. The camera path runs through a permission check, then
 * WaterMeterReaderActivity under request code 97, and its result fills the value, image and
 * readingSource. Saving parses the date back out of the date text, stores or sends the reading
 * through HTTPClient with this activity as the callback, and the tag-routed response handlers
 * update local records, dismiss the shared loadingSpinner and close the screen.
 */
package com.briredex.citizen.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.nineyards.anyline.core.LicenseException;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briredex.citizen.R;
import com.briredex.citizen.components.ReadingFloatingValueCompoundView;
import com.briredex.citizen.databinding.ActivityAddReadingBinding;
import com.briredex.citizen.databinding.ContentAddReadingBinding;
import com.briredex.citizen.helpers.DialogFactory;
import com.briredex.citizen.helpers.FileHelper;
import com.briredex.citizen.helpers.ImageStore;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.helpers.SharedPreferenceHelper;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.ReadingSource;
import com.briredex.citizen.models.RequestedReading;
import com.briredex.citizen.networking.HTTPClient;
import com.briredex.citizen.networking.URLEnum;

import config.ProductConfig;
import config.modules.MetersModule;

import io.anyline.AnylineSDK;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class AddReadingActivity extends ResetableActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, ReadingFloatingValueCompoundView.Callback {

    /**
     * Loaded in setupView from EXTRA_METER_ID; every save, query and OCR check goes through it.
     */
    private Meter meter;
    /**
     * Only set in requested mode: the first stored task whose server_meter_id matches the meter's
     * server id.
     */
    private RequestedReading requestedReading;
    /**
     * Starts as the moment the activity object is built; onDateSet and onTimeSet overwrite it, and
     * both pickers are built from it.
     */
    private DateTime currentDate;
    private MeterReading lastReading;
    /**
     * Holds the reading that is in flight so httpCallSuccess can write the returned server_id into
     * that same object.
     */
    private MeterReading sentReading;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * Both formats and parses the date text, so a save only keeps the precision that this resource
     * pattern prints.
     */
    private SimpleDateFormat dateTimeFormatter;
    DateTimeFormatter dateFormatter;
    DateTimeFormatter timeFormatter;
    /**
     * Full-size image from the OCR screen, kept until a requested reading is submitted and written
     * to a file.
     */
    private Bitmap ocrImage;
    Locale currentLocale;

    private boolean isRequestedReading;
    private MeterReading editReading;
    /**
     * Zero means no source has been chosen yet; saveReadingClicked then falls back to
     * CITIZEN_MANUAL.
     */
    private int readingSource;
    /**
     * Shared by both save paths and by the retry action in the fail dialog, which shows this same
     * instance again.
     */
    private MaterialDialog loadingSpinner;

    private ActivityAddReadingBinding binding;

    private ContentAddReadingBinding content;

    public AddReadingActivity() {
        // Taking the time here means the default reading date is when the screen was created, not
        // when it is saved.
        currentDate = DateTime.now();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddReadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // content must be set before setupView, which fills its views.
        content = binding.content;

        Log.fb("Add reading");

        setupView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the code that startOCR passes to requestPermissions; any other code goes to
        // the base class.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
            startOCRActivity();
        } else {
            // A denial with no rationale to show means the system will not ask again, so the only
            // way forward is the app settings page.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                final Snackbar snackbar = Snackbar.make(binding.getRoot(), "OCR reading only works when you grant the camera permission.", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Go to settings", view -> openSettingsPage())
                        .show();
            } else {
                // Here a rationale is due, so startOCR takes its rationale branch and shows the
                // snackbar with the grant action.
                startOCR();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 97 is the code that startOCRActivity uses to launch WaterMeterReaderActivity.
        if (requestCode == 97) {
            if (resultCode == RESULT_OK) {
                ImageStore imageStore = ImageStore.getInstance();

                String ocrResult = data.getStringExtra("extra_ocr_result");
                // A returned image without any text counts as manual entry, and a text result
                // counts as OCR.
                readingSource = ocrResult == null ? ReadingSource.Type.CITIZEN_MANUAL.getValue() : ReadingSource.Type.CITIZEN_OCR.getValue();

                this.ocrImage = imageStore.getFullImage();

                content.ocrImageview.setImageBitmap(imageStore.getPrevImage());
                // Both images are read out first because clear empties the shared store.
                imageStore.clear();
                // Without a text result the value on screen stays as it was.
                if (ocrResult != null) {
                    // The text is read as a decimal, so "123.45" becomes 123.45 in the reading
                    // component.
                    content.readingComponent.setValue(Double.parseDouble(ocrResult));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupView() {
        // -1 is the fallback when the extra is missing.
        long meterId = getIntent().getLongExtra("EXTRA_METER_ID", -1);
        isRequestedReading = getIntent().getBooleanExtra("extra_requested_reading", false);
        // A missing extra looks up id -1; editReading then stays null and the screen acts in add
        // mode everywhere.
        editReading = MeterReading.findById(MeterReading.class, getIntent().getLongExtra("EXTRA_READING_ID", -1));
        meter = Meter.findById(Meter.class, meterId);
        content.readingComponent.setDigits(5, meter.decimalPlaces);
        content.readingComponent.callback = this;
        // Regular mode uses the meter's last reading for the pre-fill; consumption shows n.a.
        // until a date or value change calls updateConsumptionField.
        if (!isRequestedReading) {
            if (meter != null) {
                lastReading = meter.getLastReading();
            }

            content.consumptionText.setText("n.a.");
        } else {
            // The shown value is the earlier submission if one exists, otherwise the task's
            // previous value, and readAt is set to now on the in-memory task.
            if (meter != null && meter.getServerMeterId() != null) {
                List<RequestedReading> requestedReadings = RequestedReading.find(RequestedReading.class, "server_meter_id = ?", String.valueOf(meter.getServerMeterId()));
                requestedReading = requestedReadings.get(0);
                requestedReading.setReadAt(new Date());

                double showValue = requestedReading.hasSubmission() ? requestedReading.getSubmissionValue() : requestedReading.getPrevValue();
                content.consumptionText.setText(Strings.format(showValue, meter.decimalPlaces));
            }
            content.consumptionTitleTV.setText(getString(R.string.reading_last_transmitted));
        }

        this.itemToolbar = binding.itemToolbar;
        // The toolbar title tells add mode from edit mode by whether editReading was found.
        setupToolbar(this.getString(editReading == null ? R.string.button_add_reading : R.string.reading_edit));
        this.backArrowAnimationSetup();

        // If the SDK licence check throws, the error is only logged and the OCR card is still
        // shown.
        if (canAddReadingAutomatically()) {
            try {
                AnylineSDK.init(ProductConfig.shared.anylineKey(), this);
            } catch (LicenseException e) {
                Log.fb(e);
            }
            content.ocrCard.setVisibility(View.VISIBLE);
        } else {
            content.ocrCard.setVisibility(View.GONE);
        }

        // getLocales() is only available from Nougat (24) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The locale has to be known before dateTimeFormatter is built on the next lines.
            currentLocale = getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = getResources().getConfiguration().locale;
        }

        // Built before fillLastReadingFields and the pickers, which format through them.
        dateFormatter = DateTimeFormat.forPattern(getString(R.string.android_datetime_date));
        timeFormatter = DateTimeFormat.forPattern(getString(R.string.android_datetime_time));
        dateTimeFormatter = new SimpleDateFormat(getString(R.string.android_datetime_dateHourMinutes), currentLocale);

        datePickerSetUp();
        timePickerSetUp();
        fillLastReadingFields();
    }

    private void ocrNotPossible() {
        MaterialDialog dialog = DialogFactory.buildDialog(this, R.string.attention, R.string.ocr_matched_only, R.string.button_ok);
        DialogFactory.safeShow(this, dialog);
    }

    private void datePickerSetUp() {
        DateTime now = currentDate;
        // Joda months are 1-based and DatePicker months 0-based, hence the -1, as in onDateSet.
        datePicker = new DatePickerDialog(this, R.style.MyDialogTheme, this, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());
        // toLocalDate().toDate() is midnight at the start of today, so the picker allows today but
        // no later day; the time of day is checked in onTimeSet.
        datePicker.getDatePicker().setMaxDate(now.toLocalDate().toDate().getTime());
    }

    private void timePickerSetUp() {
        DateTime now = currentDate;
        // The final true makes the picker use a 24-hour clock.
        timePicker = new TimePickerDialog(this, R.style.MyDialogTheme, this, now.getHourOfDay(), now.getMinuteOfHour(), true);
    }

    /**
     * Pre-fill order: the reading being edited (with its own date), else the last reading, else
     * the requested task's value or submission, else an empty component; every case except edit
     * uses currentDate.
     */
    private void fillLastReadingFields() {
        double prevValue;

        if (this.editReading != null) {
            content.readingComponent.setValue(this.editReading.getValue());
            content.dateText.setText(dateTimeFormatter.format(this.editReading.getReadingDate()));
        } else {

            content.dateText.setText(dateTimeFormatter.format(currentDate.toDate()));

            if (this.lastReading != null) {
                prevValue = this.lastReading.getValue();
                content.readingComponent.setValue(prevValue);
            } else if (isRequestedReading) {
                // This uses getValue while setupView displays getPrevValue, so the input and the
                // consumption text can show different numbers.
                prevValue = requestedReading.hasSubmission() ? requestedReading.getSubmissionValue() : requestedReading.getValue();
                content.readingComponent.setValue(prevValue);
            } else {
                content.readingComponent.resetValue();
            }
        }
    }

    private void startOCRActivity() {
        Intent intent = new Intent(this, WaterMeterReaderActivity.class);
        // The first launch shows an explanation dialog; only confirming it stores the flag and
        // starts the reader, and later launches skip the dialog.
        if (SharedPreferenceHelper.preferencesHas(this, "preferences_ocr_first")) {
            startActivityForResult(intent, 97);
        } else {
            MaterialDialog dialog = DialogFactory.buildDialog(this, R.string.attention, R.string.ocr_message, R.string.button_ok, (ocrDialog, which) -> {
                SharedPreferenceHelper.storeToPreferences(this, "preferences_ocr_first", "yes");
                startActivityForResult(intent, 97);
            });
            DialogFactory.safeShow(this, dialog);
        }
    }

    private void saveRequestedReading() {
        Log.fb("Save requested reading");
        submitRequestedReading();
    }

    private void submitRequestedReading() {
        try {
            // The spinner is shown before parsing so the user sees progress; every failure below
            // dismisses it again.
            showSpinner();
            requestedReading.setValue(content.readingComponent.getValue());
            requestedReading.setReadAt(dateTimeFormatter.parse(content.dateText.getText().toString()));
            // The value, date and source are written onto the task object itself, and the retry
            // and store-locally actions in the fail dialog later reuse that object.
            requestedReading.setSource(readingSource);

            // Check if an image was used for the OCR
            if (ocrImage != null) {
                // Save OCR Image
                String imageFilePath = FileHelper.storeOCRImage(this, ocrImage, requestedReading.getServerMeterID());
                // A null path means no file was written, and the task is then sent without an
                // image.
                if (imageFilePath != null) {
                    // Attach the image path to the requestedReading Model
                    requestedReading.setFilePath(imageFilePath);
                }
            }

            // Submit to backend
            HTTPClient.getInstance(this).submitRequestedReading(requestedReading, this);
        } catch (ParseException | IOException e) {
            Log.fb(e);
            e.printStackTrace();
            // Nothing was sent, so the spinner that waits for the answer goes.
            dismissLoadingDialog();
        }
    }

    private void saveRegularReading() {
        Log.fb("Save reading");
        // Worked case with a previous reading of 100 and a next reading of 150: entering 120 gives
        // 0 and is saved, 90 gives -1 and 160 gives 1.
        int check = checkValuesCorrect();
        if (check == -1) {
            showErrorDialog(getString(R.string.error_reading_prevval_bigger));
            return;
        } else if (check == 1) {
            showErrorDialog(getString(R.string.error_reading_nextval_smaller));
            return;
        }

        try {
            // Unlike showSpinner, this loading dialog is not made non-cancelable.
            loadingSpinner = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.android_reading_saving);
            DialogFactory.safeShow(this, loadingSpinner);

            // The new reading is stored locally before the request, so it survives a failed call.
            // sentReading is kept so the response handler can attach the server id.
            if (this.editReading == null) {
                // The date is parsed before save, so a ParseException here leaves nothing stored.
                sentReading = new MeterReading(
                        content.readingComponent.getValue(),
                        dateTimeFormatter.parse(content.dateText.getText().toString()),
                        meter,
                        readingSource);
                sentReading.save();
                HTTPClient.getInstance(this).addReading(sentReading, this);
            } else { // Edit Reading

                this.editReading.setValue(content.readingComponent.getValue());
                this.editReading.setReadingDate(dateTimeFormatter.parse(content.dateText.getText().toString()));
                // Resync marks the local change as pending; httpCallSuccess clears it once the
                // server accepts the change.
                this.editReading.setResync(true);
                this.editReading.setSource(readingSource);
                this.editReading.save();
                sentReading = this.editReading;

                if (this.editReading.getServerId() != null) {
                    HTTPClient.getInstance(this).editReading(this.editReading, this);
                } else {
                    // The reading has no serverId yet that could be referenced,
                    // so it is sent as a new reading instead.
                    HTTPClient.getInstance(this).addReading(this.editReading, this);
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
            Log.fb(e);
            // Nothing was sent, so no callback will come to close the spinner.
            dismissLoadingDialog();
        }
    }

    private void updateConsumptionField() {
        try {
            Date date = dateTimeFormatter.parse(content.dateText.getText().toString());

            // reading_date is compared with date.getTime(), so it holds epoch milliseconds; > 0
            // skips unset dates, and DESC puts the closest earlier reading first.
            List<MeterReading> previousReadings = MeterReading.find(MeterReading.class, "meter = ? and reading_date > 0 and reading_date < ? and deleted = ?", new String[]{meter.getId() + "", date.getTime() + "", "0"}, null, "reading_date DESC", null);

            // With no earlier reading there is nothing to take a difference from.
            if (previousReadings.size() <= 0) {
                content.consumptionText.setText("n.a.");
                return;
            }

            MeterReading previousReading = previousReadings.get(0);
            long gapMillis = (date.getTime() - previousReading.getReadingDate().getTime());
            double consumption = content.readingComponent.getValue() - previousReading.getValue();
            // This divides before the gapMillis > 0 check. A zero or negative gap yields Infinity,
            // NaN or a negative rate, which the check below keeps off screen.
            double consumedPerMillis = consumption / gapMillis;

            // Per-millisecond rate times 86,400,000 ms per day, then times 1000: a difference of
            // 1.5 over exactly one day gives 1.5 per day, shown as 1500 with the liter_per_day
            // label.
            double consumedPerDay = consumedPerMillis * 1000 * 60 * 60 * 24 * 1000;
            if (gapMillis > 0) {
                content.consumptionText.setText(String.format("%s %s", Strings.format(consumedPerDay, previousReading.getMeter().decimalPlaces), getString(R.string.liter_per_day)));
            } else {
                content.consumptionText.setText("n.a.");
            }
        } catch (ParseException e) {
            // On a date that cannot be parsed, the consumption text keeps its old value.
            e.printStackTrace();
            Log.fb(e);
        }
    }

    /**
     * Returns -1 if the value is below the closest earlier reading, 1 if it is above the closest
     * later one, and 0 otherwise; earlier and later are judged by the date in the date text.
     */
    private int checkValuesCorrect() {

        try {
            Date date = dateTimeFormatter.parse(content.dateText.getText().toString());
            // While editing, the stored copy of the edited reading still has its old date, so it
            // can be found here as its own neighbour.
            List<MeterReading> previousReadings = MeterReading.find(MeterReading.class, "meter = ? and reading_date > 0 and reading_date < ? and deleted = ?", new String[]{meter.getId() + "", date.getTime() + "", "0"}, null, "reading_date DESC", null);

            if (previousReadings.size() > 0) {
                MeterReading previousReading = previousReadings.get(0);

                // If the reading being edited is itself the previous one, compare against the reading before it.
                if (editReading != null && editReading.getId().equals(previousReading.getId())) {
                    previousReading = editReading.getPrevious();
                }
                // A missing previous reading, for example when the edited reading is the first
                // one, passes this check.
                if (previousReading != null && previousReading.value > content.readingComponent.getValue()) {
                    return -1;
                }
            }

            List<MeterReading> nextReadings = MeterReading.find(MeterReading.class, "meter = ? and reading_date > ? and deleted = ?", new String[]{meter.getId() + "", date.getTime() + "", "0"}, null, "reading_date ASC", null);
            if (nextReadings.size() > 0) {
                MeterReading nextReading = nextReadings.get(0);

                // If the reading being edited is itself the next one, compare against the reading after it.
                if (editReading != null && editReading.getId().equals(nextReading.getId())) {
                    nextReading = editReading.getFollowing();
                }
                if (nextReading != null && nextReading.value < content.readingComponent.getValue()) {
                    return 1;
                }
            }
        } catch (ParseException e) {
            Log.fb(e);
            // A date that cannot be parsed also returns -1, so the user sees the previous-value
            // error message.
            return -1;
        }

        return 0;
    }

    private void dismissLoadingDialog() {
        // The null and showing checks let this run several times per response, as httpCallSuccess
        // does.
        if (loadingSpinner != null && loadingSpinner.isShowing()) {
            loadingSpinner.dismiss();
        }
    }

    private void dismissSelf() {
        // runOnUiThread lets response callbacks close the screen whatever thread they arrive on.
        runOnUiThread(this::finish);
    }

    private void showErrorDialog(String message) {
        MaterialDialog alertDialog = DialogFactory.buildDialog(this, R.string.attention, message, R.string.button_ok);
        DialogFactory.safeShow(this, alertDialog);
    }

    private void showSpinner() {
        loadingSpinner = DialogFactory.buildLoadingDialog(this, R.string.android_wait, R.string.requestedreading_transmitting);
        // Non-cancelable so the user cannot leave the wait while a requested reading is being
        // sent.
        loadingSpinner.setCancelable(false);
        DialogFactory.safeShow(this, loadingSpinner);
    }

    private boolean canAddReadingAutomatically() {
        // Check if Android Version is Lollipop or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop OCR is never offered; from Lollipop on, the product's meters module
            // decides.
            return MetersModule.shared.canAddReadingAutomatically;
        }
        return false;
    }

    /**
     * OCR stuff
     */
    public void startOCR() {
        // Code 1 ties this request to onRequestPermissionsResult, which starts the reader on
        // grant.
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PERMISSION_GRANTED) {
            // Permission to access the camera is not granted yet

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Snackbar.make(binding.getRoot(), R.string.permission_camera_needed, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.android_permission_grant, view -> ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                1))
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        } else {
            startOCRActivity();
        }
    }

    public void startOcrClicked(View view) {
        Log.fb("OCR clicked");
        // OCR is only offered for matched meters; other meters get an explanation dialog instead.
        if (meter.isMatched()) {
            startOCR();
        } else {
            ocrNotPossible();
        }
    }

    public void saveReadingClicked(View view) {
        // Any value set by an OCR result is kept; only the unset 0 falls back to manual.
        if (readingSource == 0) {
            readingSource = ReadingSource.Type.CITIZEN_MANUAL.getValue();
        }
        if (isRequestedReading) {
            saveRequestedReading();
        } else {
            saveRegularReading();
        }
        // This runs straight after the save starts, before any server reply; httpCallSuccess runs
        // it again once the reply comes.
        meter.calculateConsumptions();
    }

    public void showDatePicker(View view) {
        // Only the date is chosen here; onDateSet then opens the time picker.
        DialogFactory.safeShow(this, datePicker);
    }

    @Override
    public void httpCallSuccess(Response response, URLEnum tag) {
        try {
            // The body can only be read once, so it is read into a string that feeds both
            // ApiResponse and the three-argument handler.
            String string = response.body().string();

            ApiResponse apiResponse = new ApiResponse(string);
            httpCallSuccess(response, tag, apiResponse);

            // sentReading is the same object for add and edit, so the returned server_id lands on
            // whichever reading was sent.
            if ((tag == URLEnum.ADD_READING || tag == URLEnum.EDIT_READING)) {
                if (apiResponse.wasSuccessFull()) {
                    // A payload without server_id throws JSONException, which is caught below and
                    // handled as a failed call, so the screen still closes.
                    sentReading.setServerId(apiResponse.getPayload().getLong("server_id"));
                    sentReading.setResync(false);
                    sentReading.save();

                    Bundle bundle = new Bundle();
                    FirebaseAnalytics.getInstance(this).logEvent("submit_requested_reading", bundle);
                }
                // The add and edit paths close the screen whether or not the server accepted the
                // reading; the local copy was saved before the request.
                dismissLoadingDialog();
                dismissSelf();

            } else if (tag == URLEnum.SUMBIT_REQUESTED_READING) {
                Bundle bundle = new Bundle();
                FirebaseAnalytics.getInstance(this).logEvent("submit_requested_reading", bundle);
                // Logs the analytics event and then passes the parsed response on for the
                // task-specific handling.
                handleRequestedReadingResponse(apiResponse);
            }
            meter.calculateConsumptions();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // On an unreadable body the base handler still runs, but with a null ApiResponse, and
            // the call is then handled as failed.
            this.httpCallSuccess(response, tag, null);
            Log.fb(e);
            httpCallFailed(null, response.code(), null, tag);
        } finally {
            // Runs on every path, including the error path, so the spinner never outlives the
            // response.
            dismissLoadingDialog();
        }
    }

    /**
     * On success this cleans up the image, marks the task as submitted and stores the reading the
     * server returns; on an unsuccessful response it offers retry, local storage or cancel.
     */
    private void handleRequestedReadingResponse(ApiResponse apiResponse) {
        // On success, delete the image and mark the reading as submitted
        if (apiResponse.wasSuccessFull()) {
            // Delete registered file
            if (requestedReading.getFilePath() != null) {
                // The image is only needed for the upload, so the file is removed once the server
                // has it.
                File imageFile = new File(requestedReading.getFilePath());
                // detach image from requestedReading Model
                requestedReading.setFilePath(null);
                // delete image file
                imageFile.delete();
            }

            requestedReading.setReadAt(null);
            requestedReading.setHasSubmission(true);
            // The submission value is copied from the value set in submitRequestedReading, so
            // setupView shows it on the next visit.
            requestedReading.setSubmissionValue(requestedReading.getValue());
            requestedReading.setDismissed(false);
            requestedReading.save();

            if (apiResponse.hasPayload()) {
                try {
                    JSONObject payload = apiResponse.getPayload();
                    // task_id links the payload to any reading already stored for this task, so a
                    // repeated submission updates that row instead of adding a second one.
                    List<MeterReading> previousReadings = MeterReading.find(MeterReading.class, "requested_reading_id = ?", Long.toString(payload.getLong("task_id")));
                    MeterReading newReading;
                    if (!previousReadings.isEmpty()) {
                        newReading = previousReadings.get(0);
                    } else {
                        newReading = new MeterReading();
                    }

                    newReading.setFieldsFromJson(payload);
                    newReading.setMeter(meter);
                    // A reused row may have been marked deleted; it is revived here so the
                    // consumption queries see it again.
                    newReading.setDeleted(false);
                    newReading.save();
                    meter.calculateConsumptions();
                } catch (JSONException e) {
                    Log.fb(e);
                }
            }

            dismissLoadingDialog();
            MaterialDialog alertDialog = DialogFactory.buildDialog(this,
                    R.string.title_success,
                    R.string.requestedreading_add_success,
                    R.string.button_ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The screen only closes after the user confirms the success dialog.
                        dismissSelf();
                    });
            DialogFactory.safeShow(this, alertDialog);
        } else {
            // A null body makes the fail dialog show the generic submit error text.
            showRequestedReadingFailDialog(null);
        }
    }

    @Override
    public void httpCallFailed(Call call, int statusCode, String responseBody, URLEnum tag) {
        dismissLoadingDialog();

        if (tag == URLEnum.ADD_READING || tag == URLEnum.EDIT_READING) {
            // For add and edit the screen closes without a message; the reading stays stored
            // locally.
            dismissSelf();
        } else if (tag == URLEnum.SUMBIT_REQUESTED_READING) {
            showRequestedReadingFailDialog(responseBody);
        }
    }

    private void showRequestedReadingFailDialog(String responseBody) {
        // The server's body text is shown as-is when present, otherwise the generic error string.
        String content = responseBody == null ? getString(R.string.requestedreading_submit_error) : responseBody;
        MaterialDialog.Builder failDialog = new MaterialDialog
                .Builder(this)
                .title(R.string.attention)
                .content(content)
                .positiveText(R.string.button_store_locally)
                .neutralText(R.string.button_cancel)
                .negativeText(R.string.button_retry)
                .onPositive((dialog, which) -> {
                    // Positive > store reading locally
                    requestedReading.save();
                    // Saving keeps the value, date, source and image path that
                    // submitRequestedReading set on the task.
                    dialog.dismiss();
                    dismissSelf();
                })
                .onNegative(((dialog, which) -> {
                    // Negative > Retry
                    dialog.dismiss();
                    // Retry sends the same task object again without re-reading the fields,
                    // reusing the spinner from the first attempt.
                    DialogFactory.safeShow(this, loadingSpinner);
                    HTTPClient.getInstance(this).submitRequestedReading(requestedReading, this);
                }))
                .onNeutral(((dialog, which) -> {
                    // Neutral > Cancel and delete the image
                    if (requestedReading.getFilePath() != null) {
                        File imageFile = new File(requestedReading.getFilePath());
                        // Only the file is deleted here; the task itself is not saved.
                        imageFile.delete();
                    }

                    dialog.dismiss();
                    dismissSelf();
                }));

        DialogFactory.safeShow(this, failDialog);
    }

    @Override
    public void httpCallbackReset() {
        // The spinner is closed before the base class resets its own callback state.
        dismissLoadingDialog();
        super.httpCallbackReset();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based and Joda months 1-based; the time starts at 00:00 until
        // onTimeSet replaces it.
        currentDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);

        DialogFactory.safeShow(this, timePicker);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // If the time dialog is dismissed instead, currentDate keeps midnight but the date text is
        // not updated.
        currentDate = currentDate.withTime(hourOfDay, minute, 0, 0);
        // Example: at 10:00 today, choosing 12:00 today is in the future, so the toast appears and
        // the picker is rebuilt from currentDate and shown again.
        if (currentDate.isAfterNow()) {
            Toast.makeText(this, R.string.incorrect_time, Toast.LENGTH_LONG).show();
            timePickerSetUp();
            DialogFactory.safeShow(this, timePicker);
        } else {
            // Writing the text here is what every save later parses, so the chosen date only takes
            // effect once a valid time is set.
            content.dateText.setText(dateTimeFormatter.format(currentDate.toDate()));
            updateConsumptionField();
        }
    }

    @Override
    public void valueEntered() {
        // Requested readings keep the transmitted value in the consumption field, so only regular
        // readings recompute it.
        if (!isRequestedReading) {
            updateConsumptionField();
        }
    }
}
