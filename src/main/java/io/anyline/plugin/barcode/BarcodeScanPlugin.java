/*
 * Configures and runs barcode scanning for the Anyline controller and turns raw results into
 * Barcode lists delivered as BarcodeScanResult. It runs in one of two modes: a basic mode that
 * uses the camera's own barcode detection, and a BARCODE mode. The constructor reads the license
 * JSON once to fill static flags and the supported-format list. setBarcodeFormats and
 * setMultiBarcode check requests against that state and write start variables, and start validates
 * it before scanning. setBarcodeFormats filters by the scan mode current at call time, so
 * setScanMode must be called before it for its filter to apply.
 */
package io.anyline.plugin.barcode;

import android.content.Context;

import at.nineyards.anyline.ImageProvider;
import at.nineyards.anyline.camera.CameraView;
import at.nineyards.anyline.core.AnylineException;
import at.nineyards.anyline.core.LicenseCheck;
import at.nineyards.anyline.core.LicenseException;
import at.nineyards.anyline.core.exception_error_codes;
import at.nineyards.anyline.models.AnylineRawResult;

import io.anyline.plugin.AbstractScanPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScanPlugin extends AbstractScanPlugin<BarcodeScanResult> {
    /**
     * Static, so every construction overwrites it for all instances; it is the gate for
     * setMultiBarcode(true).
     */
    private static boolean multiBarcodeLicensed;
    /**
     * Formats the license allows, also static and overwritten by each constructor; when its first
     * entry is UNKNOWN, setBarcodeFormats skips its license check.
     */
    private static BarcodeFormat[] supportedFormats;
    /**
     * Formats accepted by the last setBarcodeFormats call that passed the license check; null
     * until then, and start requires it non-empty in BARCODE mode.
     */
    private List<BarcodeFormat> barcodeFormats;

    /**
     * Set once a result has gone out; in basic mode with cancel-on-result it stops further
     * delivery, and start resets it.
     */
    boolean resultDelivered = false;

    public List<BarcodeFormat> getBarcodeFormat() {
        return barcodeFormats;
    }


    /**
     * The constructor forces BASIC_BARCODE when the license does not grant advancedBarcode; that
     * mode restricts formats to a fixed list in setBarcodeFormats.
     */
    protected enum ScanMode {
        BASIC_BARCODE,
        BARCODE
    }

    private ScanMode scanMode = ScanMode.BARCODE;

    /**
     * Reads the multi-barcode right and the supported formats first, then drops to BASIC_BARCODE
     * unless advancedBarcode is true; JSON errors become RuntimeExceptions, while an unknown
     * format name in the license escapes as IllegalArgumentException.
     */
    public BarcodeScanPlugin(Context context, String licenseKey) {
        super(context, licenseKey, "anyline/module_barcode/anyline_assets.json", "ean", "anyline/module_barcode");

        try {
            multiBarcodeLicensed = isMultiBarcodeLicensed();
            supportedFormats = loadSupportedFormats();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            if (!isAdvancedBarcodeLicensed()) {
                scanMode = ScanMode.BASIC_BARCODE;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onFinishedWithOutput(Object rawResult) {
        switch (scanMode) {
            case BASIC_BARCODE:
                // When cancel-on-result is set and a result has already gone out, later detections
                // only switch the camera's barcode detection off.
                if (isCancelOnResult && resultDelivered) {
                    ((CameraView) imageProvider).disableBarcodeDetection();
                } else {
                    // add direct callback for basic mode
                    ArrayList<Barcode> barcodes = new ArrayList<>();
                    Barcode barcode = new Barcode();
                    // Basic mode yields exactly one barcode, read from the ean and barcode_format
                    // keys; valueOf throws IllegalArgumentException if the format text names no
                    // constant.
                    barcode.setValue(((AnylineRawResult)rawResult).getResultSpecialCharacters("ean"));
                    barcode.setBarcodeFormat(BarcodeFormat.valueOf(((AnylineRawResult)rawResult).getResultSpecialCharacters("barcode_format")));
                    barcodes.add(barcode);
                    // No cutout corners or rotation are known here, so both are null; the current
                    // image is cloned into the result.
                    invokeOnResult(new BarcodeScanResult(id, null, null, currentImage.clone(), getLastImageWithFullSize(), barcodes));
                    resultDelivered = true;
                }
                break;
            case BARCODE:
                ArrayList<Barcode> barcodes = new ArrayList<>();
                // Each barcode contributes two identifiers, ean<i> and barcode_format<i>, so half
                // the identifier count is the barcode count: 4 identifiers yield
                // ean0/barcode_format0 and ean1/barcode_format1, and an odd count rounds down.
                for (int i = 0; i < ((AnylineRawResult)rawResult).getIdentifiersSpecialCharacterResult().size() / 2; i++ ) {
                    Barcode barcode = new Barcode();
                    barcode.setValue(((AnylineRawResult)rawResult).getResultSpecialCharacters(Barcode.identifier +  i));
                    barcode.setBarcodeFormat(BarcodeFormat.valueOf(((AnylineRawResult)rawResult).getResultSpecialCharacters("barcode_format" + i)));
                    barcodes.add(barcode);
                }

                // The list is delivered even when empty, and unlike basic mode, resultDelivered
                // does not hold back later results here.
                invokeOnResult(new BarcodeScanResult(id, null, null, currentImage.clone(), getLastImageWithFullSize(), barcodes));
                resultDelivered = true;

                break;
            default:
                throw new IllegalStateException("Unexpected value: " + scanMode);
        }
    }

    /**
     * Works in three steps: drop UNKNOWN when it is mixed with real formats, reject formats the
     * license lacks, then store the accepted formats and pass them to the controller.
     */
    public void setBarcodeFormats(BarcodeFormat... barcodeFormats) {
        List<BarcodeFormat> barcodeFormatsList = Arrays.asList(barcodeFormats);
        int counter = Collections.frequency(barcodeFormatsList, BarcodeFormat.UNKNOWN);
        // Example: {UNKNOWN, QR_CODE} becomes {QR_CODE}, while an array made only of UNKNOWN
        // entries is kept so the branch below can treat it as no selection.
        if(counter != Arrays.asList(barcodeFormats).size() && Arrays.asList(barcodeFormats).contains(BarcodeFormat.UNKNOWN)){
            ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
            for (BarcodeFormat barcodeFormat : barcodeFormats) {
                if (!barcodeFormat.toString().equals("UNKNOWN")) {
                    formats.add(barcodeFormat);
                }
            }
            barcodeFormats = formats.toArray(new BarcodeFormat[formats.size()]);
        }

        // With license formats {QR_CODE, EAN_13}, asking for CODE_128 throws a RuntimeException
        // carrying the license-key-invalid reason before any state changes.
        if (supportedFormats != null
                && !Arrays.asList(supportedFormats).containsAll(Arrays.asList(barcodeFormats))
                && !BarcodeFormat.valueOf(Arrays.asList(supportedFormats).get(0).toString()).equals(BarcodeFormat.UNKNOWN)
        ) {
            AnylineException e = new LicenseException(exception_error_codes.LicenseKeyInvalid.swigValue(), exception_error_codes.LicenseKeyInvalid.toString());
            throw new RuntimeException(e.reason());
        }

        // Null or a single UNKNOWN means no selection and clears the start variable; an empty
        // array or several UNKNOWNs enter this branch instead and end with an empty list and a
        // null variable.
        if (barcodeFormats != null
                && !(barcodeFormats.length == 1
                && barcodeFormats[0].equals(BarcodeFormat.UNKNOWN))) {
            this.barcodeFormats = new ArrayList<>();
            // check if basic format is supported in basic mode
            StringBuilder s = new StringBuilder();
            ArrayList<BarcodeFormat> notSupportedFormats = new ArrayList<>();
            for (BarcodeFormat format : barcodeFormats) {
                if(!format.equals(BarcodeFormat.UNKNOWN)){
                    // The mode is read at call time, so a later setScanMode does not filter these
                    // formats again.
                    if (scanMode == ScanMode.BASIC_BARCODE) {
                        if (format.equals(BarcodeFormat.AZTEC)
                                || format.equals(BarcodeFormat.CODABAR)
                                || format.equals(BarcodeFormat.PDF_417)
                                || format.equals(BarcodeFormat.CODE_39)
                                || format.equals(BarcodeFormat.CODE_93)
                                || format.equals(BarcodeFormat.CODE_128)
                                || format.equals(BarcodeFormat.DATA_MATRIX)
                                || format.equals(BarcodeFormat.EAN_8)
                                || format.equals(BarcodeFormat.EAN_13)
                                || format.equals(BarcodeFormat.ITF)
                                || format.equals(BarcodeFormat.PDF_417)
                                || format.equals(BarcodeFormat.QR_CODE)
                                || format.equals(BarcodeFormat.RSS_14)
                                || format.equals(BarcodeFormat.RSS_EXPANDED)
                                || format.equals(BarcodeFormat.UPC_A)
                                || format.equals(BarcodeFormat.UPC_E)
                        ) {
                            s.append(format.toString());
                            s.append("|");
                            this.barcodeFormats.add(format);
                        } else {
                            notSupportedFormats.add(format);
                        }
                    } else {
                        s.append(format.toString());
                        s.append("|");
                        this.barcodeFormats.add(format);
                    }
                }
            }
            // Drops the trailing separator, so QR_CODE and EAN_13 become QR_CODE|EAN_13.
            if (s.length() != 0) {
                s.setLength(s.length() - 1);
                anylineController.setStartVariable("$barcodeFormats", s.toString());
            } else {
                anylineController.setStartVariable("$barcodeFormats", null);
            }
            // Rejected formats are reported only after the accepted ones were stored and sent to
            // the controller, so those stay in effect when this throws.
            if (notSupportedFormats.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (BarcodeFormat b : notSupportedFormats)
                    stringBuilder.append(b.toString()).append(", ");

                throw new IllegalArgumentException("Boarcode Formats " +stringBuilder.toString()+ " NOT Supported, because you are in Basic Mode or your device does not support Advanced Mode.");
            }
        }else{
            anylineController.setStartVariable("$barcodeFormats", null);
        }

    }

    public void setMultiBarcode(boolean multiBarcode) {

        // Turning multi-barcode off is always allowed; turning it on needs the license flag read
        // at construction.
        if (!multiBarcodeLicensed && multiBarcode) {
            AnylineException e = new LicenseException(exception_error_codes.LicenseKeyInvalid.swigValue(), exception_error_codes.LicenseKeyInvalid.toString());
            throw new RuntimeException(e.reason());
        }
        // The controller receives 1 or 0 rather than a boolean.
        anylineController.setStartVariable("$multiBarcode", multiBarcode ? 1 : 0);
    }

    /**
     * Not checked against the license; setBarcodeFormats, start and result handling all use the
     * new mode from then on.
     */
    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    @Override
    public void start() {
        // The base start runs before the mode checks, so any validation failure below is thrown
        // after it has run.
        super.start();
        if (scanMode == ScanMode.BASIC_BARCODE) {
            anylineController.setStartVariable("$isPremium", 0);
            // Reset on each start so that cancel-on-result acts on the first result of this run,
            // not one from an earlier run.
            resultDelivered = false;
            // Only a CameraView provider gets barcode detection switched on here.
            if (imageProvider != null && imageProvider instanceof CameraView) {
                ((CameraView) imageProvider).enableBarcodeDetection(new BarcodeDetectionListener(this), null);
            }
        }

        // In BARCODE mode a non-empty license list requires at least one accepted format; an empty
        // license list skips this check.
        if (scanMode.equals(ScanMode.BARCODE) && supportedFormats != null && supportedFormats.length > 0) {
            if (getBarcodeFormat() != null && getBarcodeFormat().size() != 0) {

            } else {
                StringBuilder s = new StringBuilder();
                for (BarcodeFormat format : supportedFormats) {
                    s.append(format.toString());
                    s.append(", ");
                }
                // A license list of only UNKNOWN gives no names to suggest, so a generic message
                // is used; otherwise the allowed names are listed, separated by commas.
                if(s.toString().equals("UNKNOWN, ")){
                    throw new IllegalArgumentException("You need to set at least one of the barcode formats");
                }else {
                    throw new IllegalArgumentException("You need to set at least one of the formats from the following list: " + s.toString());
                }

            }
        }

        // BARCODE mode also requires the license format list to have been loaded.
        if (supportedFormats==null && scanMode==ScanMode.BARCODE){
            throw new IllegalArgumentException("You do not have a correct license key. Please contact support.");
        }
    }

    /**
     * Parses the license string from LicenseCheck; a missing supportedBarcodeFormats key yields
     * {UNKNOWN}, which the other checks read as unrestricted.
     */
    private BarcodeFormat[] loadSupportedFormats() throws JSONException {
        BarcodeFormat[] mSupportedFormats = null;

        try {
            String licenseString = LicenseCheck.getInstance().getLicenseString();
            JSONObject licenseJSON = new JSONObject(licenseString);
            if (!licenseJSON.has("supportedBarcodeFormats")) {
                mSupportedFormats = new BarcodeFormat[]{BarcodeFormat.UNKNOWN};
                return mSupportedFormats;
            }
            JSONArray json = licenseJSON.getJSONArray("supportedBarcodeFormats");
            mSupportedFormats = new BarcodeFormat[json.length()];
            for (int i = 0; i < json.length(); i++) {
                try {
                    // ALL or GENERIC puts UNKNOWN in the first slot, the one setBarcodeFormats and
                    // start inspect; any other name must match a BarcodeFormat constant, or an
                    // IllegalArgumentException names the bad entry.
                    if (json.get(i).toString().equals("ALL") || json.get(i).toString().equals("GENERIC")){
                        mSupportedFormats[0] = BarcodeFormat.UNKNOWN;
                    } else {
                        mSupportedFormats[i] = BarcodeFormat.valueOf(json.get(i).toString());
                    }

                } catch (Exception e) {
                    throw new IllegalArgumentException("The barcode format is wrong " + json.get(i).toString());
                }
            }
        } catch (Exception e) {
            // Errors are printed and rethrown unchanged for the constructor to handle.
            e.printStackTrace();
            throw e;
        }


        return mSupportedFormats;
    }

    /**
     * A missing advancedBarcode key means false; a present but non-boolean value makes getBoolean
     * throw JSONException.
     */
    private boolean isAdvancedBarcodeLicensed() throws JSONException {
        boolean isAdvancedBarcodeLicensed = false;
        try {
            String licenseString = LicenseCheck.getInstance().getLicenseString();
            JSONObject licenseJSON = new JSONObject(licenseString);
            if (!licenseJSON.has("advancedBarcode")) return isAdvancedBarcodeLicensed;
            isAdvancedBarcodeLicensed = licenseJSON.getBoolean("advancedBarcode");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return isAdvancedBarcodeLicensed;
    }

    /**
     * Follows the same rules as isAdvancedBarcodeLicensed, for the multiBarcode key.
     */
    private boolean isMultiBarcodeLicensed() throws JSONException {
        boolean isMultiBarcodeLicensed = false;
        try {
            String licenseString = LicenseCheck.getInstance().getLicenseString();
            JSONObject licenseJSON = new JSONObject(licenseString);
            if (!licenseJSON.has("multiBarcode")) return isMultiBarcodeLicensed;
            isMultiBarcodeLicensed = licenseJSON.getBoolean("multiBarcode");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return isMultiBarcodeLicensed;
    }

    @Override
    public String getProductName() {
        return "barcode";
    }

    @Override
    public String getModuleIdentifier() {
        return "BARCODE";
    }

    @Override
    public ImageProvider getImageProvider() {
        return null;
    }
}
