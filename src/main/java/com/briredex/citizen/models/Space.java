/*
 * Stores a space, with its name, numbers of adults and children, pool and house flags and server
 * id, in the local database. Meters belong to a space when their spaceServerId equals its
 * serverID: setFieldsFromJson assigns the server's meter ids through setMeters, which tags or
 * detaches meters and flags them for sync, while toJSON sends the active ones back.
 * getComparisonValues turns the summed meter consumption and the organization's ComparisonWeights
 * into a per-person figure placed on a threshold scale. The fields are parcelled in a fixed order
 * that the Parcel constructor reads back.
 */
package com.briredex.citizen.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.briredex.citizen.R;
import com.briredex.citizen.helpers.Log;

import config.modules.MetersModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Space extends SugarRecord implements Parcelable {

    /**
     * May be null or empty; getName then substitutes a default.
     */
    private String name;
    public boolean hasPool;
    public boolean isHouse;
    public int numAdults;
    public int numChildren;
    /**
     * 0 is treated as having no server id by toJSON; meters point to this space by holding this
     * value in spaceServerId.
     */
    public int serverID;
    /**
     * Reset to false after loading from the server.
     */
    public boolean shouldSync;
    /**
     * True by default and after a server update; getActiveSpaces selects on it.
     */
    public boolean active;

    /**
     * New spaces start active.
     */
    public Space() {
        super();
        this.active = true;
    }

    @Override
    public String toString() {
        return "Space{" +
                "name='" + name + '\'' +
                ", hasPool=" + hasPool +
                ", isHouse=" + isHouse +
                ", numAdults=" + numAdults +
                ", numChildren=" + numChildren +
                ", serverID=" + serverID +
                ", shouldSync=" + shouldSync +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to the localized default name when the stored name is null or empty.
     */
    public String getName(Context context) {
        if (name != null && !name.isEmpty()) {
            return name;
        } else {
            return context.getString(R.string.space_defaultname);
        }
    }

    /**
     * null gives null; otherwise an unsaved new Space holding the copied fields.
     */
    public static Space from(Space newModel) {
        if (newModel != null) {
            return new Space().copy(newModel);
        } else {
            return null;
        }
    }


    /**
     * Copies only name, flags, counts and serverID; the database id, shouldSync and active are
     * left as they are, so Space.from yields active true from the constructor.
     */
    public Space copy(Space other) {

        this.name = other.name;
        this.hasPool = other.hasPool;
        this.isHouse = other.isHouse;
        this.numAdults = other.numAdults;
        this.numChildren = other.numChildren;
        this.serverID = other.serverID;

        return this;
    }

    /**
     * has_pool, is_house, num_adults, num_children, id and meter_ids are required; a missing one
     * is logged and the rest of the update, including the reset of active and shouldSync, is
     * skipped.
     */
    public void setFieldsFromJson(JSONObject json_obj, Context context) {
        try {
            if (json_obj.has("name") && !json_obj.isNull("name")) {
                this.name = json_obj.getString("name");
            }
            // Only 1 counts as true for both flags.
            this.hasPool = json_obj.getInt("has_pool") == 1 ? true : false;
            this.isHouse = json_obj.getInt("is_house") == 1 ? true : false;
            this.numAdults = json_obj.getInt("num_adults");
            this.numChildren = json_obj.getInt("num_children");

            // serverID must be set before setMeters below, which tags each meter with it.
            this.serverID = json_obj.getInt("id");

            // client_id carries this space's local database id as sent by toJSON, so the server
            // copy is tied to the existing local row.
            if (json_obj.has("client_id") && !json_obj.isNull("client_id")) {
                setId(json_obj.getLong("client_id"));
            }

            JSONArray meterIDs = json_obj.getJSONArray("meter_ids");
            int[] meterIDArray = new int[meterIDs.length()];
            for (int i = 0; i < meterIDs.length(); i++) {
                meterIDArray[i] = meterIDs.getInt(i);
            }
            this.setMeters(meterIDArray);

            this.active = true;
            this.shouldSync = false;

        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    /**
     * The object is returned even when a put fails, holding whatever was added before the failure.
     */
    public JSONObject toJSON() {
        JSONObject space = new JSONObject();
        try {
            try {
                space.put("name", name);
                space.put("client_id", this.getId());
                space.put("is_house", isHouse);
                space.put("num_adults", numAdults);
                space.put("num_children", numChildren);
                space.put("has_pool", hasPool);

                // 0 stands for no server id, so the key is left out.
                if (serverID != 0) {
                    space.put("server_id", serverID);
                }

                JSONArray meters = new JSONArray();
                // Only meters without a successor are sent.
                for (Meter meter: this.getActiveMeters()) {
                    meters.put(meter.serverMeterId);
                }
                space.put("meter_ids", meters);

            } catch (JSONException e) {
                Log.fb(e);
            }
        } finally {
            return space;
        }
    }

    /**
     * All meters tagged with this serverID, including replaced ones; getActiveMeters keeps only
     * those whose successor is 0.
     */
    public List<Meter> getMeters() {
        return Meter.find(Meter.class, "space_server_id = ?", "" + this.serverID);
    }

    public List<Meter> getActiveMeters() {
        return Meter.find(Meter.class, "space_server_id = ? and successor = 0", "" + this.serverID);
    }

    /**
     * Server meter ids with no local Meter are skipped; for each id the first match is used.
     */
    public void setMeters(int [] server_meter_id_arr) {
        List<Meter> newMeterList = new ArrayList<Meter>();
        for (int i : server_meter_id_arr) {
            List<Meter> meters = Meter.find(Meter.class, "server_meter_id = ?", "" + i);
            if (!meters.isEmpty()) {
                newMeterList.add(meters.get(0));
            }
        }
        this.setMeters(newMeterList);
    }

    /**
     * Walks every active meter: one in the new list is moved to this space; one not in the list
     * but still on this space is detached by setting spaceServerId to -1; any other meter is
     * skipped and not saved. Each moved or detached meter is flagged shouldSync and saved.
     * Membership uses Meter's equals.
     */
    public void setMeters(List<Meter> newMeterList) {
        for (Meter meter: Meter.getActiveMeters()) {

            if (newMeterList.contains(meter)) {

                meter.spaceServerId = (long) serverID;
                // An unsaved meter uses -1, so the successor lookup searches for -1.
                long meterId = (meter.getId() == null ? -1 : meter.getId());

                // Move the whole chain of predecessor meters to this space as well
                List<Meter> successorMeters = Meter.find(Meter.class, "successor = ?", "" + meterId);

                // Each step follows only the first match. If B has successor A and C has successor
                // B, assigning A also moves B and then C.
                while (!successorMeters.isEmpty()) {
                    Meter successorMeter = successorMeters.get(0);

                    successorMeter.spaceServerId = (long) serverID;
                    successorMeter.shouldSync = true;
                    successorMeter.save();
                    meterId = (successorMeter.getId() == null ? -1 : successorMeter.getId());
                    successorMeters = Meter.find(Meter.class, "successor = ?", "" + meterId);
                }

            } else if (meter.spaceServerId != null && meter.spaceServerId == serverID) {
                meter.spaceServerId = (long)-1;
            } else {
                continue;
            }
            meter.shouldSync = true;
            meter.save();
        }
    }

    /**
     * Merges the current meters with the given ones; a meter listed twice changes nothing, since
     * setMeters only tests membership.
     */
    public void addMeters(List<Meter> meters) {
        List<Meter> allMeters = getMeters();
        allMeters.addAll(meters);
        setMeters(allMeters);
    }

    /**
     * Takes the organization id of the first active meter with a positive one. With
     * MetersModule.shared.handlesLocation set, that result is returned even when 0; otherwise a 0
     * falls back to the only stored Organization when exactly one exists, and stays 0 otherwise.
     */
    public long getOrganizationId() {
        long organizationId = 0;

        for (Meter meter : getActiveMeters()) {
            if (meter.getOrganizationId() != null && meter.getOrganizationId() > 0) {
                organizationId = meter.organizationId.intValue();
                break;
            }
        }
        if (MetersModule.shared.handlesLocation) {
            return organizationId;
        }

        if (organizationId != 0) {
            return organizationId;
        }
        if (Organization.count(Organization.class) == 1) {
            return Organization.first(Organization.class).organizationID;
        }

        return organizationId;
    }

    /**
     * Sums the last consumption of all meters, including replaced ones; a null counts as 0.
     */
    public double getConsumption() {
        double consumption = 0.0;
        for (Meter meter: this.getMeters()) {
            Double meterConsumption = meter.getLastConsumption();
            consumption += (meterConsumption == null ? 0.0 : meterConsumption);
        }
        return consumption;
    }

    public int getSumPeople() {
        return numAdults + numChildren;
    }

    /**
     * True with at least one adult or child.
     */
    public boolean isFilled() {
        return getSumPeople() > 0;
    }

    /**
     * Also true when the space has no meters.
     */
    public boolean canCalculateConsumption() {
        for (Meter meter: this.getMeters()) {
            if (!meter.canCalculateConsumption()) {
                return false;
            }
        }
        return true;
    }

    /**
     * First weights row for this space's organization id, or null when none matches.
     */
    public ComparisonWeights getComparisonWeights() {
        List<ComparisonWeights> weightsList = ComparisonWeights.find(ComparisonWeights.class, "organization_id = ?",
                "" + this.getOrganizationId());
        if (weightsList.isEmpty()) {
            return null;
        }
        return weightsList.get(0);
    }



    public static List<Space> getActiveSpaces() {
        // The boolean column holds 1 for true.
        return Space.find(Space.class, "active = 1");
    }

    /**
     * Integer results of getComparisonValues; fractional parts are truncated.
     */
    public static class ComparisonValues {
        public int value;
        public int maxValue;
        public int minValue;
        public int maxThresh;
        public int minThresh;
        public int consumption;
        public int lPerPerson;
    }


    /**
     * Expects getComparisonWeights to find a row and at least one person (see isFilled).
     */
    public ComparisonValues getComparisonValues() {

        // Total consumption times 1000, truncated: 0.3 becomes 300.
        int consumption = (int) (getConsumption() * 1000.0);
        ComparisonWeights weight = getComparisonWeights();
        // A house uses the house_id comparison value, any other space apartment_id.
        long comparisonValueId = this.isHouse ? weight.house_id : weight.apartment_id;
        ComparisonValue comparisonValue = ComparisonValue.findById(ComparisonValue.class, comparisonValueId);

        int sumPeople = numAdults + numChildren;
        // With 2 adults and 1 child, 300 / 3 gives 100.
        int lPerPerson = (int) ((float) consumption / sumPeople);
        // Children are weighted against the average value: average 100 and childWeight -50 give
        // 0.5, so 2 adults and 1 child count as 2.5 people.
        float childFactor = (float) (comparisonValue.avgValue + weight.childWeight) / comparisonValue.avgValue;

        float weightedPeople = numAdults + childFactor * numChildren;

        // Thresholds scale by weighted over actual people: lower 60 and upper 120 become 50 and
        // 100 with 2.5 of 3. A pool adds poolWeight to both.
        float minThresh = comparisonValue.lowerThreshold * weightedPeople / sumPeople;
        float maxThresh = comparisonValue.upperThreshold * weightedPeople / sumPeople;
        if (hasPool) {
            minThresh += weight.poolWeight;
            maxThresh += weight.poolWeight;
        }

        // The scale extends one third of the threshold band below and above it: 50 to 100 gives
        // about 33.3 to 116.7.
        float stepValue = (maxThresh - minThresh) / 3.0f;

        float minValue = minThresh - stepValue;
        float maxValue = maxThresh + stepValue;

        // Clamps the per-person value into that range; 100 stays 100, while 150 becomes 116.7 and
        // then 116 after truncation.
        float value = Math.max(minValue, Math.min(lPerPerson, maxValue));

        ComparisonValues comparisonValues = new ComparisonValues();
        comparisonValues.minValue = (int)minValue;
        comparisonValues.value = (int)value;
        comparisonValues.maxValue = (int)maxValue;
        comparisonValues.minThresh = (int)minThresh;
        comparisonValues.maxThresh = (int)maxThresh;
        comparisonValues.lPerPerson = lPerPerson;
        comparisonValues.consumption = consumption;

        return comparisonValues;
    }





    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (other.getClass() != Space.class) return false;

        Space other_space = (Space) other;
        if (!((other_space.name == null && this.name == null) || (other_space.name != null && other_space.name.equals(this.name)))) return false;
        if (!(other_space.hasPool == this.hasPool)) return false;
        if (!(other_space.isHouse == this.isHouse)) return false;
        if (!(other_space.numAdults == this.numAdults)) return false;
        if (!(other_space.numChildren == this.numChildren)) return false;

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeInt(this.numAdults);
        out.writeInt(this.numChildren);
        out.writeInt(this.serverID);
        out.writeInt(this.hasPool ? 1 : 0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(this.isHouse ? 1 : 0);
        out.writeInt(this.shouldSync ? 1 : 0);
        out.writeInt(this.active ? 1 : 0);
    }

    /**
     * Android looks up this public static field by name to rebuild Space objects from a parcel.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public Space createFromParcel(Parcel in) {
                    return new Space(in);
                }

                public Space[] newArray(int size) {
                    return new Space[size];
                }
            };

    private Space(Parcel in) {
        name = in.readString();
        numAdults = in.readInt();
        numChildren = in.readInt();
        serverID = in.readInt();
        hasPool = (in.readInt() != 0);
        in.readInt(); // throw out the 2 placeholders
        in.readInt();
        isHouse = (in.readInt() != 0);
        shouldSync = (in.readInt() != 0);
        active = (in.readInt() != 0);
    }
}
