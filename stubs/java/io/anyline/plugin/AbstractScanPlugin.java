// Stand-in for the Anyline SDK (not served here): the base of a scan plugin. Without a licence
// and a camera no frame is ever processed; results handed to invokeOnResult reach the listeners.
package io.anyline.plugin;

import android.content.Context;

import at.nineyards.anyline.ImageProvider;
import at.nineyards.anyline.models.AnylineImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractScanPlugin<T> {

    protected final String id;
    protected boolean isCancelOnResult = true;
    protected ImageProvider imageProvider;
    protected AnylineImage currentImage;
    protected final Controller anylineController = new Controller();
    private final List<ScanResultListener<T>> listeners = new ArrayList<>();

    public AbstractScanPlugin(Context context, String licenseKey, String assetsJsonPath, String identifier, String assetsDir) {
        this.id = identifier;
    }

    protected abstract void onFinishedWithOutput(Object rawResult);

    public void start() {
    }

    public abstract String getProductName();

    public abstract String getModuleIdentifier();

    public abstract ImageProvider getImageProvider();

    public void addScanResultListener(ScanResultListener<T> listener) {
        listeners.add(listener);
    }

    protected void invokeOnResult(T result) {
        for (ScanResultListener<T> listener : listeners) {
            listener.onResult(result);
        }
    }

    protected AnylineImage getLastImageWithFullSize() {
        return currentImage;
    }

    /** The variables a scan is started with. */
    public static class Controller {
        final Map<String, Object> startVariables = new HashMap<>();

        public void setStartVariable(String name, Object value) {
            startVariables.put(name, value);
        }
    }
}
