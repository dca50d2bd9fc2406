/*
 * Fixes the payload type to a list of Barcode objects and forwards every argument to ScanResult;
 * BarcodeScanPlugin creates it with null corners and rotation.
 */
package io.anyline.plugin.barcode;

import android.graphics.PointF;

import at.nineyards.anyline.models.AnylineImage;

import io.anyline.plugin.ScanResult;

import java.util.List;

public class BarcodeScanResult extends ScanResult<List<Barcode>> {

    public BarcodeScanResult(String pluginId, List<PointF> cutoutCorners, Integer pictureRotation, AnylineImage croppedImage, AnylineImage fullImage, List<Barcode> result) {
        super(pluginId, cutoutCorners, pictureRotation, croppedImage, fullImage, result);
    }

}
