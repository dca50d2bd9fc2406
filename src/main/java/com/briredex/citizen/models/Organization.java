/*
 * Stores an organization reported by the server, with its name, server id and whether a service
 * PIN is required, in the local database. Related MunicipalityOrganization and Wording rows are
 * found through this record's local database id, while the logo URL is built from the server id.
 * Organizations sort by display name.
 */
package com.briredex.citizen.models;

import com.orm.SugarRecord;
import com.briredex.citizen.helpers.Log;
import com.briredex.citizen.networking.HTTPClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Organization extends SugarRecord implements LocationInterface, Comparable<Organization> {

    int organizationID;
    String name;
    String customerNumberName;
    public boolean servicePinRequired = false;

    /**
     * Matches the organization column against the local SugarRecord id, not against
     * organizationID.
     */
    public List<MunicipalityOrganization> municipalityOrganizations() {
        return MunicipalityOrganization.find(MunicipalityOrganization.class, "organization = ?", String.valueOf(this.getId()));
    }

    public List<Wording> wordings() {
        return Wording.find(Wording.class, "organization = ?", String.valueOf(this.getId()));
    }

    /**
     * name and id are required; a missing service_pin_required leaves the flag at its previous
     * value, false by default. A failure on id leaves the name already changed.
     */
    public void setFieldsFromJson(JSONObject json_object) {

        try {
            this.setName(json_object.getString("name"));
            this.setOrganizationID(json_object.getInt("id"));
            if (json_object.has("service_pin_required")) {
                this.servicePinRequired = json_object.getBoolean("service_pin_required");
            }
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

    public int getOrganizationID() {
        return organizationID;
    }

    public void setOrganizationID(int organizationID) {
        this.organizationID = organizationID;
    }

    public String getCustomerNumberName() {
        return customerNumberName;
    }

    public void setCustomerNumberName(String customerNumberName) {
        this.customerNumberName = customerNumberName;
    }

    /**
     * Collects each link's organization into a HashSet, so duplicates under Organization's equals
     * and hashCode are dropped and the order of the returned list is not defined.
     */
    public static List<Organization> getOrganizationForMunicipality(Municipality municipality) {
        List<MunicipalityOrganization> municipalityOrgs = municipality.municipalityOrganizations();
        Set<Organization> organizationSet = new HashSet<>();

        for (MunicipalityOrganization municipalityOrganization: municipalityOrgs) {
            organizationSet.add(municipalityOrganization.getOrganization());
        }

        return new ArrayList<Organization>(organizationSet);

    }



    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getImageURL() {
        // For organizationID 12 this gives public_url followed by "img/organizations/2/12.png".
        return HTTPClient.public_url +  "img/organizations/2/" + organizationID + ".png";
    }

    @Override
    public int compareTo(Organization another) {
        return getDisplayName().compareTo(another.getDisplayName());
    }
}
