/*
 * Persists a utility meter through Sugar ORM, converts it to and from the server's JSON and an
 * Android Parcel, and derives per-day consumption figures from its stored readings. Readings live
 * in their own table and are fetched by this meter's local id. getSortedReadings drops deleted
 * readings and orders the rest by date, and the validation and consumption methods start from that
 * list. calculateConsumptions fills consumption and lastConsumption and then saves the meter, so
 * those two fields change only when it is called. A meter with no successor counts as active in
 * the static queries.
 */
package com.briredex.citizen.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.briredex.citizen.R;
import com.briredex.citizen.helpers.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.json.JSONException;
import org.json.JSONObject;

public class Meter extends SugarRecord implements Parcelable {

    /**
     * When these fields are changed, update equals method.
     */
    @Expose
    public String meterNumber;
    @Expose
    public String customerNumber;
    @Expose
    public String servicePin;
    @Expose
    public String meterName;
    @Expose
    public Long organizationId;
    @Expose
    public String address;

    /**
     * Id the server gives this meter. toJSONObject sends it as meter_id, setFieldsFromJson reads
     * it from id, and getRequestedReading looks requested readings up by it.
     */
    public Long serverMeterId;
    /**
     * Server id of the app space, exchanged as app_space_id in both JSON directions.
     */
    public Long spaceServerId;
    public boolean shouldSync;
    /**
     * Digit count taken from number_of_decimal_digits, and 0 when that key is absent. It is not
     * written to a Parcel, so an unparcelled meter has 0.
     */
    public int decimalPlaces;
    /**
     * Estimated use per day over the recent window, set by calculateConsumption. It is null when
     * there are not enough usable readings.
     */
    public Double consumption;
    /**
     * Use per day between the two newest non-deleted readings, set by calculateLastConsumption.
     */
    public Double lastConsumption;
    /**
     * Meter that replaced this one. A meter whose successor is null or 0 counts as active in
     * getActiveMeters and getMatchedActiveMeters.
     */
    public Meter successor;

    @Ignore
    public List<MeterReading> tempReadings = new ArrayList<>();

    public List<MeterReading> readings() {
        // Includes deleted readings. The date bounds skip readings with a zero or negative
        // timestamp and any reading dated more than one day past now.
        return MeterReading.find(MeterReading.class, "meter = ? and reading_date > 0 and reading_date < ?", String.valueOf(getId()), String.valueOf(DateTime.now().plusDays(1).toDate().getTime()));
    }

    public Meter() {
    }

    public Meter(String meterNumber, String customerNumber, Long organizationId) {
        this.meterNumber = meterNumber;
        this.customerNumber = customerNumber;
        this.organizationId = organizationId;
    }

    public Meter(String meterNumber, String customerNumber, Long organizationId, Meter successor) {
        this.meterNumber = meterNumber;
        this.customerNumber = customerNumber;
        this.organizationId = organizationId;
        this.successor = successor;
    }

    public Meter(String meterNumber, String customerNumber, Long organizationId, Long spaceServerId, Meter successor) {
        this.meterNumber = meterNumber;
        this.customerNumber = customerNumber;
        this.organizationId = organizationId;
        this.spaceServerId = spaceServerId;
        this.successor = successor;
    }

    public RequestedReading getRequestedReading() {
        // serverMeterId must be set, because calling toString on a null id throws
        // NullPointerException. When several rows match, the first one returned is used.
        List<RequestedReading> requestedReadings = RequestedReading.find(RequestedReading.class, "server_meter_id = ?", serverMeterId.toString());
        return requestedReadings.isEmpty() ? null : requestedReadings.get(0);
    }

