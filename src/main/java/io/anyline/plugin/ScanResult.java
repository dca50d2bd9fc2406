/*
 * Extends AnylineScanResult with a plugin id. Each constructor hands the corners, rotation, images
 * and typed result to the superclass and then stores the id; the second constructor also passes a
 * debug image.
 */
package io.anyline.plugin;

import android.graphics.PointF;

import at.nineyards.anyline.models.AnylineImage;
import at.nineyards.anyline.models.AnylineScanResult;

import java.util.List;

/**
 * Scan result of a plugin, tagged with the id of the plugin that produced it.
 */
public class ScanResult<T> extends AnylineScanResult<T> {

    /**
     * Final, and set by both constructors; getPluginId returns it unchanged.
     */
    protected final String pluginId;

    public ScanResult(String pluginId, List<PointF> cutoutCorners, Integer pictureRotation, AnylineImage croppedImage, AnylineImage fullImage, T result) {
        super(cutoutCorners, pictureRotation, croppedImage, fullImage, result);
        this.pluginId = pluginId;
    }

    public ScanResult(String pluginId, List<PointF> cutoutCorners, Integer pictureRotation, AnylineImage croppedImage, AnylineImage lastFullImage, AnylineImage debugImage, T result) {
        super(cutoutCorners, pictureRotation, croppedImage, lastFullImage, debugImage, result);
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return this.pluginId;
    }
}
