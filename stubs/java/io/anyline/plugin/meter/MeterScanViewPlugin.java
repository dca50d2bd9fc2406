// Stand-in for the Anyline SDK's meter plugin (not served here). Nothing is scanned without a
// licence and a camera; a result handed to onResult reaches the listeners as the SDK's would.
package io.anyline.plugin.meter;

import android.content.Context;

import io.anyline.plugin.ScanResult;
import io.anyline.plugin.ScanResultListener;
import io.anyline.view.ScanViewPluginConfig;

import java.util.ArrayList;
import java.util.List;

public class MeterScanViewPlugin {

    private final String id;
    private final List<ScanResultListener<ScanResult<String>>> listeners = new ArrayList<>();
    private MeterScanMode scanMode;

    public MeterScanViewPlugin(Context context, ScanViewPluginConfig config, String id) {
        this.id = id;
    }

    public void setScanMode(MeterScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void addScanResultListener(ScanResultListener<ScanResult<String>> listener) {
        listeners.add(listener);
    }

    public void onResult(ScanResult<String> result) {
        for (ScanResultListener<ScanResult<String>> listener : listeners) {
            listener.onResult(result);
        }
    }
}
