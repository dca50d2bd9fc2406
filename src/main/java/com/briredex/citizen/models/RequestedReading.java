/*
 * Keeps a meter reading requested from the user in the local database, linked to its meter through
 * the server meter id. The value column splits the rows: -1 marks a reading still open, any other
 * value one to sync, as the two static queries select. setFieldsFromJson fills the meter id,
 * previous reading, consumption, last submission, source and task from a server JSON object, and
 * getMeter resolves the linked local Meter.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestedReading extends SugarRecord {

    /**
     * Server-side meter id, matched against the local Meter's server_meter_id column.
     */
    private long serverMeterID;
    /**
     * Holds -1 while the reading is open; see getOpenReadings.
     */
    private double value;
    private Date readAt;
    private double prevValue;
    private double consumption;
    private String filePath;
    private boolean hasSubmission;
    private double submissionValue;
    /**
     * Numeric source id; ReadingSource.Type names the known values.
     */
    private int source;
    /**
     * Boxed so that a reading without a task can hold null.
     */
    private Long taskId;
    private boolean dismissed;
    private boolean isInactive;

    public RequestedReading() {
    }

    public RequestedReading(long serverMeterID,
                            double value,
                            Date readAt,
                            double prevValue,
                            double consumption,
                            String filePath,
                            boolean hasSubmission,
                            double submissionValue,
                            int source) {
        this.serverMeterID = serverMeterID;
        this.value = value;
        this.readAt = readAt;
        this.prevValue = prevValue;
        this.consumption = consumption;
        this.filePath = filePath;
        this.hasSubmission = hasSubmission;
        this.submissionValue = submissionValue;
        this.source = source;
    }

    /**
     * Leaves hasSubmission false, submissionValue 0 and taskId null.
     */
    public RequestedReading(long serverMeterID,
                            double value,
                            Date readAt,
                            double prevValue,
                            double consumption,
                            String filePath,
                            int source) {
        this.serverMeterID = serverMeterID;
        this.value = value;
        this.readAt = readAt;
        this.prevValue = prevValue;
        this.consumption = consumption;
        this.filePath = filePath;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getServerMeterID() {
        return serverMeterID;
    }

    public void setServerMeterID(long serverMeterID) {
        this.serverMeterID = serverMeterID;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Date getReadAt() {
        return readAt;
    }

    public void setReadAt(Date readAt) {
        this.readAt = readAt;
    }

    public double getPrevValue() {
        return prevValue;
    }

    public void setPrevValue(double prevValue) {
        this.prevValue = prevValue;
    }

    /**
     * Rows whose value is exactly -1 are the open ones.
     */
    public static List<RequestedReading> getOpenReadings() {
        return RequestedReading.find(RequestedReading.class, "value = -1");
    }

    /**
     * Every row not holding -1, the complement of getOpenReadings.
     */
    public static List<RequestedReading> getReadingsToSync() {
        return RequestedReading.find(RequestedReading.class, "value != -1");
    }

    public double getConsumption() {
        return consumption;
    }

    public void setConsumption(double consumption) {
        this.consumption = consumption;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean hasSubmission() {
        return hasSubmission;
    }

    public void setHasSubmission(boolean hasSubmission) {
        this.hasSubmission = hasSubmission;
    }

    public double getSubmissionValue() {
        return submissionValue;
    }

    public void setSubmissionValue(double submissionValue) {
        this.submissionValue = submissionValue;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }

    public boolean isInactive() {
        return isInactive;
    }


    /**
     * meter_id and the nested "reading" object are required; a missing one is logged and stops the
     * update, leaving source and task unchanged. A last_submission that is absent or JSON null
     * sets hasSubmission false and submissionValue -1; otherwise its "value" is copied, so
     * {"value": 42.5} gives 42.5. isNull is true for a missing task_id as well as for JSON null,
     * so either gives a null task id.
     */
    public void setFieldsFromJson(JSONObject json_obj) {
        try {
            this.setServerMeterID(json_obj.getLong("meter_id"));

            if (json_obj.has("last_submission") && json_obj.get("last_submission") != JSONObject.NULL) {
                this.setHasSubmission(true);
                this.setSubmissionValue(json_obj.getJSONObject("last_submission").getDouble("value"));
            } else {
                this.setHasSubmission(false);
                this.setSubmissionValue(-1);
            }

            JSONObject reading = json_obj.getJSONObject("reading");
            // Consumption and previous value keep their old values when the reading object lacks
            // them.
            if (reading.has("consumption")) {
                this.setConsumption(reading.getDouble("consumption"));
            }
            if (reading.has("value")) {
                this.setPrevValue(reading.getDouble("value"));
            }
            if (json_obj.has("source_id")) {
                this.setSource(json_obj.getInt("source_id"));
            }
            // This can actually be null, so check that
            this.setTaskId(json_obj.isNull("task_id") ? null : json_obj.getLong("task_id"));

        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    /**
     * Takes the first local Meter whose server_meter_id matches, and returns null when none is
     * stored.
     */
    public Meter getMeter() {
        List<Meter> meters = Meter.find(Meter.class, "server_meter_id = ?", "" + serverMeterID);

        if (meters.isEmpty()) {
            return null;
        }

        return meters.get(0);

    }

    @Override
    public String toString() {
        return "RequestedReading{" +
                "serverMeterID='" + serverMeterID + '\'' +
                ", value=" + value +
                ", readAt=" + readAt +
                ", prevValue=" + prevValue +
                ", consumption=" + consumption +
                ", filePath='" + filePath + '\'' +
                '}';
    }


}
