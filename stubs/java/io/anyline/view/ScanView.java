// Stand-in for the Anyline SDK's scan view (not served here): a plain view that scans nothing,
// as there is no licensed SDK and no camera behind it.
package io.anyline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.anyline.plugin.meter.MeterScanViewPlugin;

public class ScanView extends FrameLayout {

    private BaseScanViewConfig config;
    private MeterScanViewPlugin plugin;
    private boolean running;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanViewConfig(BaseScanViewConfig config) {
        this.config = config;
    }

    public void setScanViewPlugin(MeterScanViewPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void releaseCameraInBackground() {
    }
}
