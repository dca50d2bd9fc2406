/*
 * Holds one decoded barcode's text and format. BarcodeScanPlugin fills it through the setters, and
 * toJSONObject writes it out under the keys value and format.
 */
package io.anyline.plugin.barcode;

import org.json.JSONException;
import org.json.JSONObject;

public class Barcode {
    /**
     * Result-key prefix; BarcodeScanPlugin appends an index to it, giving ean0, ean1 and so on.
     */
    protected static final String identifier = "ean";

    protected String value;
    protected BarcodeFormat barcodeFormat;

    protected Barcode() {}

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public String getValue() {
        return value;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // A JSONException is only printed, so the returned object may be missing keys.
        try {
            json.put("value", this.getValue());
            json.put("format", this.getBarcodeFormat());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return json;
    }
}
