/*
 * Collects locally changed data into JSON for upload: meter successor chains, new, deleted and
 * edited meter readings, and new or flagged spaces. Each builder is static and independent, so no
 * call order is needed. Each one selects rows with a SQL where-clause through the record classes'
 * find and assembles org.json objects. A JSONException stops the remaining steps of that builder,
 * and the reading and space builders still return whatever was assembled before it.
 */
package com.briredex.citizen.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.Space;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequestHelper {

    public static void buildMeterJSONRequest() {
        List<Meter> meters = getMeters();

        // skipIds holds the id of each meter's successor. A meter that is some other meter's
        // successor is not the start of a chain, so excluding these ids leaves only chain heads.
        Long skipIds[] = new Long[meters.size()];
        for (int i = 0; i < meters.size(); i++) {
            skipIds[i] = meters.get(i).getSuccessor().getId();
        }

        String[] arr = new String[skipIds.length];
        for(int i=0; i<arr.length;++i) arr[i] = String.valueOf(skipIds[i]);

        // With successors 5 and 9 this becomes "should_sync = 1 and Id NOT IN (5,9)".
        String query = String.format("should_sync = 1 and Id NOT IN %s", QueryHelper.buildArray(arr));

        List<Meter> parents = Meter.find(Meter.class, query);

        // Only fields marked @Expose are serialized, and successor_order is added to the parsed
        // object afterwards.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        JSONArray jsonArray = new JSONArray();
        for(Meter meter : parents) {
            JSONArray meterArray = new JSONArray();
            // Numbers each meter by its position in the chain, starting at 1: a head A with chain
            // A→B→C gives one inner array with orders 1, 2 and 3.
            int order = 1;
            try {
                JSONObject meterJson = new JSONObject(gson.toJson(meter));
                meterJson.put("successor_order", order);
                meterArray.put(meterJson);

                // walk the successor chain, numbering each meter in order
                while (meter.successor != null) {
                    meter = meter.successor;
                    meterJson = new JSONObject(gson.toJson(meter));
                    order++;
                    meterJson.put("successor_order", order);
                    meterArray.put(meterJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.fb(e);
            }
            // Appended even after a JSONException, so a chain can end early in the output.
            jsonArray.put(meterArray);
        }
    }

    private static List<Meter> getMeters() {
        throw new IllegalArgumentException("not sugar orm yet");
    }

    public static JSONObject buildReadingJson() {
        // Dates are printed in UTC with second precision, so local time zone settings do not
        // change the uploaded value.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();

        JSONObject readingJson = new JSONObject();

        JSONArray added, removed, edited;
        JSONObject json;

        JSONObject jsonObject = new JSONObject();
        added = new JSONArray();
        // Added readings are those that never got a server id (server_id = 0) and are not deleted.
        List<MeterReading> addedReadings = MeterReading.find(MeterReading.class, "server_id = 0 and deleted = 0");
        try {
            for(MeterReading reading  : addedReadings){
                json = new JSONObject();
                json.put("client_id", reading.getId());
                json.put("reading_date", formatter.print(new DateTime(reading.getReadingDate())));
                json.put("value", reading.getValue());
                json.put("meter_id", reading.getMeter().getServerMeterId());
                added.put(json);
            }
            readingJson.put("added", added);
            // Every deleted reading is listed, whatever its server_id, with both its server and
            // local id.
            List<MeterReading> deletedReadings = MeterReading.find(MeterReading.class, "deleted = 1");
            removed = new JSONArray();
            for(MeterReading reading : deletedReadings){
                json = new JSONObject();
                json.put("server_id", reading.getServerId());
                json.put("client_id", reading.getId());
                removed.put(json);
            }
            readingJson.put("removed", removed);

            // Edited readings need a server id and the resync flag, and must not be deleted, so a
            // row counts as added or edited but not both.
            List<MeterReading> editedReadings = MeterReading.find(MeterReading.class, "resync = 1 and deleted = 0 and server_id NOT NULL");
            edited = new JSONArray();
            for (MeterReading reading : editedReadings) {
                json = new JSONObject();
                json.put("client_id", reading.getId());
                json.put("reading_date", formatter.print(new DateTime(reading.getReadingDate())));
                json.put("value", reading.getValue());
                json.put("meter_id", reading.getMeter().getServerMeterId());
                json.put("server_id", reading.getServerId());
                edited.put(json);
            }
            readingJson.put("edited", edited);

            // Set only when all three arrays were built; after a JSONException the returned object
            // has no "readings" key.
            jsonObject.put("readings", readingJson);

        }catch (JSONException e){
            e.printStackTrace();
            Log.fb(e);
        }

        return jsonObject;
    }

    public static JSONObject buildSpacesJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray editedArray = new JSONArray();
            JSONArray removedArray = new JSONArray();

            // Selects spaces never uploaded (server_id 0) or flagged for sync.
            List<Space> spaces = Space.find(Space.class, "server_id == 0 OR should_sync == 1");

            for (Space space : spaces) {
                // Active spaces are sent whole under "edited"; inactive ones send only their
                // server id under "removed".
                if (space.active) {
                    editedArray.put(space.toJSON());
                } else {
                    removedArray.put(space.serverID);
                }
            }

            jsonObject.put("edited", editedArray);
            jsonObject.put("removed", removedArray);
        } catch (JSONException e){
            e.printStackTrace();
            Log.fb(e);
        }

        return jsonObject;
    }
}
