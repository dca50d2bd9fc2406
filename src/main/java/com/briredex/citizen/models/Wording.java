package com.briredex.citizen.models;

import com.orm.SugarRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An organization's own name for a field, for example "customer.alien_id" for what it calls the
 * customer number.
 */
public class Wording extends SugarRecord {
    String langKey;
    String value;
    Organization organization;

    public Wording() {
    }

    public void setFieldsFromJson(JSONObject object) throws JSONException {
        this.langKey = object.getString("lang_key");
        this.value = object.getString("value");
    }

    public String getLangKey() {
        return langKey;
    }

    public String getValue() {
        return value;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