    public Boolean hasRequestedReading() {
        RequestedReading requestedReading = getRequestedReading();
        // True only when a requested reading exists and it has no submission yet.
        return requestedReading != null && !requestedReading.hasSubmission();
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getServicePin() {
        return servicePin;
    }

    public void setServicePin(String servicePin) {
        this.servicePin = servicePin;
    }

    public Meter getSuccessor() {
        return successor;
    }

    public boolean hasSuccessor() {
        return successor != null;
    }

    public void setSuccessor(Meter successor) {
        this.successor = successor;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Long getServerMeterId() {
        return serverMeterId;
    }

    public void setServerMeterId(long serverId) {
        this.serverMeterId = serverId;
    }

    public boolean isShouldSync() {
        return shouldSync;
    }

    public void setShouldSync(boolean shouldSync) {
        this.shouldSync = shouldSync;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public MeterReading getLastReading() {
        List<MeterReading> readings = readings();

        // Unlike getNewestReading, this keeps deleted readings. It sorts with compareTo, which
        // needs every readingDate to be non-null.
        Collections.sort(readings, (m1, m2) -> m1.readingDate.compareTo(m2.readingDate));
        if (readings.size() > 0) {
            return readings.get(readings.size() - 1);
        } else {
            return null;
        }
    }

    public boolean isMatched() {
        // A zero organization id counts as unmatched, the same as null.
        return organizationId != null && organizationId != 0;
    }

    public static List<Meter> getMatchedActiveMeters() {
        // The query accepts any non-null organization_id, so a zero id passes here even though
        // isMatched treats it as unmatched.
        return Meter.find(Meter.class, "organization_id is not null and (successor is null or successor = 0)");
    }

    public static List<Meter> getActiveMeters() {
        return Meter.find(Meter.class, "successor = 0 or successor is null");
    }

    public Double getConsumption() {
        return consumption;
    }

    public Double getLastConsumption() {
        return lastConsumption;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // meter_number and meter_name are always put; each remaining key is put only when its
            // field is set.
            jsonObject.put("meter_number", meterNumber);
            jsonObject.put("meter_name", meterName);
            if (serverMeterId != null) {
                // The server id goes out as a string, while the organization and space ids go out
                // as numbers.
                jsonObject.put("meter_id", serverMeterId.toString());  // Server ID
            }
            if (organizationId != null) {
                jsonObject.put("organization_id", organizationId);
            }

            if (customerNumber != null) {
                jsonObject.put("customer_number", customerNumber);
            }

            if (servicePin != null) {
                jsonObject.put("service_pin", servicePin);
            }

            if (spaceServerId != null) {
                jsonObject.put("app_space_id", spaceServerId);
            }

            if (successor != null) {
                // Sends the successor's server id, not its local record id.
                jsonObject.put("successor_id", successor.serverMeterId);
            }
        } catch (JSONException e) {
            // On a JSONException the returned object holds only the keys put before the failure.
            Log.fb(e);
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return "Meter{" +
            "meterNumber='" + meterNumber + '\'' +
            ", customerNumber='" + customerNumber + '\'' +
            ", servicePin='" + servicePin + '\'' +
            ", meterName='" + meterName + '\'' +
            ", organizationId=" + organizationId +
            ", successor=" + successor +
            ", serverMeterId=" + serverMeterId +
            ", shouldSync=" + shouldSync +
            ", spaceServerId=" + spaceServerId +
            '}';
    }

    public void setFieldsFromJson(JSONObject jsonObject) {
        try {
            // Both names are required. A missing key throws, and the catch below then leaves every
            // later field at its old value.
            this.meterName = jsonObject.getString("meter_name");
            this.meterNumber = jsonObject.getString("meter_number");

            if (!jsonObject.isNull("id")) {
                this.serverMeterId = jsonObject.getLong("id");
            }

            if (!jsonObject.isNull("customer_number")) {
                this.customerNumber = jsonObject.getString("customer_number");
            }

            if (!jsonObject.isNull("service_pin")) {
                this.servicePin = jsonObject.getString("service_pin");
            }

            if (!jsonObject.isNull("organization_id")) {
                this.organizationId = jsonObject.getLong("organization_id");
            }

            if (!jsonObject.isNull("app_space_id")) {
                this.spaceServerId = jsonObject.getLong("app_space_id");
            }
            // An absent or null address becomes an empty string instead of keeping its old value.
            // The optional ids above keep their old values instead.
            if (!jsonObject.isNull("address"))
                this.address = jsonObject.getString("address");
            else
                this.address = "";

            // Also reset to 0 when the key is absent, instead of keeping the old count.
            if (!jsonObject.isNull("number_of_decimal_digits")) {
                this.decimalPlaces = jsonObject.getInt("number_of_decimal_digits");
            } else {
                this.decimalPlaces = 0;
            }


        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    public boolean canCalculateConsumption() {
        // Walks adjacent pairs from oldest to newest and returns false on equal dates or a falling
        // value, e.g. 120 followed by 110. With zero or one reading the loop never runs, so the
        // result is true.
        List<MeterReading> readings = getSortedReadings(true);
        for (int i = 0; i < readings.size() - 1; i++) {
            Date before = readings.get(i).readingDate;
            Date after = readings.get(i + 1).readingDate;
            if (Objects.equals(before, after)) {
                return false;
            }
            double valueBefore = readings.get(i).value;
            double valueAfter = readings.get(i + 1).value;
            if (valueBefore > valueAfter) {
                return false;
            }
        }
        return true;
    }

    public List<Pair<Integer, MeterReading>> getReadingErrors() {
        // The list is newest first, so index i is the newer reading of each pair and i + 1 the
        // older one.
        List<MeterReading> readings = getSortedReadings(false);
        List<Pair<Integer, MeterReading>> errors = new ArrayList<>();
        for (int i = 0; i < readings.size() - 1;
             i++) {
            Date before = readings.get(i).readingDate;
            Date after = readings.get(i + 1).readingDate;
            // Each error pairs a string resource id with the newer reading of the pair, and one
            // pair can add both errors.
            if (Objects.equals(before, after)) {
                errors.add(new Pair<>(R.string.error_readingdate_exists, readings.get(i)));
            }
            // The pair is flagged when the older reading's value exceeds the newer one's, e.g.
            // older 150 and newer 140.
            double valueBefore = readings.get(i + 1).value;
            double valueAfter = readings.get(i).value;
            if (valueBefore > valueAfter) {
                errors.add(new Pair<>(R.string.error_reading_prevval_bigger, readings.get(i)));
            }
        }
        return errors;
    }

    public List<MeterReading> getSortedReadings(boolean ascending) {
        List<MeterReading> readings = readings();
        Iterator<MeterReading> iterator = readings.iterator();
        while (iterator.hasNext()) {
            // Deleted readings are dropped before sorting, so no validation or calculation sees
            // them.
            if (iterator.next().isDeleted()) {
                iterator.remove();
            }
        }
        // The comparator puts readings with a null date after the dated ones.
        Collections.sort(readings, new MeterReading.ReadingDateComparator());
        if (!ascending) {
            // Descending order is the ascending list reversed, so readings with a null date come
            // first in it.
            Collections.reverse(readings);
        }
        return readings;
    }

    private void calculateLastConsumption() {
        List<MeterReading> readings = getSortedReadings(true);
        // Two readings are needed; with fewer, the previous value is cleared.
        if (readings.size() < 2) {
            lastConsumption = null;
        } else {
            MeterReading last = readings.remove(readings.size() - 1);
            MeterReading secondToLast = readings.remove(readings.size() - 1);

            double value = last.getValue() - secondToLast.getValue();
            double secondsBetween = last.secondsTo(secondToLast);
            // Value difference divided by days between the two newest readings. For example, 100
            // and then 130 two days later (172800 s) gives 30 / 2.0 = 15 per day. Equal timestamps
            // make the divisor 0, which gives infinity or NaN in double arithmetic.
            lastConsumption = value / (secondsBetween / 86400.0);
        }
    }

    public MeterReading getNewestReading() {
        // Excludes deleted readings, unlike getLastReading.
        List<MeterReading> sorted = getSortedReadings(true);
        if (sorted.size() > 0) {
            return sorted.get(sorted.size() - 1);
        } else {
            return null;
        }
    }

    private void calculateConsumption() {
        List<MeterReading> readings = getSortedReadings(true);

        if (readings.size() < 2) {
            consumption = null;
        } else {
            // The newest reading anchors every step below. It is removed so the loops only see
            // older readings.
            MeterReading last = readings.remove(readings.size() - 1);

            // The window reaches back one day, week or month from the newest reading, as chosen by
            // getWindowType.
            DateTime windowStart = getWindowStart(last, getWindowType());
            // Exact window length in seconds, used at the end to turn the window total back into a
            // daily rate.
            int windowSeconds = last.secondsTo(windowStart);

            //Remove all readings less than 24 hours from last one
            while (readings.size() > 0) {
                // The list is ascending, so checking from its end stops at the first reading at
                // least a full day older than the newest.
                MeterReading lastButOne = readings.get(readings.size() - 1);
                double secondsFromNewestReading = last.secondsTo(lastButOne);
                if (secondsFromNewestReading < 86400.0) {
                    readings.remove(lastButOne);
                } else {
                    break;
                }
            }
            // Every older reading was within a day of the newest, so no pair is left to measure.
            if (readings.isEmpty()) {
                consumption = null;
            } else {

                MeterReading oldestReadingInWindow = null;
                // Finds the first reading strictly after windowStart. A reading exactly at
                // windowStart matches neither this loop nor the backward one below.
                for (MeterReading reading : readings) {
                    if (reading.getReadingDateTime().isAfter(windowStart)) {
                        oldestReadingInWindow = reading;
                        break;
                    }
                }
                if (oldestReadingInWindow == null) {
                    // No reading falls inside the window, so the daily rate comes from the newest
                    // remaining reading before the window and the newest reading.
                    MeterReading secondToLast = readings.get(readings.size() - 1);
                    consumption = getConsumptionPerSecond(secondToLast, last) * 86400.0;
                } else {
                    MeterReading justOutsideWindow = null;
                    // Scans backwards for the latest reading strictly before windowStart.
                    for (int i = readings.size() - 1; i >= 0; i--) {
                        MeterReading reading = readings.get(i);
                        if (reading.getReadingDateTime().isBefore(windowStart)) {
                            justOutsideWindow = reading;
                            break;
                        }
                    }
                    if (justOutsideWindow == null) {
                        // Nothing older than the window exists, so the rate covers only the span
                        // measured inside it.
                        consumption = getConsumptionPerSecond(oldestReadingInWindow, last) * 86400.0;
                    } else {
                        //First, we take the consumption between the last and the oldest reading in the window
                        double consumptionInWindow = last.getValue() - oldestReadingInWindow.value;

                        double consumptionPerSecond = getConsumptionPerSecond(justOutsideWindow, oldestReadingInWindow);

                        //Then, we extrapolate the rest of the window with the rate between the reading just outside the window and the oldest one inside it
                        double extrapolatedConsumption = oldestReadingInWindow.secondsTo(windowStart) * consumptionPerSecond;

                        // Example with a week window: the newest reading is 200 on day 14, so
                        // windowStart is day 7. The oldest in the window is 160 on day 10 and the
                        // one just outside is 60 on day 0. Inside the window the use is 40. The
                        // outside rate is 100 over 10 days, or 10 per day, so the 3 days before
                        // day 10 add 30. Then (40 + 30) over 7 days gives 10 per day.
                        consumption = (consumptionInWindow + extrapolatedConsumption) / windowSeconds * 86400.0;
                    }
                }
            }
        }
    }

    public void calculateConsumptions() {
        // Each calculation runs its own query, so their order does not matter; save then persists
        // both fields in one write.
        calculateConsumption();
        calculateLastConsumption();
        this.save();
    }

    private double getConsumptionPerSecond(MeterReading first, MeterReading second) {
        // secondsTo is absolute, so the argument order sets only the sign through the value
        // difference. Readings at the same second divide by zero.
        return 1.0 * (second.value - first.value) / first.secondsTo(second);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != Meter.class) {
            return false;
        }

        Meter meter = (Meter) obj;
        boolean addressEquals;
        // When neither side has an organization, address, customer number and service pin are not
        // compared. When only one side has one, the meters are unequal.
        if (meter.organizationId == null && this.organizationId == null) {
            addressEquals = true;
        } else {
            // address and customerNumber are compared by calling equals on the argument's values,
            // so those values must be non-null.
            addressEquals = meter.organizationId != null && this.organizationId != null
                && meter.address.equals(this.address) && meter.organizationId
                .equals(this.organizationId) && meter.customerNumber
                .equals(this.customerNumber) && ((meter.servicePin != null && meter.servicePin
                .equals(this
                    .servicePin)) || (meter.servicePin == null && this.servicePin == null));
        }

        // spaceServerId must be non-null on the argument and must match. serverMeterId, successor
        // and the consumption fields never affect equality.
        return addressEquals &&
            meter.meterNumber
                .equals(this.meterNumber) &&
            meter.meterName
                .equals(
                    this.meterName) && (meter.spaceServerId != null && meter.spaceServerId
            .equals(this.spaceServerId));
    }

    enum WindowType {
        DAYS, WEEKS, MONTHS
    }

    private DateTime getWindowStart(MeterReading reading, WindowType windowType) {
        DateTime readingDate = reading.getReadingDateTime();
        // Steps back one unit of the chosen type from the reading's date.
        switch (windowType) {
            case DAYS:
                return readingDate.minusDays(1);
            case WEEKS:
                return readingDate.minusWeeks(1);
            case MONTHS:
                return readingDate.minusMonths(1);
            default:
                return readingDate.minusYears(1);
        }
    }

    private WindowType getWindowType() {
        // Spans every reading in the table across all meters, using the first and last rows in the
        // order listAll returns them.
        List<MeterReading> readings = MeterReading.listAll(MeterReading.class);
        if (readings.isEmpty()) {
            return WindowType.DAYS;
        } else {
            DateTime firstReading = readings.get(0).getReadingDateTime();
            DateTime lastReading = readings.get(readings.size() - 1).getReadingDateTime();
            // Example: a 10-day span is 1 week and 0 months, so it gives WEEKS. A span under 7
            // days gives DAYS, and a month or more gives MONTHS.
            int weeks = Weeks.weeksBetween(firstReading, lastReading).getWeeks();
            if (weeks < 1) {
                return WindowType.DAYS;
            } else {
                int months = Months.monthsBetween(firstReading, lastReading).getMonths();
                if (months < 1) {
                    return WindowType.WEEKS;
                } else {
                    return WindowType.MONTHS;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Meter(Parcel) must read fields in exactly this order.
        dest.writeString(this.meterNumber);
        dest.writeString(this.customerNumber);
        dest.writeString(this.servicePin);
        dest.writeString(this.meterName);
        dest.writeString(this.address);
        dest.writeParcelable(this.successor, flags);
        dest.writeInt(this.shouldSync ? 1 : 0);
        // Null ids and null consumptions are written as 0.
        dest.writeLong(this.organizationId == null ? 0 : this.organizationId);
        dest.writeLong(this.serverMeterId == null ? 0 : this.serverMeterId);
        dest.writeLong(this.spaceServerId == null ? 0 : this.spaceServerId);
        dest.writeDouble(this.consumption == null ? 0 : this.consumption);
        dest.writeDouble(this.lastConsumption == null ? 0 : this.lastConsumption);
    }

    private Meter(Parcel in) {
        this.meterNumber = in.readString();
        this.customerNumber = in.readString();
        this.servicePin = in.readString();
        this.meterName = in.readString();
        this.address = in.readString();
        // The successor is nested as its own parcel and rebuilt through this same constructor.
        this.successor = in.readParcelable(getClass().getClassLoader());
        this.shouldSync = in.readInt() == 1;
        long organizationId = in.readLong();
        // Zero or below maps back to null, mirroring the 0 written for null. A real consumption of
        // exactly 0 therefore also comes back as null.
        this.organizationId = organizationId > 0 ? organizationId : null;
        long serverMeterId = in.readLong();
        this.serverMeterId = serverMeterId > 0 ? serverMeterId : null;
        long spaceServerId = in.readLong();
        this.spaceServerId = spaceServerId > 0 ? spaceServerId : null;
        double consumption = in.readDouble();
        this.consumption = consumption > 0 ? consumption : null;
        double lastConsumption = in.readDouble();
        this.lastConsumption = lastConsumption > 0 ? lastConsumption : null;
    }

    /**
     * Android uses this static CREATOR to rebuild meters and meter arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Meter createFromParcel(Parcel source) {
            return new Meter(source);
        }

        @Override
        public Meter[] newArray(int size) {
            return new Meter[size];
        }
    };
}
