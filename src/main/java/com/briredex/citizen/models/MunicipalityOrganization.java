package com.briredex.citizen.models;

import com.orm.SugarRecord;

/**
 * Keeps a record of which municipalities are related to an organization
 * and vice versa.
 */
public class MunicipalityOrganization extends SugarRecord {
    /**
     * Each row links one municipality to one organization. Query by either column to list the
     * other side.
     */
    public Municipality municipality;
    public Organization organization;

    public Municipality getMunicipality() {
        return municipality;
    }

    public void setMunicipality(Municipality municipality) {
        this.municipality = municipality;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
