/*
 * Fixed values shared across the app: identifier strings in labelled groups, a service key, a map
 * coordinate, a code string, integer request and result codes, and a user name and password
 * string.
 */
package com.briredex.citizen.models;

import com.google.android.gms.maps.model.LatLng;

public class Constants
{
    // HAUS
    public static final String HAUSANSCHLUSS_ONE = "1831AB05-2062-EB11-8107-005056BF48DA";
    public static final String HAUSANSCHLUSS_TWO = "A396CF50-2362-EB11-8107-005056BF48DA";
    public static final String HAUSANSCHLUSS_THREE = "2906F164-2362-EB11-8107-005056BF48DA";

    // Wasserzahler
    public static final String WASSERZAHLER_ONE = "8BE15EB8-3462-EB11-8107-005056BF48DA";
    public static final String WASSERZAHLER_TWO = "063889C7-3462-EB11-8107-005056BF48DA";

    // Trinkbrunnen
    public static final String TRINKBRUNNEN_ONE = "55A46C1B-40A5-E811-80F3-005056BF48DA";
    public static final String TRINKBRUNNEN_TWO = "81809B22-40A5-E811-80F3-005056BF48DA";

    // Kanal
    public static final String KANAL_ONE = "0DF42D89-1C62-EB11-8107-005056BF48DA";
    public static final String KANAL_TWO = "A877BAEC-1C62-EB11-8107-005056BF48DA";

    public static final String GOOGLE_PLACES_API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";
    /**
     * LatLng takes latitude first, then longitude; the point is built once when the class loads.
     */
    public static final LatLng grazLocation = new LatLng(47.071724, 15.436129);

    /**
     * Kept as a string of digits, not a number.
     */
    public static final String CASE_ORIGIN_CODE = "166110003";
    /**
     * The result code 10 and the request codes 110 to 112 are all different values.
     */
    public static final int RESULT_CODE_SUPPORT = 10;
    public static final int PICK_PHOTO_CODE = 110;
    public static final int REQUEST_WRITE_PERMISSION = 111;
    public static final int REQUEST_MAPS_PERMISSION = 112;

    public static final String GRAZ_USERNAME = "YOUR_GRAZ_USERNAME";
    public static final String GRAZ_PASS= "YOUR_GRAZ_PASSWORD";
}
