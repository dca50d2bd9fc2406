/*
 * Persisted record of one comparison band: minimum, maximum, average and two thresholds read from
 * a JSON object. organizationID is not in the JSON, so the caller sets it before saving.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ComparisonValue extends SugarRecord
{
    public int minValue;
    public int maxValue;
    public int avgValue;

    public int lowerThreshold;
    public int upperThreshold;
    public long organizationID;

    public void setFieldsFromJson(JSONObject jsonData)
    {
        // Every key is required; the first missing or non-integer one stops the reads after it,
        // leaving those fields at their previous values (0 on a new object).
        try {
            maxValue = jsonData.getInt("maxValue");
            minValue = jsonData.getInt("minValue");
            avgValue = jsonData.getInt("avgValue");
            lowerThreshold = jsonData.getInt("lowerThreshold");
            upperThreshold = jsonData.getInt("upperThreshold");
        } catch (JSONException e) {
            Log.fb(e);
        }
    }

    @Override
    public String toString() {
        return "ComparisonValue {" +
                "minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", avgValue=" + avgValue +
                ", lowerThreshold=" + lowerThreshold +
                ", upperThreshold=" + upperThreshold +
                '}';
    }
}
