/*
 * Walks the path a new user takes through the app in a single test and renders each screen it
 * reaches to a numbered PNG. It starts from the launcher intent and follows the started intents
 * through dispatch, registration and the splash, entering email, PIN and terms by clicking the
 * same views a user would. After the dashboard, the remaining screens are opened directly with
 * hand-built intents. The meter scan is registered on the backend between registration and the
 * splash, so the later meter, reading and household screens have data. The count field numbers the
 * files in capture order, so the sequence of save calls decides the file names.
 */
package com.briredex.citizen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.briredex.citizen.activities.AddReadingActivity;
import com.briredex.citizen.activities.ComparisonActivity;
import com.briredex.citizen.activities.DashboardActivity;
import com.briredex.citizen.activities.DispatchActivity;
import com.briredex.citizen.activities.MetersActivity;
import com.briredex.citizen.activities.NewsActivity;
import com.briredex.citizen.activities.ReadingsActivity;
import com.briredex.citizen.activities.RegistrationActivity;
import com.briredex.citizen.activities.SettingsActivity;
import com.briredex.citizen.activities.SpacesActivity;
import com.briredex.citizen.activities.SpaceActivity;
import com.briredex.citizen.activities.SplashActivity;
import com.briredex.citizen.components.ProfileStepButtonView;
import com.briredex.citizen.components.RegistrationCard;
import com.briredex.citizen.databinding.ItemRegistrationCardBinding;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.Space;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command: launches the app from its manifest's launcher intent against the backend
 * stand-in, goes where a new user goes, and saves each screen it reaches as a PNG in
 * target/screens. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    /**
     * Resolved against the working directory of the test run.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Incremented before each file is written, so the first capture is named 01-registration.png.
     */
    private int count;

    private void save(String name, View root) throws IOException {
        SCREENS.mkdirs();
        waitFor(() -> true);
        // The bitmap takes the root's laid-out size; a root with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Two-digit padding keeps the files sorting in capture order for up to 99 screens.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private void save(String name, Activity activity) throws IOException {
        save(name, activity.getWindow().getDecorView());
    }

    private void save(String name, Dialog dialog) throws IOException {
        save(name, dialog.getWindow().getDecorView());
    }

    /**
     * Creates the activity and runs it through setup to the resumed, visible state before
     * returning it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        // listFiles returns null when the directory does not exist yet, as on a first run, hence
        // the null check in the loop.
        File[] old = SCREENS.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        System.out.println("Backend stand-in at " + backend.url());
        Intent launcher = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        // For a new user the dispatch screen starts registration, whose intent is taken from the
        // queue next.
        DispatchActivity dispatch = open(DispatchActivity.class, launcher);

        RegistrationActivity registration = open(RegistrationActivity.class, shadowOf(dispatch).getNextStartedActivity());
        save("registration", registration);
        ItemRegistrationCardBinding email = ((RegistrationCard) registration.findViewById(R.id.registrationCard)).binding;
        ItemRegistrationCardBinding pin = ((RegistrationCard) registration.findViewById(R.id.validationCard)).binding;
        email.editText.setText("resident@example.org");
        email.submitButton.performClick();
        waitFor(() -> pin.getRoot().getVisibility() == View.VISIBLE);
        pin.editText.setText(backend.lastPin("resident@example.org"));
        save("pin", registration);
        pin.submitButton.performClick();
        Intent splashIntent = waitForNext(registration);

        // The water utility's meter letter: its QR code links the first meter to the account.
        backend.scan("resident@example.org", "GRZ-4711");
        SplashActivity splash = open(SplashActivity.class, splashIntent);
        // The terms dialog is the latest one shown; its checkbox is ticked before the positive
        // button is pressed.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.terms_checkbox)).setChecked(true);
        save("terms", terms);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DashboardActivity dashboard = open(DashboardActivity.class, waitForNext(splash));
        save("dashboard", dashboard);

        MetersActivity meters = open(MetersActivity.class, null);
        save("meters", meters);
        // The reading screens need the local id of a meter, so the first active meter is used.
        Intent history = new Intent(getApplication(), ReadingsActivity.class).putExtra("EXTRA_METER_ID", Meter.getActiveMeters().get(0).getId());
        save("readings", open(ReadingsActivity.class, history));
        // A copy of the history intent with only its class switched keeps the meter id extra.
        save("reading", open(AddReadingActivity.class, new Intent(history).setClass(getApplication(), AddReadingActivity.class)));
        // The household: two adults live here, which the comparison needs.
        Intent household = new Intent(getApplication(), SpaceActivity.class)
                .putExtra("EXTRA_SPACE_ID", Space.getActiveSpaces().get(0).getId())
                .putExtra("SPACE_ACTIVITY_TITLE", getApplication().getString(R.string.title_edit_profile));
        SpaceActivity space = open(SpaceActivity.class, household);
        ProfileStepButtonView adults = space.findViewById(R.id.numAdultsView);
        // Two taps on the plus button of the adults stepper, made before the household is captured
        // and saved.
        adults.binding.stepButton.binding.addBtn.performClick();
        adults.binding.stepButton.binding.addBtn.performClick();
        save("household", space);
        shadowOf(space).clickMenuItem(R.id.menu_item_save);
        // The dialog count is taken before the next screen opens, so waitForDialogGone can measure
        // against dialogs shown after this point.
        int shown = ShadowDialog.getShownDialogs().size();
        SpacesActivity spaces = open(SpacesActivity.class, null);
        waitForDialogGone(shown);
        save("households", spaces);
        save("comparison", open(ComparisonActivity.class, null));
        shown = ShadowDialog.getShownDialogs().size();
        NewsActivity news = open(NewsActivity.class, null);
        waitForDialogGone(shown);
        save("news", news);
        save("settings", open(SettingsActivity.class, null));
    }

    /**
     * Short name for the Robolectric application, used for intents, strings and the package
     * manager.
     */
    private static Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }
}
