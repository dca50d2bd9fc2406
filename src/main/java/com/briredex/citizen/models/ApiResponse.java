/*
 * Parses a JSON response body into a code, an optional message, an optional payload object and a
 * server timestamp converted from UTC to the device's time zone. Parsing stops at the first
 * failure, which is logged; fields read before it keep their values and later ones stay null.
 */
package com.briredex.citizen.models;

import com.briredex.citizen.helpers.Log;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse
{
    /**
     * df reads timestamps as UTC, while local prints the same pattern in the device's default
     * zone.
     */
    static private DateTimeFormatter df = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
    static private DateTimeFormatter local = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    // A failure until the body names its code, so an unreadable body is not taken as success.
    private int responseCode = 500;
    private String message;
    private JSONObject payload;
    private String serverTimestamp;

    public ApiResponse(String data)
    {
        try
        {
            JSONObject jsonData = new JSONObject(data);
            // A missing or non-numeric responseCode throws here, skipping every field after it.
            responseCode = jsonData.getInt("responseCode");
            if (jsonData.has("message")) message = jsonData.getString("message");

            if (jsonData.has("serverTimestamp"))
            {
                serverTimestamp = jsonData.getString("serverTimestamp");

                // Example: a time of 12:00:00 read as UTC prints as 14:00:00 on a device two hours
                // ahead; an unparsable value throws, leaving the raw string in serverTimestamp and
                // the payload unread.
                Date utcTime = df.parseDateTime(serverTimestamp).toDate();
                DateTime localTime = new DateTime(utcTime);
                serverTimestamp = local.print(localTime);
            }

            // The payload must be a JSON object; anything else throws and leaves payload null.
            if (jsonData.has("payload")) payload = jsonData.getJSONObject("payload");
        }
        catch (JSONException e)
        {
            Log.error("resp parse: " + e.getMessage());
            Log.fb(e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.fb(e);
        }
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public boolean wasSuccessFull()
    {
        // E.g. 200 and 302 count as success, while 404 and the default 500 do not.
        return responseCode < 400;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public boolean hasPayload() {
        return payload != null;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "responseCode=" + responseCode +
                ", message='" + message + '\'' +
                ", payload=" + payload +
                ", serverTimestamp='" + serverTimestamp + '\'' +
                '}';
    }
}
