package com.briredex.citizen.models;

import com.orm.SugarRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country. countryId is the server id, separate from the Sugar record id.
 */
public class Country extends SugarRecord implements LocationInterface {
    int countryId;
    String name;

    public Country() {
    }

    public void setFieldsFromJson(JSONObject object) throws JSONException {
        this.countryId = object.getInt("id");
        this.name = object.getString("name");
    }

    public String getName() {
        return name;
    }

    public int getCountryId() {
        return countryId;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * Countries have no image, so the list shows its placeholder.
     */
    @Override
    public String getImageURL() {
        return null;
    }
}
