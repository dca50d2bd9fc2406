// Stand-in for the app's backend (app_api/), which cannot be had here: a small HTTP server on
// 127.0.0.1 that does the work itself. It keeps what the app sends (devices, accounts, meters,
// readings, households, requested readings) in memory and answers from that and from seed.json
// (countries, municipalities, organizations with their wordings and comparison weights, reading
// sources, QR token patterns and the meters behind tokens, news). A PIN goes out "by mail": it is
// printed on the console. HTTP 409 tells the app that its account is gone.
//
// Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Backend {

    private static Backend shared;

    private final HttpServer server;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    /** PINs sent for registration, by email address. */
    private final Map<String, String> registrationPins = new HashMap<>();
    /** Every mail sent, in order: "to: text". */
    public final List<String> mails = new ArrayList<>();
    /** The multipart image parts received, by reading id. */
    public final Map<Long, byte[]> images = new HashMap<>();
    private long nextId = 1000;
    /** How many of the next requests fail as if the server were down (HTTP 503). */
    public int outages;

    public static class Account {
        public String email;
        public String password;
        public String pushToken;
        public boolean termsAccepted;
        String pendingEmail;
        String pendingPin;
        public final List<JSONObject> meters = new ArrayList<>();
        public final List<JSONObject> spaces = new ArrayList<>();
    }

    public Backend(int port, String seedFile) throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app_api/", this::handle);
        server.start();
    }

    /** The server of this process, started on a free port, with the app pointed at it. */
    public static synchronized Backend shared() throws IOException, JSONException {
        if (shared == null) {
            shared = new Backend(0, "stubs/backend/seed.json");
            System.setProperty("citizen.backend", shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/backend/seed.json");
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        accounts.clear();
        registrationPins.clear();
        mails.clear();
        images.clear();
        outages = 0;
    }

    /** The PIN most recently mailed to the address. */
    public synchronized String lastPin(String email) {
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).startsWith(email + ":")) {
                return mails.get(i).replaceAll("\\D", "");
            }
        }
        return null;
    }

    /** Registers the address as the app does, with the PIN from its mail. */
    public synchronized Account signUp(String email) throws JSONException {
        register(email);
        validate(email, registrationPins.get(email));
        return account(email);
    }

    /** Gives the account the meter behind a QR token, as scanning it in the app does. */
    public synchronized void scan(String email, String token) throws JSONException {
        qrToken(account(email), token);
    }

    public synchronized Account account(String email) {
        for (Account account : accounts) {
            if (account.email.equals(email)) {
                return account;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app_api/".length());
        int status = 200;
        String body = "";
        try {
            Map<String, Object> request = parse(exchange);
            JSONObject answer = null;
            synchronized (this) {
                if (outages > 0) {
                    outages--;
                    status = 503;
                } else {
                    answer = answer(path, request);
                    // No answer: the credentials name no account.
                    status = answer == null ? 409 : 200;
                }
            }
            if (answer != null) {
                if (!answer.has("responseCode")) {
                    answer.put("responseCode", 200);
                }
                answer.put("serverTimestamp", utc(new Date()));
                body = answer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer's envelope without its timestamp, or null for an unknown account. */
    private JSONObject answer(String path, Map<String, Object> request) throws JSONException {
        switch (path) {
            case "register":
                return register(text(request, "email"));
            case "validate":
                return validate(text(request, "email"), text(request, "pin"));
        }
        Account account = authenticate(request);
        if (account == null) {
            return null;
        }
        if (request.get("readings") instanceof JSONObject) {
            syncReadings(account, (JSONObject) request.get("readings"));
        }
        switch (path) {
            case "opt-in":
                account.termsAccepted = true;
                return new JSONObject();
            case "dashboard":
                return dashboard(account, request);
            case "qrtoken":
                return qrToken(account, text(request, "token"));
            case "addmeter":
                return addMeter(account, (JSONObject) request.get("meter"));
            case "editmeter":
                return editMeter(account, request);
            case "deletemeter":
                return deleteMeter(account, Long.parseLong(text(request, "meter_id")));
            case "addreading":
            case "editreading":
                return saveReading(account, request);
            case "deletereading":
                return deleteReading(account, request);
            case "submitrequestedreading":
                return submitRequestedReading(account, request);
            case "news":
                return payload(new JSONObject().put("app_news", news(false, account)).put("organization_news", news(true, account)));
            case "emailchange":
                return emailChange(account, text(request, "temp_email"));
            case "emailchangeconfirm":
                return emailChangeConfirm(account, text(request, "validation_pin"));
            case "spaces":
                return spaces(account, (JSONObject) request.get("spaces"));
            case "request-deletion":
                accounts.remove(account);
                return new JSONObject();
            default:
                return error(404);
        }
    }

    // accounts

    private JSONObject register(String email) throws JSONException {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400);
        }
        registrationPins.put(email, mail(email));
        return new JSONObject();
    }

    private JSONObject validate(String email, String pin) throws JSONException {
        String expected = registrationPins.get(email);
        if (expected == null || !expected.equals(pin)) {
            return error(600);
        }
        registrationPins.remove(email);
        Account account = account(email);
        if (account == null) {
            account = new Account();
            account.email = email;
            // Every account starts with one household, as the meter set-up assigns meters to one.
            account.spaces.add(new JSONObject().put("id", nextId++).put("name", JSONObject.NULL).put("has_pool", 0)
                    .put("is_house", 1).put("num_adults", 0).put("num_children", 0));
            accounts.add(account);
        }
        account.password = token();
        return payload(new JSONObject().put("email", account.email).put("password", account.password));
    }

    private Account authenticate(Map<String, Object> request) {
        for (Account account : accounts) {
            if (account.email.equals(text(request, "email")) && account.password.equals(text(request, "password"))) {
                return account;
            }
        }
        return null;
    }

    private JSONObject emailChange(Account account, String email) throws JSONException {
        if (account(email) != null) {
            return error(400);
        }
        account.pendingEmail = email;
        account.pendingPin = mail(account.email);
        return new JSONObject();
    }

    private JSONObject emailChangeConfirm(Account account, String pin) throws JSONException {
        if (account.pendingPin == null || !account.pendingPin.equals(pin)) {
            return error(600);
        }
        if (account(account.pendingEmail) != null) {
            return error(702);
        }
        account.email = account.pendingEmail;
        account.pendingEmail = null;
        account.pendingPin = null;
        return payload(new JSONObject().put("email", account.email));
    }

    /** Makes a fresh six-digit PIN and "mails" it, which here prints it. */
    private String mail(String to) {
        String pin = String.format("%06d", random.nextInt(1000000));
        mails.add(to + ": your PIN is " + pin);
        System.out.println("[backend] mail to " + to + ": your PIN is " + pin);
        return pin;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    // the startup sync

    private JSONObject dashboard(Account account, Map<String, Object> request) throws JSONException {
        if (request.containsKey("push_token")) {
            account.pushToken = text(request, "push_token");
        }
        JSONObject organizations = new JSONObject()
                .put("countries", seed.getJSONArray("countries"))
                .put("municipalities", seed.getJSONArray("municipalities"))
                .put("organizations", seed.getJSONArray("organizations"))
                .put("mappings", seed.getJSONArray("mappings"));
        JSONArray appNews = news(false, account);
        JSONObject news = new JSONObject()
                .put("alerts", filter(appNews, true))
                .put("organization_news", filter(news(true, account), false))
                .put("organization_alerts", filter(news(true, account), true));
        JSONArray plain = filter(appNews, false);
        if (plain.length() > 0) {
            news.put("news", plain.getJSONObject(0));
        }
        return payload(meterPayload(account)
                .put("organizations", organizations)
                .put("reading_sources", seed.getJSONArray("reading_sources"))
                .put("spaces", spacesJson(account, new HashMap<>()))
                .put("news", news)
                .put("citizen_token_urls", seed.getJSONArray("citizen_token_urls")));
    }

    private JSONArray news(boolean ofOrganizations, Account account) throws JSONException {
        List<Long> organizations = new ArrayList<>();
        for (JSONObject meter : account.meters) {
            if (meter.has("organization_id")) {
                organizations.add(meter.getLong("organization_id"));
            }
        }
        JSONArray news = new JSONArray();
        JSONArray all = seed.getJSONArray("news");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            long organization = item.optLong("organization_id", 0);
            if (ofOrganizations ? organizations.contains(organization) : organization == 0) {
                news.put(item);
            }
        }
        return news;
    }

    private static JSONArray filter(JSONArray news, boolean alerts) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            if ((news.getJSONObject(i).getInt("is_alert") == 1) == alerts) {
                result.put(news.getJSONObject(i));
            }
        }
        return result;
    }

    // meters

    /** The meters as replacement chains, oldest first, with their reading tasks and weights. */
    private JSONObject meterPayload(Account account) throws JSONException {
        JSONArray chains = new JSONArray();
        JSONArray tasks = new JSONArray();
        JSONArray weights = new JSONArray();
        List<Long> organizations = new ArrayList<>();
        for (JSONObject meter : account.meters) {
            if (meter.has("successor_id")) {
                continue;
            }
            List<JSONObject> chain = new ArrayList<>();
            for (JSONObject m = meter; m != null; m = find(account, m.optLong("predecessor_id", -1))) {
                chain.add(0, m);
            }
            JSONArray group = new JSONArray();
            for (JSONObject m : chain) {
                group.put(new JSONObject(m.toString()));
            }
            chains.put(group);
            if (meter.has("task")) {
                JSONObject task = meter.getJSONObject("task");
                tasks.put(new JSONObject().put("meter_id", meter.getLong("id")).put("task_id", task.getLong("task_id"))
                        .put("last_submission", task.opt("last_submission") == null ? JSONObject.NULL : task.get("last_submission"))
                        .put("reading", new JSONObject().put("value", task.getDouble("value"))));
            }
            if (meter.has("organization_id") && !organizations.contains(meter.getLong("organization_id"))) {
                organizations.add(meter.getLong("organization_id"));
                JSONObject organization = seedItem("organizations", meter.getLong("organization_id"));
                if (organization != null && organization.has("comparison")) {
                    weights.put(new JSONObject().put("id", organization.getLong("id")).put("comparison", organization.get("comparison")));
                }
            }
        }
        return new JSONObject().put("meters", chains).put("reading_tasks", tasks).put("user_organizations", weights);
    }

    private JSONObject qrToken(Account account, String token) throws JSONException {
        JSONObject registered = seed.getJSONObject("qr_meters").optJSONObject(token);
        if (registered == null) {
            return error(401);
        }
        for (JSONObject meter : account.meters) {
            if (meter.getString("meter_number").equals(registered.getString("meter_number"))) {
                return error(402);
            }
        }
        for (Account other : accounts) {
            for (JSONObject meter : other.meters) {
                if (meter.getString("meter_number").equals(registered.getString("meter_number"))) {
                    return error(403);
                }
            }
        }
        JSONObject meter = new JSONObject(registered.toString()).put("id", nextId++)
                .put("app_space_id", account.spaces.get(0).getLong("id"));
        JSONArray readings = meter.optJSONArray("readings");
        meter.put("readings", new JSONArray());
        for (int i = 0; readings != null && i < readings.length(); i++) {
            meter.getJSONArray("readings").put(readings.getJSONObject(i).put("id", nextId++));
        }
        account.meters.add(meter);
        return payload(meterPayload(account));
    }

    private JSONObject addMeter(Account account, JSONObject sent) throws JSONException {
        for (JSONObject meter : account.meters) {
            if (!meter.has("successor_id") && meter.getString("meter_number").equals(sent.getString("meter_number"))) {
                return error(402);
            }
        }
        JSONObject meter = new JSONObject().put("id", nextId++).put("readings", new JSONArray());
        copyMeterFields(sent, meter);
        if (sent.has("predecessor_id")) {
            link(account, sent.getLong("predecessor_id"), meter);
        }
        account.meters.add(meter);
        return payload(meterPayload(account));
    }

    private JSONObject editMeter(Account account, Map<String, Object> request) throws JSONException {
        JSONObject meter = find(account, Long.parseLong(text(request, "meter_id")));
        if (meter == null) {
            return error(404);
        }
        JSONObject sent = new JSONObject();
        for (Map.Entry<String, Object> field : request.entrySet()) {
            sent.put(field.getKey(), field.getValue());
        }
        copyMeterFields(sent, meter);
        if (sent.has("predecessor_id")) {
            link(account, Long.parseLong(sent.getString("predecessor_id")), meter);
        }
        return payload(meterPayload(account));
    }

    private static void copyMeterFields(JSONObject from, JSONObject to) throws JSONException {
        for (String key : new String[]{"meter_number", "meter_name", "organization_id", "customer_number", "service_pin", "app_space_id"}) {
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    private void link(Account account, long predecessorId, JSONObject meter) throws JSONException {
        JSONObject predecessor = find(account, predecessorId);
        if (predecessor != null) {
            predecessor.put("successor_id", meter.getLong("id"));
            meter.put("predecessor_id", predecessorId);
        }
    }

    private JSONObject deleteMeter(Account account, long meterId) throws JSONException {
        JSONObject meter = find(account, meterId);
        if (meter == null) {
            return error(404);
        }
        account.meters.remove(meter);
        for (JSONObject other : account.meters) {
            if (other.optLong("successor_id", -1) == meterId) {
                other.remove("successor_id");
            }
        }
        return payload(meterPayload(account));
    }

    private static JSONObject find(Account account, long meterId) throws JSONException {
        for (JSONObject meter : account.meters) {
            if (meter.getLong("id") == meterId) {
                return meter;
            }
        }
        return null;
    }

    private JSONObject seedItem(String list, long id) throws JSONException {
        JSONArray items = seed.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getLong("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    // readings

    /** Applies the readings that the app made, changed or removed while it could not send them. */
    private void syncReadings(Account account, JSONObject readings) throws JSONException {
        JSONArray added = readings.optJSONArray("added");
        for (int i = 0; added != null && i < added.length(); i++) {
            JSONObject reading = added.getJSONObject(i);
            JSONObject meter = reading.has("meter_id") ? find(account, reading.getLong("meter_id")) : null;
            if (meter != null) {
                meter.getJSONArray("readings").put(new JSONObject().put("id", nextId++).put("value", reading.getDouble("value"))
                        .put("reading_date", reading.getString("reading_date")).put("source_id", 4));
            }
        }
        JSONArray edited = readings.optJSONArray("edited");
        for (int i = 0; edited != null && i < edited.length(); i++) {
            JSONObject reading = findReading(account, edited.getJSONObject(i).optLong("server_id", -1));
            if (reading != null) {
                reading.put("value", edited.getJSONObject(i).getDouble("value")).put("reading_date", edited.getJSONObject(i).getString("reading_date"));
            }
        }
        JSONArray removed = readings.optJSONArray("removed");
        for (int i = 0; removed != null && i < removed.length(); i++) {
            removeReading(account, removed.getJSONObject(i).optLong("server_id", -1));
        }
    }

    private JSONObject saveReading(Account account, Map<String, Object> request) throws JSONException {
        JSONObject reading;
        if (request.containsKey("server_id") && !"null".equals(text(request, "server_id"))) {
            reading = findReading(account, Long.parseLong(text(request, "server_id")));
        } else {
            JSONObject meter = "null".equals(text(request, "meter_id")) ? null : find(account, Long.parseLong(text(request, "meter_id")));
            if (meter == null) {
                return error(404);
            }
            reading = new JSONObject().put("id", nextId++);
            meter.getJSONArray("readings").put(reading);
        }
        if (reading == null) {
            return error(404);
        }
        reading.put("value", Double.parseDouble(text(request, "value"))).put("reading_date", text(request, "reading_date"))
                .put("source_id", Integer.parseInt(text(request, "source_id")));
        return payload(new JSONObject().put("server_id", reading.getLong("id")));
    }

    private JSONObject deleteReading(Account account, Map<String, Object> request) throws JSONException {
        if (!removeReading(account, Long.parseLong(text(request, "server_id")))) {
            return error(404);
        }
        return payload(new JSONObject().put("client_id", Long.parseLong(text(request, "client_id"))));
    }

    private JSONObject submitRequestedReading(Account account, Map<String, Object> request) throws JSONException {
        JSONObject meter = find(account, Long.parseLong(text(request, "meter_id")));
        if (meter == null || !meter.has("task")) {
            return error(404);
        }
        JSONObject task = meter.getJSONObject("task");
        double value = Double.parseDouble(text(request, "value"));
        JSONObject reading = new JSONObject().put("id", nextId++).put("value", value)
                .put("reading_date", text(request, "reading_date")).put("task_id", task.getLong("task_id")).put("source_id", 4);
        meter.getJSONArray("readings").put(reading);
        task.put("last_submission", new JSONObject().put("value", value));
        if (request.get("image") instanceof byte[]) {
            images.put(reading.getLong("id"), (byte[]) request.get("image"));
        }
        return payload(new JSONObject(reading.toString()).put("meter_id", meter.getLong("id")));
    }

    private static JSONObject findReading(Account account, long id) throws JSONException {
        for (JSONObject meter : account.meters) {
            JSONArray readings = meter.getJSONArray("readings");
            for (int i = 0; i < readings.length(); i++) {
                if (readings.getJSONObject(i).getLong("id") == id) {
                    return readings.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static boolean removeReading(Account account, long id) throws JSONException {
        for (JSONObject meter : account.meters) {
            JSONArray readings = meter.getJSONArray("readings");
            for (int i = 0; i < readings.length(); i++) {
                if (readings.getJSONObject(i).getLong("id") == id) {
                    readings.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    // households

    private JSONObject spaces(Account account, JSONObject sent) throws JSONException {
        Map<Long, Long> clientIds = new HashMap<>();
        JSONArray removed = sent.optJSONArray("removed");
        for (int i = 0; removed != null && i < removed.length(); i++) {
            long id = removed.getLong(i);
            account.spaces.removeIf(space -> space.optLong("id") == id);
        }
        JSONArray edited = sent.optJSONArray("edited");
        for (int i = 0; edited != null && i < edited.length(); i++) {
            JSONObject change = edited.getJSONObject(i);
            JSONObject space = null;
            for (JSONObject s : account.spaces) {
                if (change.has("server_id") && s.getLong("id") == change.getLong("server_id")) {
                    space = s;
                }
            }
            if (space == null) {
                space = new JSONObject().put("id", nextId++);
                account.spaces.add(space);
            }
            clientIds.put(space.getLong("id"), change.getLong("client_id"));
            space.put("name", change.opt("name") == null ? JSONObject.NULL : change.get("name"))
                    .put("has_pool", change.getBoolean("has_pool") ? 1 : 0).put("is_house", change.getBoolean("is_house") ? 1 : 0)
                    .put("num_adults", change.getInt("num_adults")).put("num_children", change.getInt("num_children"));
            JSONArray meterIds = change.getJSONArray("meter_ids");
            for (int j = 0; j < meterIds.length(); j++) {
                JSONObject meter = find(account, meterIds.getLong(j));
                if (meter != null) {
                    meter.put("app_space_id", space.getLong("id"));
                }
            }
        }
        return payload(new JSONObject().put("spaces", spacesJson(account, clientIds)));
    }

    /** The households with their meters; those sent in this request echo the app's id. */
    private JSONArray spacesJson(Account account, Map<Long, Long> clientIds) throws JSONException {
        JSONArray spaces = new JSONArray();
        for (JSONObject space : account.spaces) {
            JSONArray meterIds = new JSONArray();
            for (JSONObject meter : account.meters) {
                if (meter.optLong("app_space_id", -1) == space.getLong("id")) {
                    meterIds.put(meter.getLong("id"));
                }
            }
            JSONObject json = new JSONObject(space.toString()).put("meter_ids", meterIds);
            if (clientIds.containsKey(space.getLong("id"))) {
                json.put("client_id", clientIds.get(space.getLong("id")));
            }
            spaces.put(json);
        }
        return spaces;
    }

    // envelopes and requests

    private static JSONObject payload(JSONObject payload) throws JSONException {
        return new JSONObject().put("payload", payload);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("responseCode", code);
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String text(Map<String, Object> request, String key) {
        Object value = request.get(key);
        return value == null ? null : value.toString();
    }

    /** The request's fields: form and multipart fields as text (files as bytes), JSON as values. */
    private static Map<String, Object> parse(HttpExchange exchange) throws IOException, JSONException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> fields = new LinkedHashMap<>();
        if (type.startsWith("application/json")) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, json.get(key));
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), fields);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> fields) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            int name = headers.indexOf("name=\"") + 6;
            String key = headers.substring(name, headers.indexOf('"', name));
            if (headers.contains("filename=")) {
                fields.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
