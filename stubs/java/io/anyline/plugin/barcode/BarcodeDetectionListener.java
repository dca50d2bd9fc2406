// Stand-in for the Anyline SDK (not served here): hands camera barcode detections to a plugin.
package io.anyline.plugin.barcode;

public class BarcodeDetectionListener {

    private final BarcodeScanPlugin plugin;

    public BarcodeDetectionListener(BarcodeScanPlugin plugin) {
        this.plugin = plugin;
    }
}
