/*
 * Checks the model and helper logic the screens rely on, one test per rule, under Robolectric so
 * that save() writes to the app's database and the credential file lands in the app's files
 * directory. Readings, meters and spaces are saved first because reading errors, consumption
 * checks, comparisons and the sync JSON builders take no such arguments and read them back from
 * storage. Most tests set up both the usual case and the input that takes the other branch, such
 * as an answer code of exactly 400, a non-JSON body, a duplicate date or an unknown push channel.
 */
package com.briredex.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.briredex.citizen.fcm.NotificationType;
import com.briredex.citizen.helpers.JSONRequestHelper;
import com.briredex.citizen.helpers.JSONResponseHelper;
import com.briredex.citizen.helpers.Strings;
import com.briredex.citizen.models.ApiResponse;
import com.briredex.citizen.models.ConsumptionCalculator;
import com.briredex.citizen.models.Meter;
import com.briredex.citizen.models.MeterReading;
import com.briredex.citizen.models.News;
import com.briredex.citizen.models.Space;
import com.briredex.citizen.models.TokenUrl;
import com.briredex.citizen.security.CredentialManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The rules the screens rest on, each with the cases that take another branch.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    /**
     * Milliseconds in a day, as a long: 40 * DAY is 3,456,000,000, past the largest int, so the
     * offsets below must be computed in long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void serverAnswersBelow400AreSuccesses() {
        // 399, just under the boundary, still counts as success.
        assertTrue(new ApiResponse("{\"responseCode\":399,\"payload\":{\"a\":1}}").wasSuccessFull());
        ApiResponse refused = new ApiResponse("{\"responseCode\":400,\"message\":\"no\"}");
        assertFalse(refused.wasSuccessFull());
        assertEquals("no", refused.getMessage());
        assertFalse(refused.hasPayload());
        // A body that is not JSON at all, such as a gateway's error page, is reported as a
        // failure.
        assertFalse(new ApiResponse("Bad Gateway").wasSuccessFull());
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBack() throws Exception {
        CredentialManager manager = new CredentialManager(RuntimeEnvironment.getApplication());
        // Before anything is stored, the manager returns an empty list.
        assertTrue(manager.getCredential().isEmpty());
        List<Pair<String, String>> credentials = Arrays.asList(new Pair<>("email", "a@b.org"), new Pair<>("password", "secret"));
        manager.storeCredential(credentials);
        byte[] stored = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "credential.dat").toPath());
        // Decoding as ISO-8859-1 maps every byte to one character, so a plaintext password
        // anywhere in the file would show up in this search.
        assertFalse(new String(stored, "ISO-8859-1").contains("secret"));
        // A second manager reads the same pairs back in the same order, since list equality
        // compares position by position.
        assertEquals(credentials, new CredentialManager(RuntimeEnvironment.getApplication()).getCredential());
    }

    /**
     * Creates a reading for the meter at the given time and saves it, so queries on the meter see
     * it.
     */
    private static MeterReading reading(Meter meter, double value, long date) {
        MeterReading reading = new MeterReading(value, new Date(date), meter, 4);
        reading.save();
        return reading;
    }

    @Test
    public void consumptionIsTheRateSinceTheFirstReading() {
        Meter meter = new Meter("1", null, null);
        meter.save();
        long start = new Date().getTime() - 40 * DAY;
        // The readings are listed newest first, yet the trends come out in date order: rates since
        // the first reading are 0.0, (11 - 10) / 10 days = 0.1 and (13 - 10) / 20 days = 0.15 a
        // day.
        List<MeterReading> readings = Arrays.asList(reading(meter, 13, start + 20 * DAY), reading(meter, 11, start + 10 * DAY), reading(meter, 10, start));
        Pair<List<Double>, List<Double>> trends = new ConsumptionCalculator(readings).getReadingTrends(true);
        assertEquals(Arrays.asList(0.0, 0.1, 0.15), trends.first);
        // The second list holds -1 for the second reading, whose previous rate is 0.0, and 50 for
        // the third, since 0.15 is 50 percent above 0.1.
        assertEquals(-1.0, trends.second.get(1), 0);
        assertEquals(50.0, trends.second.get(2), 0.0001);
    }

    @Test
    public void readingsOnOneDateOrFallingAreErrors() {
        Meter meter = new Meter("1", null, null);
        meter.save();
        long start = new Date().getTime() - 40 * DAY;
        reading(meter, 10, start);
        // A single reading already allows consumption to be calculated.
        assertTrue(meter.canCalculateConsumption());
        MeterReading same = reading(meter, 12, start);
        MeterReading lower = reading(meter, 9, start + DAY);
        // Two faults: the value 9, a day after readings of 10 and 12, falls, and 12 shares its
        // date with the first reading; the falling one comes first in the list.
        List<Pair<Integer, MeterReading>> errors = meter.getReadingErrors();
        assertEquals(2, errors.size());
        assertEquals(R.string.error_reading_prevval_bigger, (int) errors.get(0).first);
        assertEquals(lower.getId(), errors.get(0).second.getId());
        assertEquals(R.string.error_readingdate_exists, (int) errors.get(1).first);
        // With these errors present, consumption can no longer be calculated.
        assertFalse(meter.canCalculateConsumption());
    }

    @Test
    public void qrCodesGiveTheTokenBetweenThePatternsEnds() {
        // The token is the text between the part before ${token} and the part after it, here
        // "/scan".
        TokenUrl around = new TokenUrl("https://qr.example/m/${token}/scan");
        assertTrue(around.matches("https://qr.example/m/AB-12/scan"));
        assertEquals("AB-12", around.getToken("https://qr.example/m/AB-12/scan"));
        // A different prefix, /x/ instead of /m/, does not match.
        assertFalse(around.matches("https://qr.example/x/AB-12/scan"));
        TokenUrl tail = new TokenUrl("https://qr.example/m/${token}");
        // With nothing after the placeholder, the ending is empty and the token runs to the end of
        // the URL.
        assertEquals("", tail.ending);
        assertEquals("CD-34", tail.getToken("https://qr.example/m/CD-34"));
    }

    @Test
    public void syncRequestListsNewChangedAndDeletedReadings() throws Exception {
        Meter meter = new Meter("1", null, null);
        // The server id 77 is what added readings report as meter_id.
        meter.serverMeterId = 77L;
        meter.save();
        long start = new Date().getTime() - 40 * DAY;
        // Four readings, one per sync state: no server id (new), a server id only (already known),
        // a server id with resync set (edited), and a server id with deleted set (removed).
        MeterReading added = reading(meter, 10, start);
        MeterReading known = reading(meter, 11, start + DAY);
        known.setServerId(501L);
        known.save();
        MeterReading edited = reading(meter, 12, start + 2 * DAY);
        edited.setServerId(502L);
        edited.setResync(true);
        edited.save();
        MeterReading deleted = reading(meter, 13, start + 3 * DAY);
        deleted.setServerId(503L);
        deleted.setDeleted(true);
        deleted.save();

        JSONObject readings = JSONRequestHelper.buildReadingJson().getJSONObject("readings");
        JSONArray addedList = readings.getJSONArray("added");
        assertEquals(1, addedList.length());
        // Added readings are identified by their local id as client_id and name their meter by its
        // server id 77, not its local id.
        assertEquals((long) added.getId(), addedList.getJSONObject(0).getLong("client_id"));
        assertEquals(77, addedList.getJSONObject(0).getLong("meter_id"));
        assertEquals(502, readings.getJSONArray("edited").getJSONObject(0).getLong("server_id"));
        // The known reading 501 has no flag set and appears in no list.
        assertEquals(1, readings.getJSONArray("edited").length());
        assertEquals(503, readings.getJSONArray("removed").getJSONObject(0).getLong("server_id"));
        // Building the request leaves the new reading's server id unset.
        assertNull(added.getServerId());

        // A replaced meter names its successor by the server's id.
        assertEquals(77, new Meter("0", null, null, meter).toJSONObject().getLong("successor_id"));
    }

    @Test
    public void serverReadingWithAnotherDateFormIsAFailure() throws Exception {
        assertTrue(new MeterReading().setFieldsFromJson(new JSONObject("{\"value\":1,\"id\":2,\"task_id\":null,\"reading_date\":\"01.11.2026\"}")));
    }

    /**
     * The match ignores case and runs from 4, the J, to 14, one past the final t, so the end index
     * is exclusive.
     */
    @Test
    public void locationSearchSkipsSpecialCharacters() {
        // "johannost" lies across the space and the hyphen of "St. Johann-Ost".
        assertEquals(new Pair<>(4, 14), Strings.customRangeOf("johannost", "St. Johann-Ost"));
    }

    @Test
    public void householdComparisonWeighsChildrenAndPool() throws Exception {
        // Stores comparison bands for organization 7: per-person thresholds for houses and
        // apartments, a child weight of -20 and a pool weight of 10.
        JSONResponseHelper.storeOrgWeights(new JSONArray("[{\"id\":7,\"comparison\":{"
                + "\"house\":{\"maxValue\":0,\"minValue\":0,\"avgValue\":100,\"lowerThreshold\":90,\"upperThreshold\":150},"
                + "\"apartment\":{\"maxValue\":0,\"minValue\":0,\"avgValue\":100,\"lowerThreshold\":60,\"upperThreshold\":120},"
                + "\"child_weight\":-20,\"pool_weight\":10}}]"));
        Space space = new Space();
        space.serverID = 5;
        space.numAdults = 2;
        space.numChildren = 1;
        space.isHouse = true;
        space.active = true;
        space.save();
        // The meter gets 7, the organization of the stored bands, and 5, the space's server id.
        Meter meter = new Meter("1", null, 7L, 5L, null);
        meter.lastConsumption = 1.5;
        meter.save();

        // 1500 l a day for 2.8 weighted people: the house range 90-150 becomes 84-140.
        Space.ComparisonValues house = space.getComparisonValues();
        // The meter's last consumption of 1.5 becomes 1500, and per head that is 1500 / 3 people =
        // 500, with the child counted fully.
        assertEquals(1500, house.consumption);
        assertEquals(500, house.lPerPerson);
        // The -20 weight makes the child count 0.8, giving 2 + 0.8 = 2.8, and each house threshold
        // is multiplied by 2.8 / 3, e.g. 90 * 2.8 / 3 = 84.
        assertEquals(84, house.minThresh);
        assertEquals(140, house.maxThresh);
        assertEquals(158, house.value);
        assertEquals(65, house.minValue);

        // The same object, unsaved, becomes an apartment with a pool: the 60-120 band scales to
        // 56-112 by 2.8 / 3, and the pool weight adds 10 to each end.
        space.isHouse = false;
        space.hasPool = true;
        Space.ComparisonValues flat = space.getComparisonValues();
        assertEquals(56 + 10, flat.minThresh);
        assertEquals(112 + 10, flat.maxThresh);
    }

    @Test
    public void householdsSyncAsEditedOrRemovedAndComeBackByTheirId() throws Exception {
        // A new local space with no server id goes into edited with its local id as client_id; an
        // inactive one with server id 9 and shouldSync set goes into removed by that server id.
        Space fresh = new Space();
        fresh.setName("Flat");
        fresh.active = true;
        fresh.save();
        Space gone = new Space();
        gone.serverID = 9;
        gone.active = false;
        gone.shouldSync = true;
        gone.save();
        JSONObject spaces = JSONRequestHelper.buildSpacesJson();
        assertEquals((long) fresh.getId(), spaces.getJSONArray("edited").getJSONObject(0).getLong("client_id"));
        assertEquals(9, spaces.getJSONArray("removed").getInt(0));

        // The server answers with id 21 for the new space's client_id, so the existing local row
        // takes that id rather than a new row being added.
        JSONResponseHelper.syncSpaceChanges(new JSONArray("[{\"id\":21,\"client_id\":" + fresh.getId()
                + ",\"name\":\"Flat\",\"has_pool\":0,\"is_house\":0,\"num_adults\":1,\"num_children\":0,\"meter_ids\":[]}]"), RuntimeEnvironment.getApplication());
        List<Space> active = Space.getActiveSpaces();
        assertEquals(1, active.size());
        assertEquals(21, active.get(0).serverID);
        assertEquals(fresh.getId(), active.get(0).getId());
        // The removed one is gone locally too.
        assertEquals(1, Space.count(Space.class));
    }

    @Test
    public void newsWithoutTitleIsDroppedAndWorldNewsKept() throws Exception {
        // Template for one news item: the id, an optional title fragment, the alert flag and the
        // organization id, which is 0 for the world item.
        String item = "{\"id\":%d,%s\"details\":\"d\",\"is_alert\":%d,\"organization_name\":\"o\",\"start_date\":\"2026-12-01 09:00:00\",\"organization_id\":%d}";
        ApiResponse answer = new ApiResponse("{\"responseCode\":200,\"payload\":{\"app_news\":["
                + String.format(item, 1, "\"title\":\"World\",", 0, 0) + "," + String.format(item, 2, "", 0, 0)
                + "],\"organization_news\":[" + String.format(item, 3, "\"title\":\"Utility\",", 1, 7) + "]}}");
        List<News> news = JSONResponseHelper.parseNewsResponse(answer);
        // Item 2 has no title and is dropped; the world item comes before the organization's
        // alert.
        assertEquals(2, news.size());
        assertEquals("World", news.get(0).getTitle());
        assertTrue(news.get(1).isAlert());
        assertEquals(7L, (long) news.get(1).getOrganizationId());
    }

    @Test
    public void pushChannelsFallBackToRequestedReadings() {
        assertEquals(NotificationType.Alarm, NotificationType.getTypeForID("alarm"));
        assertEquals(NotificationType.News, NotificationType.getTypeForID("news"));
        // An unknown channel name and null both fall back to RequestedReading.
        assertEquals(NotificationType.RequestedReading, NotificationType.getTypeForID("unknown"));
        assertEquals(NotificationType.RequestedReading, NotificationType.getTypeForID(null));
    }
}
