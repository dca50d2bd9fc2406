/*
 * Holds one support request: description, contact mail, subject, address, coordinates, an optional
 * image and a category. validate returns a localized error message, or null when the request may
 * go on, and Categories maps each choice to its localized label.
 */
package com.briredex.citizen.models;

import android.content.Context;

import com.briredex.citizen.R;
import com.briredex.citizen.helpers.Strings;

import java.io.File;

public class Support {
    public File image;
    public String subjectGuid = "";
    public String caseOriginCode = "";
    public String description = "";
    public String kamContactMail = "";
    public String address = "";
    public Double wgs84x;
    public Double wgs84y;
    /**
     * Starts at the placeholder CHOSE_CATEGORY, and validate does not check the category.
     */
    public Categories category = Categories.CHOSE_CATEGORY;

    /**
     * Returns null only when description, kamContactMail and subjectGuid are all non-empty and the
     * mail passes Strings.checkEmailRegex. Empty fields are checked first, so a blank mail gets
     * the required-field message, not the format one.
     */
    public String validate(Context context) {
        if (description.isEmpty() || kamContactMail.isEmpty() || subjectGuid.isEmpty()) {
            return context.getString(R.string.required_field_empty);
        } else if (!Strings.checkEmailRegex(kamContactMail)) {
            return context.getString(R.string.error_emailformat);
        }

        return null;
    }

    public enum Categories {
        CHOSE_CATEGORY,
        KANAL_ONE,
        KANAL_TWO,
        HAUSANSCHLUSS_ONE,
        HAUSANSCHLUSS_TWO,
        HAUSANSCHLUSS_THREE,
        TRINKBRUNNEN_ONE,
        TRINKBRUNNEN_TWO,
        WASSERZAHLER_ONE,
        WASSERZAHLER_TWO;

        /**
         * Each constant maps to its own string resource; the final empty string is reached only by
         * a constant that has no case here.
         */
        public String value(Context context) {
            switch (this) {
                case CHOSE_CATEGORY:
                    return context.getString(R.string.chose_category);

                case KANAL_ONE:
                    return context.getString(R.string.kanal_one);

                case KANAL_TWO:
                    return context.getString(R.string.kanal_two);

                case HAUSANSCHLUSS_ONE:
                    return context.getString(R.string.haus_one);

                case HAUSANSCHLUSS_TWO:
                    return context.getString(R.string.haus_two);

                case HAUSANSCHLUSS_THREE:
                    return context.getString(R.string.haus_three);

                case TRINKBRUNNEN_ONE:
                    return context.getString(R.string.trinken_one);

                case TRINKBRUNNEN_TWO:
                    return context.getString(R.string.trinken_two);

                case WASSERZAHLER_ONE:
                    return context.getString(R.string.wasser_one);

                case WASSERZAHLER_TWO:
                    return context.getString(R.string.wasser_two);
            }
            return "";
        }
    }

}
