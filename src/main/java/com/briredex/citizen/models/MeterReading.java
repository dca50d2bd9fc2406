/*
 * Stores one dated meter value through Sugar ORM, together with its meter, soft-delete and resync
 * flags, the server's id and an optional requested-reading id. Meter queries these rows and uses
 * secondsTo and ReadingDateComparator to measure and order them. getPrevious and getFollowing look
 * up non-deleted readings of the same meter around this one's date. setFieldsFromJson fills a
 * reading from the server's JSON and returns true when that fails.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class MeterReading extends SugarRecord {

    public MeterReading() {
    }

    /**
     * Both constructors start the deleted and resync flags at false, while the no-arg constructor
     * leaves them null until they are set.
     */
    public MeterReading(double reading, Date readingDate, int source) {
        value = reading;
        this.readingDate = readingDate;
        deleted = false;
        resync = false;
        this.source = source;
    }

    public MeterReading(double reading, Date readingDate, Meter meter, int source) {
        value = reading;
        this.readingDate = readingDate;
        this.meter = meter;
        deleted = false;
        resync = false;
        this.source = source;
    }

    public double value;
    public Date readingDate;

    private Meter meter;

    private Boolean deleted;
    private Boolean resync;

    // 0 until the server names the reading, as buildReadingJson's added list selects it.
    private Long serverId = 0L;
    /**
     * Id of the requested reading this one answers; null means an ordinary reading.
     */
    private Long requestedReadingId;

    /**
     * Origin code of the reading. setFieldsFromJson overwrites it only when source_id is present.
     */
    private int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Date getReadingDate() {
        return readingDate;
    }

    public void setReadingDate(Date readingDate) {
        this.readingDate = readingDate;
    }

    public DateTime getReadingDateTime() {
        return new DateTime(readingDate);
    }

    public Meter getMeter() {
        return meter;
    }

    public void setMeter(Meter meter) {
        this.meter = meter;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Long getServerId() {
        // Maps the 0 default to null, so callers see null until the server has named the reading.
        return serverId == null || serverId == 0 ? null : serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setRequestedReadingId(Long requestedReadingId) {
        this.requestedReadingId = requestedReadingId;
    }

    public Long getRequestedReadingId() {
        return requestedReadingId;
    }

    public Boolean isResync() {
        return resync;
    }

    public boolean isRequestedReading() {
        return requestedReadingId != null;
    }

    public void setResync(Boolean resync) {
        this.resync = resync;
    }

    @Override
    public String toString() {
        return "MeterReading{" +
            "value=" + value +
            ", readingDate=" + readingDate +
            ", source=" + source +
            ", meter=" + meter +
            ", deleted=" + deleted +
            '}';
    }

    public MeterReading getPrevious() {
        // Needs meter and readingDate to be set. Returns the newest non-deleted reading of the
        // same meter dated strictly earlier than this one.
        String[] args = {"" + meter.getId(), "" + readingDate.getTime()};
        List<MeterReading> previousReadings = find(MeterReading.class, "meter = ? and reading_date > 0 and reading_date < ? and deleted = 0", args, null, "reading_date DESC", null);
        if (previousReadings.size() > 0) {
            return previousReadings.get(0);
        } else {
            return null;
        }
    }

    public MeterReading getFollowing() {
        String[] args = {"" + meter.getId(), "" + readingDate.getTime(),
            String.valueOf(DateTime.now().plusDays(1).toDate().getTime())};
        // Descending order makes the first row the latest non-deleted reading after this one, up
        // to one day past now.
        List<MeterReading> followingReadings = find(MeterReading.class,
            "meter = ? and reading_date > ? and reading_date <= ? and deleted = 0", args, null,
            "reading_date DESC", null);
        if (followingReadings.size() > 0) {
            return followingReadings.get(0);
        } else {
            return null;
        }
    }

    public int secondsTo(MeterReading next) {
        return secondsTo(next.getReadingDateTime());
    }

    public int secondsTo(DateTime dateTime) {
        Seconds seconds = Seconds.secondsBetween(getReadingDateTime(), dateTime);
        // The result is absolute, so direction does not matter: a reading 90 s before or after
        // gives 90.
        return Math.abs(seconds.getSeconds());
    }

    public static class ReadingDateComparator implements Comparator<MeterReading> {
        @Override
        public int compare(MeterReading r1, MeterReading r2) {
            // Readings without a date sort after dated ones, and two undated readings compare
            // equal.
            if (r1.getReadingDate() == null && r2.getReadingDate() != null) {
                return 1;
            }
            if (r1.getReadingDate() != null && r2.getReadingDate() == null) {
                return -1;
            }
            if (r1.getReadingDate() == null && r2.getReadingDate() == null) {
                return 0;
            }
            return r1.getReadingDate().compareTo(r2.getReadingDate());
        }


    }

    public boolean setFieldsFromJson(JSONObject reading) {
        // Dates arrive as yyyy-MM-dd HH:mm:ss in UTC. A malformed date makes parseDateTime throw
        // IllegalArgumentException, which the catch below handles.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC();
        try {
            // value, id and reading_date are required, while task_id may be null.
            this.setValue(reading.getDouble("value"));
            this.setServerId(reading.getLong("id"));
            this.setRequestedReadingId(reading.isNull("task_id") ? null : reading.getLong("task_id"));
            this.setDeleted(false);
            this.setReadingDate(dtf.parseDateTime(reading.getString("reading_date")).toDate());

            if (reading.has("source_id")) {
                this.setSource(reading.getInt("source_id"));
            }
        } catch (JSONException | IllegalArgumentException e) {
            Log.fb(e);
            // True means the parse failed, and fields set before the failure stay set.
            return true;
        }
        return false;
    }
}
