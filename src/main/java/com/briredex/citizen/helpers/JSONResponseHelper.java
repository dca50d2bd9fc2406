/*
 * Applies server sync responses to the local database: locations and organizations, reading
 * sources, comparison weights, spaces, meters with readings and history, requested readings, news
 * and token URLs. Several public methods replace a table wholesale by deleting its rows and saving
 * newly parsed ones. Spaces and requested readings are instead merged row by row. JSON errors are
 * caught inside the public methods and printed, mostly also reported through Log.fb, and leave
 * whatever was already written in place. The private location parsers fill HashMaps keyed by
 * server id so later steps can link new records to ones saved earlier in the same call.
 */
package com.briredex.citizen.helpers;

import android.content.Context;

import com.orm.SugarRecord;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.ComparisonValue;
import com.briredex.citizen.models.ComparisonWeights;
import com.briredex.citizen.models.Country;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.Municipality;
import com.briredex.citizen.models.MunicipalityOrganization;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.Organization;
import com.briredex.citizen.models.ReadingSource;
import com.briredex.citizen.models.RequestedReading;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.models.TokenUrl;
import com.briredex.citizen.models.Wording;

import config.modules.NewsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponseHelper {

    /**
     * Runs last in the location sync because it looks up municipalities and organizations saved
     * earlier by their server ids; an id absent from a map leaves that side of the link null.
     */
    private static void parseAndStoreMappings(HashMap<Integer, Municipality> mapMunicipalities,
                                              HashMap<Integer, Organization> mapOrganization,
                                              JSONObject json) throws JSONException{
        JSONArray jsonArray = json.getJSONArray("mappings");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            MunicipalityOrganization municipality_organization = new MunicipalityOrganization();
            Municipality municipality = mapMunicipalities.get(jsonObject.getInt("municipality_id"));
            Organization organization = mapOrganization.get(jsonObject.getInt("organization_id"));
            municipality_organization.setMunicipality(municipality);
            municipality_organization.setOrganization(organization);
            municipality_organization.save();
        }
    }

    /**
     * Saves each organization before its optional wordings, which are linked to it, and records it
     * under its server id for the mapping step.
     */
    private static void parseAndStoreOrganizations(HashMap<Integer, Municipality> mapMunis,
                                                   HashMap<Integer, Organization> mapOrgas,
                                                   JSONObject json) throws JSONException{
        JSONArray jsonArray = json.getJSONArray("organizations");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Organization organization = new Organization();
            organization.setFieldsFromJson(jsonObject);
            organization.save();

            mapOrgas.put(jsonObject.getInt("id"), organization);

            JSONArray jWording = jsonObject.optJSONArray("wordings");
            if (jWording != null) {
                for (int j = 0; j < jWording.length(); j++) {
                    Wording wording = new Wording();
                    JSONObject wordingJson = jWording.getJSONObject(j);
                    wording.setFieldsFromJson(wordingJson);
                    wording.setOrganization(organization);
                    wording.save();
                }
            }
        }
    }

    /**
     * Only sources whose setFieldsFromJson returns false are kept. A JSONException midway stops
     * parsing, yet the table is still replaced with the sources read so far.
     */
    public static void storeReadingSources(JSONArray source_json){
        Log.debug("sources json: "+source_json);
        List<ReadingSource> readingSourceList = new ArrayList<ReadingSource>();
        try {
            for (int i = 0; i < source_json.length(); i++) {
                JSONObject jSource = source_json.getJSONObject(i);
                ReadingSource readingSource = new ReadingSource();
                if (!readingSource.setFieldsFromJson(jSource)) {
                    readingSourceList.add(readingSource);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
            Log.fb(e);
        }
        ReadingSource.deleteAll(ReadingSource.class);
        ReadingSource.saveInTx(readingSourceList);
    }

    /**
     * Each organization entry yields one ComparisonWeights row, and its setFieldsFromJson appends
     * that organization's comparison values to compValueList. The id is added to orgsIds before
     * "comparison" is read, so an entry without it still has its old rows deleted but gets no new
     * ones.
     */
    public static void storeOrgWeights(JSONArray org_json){
        Log.debug("user_orgs json: "+ org_json);

        List<ComparisonWeights> orgWeightList = new ArrayList<>();
        ArrayList<ComparisonValue> compValueList = new ArrayList<>();
        Set<String> orgsIds= new HashSet<>();

        for (int i = 0; i < org_json.length(); i++) {
            try {
                final JSONObject object = org_json.getJSONObject(i);
                orgsIds.add(object.getInt("id")+"");
                final JSONObject comparison = object.getJSONObject("comparison");
                //creating and set data for comparison weights
                final ComparisonWeights weights = new ComparisonWeights();
                weights.organizationID = object.getInt("id");
                weights.setFieldsFromJson(comparison, compValueList);
                orgWeightList.add(weights);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.fb(e);
            }
        }

        // Old weights and values are deleted only for organizations in this response; ids 4 and 7
        // give "organization_id IN (4,7)", leaving other organizations' rows untouched.
        final String deleteQuery = String.format("organization_id IN %s", QueryHelper.buildArray(orgsIds));

        SugarRecord.deleteAll(ComparisonWeights.class, deleteQuery);
        SugarRecord.deleteAll(ComparisonValue.class, deleteQuery);

        SugarRecord.saveInTx(compValueList);
        SugarRecord.saveInTx(orgWeightList);
    }

    /**
     * Merges spaces one by one: a space is matched first by local primary key (client_id), then by
     * server id, and is created only when neither matches.
     */
    public static void syncSpaceChanges(JSONArray response, Context context) {
        for (int i = 0; i < response.length(); i++) {
            Space space = null;
            try {
                JSONObject object = response.getJSONObject(i);
                if (object.has("client_id") && !object.isNull("client_id")) {
                    final int pk = object.getInt("client_id");
                    space = Space.findById(Space.class, pk);
                }

                if (space == null && object.has("id") && !object.isNull("id")) {
                    final int server_id = object.getInt("id");

                    List<Space> serverSpaces = Space.find(Space.class, "server_id = " + server_id);

                    space = serverSpaces.isEmpty() ? null : serverSpaces.get(0);
                }

                if (space == null) {
                    space = new Space();
                }
                space.setFieldsFromJson(object, context);
                space.save();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.fb(e);
            }
        }
        // Runs after all updates, so any space left with active = 0 is removed from the database.
        Space.deleteAll(Space.class, "active = 0");
    }

    /**
     * Needs mapCountries already filled by parseAndStoreCountry; keys each saved municipality by
     * its server id for the organization and mapping steps.
     */
    private static void parseAndStoreMunicipality(HashMap<Integer, Country> mapCountries,
                                                  HashMap<Integer, Municipality> mapMunis,
                                                  JSONObject json) throws JSONException{
        JSONArray jMunicipalities = json.getJSONArray("municipalities");

        for(int i = 0; i < jMunicipalities.length(); i++) {
            JSONObject object = jMunicipalities.getJSONObject(i);
            Municipality municipality = new Municipality();
            municipality.setFieldsFromJson(object, mapCountries);
            municipality.save();
            mapMunis.put(object.getInt("id"), municipality);
        }
    }

    /**
     * First step of the location rebuild; keys each saved country by its server id.
     */
    private static void parseAndStoreCountry(HashMap<Integer, Country> mapCountries,
                                             JSONObject json) throws JSONException{
        JSONArray jCountries = json.getJSONArray("countries");
        for(int i = 0; i < jCountries.length(); i++){
            JSONObject object = jCountries.getJSONObject( i);
            Country country = new Country();
            country.setFieldsFromJson(object);
            country.save();
            mapCountries.put(object.getInt("id"), country);
        }
    }

    /**
     * Reads app_news, then organization_news. A missing or malformed array stops parsing there,
     * and the items gathered so far are still returned. Nothing is saved here.
     */
    public static List<News> parseNewsResponse(ApiResponse apiResponse) {
        List<News> newsList = new ArrayList<>();

        try {
            JSONObject jsonObject = apiResponse.getPayload();
            JSONArray appNews = jsonObject.getJSONArray("app_news");

            for (int i = 0; i < appNews.length(); i++) {
                JSONObject appNewsJson = appNews.getJSONObject(i);
                createNews(newsList, appNewsJson);
            }

            JSONArray organizationNews = jsonObject.getJSONArray("organization_news");

            for (int i = 0; i < organizationNews.length(); i++) {
                JSONObject orgNewsJson = organizationNews.getJSONObject(i);
                createNews(newsList, orgNewsJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.fb(e);
        }

        return newsList;
    }

    /**
     * Drops items without a title. Organization news (organizationId != 0) is kept. Items with
     * organization id 0 are kept only when the news module shows world news.
     */
    private static void createNews(List<News> newsList, JSONObject object) {
        News news = new News();
        news.setFieldsFromJson(object);

        if (news.getTitle() == null) {
            return;
        }

        if (NewsModule.shared.showsWorldNews || news.getOrganizationId() != 0L) {
            newsList.add(news);
        }
    }

    /**
     * Replaces all meters and meter readings with the payload's meter groups. With checkExists
     * true, a payload without "meters" leaves the database unchanged.
     */
    public static void hardSyncMeters(ApiResponse response, boolean checkExists) {
        List<List<Meter>> meterGroups = new ArrayList<>();

        try {
            JSONObject payload = response.getPayload();
            if (checkExists && !payload.has("meters")) {
                return;
            }

            // Parsing happens before the deletes, so a JSONException here, such as a missing
            // "meters" key, jumps to the catch with the stored meters intact.
            createMeterObjects(meterGroups, payload);

            Meter.deleteAll(Meter.class);
            MeterReading.deleteAll(MeterReading.class);

            updateSuccessorChain(meterGroups);

            // Requested readings are pruned to meters that are still matched and active; server
            // ids 12 and 15 give "server_meter_id NOT IN (12,15)".
            List<Meter> meterList = Meter.getMatchedActiveMeters();
            Long[] presentMeterIds = new Long[meterList.size()];

            for (int i = 0; i < meterList.size(); i++) {
                presentMeterIds[i] = meterList.get(i).getServerMeterId();
            }

            String idParameter = QueryHelper.buildArray(presentMeterIds);
            String deleteQuery = String.format("server_meter_id NOT IN %s", idParameter);
            RequestedReading.deleteAll(RequestedReading.class, deleteQuery);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.fb(e);
        }
    }

    /**
     * Each inner JSON array becomes one group. A meter's history entries are added before the
     * meter itself, so a meter M with history [H1, H2] gives the group [H1, H2, M]. Readings wait
     * in tempReadings until their meter is saved.
     */
    private static void createMeterObjects(List<List<Meter>> meterGroups,
                                           JSONObject jsonObject) throws JSONException {
        JSONArray jMeterGroups = jsonObject.getJSONArray("meters");

        for (int i = 0; i < jMeterGroups.length(); i++) {
            List<Meter> meters = new ArrayList<>();
            JSONArray meterGroup = jMeterGroups.getJSONArray(i);

            for (int j = 0; j < meterGroup.length(); j++) {
                JSONObject object = meterGroup.getJSONObject(j);
                Meter meter = new Meter();
                meter.setFieldsFromJson(object);
                meter.tempReadings.addAll(getReadings(object.getJSONArray("readings")));
                if (object.has("history")) {
                    meters.addAll(getHistory(object.getJSONArray("history")));
                }
                meters.add(meter);
            }
            meterGroups.add(meters);
        }
    }

    /**
     * Walks each group from its last entry back to the first, so each meter is saved after the one
     * that follows it and can point to it as successor. For [H1, H2, M], M is saved without a
     * successor, then H2 gets M, then H1 gets H2. Readings are saved only after their meter is
     * saved, and consumptions are then computed for that meter.
     */
    private static void updateSuccessorChain(List<List<Meter>> meterGroups) {
        for (List<Meter> group : meterGroups) {
            Meter successor = null;
            Meter current;

            for (int j = group.size() - 1; j >= 0; j--) {
                current = group.get(j);
                if (successor != null) {
                    current.setSuccessor(successor);
                }
                current.save();

                for (MeterReading reading : current.tempReadings) {
                    reading.setMeter(current);
                    reading.save();
                }
                current.calculateConsumptions();
                successor = current;
            }
        }
    }

    /**
     * Keeps readings whose setFieldsFromJson returns false; a JSONException stops at that entry
     * and returns what was collected.
     */
    private static List<MeterReading> getReadings(JSONArray jsonArray) {
        List<MeterReading> readingList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                MeterReading reading = new MeterReading();
                if (!reading.setFieldsFromJson(object)) {
                    readingList.add(reading);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
            Log.fb(e);
        }
        return readingList;
    }

    /**
     * Parses history meters like current ones, each with its own readings; their successors are
     * set later in updateSuccessorChain.
     */
    private static List<Meter> getHistory(JSONArray jsonArray) {
        List<Meter> historyList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Meter historyMeter = new Meter();
                historyMeter.setFieldsFromJson(object);
                JSONArray readings = object.getJSONArray("readings");
                historyMeter.tempReadings.addAll(getReadings(readings));
                historyList.add(historyMeter);
            }
        } catch (JSONException e){
            e.printStackTrace();
            Log.fb(e);
        }
        return historyList;
    }

    /**
     * Merges the server's requested readings with the stored ones. Stored rows that were read or
     * not dismissed are kept. New rows are created for meters that have no kept row. Kept rows
     * absent from the response are marked inactive.
     */
    public static void storeRequestedReadings(JSONArray response) {
        List<Long> idsFromResponse = new ArrayList<>();
        List<Long> currentSavedIds = new ArrayList<>();
        List<RequestedReading> currentSavedObjects = RequestedReading.listAll(RequestedReading.class);
        List<RequestedReading> reads = new ArrayList<>();

        // Afterwards currentSavedIds holds every stored meter id and idsFromResponse only the ids
        // of rows that were read or not dismissed. Every other stored row has been deleted.
        deleteSyncedRequestedReadings(idsFromResponse, currentSavedIds, currentSavedObjects);

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject object = response.getJSONObject(i);
                // Removing the id keeps that meter out of the final delete; a new RequestedReading
                // is built only when no kept row exists for it.
                currentSavedIds.remove(object.getLong("meter_id"));
                if (!idsFromResponse.contains(object.getLong("meter_id"))) {
                    RequestedReading read = new RequestedReading();
                    read.setFieldsFromJson(object);
                    reads.add(read);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.fb(e);
            }
        }

        // Reloads from the database, so rows deleted above are skipped. Rows missing from the
        // response stay but are marked inactive, and rows in the response take its task id when
        // that is not null.
        for (RequestedReading read: RequestedReading.listAll(RequestedReading.class)) {
            try {
                JSONObject object = jsonObjectForMeterId(response, read.getServerMeterID());
                if (object == null) {
                    read.setInactive(true);
                    currentSavedIds.remove(read.getServerMeterID());
                } else {
                    if (!object.isNull("task_id")) {
                        read.setTaskId(object.getLong("task_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.fb(e);
            }
            read.save();
        }

        // Example: stored meters 1 (read), 2 (dismissed, unread) and 3 (pending), with meters 1
        // and 2 in the response. Row 2 is deleted first and rebuilt as new. Row 1 gets its task
        // id. Row 3 becomes inactive. currentSavedIds ends empty.
        String deleteReadingsQuery = String.format("server_meter_id in %s", QueryHelper.buildArray(currentSavedIds));
        RequestedReading.deleteAll(RequestedReading.class, deleteReadingsQuery);
        // New rows are saved after the delete, so the delete query cannot remove them.
        RequestedReading.saveInTx(reads);
    }

    /**
     * Linear search returning the first entry with this meter_id, or null; an entry lacking
     * meter_id throws.
     */
    private static JSONObject jsonObjectForMeterId(JSONArray array, long meterId) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object.getLong("meter_id") == meterId) {
                return object;
            }
        }
        return null;
    }

    /**
     * Collects the meter ids of stored rows that were read or not dismissed, then deletes every
     * stored row not among them, that is, dismissed rows never read.
     */
    private static void deleteSyncedRequestedReadings(List<Long> idsFromResponse,
                                                      List<Long> currentSavedIds,
                                                      List<RequestedReading> currentSavedObjects) {

        for (RequestedReading read : currentSavedObjects) {
            currentSavedIds.add(read.getServerMeterID());
            if (read.getReadAt() != null || !read.isDismissed()) {
                idsFromResponse.add(read.getServerMeterID());
            }
        }

        String deleteReadingsQuery = String.format("server_meter_id NOT in %s", QueryHelper.buildArray(idsFromResponse));
        RequestedReading.deleteAll(RequestedReading.class, deleteReadingsQuery);
    }

    /**
     * Clears all stored news, then rebuilds it from object.news. That object holds one "news" item
     * and three arrays: alerts, organization_news and organization_alerts. Each section has its
     * own try, so one malformed section does not stop the others. If "news" is missing the method
     * returns with the table empty; if it is not an object nothing is added.
     */
    public static void parseStoredNews(JSONObject object) {
        JSONObject news = new JSONObject();
        List<News> newsList = new ArrayList<>();
        News.deleteAll(News.class);

        try {
            if (object.get("news") instanceof JSONObject) {
                news = object.getJSONObject("news");
            }
        } catch (Exception e) {
            Log.fb(e);
            return;
        }

        try {
            if (news.has("news")) {
                createNews(newsList, news.getJSONObject("news"));
            }
        } catch (JSONException ex) {
            Log.fb(ex);
            ex.printStackTrace();
        }

        try {
            if (news.has("alerts")) {
                JSONArray alerts = news.getJSONArray("alerts");
                for (int m = 0; m < alerts.length(); m++) {
                    createNews(newsList, alerts.getJSONObject(m));
                }
            }
        } catch (JSONException ex) {
            Log.fb(ex);
            ex.printStackTrace();
        }

        try {
            if (news.has("organization_news")) {
                JSONArray org_news = news.getJSONArray("organization_news");
                for (int m = 0; m < org_news.length(); m++) {
                    createNews(newsList, org_news.getJSONObject(m));
                }
            }
        } catch (JSONException ex) {
            Log.fb(ex);
            ex.printStackTrace();
        }

        try {
            if (news.has("organization_alerts")) {
                JSONArray org_alerts = news.getJSONArray("organization_alerts");
                for (int j = 0; j < org_alerts.length(); j++) {
                    createNews(newsList, org_alerts.getJSONObject(j));
                }
            }
        } catch (JSONException ex) {
            Log.fb(ex);
            ex.printStackTrace();
        }

        News.saveInTx(newsList);
    }

    /**
     * Only a response with a non-empty countries array triggers the rebuild; otherwise all
     * location and organization tables stay as they are.
     */
    public static void syncLocationsAndOrganizations(String jsonString) {
        HashMap<Integer, Country> mapCountries = new HashMap<>();
        HashMap<Integer, Municipality> mapMunis = new HashMap<>();
        HashMap<Integer, Organization> mapOrgas = new HashMap<>();

        try {
            JSONObject json = new JSONObject(jsonString);

            if (json.has("countries")) {
                if (json.getJSONArray("countries").length() != 0) {
                    // Deletes dependent tables before the ones they reference. Parsing then runs
                    // in the reverse order: countries, municipalities, organizations, mappings,
                    // each step reading the maps filled by the one before.
                    Wording.deleteAll(Wording.class);
                    MunicipalityOrganization.deleteAll(MunicipalityOrganization.class);
                    Organization.deleteAll(Organization.class);
                    Municipality.deleteAll(Municipality.class);
                    Country.deleteAll(Country.class);

                    parseAndStoreCountry(mapCountries, json);
                    parseAndStoreMunicipality(mapCountries, mapMunis, json);
                    parseAndStoreOrganizations(mapMunis, mapOrgas, json);
                    parseAndStoreMappings(mapMunis, mapOrgas, json);
                }
            }
        } catch (JSONException e) {
            Log.fb(e);
            e.printStackTrace();
        }
    }

    /**
     * Old URLs are deleted first, so a JSONException leaves only the URLs saved before it.
     */
    public static void storeTokenUrls(JSONArray response) {
        try {
            TokenUrl.deleteAll(TokenUrl.class);
            for (int i = 0; i < response.length(); i++) {
                TokenUrl tokenUrl = new TokenUrl(response.getString(i));
                tokenUrl.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
