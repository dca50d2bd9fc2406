/*
 * Barcode capture screen whose onCreate only delegates to the library's CaptureActivity.
 */
package com.briredex.citizen.activities;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
