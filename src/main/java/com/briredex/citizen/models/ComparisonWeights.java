/*
 * Reads weight settings from JSON and, for each of the optional house and apartment sections,
 * builds, saves and collects a ComparisonValue, keeping the saved row ids. organizationID must be
 * set before setFieldsFromJson, since it is copied into each new value.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComparisonWeights extends SugarRecord
{
    public long house_id;
    public long apartment_id;

    public int childWeight = 0;
    public int poolWeight = 0;
    public int organizationID;

    /**
     * comparisonValues must be a mutable list; saved values are appended house first, then
     * apartment. A JSONException after a save stops the remaining steps, but rows already saved
     * stay, and this object itself is not saved here.
     */
    public void setFieldsFromJson(JSONObject jsonData, List<ComparisonValue> comparisonValues)
    {
        try {
            if (jsonData.has("house"))
            {
                ComparisonValue houseComparison = new ComparisonValue();
                houseComparison.setFieldsFromJson(jsonData.getJSONObject("house"));
                houseComparison.organizationID = organizationID;
                // save returns the new row id, kept as the link to the saved value.
                house_id = houseComparison.save();
                comparisonValues.add(houseComparison);
            }

            if (jsonData.has("apartment"))
            {
                ComparisonValue apartmentComparison = new ComparisonValue();
                apartmentComparison.setFieldsFromJson(jsonData.getJSONObject("apartment"));
                apartmentComparison.organizationID = organizationID;
                apartment_id = apartmentComparison.save();
                comparisonValues.add(apartmentComparison);
            }

            // Weights absent from the JSON keep 0.
            if (jsonData.has("child_weight")) childWeight = jsonData.getInt("child_weight");
            if (jsonData.has("pool_weight")) poolWeight = jsonData.getInt("pool_weight");
        } catch (JSONException e) {
            Log.fb(e);
        }
    }

    @Override
    public String toString() {
        return "ComparisonWeight {" +
                "house='" + house_id + '\'' +
                ", apartment='" + apartment_id + '\'' +
                ", childWeight=" + childWeight +
                ", poolWeight=" + poolWeight +
                '}';
    }
}
