/*
 * Stores a reading source sent by the server, with its id, description, title and color, in the
 * local database, and maps the numeric source ids 4 to 9 to named kinds through the nested Type
 * enum.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingSource extends SugarRecord {

    public int sourceId;
    public String description;
    public String title;
    public String color;

    public enum Type {
        CITIZEN_MANUAL(4),
        CITIZEN_OCR(5),
        CITIZEN_WEB(6),
        CITIZEN_BOT(7),
        CITIZEN_VOICE(8),
        SCAN_APP(9);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any value outside 4 to 9, for example 3.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 4:
                    return CITIZEN_MANUAL;
                case 5:
                    return CITIZEN_OCR;
                case 6:
                    return CITIZEN_WEB;
                case 7:
                    return CITIZEN_BOT;
                case 8:
                    return CITIZEN_VOICE;
                case 9:
                    return SCAN_APP;
                default:
                    return null;
            }
        }
    }

    /**
     * Returns true when a key is missing or has the wrong type, and false on success; fields read
     * before the failing key stay assigned.
     */
    public boolean setFieldsFromJson(JSONObject json) {
        try {
            sourceId = json.getInt("id");
            description = json.getString("description");
            title = json.getString("title");
            color = json.getString("color");
        } catch (JSONException e) {
            return true;
        }
        return false;
    }
}
