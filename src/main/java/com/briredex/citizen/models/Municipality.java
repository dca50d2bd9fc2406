/*
 * Stores a municipality through Sugar ORM with its server id, name and country, and fills it from
 * server JSON. As a LocationInterface, its display name and image URL come from those fields. Its
 * links to organizations are separate rows, queried by this record's local id.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.networking.HTTPClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Municipality extends SugarRecord implements LocationInterface {
    int municipalityId;
    String name;
    Country country;

    public List<MunicipalityOrganization> municipalityOrganizations() {
        // Matches on the local record id, not on municipalityId.
        return MunicipalityOrganization.find(MunicipalityOrganization.class, "municipality = ?", String.valueOf(getId()));
    }

    public Municipality(String name, Country country) {
        this.name = name;
        this.country = country;
    }

    public Municipality() {
    }

    public void setFieldsFromJson(JSONObject object, HashMap<Integer, Country> countryHashMap) {
        try {
            this.setName(object.getString("name"));
            this.setMunicipalityId(object.getInt("id"));
            // The country comes from the caller's map keyed by country_id, so an unknown id sets
            // country to null. A JSONException leaves the later fields unchanged.
            this.setCountry(countryHashMap.get(object.getInt("country_id")));
        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public int getMunicipalityId() {
        return municipalityId;
    }

    public void setMunicipalityId(int municipalityId) {
        this.municipalityId = municipalityId;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getImageURL() {
        // The path uses the server municipalityId, so id 12 gives img/towns/3/12.png under the
        // public URL.
        return HTTPClient.public_url + "img/towns/3/" + this.municipalityId + ".png";
    }
}
