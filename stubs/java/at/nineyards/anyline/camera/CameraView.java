// Stand-in for the Anyline SDK (not served here): this build has no camera, so barcode detection
// is never on.
package at.nineyards.anyline.camera;

import at.nineyards.anyline.ImageProvider;

public class CameraView implements ImageProvider {

    public void enableBarcodeDetection(Object listener, Object options) {
    }

    public void disableBarcodeDetection() {
    }
}
