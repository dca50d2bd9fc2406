/*
 * Returns the app to a first-run state inside onCreate and never sets a layout. It deletes two
 * files, clears one preferences file and reschedules the reminders. It then deletes every row of
 * fourteen record types and restarts at DispatchActivity in a new task.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briredex.citizen.helpers.ReadingReminder;
import com.briredex.citizen.models.ComparisonValue;
import com.briredex.citizen.models.ComparisonWeights;
import com.briredex.citizen.models.Country;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.Municipality;
import com.briredex.citizen.models.MunicipalityOrganization;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.ReadingSource;
import com.briredex.citizen.models.RequestedReading;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.models.TokenUrl;
import com.briredex.citizen.models.Wording;
import com.orm.SugarRecord;

import java.io.File;

/**
 * Puts the app back to a fresh install: the credentials, the preferences and every stored record
 * go, the reminders stop, and the app starts again at registration.
 */
public class ResetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // delete just returns false for a missing file and the result is ignored, so the reset
        // also runs where these files were never written.
        new File(getFilesDir() + "/credential.dat").delete();
        new File(getFilesDir() + "/citizen.key").delete();
        // commit writes at once rather than in the background, so the cleared preferences are in
        // place before the reminder setup reads them.
        getSharedPreferences("CITIZENPREFERENCES", MODE_PRIVATE).edit().clear().commit();
        // With no cycle stored, this clears the alarms.
        ReadingReminder.setupLocalNotifications(this);

        // SugarRecord.deleteAll removes every row of each class, one class at a time in this
        // order, with the readings first and the countries last.
        Class[] records = {MeterReading.class, RequestedReading.class, Meter.class, Space.class, News.class,
                TokenUrl.class, ReadingSource.class, ComparisonValue.class, ComparisonWeights.class, Wording.class,
                MunicipalityOrganization.class, Organization.class, Municipality.class, Country.class};
        for (Class record : records) {
            SugarRecord.deleteAll(record);
        }

        Intent intent = new Intent(this, DispatchActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the old task, so back cannot return to
        // a screen that still shows the deleted data.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
