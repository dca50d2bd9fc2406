/*
 * Opens a camera scan view for reading a water meter and hands the recognised value back to the
 * caller. onCreate configures the scanner from a bundled JSON config, and onResume and onPause
 * start and stop scanning along with the activity. When a scan result arrives, the listener stores
 * the images, sets RESULT_OK and finishes.
 */
package com.briredex.citizen.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.WaterMeterReaderBinding;
import com.briredex.citizen.helpers.ImageStore;

import io.anyline.plugin.meter.MeterScanMode;
import io.anyline.plugin.meter.MeterScanViewPlugin;
import io.anyline.view.BaseScanViewConfig;
import io.anyline.view.ScanViewPluginConfig;

public class WaterMeterReaderActivity extends ResetableActivity {

    private WaterMeterReaderBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WaterMeterReaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setTitle(getString(R.string.meter_scan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupScanView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result, so the caller receives the
        // default cancelled result.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Stops scanning and releases the camera in the background whenever the screen leaves the
        // foreground; onResume restarts scanning.
        super.onPause();
        binding.scanView.stop();
        binding.scanView.releaseCameraInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.scanView.start();
    }


    /**
     * The base view config and the plugin config are both built from the same asset file. The scan
     * mode lets the plugin handle analog and digital meters automatically.
     */
    private void setupScanView() {
        // create the base configuration
        BaseScanViewConfig baseScanViewConfig =
                new BaseScanViewConfig(getApplicationContext(), "water_meter_config.json");

        // define the configuration for your plugins
        ScanViewPluginConfig pluginConfig =
                new ScanViewPluginConfig(this, "water_meter_config.json");

        // create the scan plugin
        MeterScanViewPlugin meterScanViewPlugin =
                new MeterScanViewPlugin(getApplicationContext(), pluginConfig, "METER");

        // set scan mode:  analog, digital or auto
        meterScanViewPlugin.setScanMode(MeterScanMode.AUTO_ANALOG_DIGITAL_METER);

        // inject the plugin into the scan view
        binding.scanView.setScanViewConfig(baseScanViewConfig);
        binding.scanView.setScanViewPlugin(meterScanViewPlugin);

        // define the actions for when a result is received
        meterScanViewPlugin.addScanResultListener(scanResult -> {
            // Takes the full-frame and cutout bitmaps from the scan result and passes the
            // recognised value in its string form.
            returnResults(scanResult.getFullImage().getBitmap(), scanResult.getCutoutImage().getBitmap(), scanResult.getResult().toString());
        });




    }

    /**
     * The bitmaps go to the ImageStore singleton rather than into the intent; only the text result
     * travels, as the extra_ocr_result extra. The launching intent is reused as the result data,
     * so its extras come back to the caller too.
     */
    private void returnResults(Bitmap fullImage, Bitmap detailImg, String result) {
        Intent data = getIntent();
        ImageStore.getInstance().setImages(detailImg, fullImage);
        data.putExtra("extra_ocr_result", result);
        setResult(RESULT_OK,data);
        finish();
    }
}
