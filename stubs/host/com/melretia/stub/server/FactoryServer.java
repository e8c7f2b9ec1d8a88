// Stand-in for the factory server (test scope): serves the app's API (specs/app.md §4.3) and the library's server list and translations on 127.0.0.1, from its own data.
package com.melretia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Answers the app's HTTP calls from in-memory maps seeded in the constructor: POST paths
 * registered in routes get their query and form parameters merged into one map, and token-guarded
 * routes reply 401 unless bdToken came from a login and was not cleared by expireTokens. Each
 * handler returns a status and a body, a String sent as is or an object serialized by Gson, and
 * runs under the instance lock shared with the seeding and snapshot methods tests call. start must
 * precede baseUrl; other paths or methods give 404, and a RuntimeException in a handler gives 500.
 */
public class FactoryServer {

    /** A row of the server's data: a user, client, device, association, pool entry or log, as named keys. */
    public static class Row extends LinkedHashMap<String, Object> {
        public Row with(String key, Object value) {
            put(key, value);
            return this;
        }

        public String str(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    private static final String[] CONFIG_KEYS = {"HealthEventInterval", "AdvertisementInterval", "GlobalTXPower", "iBeaconframe",
            "iBeaconUUID", "MajorVersion", "MinorVersion", "IBeaconAdvertisementInterval", "IBeaconTXPower", "iBeaconframeEnergySaving",
            "IBeaconEnergySavingAdvertiseInterval", "IBeaconEnergySavingTXPower", "URLframe", "URLstring", "EddyStoneURLAdvertisementInterval",
            "EddyStoneURLTXPower", "eddyStoneURLenergySaving", "EddyStoneURLEnergySavingAdvertiseInterval", "EddyStoneURLEnergySavingTXPower",
            "UIDFrame", "UIDNameSpace", "UIDInstanceId", "EddyStoneUIDAdvertisementInterval", "EddyStoneUIDTXPower", "eddyStoneUIDenergySaving",
            "EddyStoneUIDEnergySavingAdvertiseInterval", "EddyStoneUIDEnergySavingTXPower", "TLMFrame", "EddyStoneTLMAdvertisementInterval",
            "EddyStoneTLMTXPower", "eddyStoneTLMenergySaving", "EddyStoneTLMEnergySavingAdvertiseInterval", "EddyStoneTLMEnergySavingTXPower",
            "StartTime", "EndTime", "GPRSInterval", "GPSInterval", "HealthInterval", "GPSWithoutMotionInterval", "GPSWithMotionInterval",
            "StopMovementDetectInterval"};
    private static final String[] CONFIG_VALUES = {"900", "1000", "4", "1", "", "0", "0", "1000", "4", "0", "5000", "0", "1", "beacon.example",
            "1000", "4", "0", "5000", "0", "1", "", "", "1000", "4", "0", "5000", "0", "1", "5000", "4", "0", "10000", "0", "00:00", "23:59",
            "60", "60", "60", "240", "30", "5"};

    private final Gson gson = new Gson();
    private final Map<String, Row> users = new LinkedHashMap<>();              // bdId -> userId, password, email, UserType
    private final Map<Integer, String> clients = new LinkedHashMap<>();        // ClientId -> ClientName
    private final Map<Integer, String> manufacturers = new LinkedHashMap<>();  // ManufacturerId -> ManufacturerName
    private final Map<Integer, Row> deviceTypes = new LinkedHashMap<>();       // SmartDeviceTypeId -> type row with its configuration
    private final Map<String, Row> devices = new LinkedHashMap<>();           // serial (no leading zeros) -> device in the portal
    private final List<String> coolers = new ArrayList<>();                   // cooler serials in the portal
    private final List<Row> associations = new ArrayList<>();
    private final Map<String, Row> poolBatches = new LinkedHashMap<>();       // PoolBatchId -> clientId, rows, completed
    private final List<Row> connectivityLogs = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();     // bdToken -> bdId
    private final Map<String, Function<Map<String, String>, Object[]>> routes = new HashMap<>();
    private int nextBeaconId = 1001;
    private int nextBatchId = 1;
    private HttpServer http;

    public FactoryServer() {
        users.put("factory", new Row().with("userId", 1).with("password", "factory123").with("email", "factory@factory.example").with("UserType", "Factory"));
        users.put("qcuser", new Row().with("userId", 2).with("password", "qc456").with("email", "qc@factory.example").with("UserType", "QC"));
        clients.put(10, "Client A");
        clients.put(11, "Client B");
        manufacturers.put(5, "Manufacturer Five");
        manufacturers.put(6, "Manufacturer Six");
        manufacturers.put(7, "Manufacturer Seven");
        addDeviceType(5, "SollatekFFMB", 5, "SFFMB");
        addDeviceType(9, "SollatekFFX", 5, "SFFX");
        addDeviceType(80, "SollatekFFXY", 5, "SFFXY");
        addDeviceType(7, "SollatekGBR1", 5, "SGBR1");
        addDeviceType(8, "SollatekFFM2BB", 5, "SFFM2BB");
        addDeviceType(60, "SollatekGMC43", 5, "SGMC43");
        addDeviceType(61, "SollatekFDE", 5, "SFDE");
        addDeviceType(62, "SollatekFDEx2_V2", 5, "SFDEX2");
        addDeviceType(75, "SollatekFDEx3", 5, "SFDEX3");
        addDeviceType(97, "SollatekGMC5", 5, "SGMC5");
        addDeviceType(11, "SollatekJEA", 6, "SJEA");
        addDeviceType(45, "SmartTrackAON", 6, "STAON");
        addDeviceType(13, "SmartTag4G", 6, "ST4G");
        addDeviceType(53, "SmartTagAON", 6, "STAO");
        addDeviceType(93, "SmartTrackAON4G", 6, "STAON4G");
        addDeviceType(54, "SmartBLETracker", 6, "SBT");
        addDeviceType(98, "COEL_AON", 6, "COEL");
        addDeviceType(76, "BrivotecPJBT", 7, "PJBT");
        addDeviceType(77, "BrivotecPJBTM2", 7, "PJM2");
        addDeviceType(78, "BrivotecIJBT", 7, "IJBT");
        for (int i = 0; i < 3; i++)
            addDevice(5, String.format("48:E6:95:%02X:00:%02X", 0x20 + i, 0x10 + i), "");
        addDevice(0, "D8:A9:8B:00:00:01", "").with("Password", "462");
        addDevice(75, "", "356938035643809");
        addDevice(75, "", "356938035643817");
        coolers.add("CSN0001");
        coolers.add("CSN0002");
        coolers.add("CSN0003");
        route("Controllers/mobilev2/bd/loginV4", false, this::login);
        route("Controllers/LoginController.ashx", false, this::forgotPassword);
        route("Controllers/mobilev2/info/smartDeviceConfig", true, this::smartDeviceConfig);
        route("Controllers/mobilev2/info/pool", true, this::pool);
        route("Controllers/mobilev2/info/poolBatchComplete", true, this::poolBatchComplete);
        route("Controllers/mobilev2/info/unassignedDevice2", true, this::unassignedDevices);
        route("Controllers/mobilev2/info/whiteListDevice", true, this::whiteList);
        route("Controllers/mobilev2/association/addv6", true, f -> associate(f, f.get("MacAddress"), f.get("clientId")));
        route("Controllers/mobilev2/association/add", true, f -> associate(f, f.get("MacAddress"), f.get("clientId")));
        route("Controllers/mobilev2/association/add_brivotec", true, f -> associate(f, f.get("MacAddress"), f.get("ClientId")));
        route("controllers/mobilev2/v1_association/add", true, f -> associate(f, f.get("GMC5ImeiNumber"), f.get("ClientId")));
        route("Controllers/mobilev2/association/CarelAssociationCheck", true, this::brivotecCheck);
        route("Controllers/mobilev2/v1_association/check", true, f -> ok(new JsonObject(), "isAssociated", associationOf(device(f.get("GMC5ImeiNumber"))) != null));
        route("Controllers/mobilev2/association/infoV4", true, this::qcInfo);
        route("controllers/mobileV2/get/lastpingdata", true, this::lastPing);
        route("controllers/mobileV2/receive/logs", true, this::receiveLogs);
    }

    // ---------------------------------------------------------------- lifecycle and accessors

    public synchronized FactoryServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null)
            http.stop(0);
    }

    /** The path answers 200 with this body, as a proxy's error page does, instead of its data. */
    public void answer(String path, String body) {
        routes.put(path, form -> new Object[]{200, body});
    }

    /** Every issued bdToken stops being accepted (the app sees 401 and logs in again). */
    public void expireTokens() {
        tokens.clear();
    }

    public synchronized List<Row> associations() {
        return new ArrayList<>(associations);
    }

    public synchronized List<Row> connectivityLogs() {
        return new ArrayList<>(connectivityLogs);
    }

    public synchronized Map<String, Row> poolBatches() {
        return new LinkedHashMap<>(poolBatches);
    }

    /** Registers a smart device in the portal; a BLE device by MAC (its serial follows from the MAC), a cellular one by serial. */
    public synchronized Row addDevice(int typeId, String mac, String serial) {
        String key = mac.isEmpty() ? norm(serial) : serialOfMac(mac);
        Row device = new Row().with("SmartDeviceId", devices.size() + 1).with("SmartDeviceTypeId", typeId).with("SerialNumber", key)
                .with("MacAddress", mac.toUpperCase(Locale.ROOT)).with("Password", "").with("LastPing", "");
        devices.put(key, device);
        return device;
    }

    public synchronized void addCooler(String coolerSerial) {
        coolers.add(coolerSerial);
    }

    /** Associates directly (as the portal would), for seeding. */
    public synchronized Row addAssociation(String coolerId, String deviceMacOrSerial, int clientId) {
        Map<String, String> form = new HashMap<>();
        form.put("CoolerId", coolerId);
        form.put("userName", "factory");
        associate(form, deviceMacOrSerial, String.valueOf(clientId));
        return associationOf(device(deviceMacOrSerial));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void route(String path, boolean needsToken, Function<Map<String, String>, Object[]> handler) {
        routes.put(path, needsToken ? form -> tokens.containsKey(form.getOrDefault("bdToken", "")) ? handler.apply(form)
                : new Object[]{401, error("Session expired")} : handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object[] reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("Controllers/mobilev2/serverList")) {
                reply = new Object[]{200, "[{\"id\":1,\"name\":\"Local factory\",\"url\":\"" + baseUrl() + "\"}]"};
            } else if ("GET".equals(exchange.getRequestMethod()) && path.equals("Controllers/mobilev2/localization")) {
                reply = new Object[]{200, LOCALIZATION};
            } else if ("POST".equals(exchange.getRequestMethod()) && routes.containsKey(path)) {
                Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
                form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                synchronized (this) {
                    reply = routes.get(path).apply(form);
                }
            } else {
                reply = new Object[]{404, error("Not found: " + path)};
            }
        } catch (RuntimeException e) {
            reply = new Object[]{500, error(String.valueOf(e))};
        }
        byte[] body = (reply[1] instanceof String ? (String) reply[1] : gson.toJson(reply[1])).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private Object[] ok(JsonObject o, String key, Object value) {
        o.addProperty("success", true);
        if (key != null)
            o.add(key, gson.toJsonTree(value));
        return new Object[]{200, o};
    }

    // ---------------------------------------------------------------- login and password

    private Object[] login(Map<String, String> f) {
        Row user = users.get(f.getOrDefault("bdId", ""));
        if (user == null || !user.str("password").equals(f.get("password")))
            return new Object[]{401, error("Username and password does not exist")};
        String token = UUID.randomUUID().toString();
        tokens.put(token, f.get("bdId"));
        JsonObject o = new JsonObject();
        o.addProperty("bdToken", token);
        o.addProperty("userId", (Integer) user.get("userId"));
        o.addProperty("userName", f.get("bdId"));
        o.addProperty("UserType", user.str("UserType"));
        o.addProperty("isLimitLocation", false);
        o.addProperty("FactoryId", 1);
        o.addProperty("FactoryName", "Local factory");
        int ownManufacturer = manufacturers.keySet().iterator().next();
        o.addProperty("ManufacturerId", ownManufacturer);
        o.addProperty("ManufacturerName", manufacturers.get(ownManufacturer));
        List<Row> clientList = new ArrayList<>();
        clients.forEach((id, name) -> clientList.add(new Row().with("ClientId", id).with("ClientName", name)));
        o.add("ClientConfig", gson.toJsonTree(clientList));
        List<Row> manufacturerList = new ArrayList<>();
        manufacturers.forEach((id, name) -> manufacturerList.add(new Row().with("ManufacturerId", id).with("ManufacturerName", name)));
        o.add("DeviceManufacturer", gson.toJsonTree(manufacturerList));
        // Element keys of the app's SmartDeviceType model are not fixed by the code: both namings are sent.
        List<Row> typeList = new ArrayList<>();
        deviceTypes.forEach((id, t) -> typeList.add(new Row().with("DeviceId", id).with("SmartDeviceTypeId", id)
                .with("ManufacturerId", t.get("ManufacturerId")).with("DeviceName", t.get("Name")).with("SmartDeviceType", t.get("Name"))));
        o.add("SmartDeviceType", gson.toJsonTree(typeList));
        return ok(o, null, null);
    }

    private Object[] forgotPassword(Map<String, String> f) {
        Row user = users.get(f.getOrDefault("Username", ""));
        if (user == null && f.containsKey("Email")) {
            user = users.values().stream().filter(u -> u.str("email").equalsIgnoreCase(f.get("Email"))).findFirst().orElse(null);
        }
        boolean known = user != null && (!f.containsKey("Email") || user.str("email").equalsIgnoreCase(f.get("Email")));
        JsonObject o = new JsonObject();
        o.addProperty("success", known);
        o.addProperty("info", known ? "Password reset instructions were sent to " + user.str("email") : "Username does not exist");
        return new Object[]{200, o};
    }

    // ---------------------------------------------------------------- configuration, pool, device lists

    private void addDeviceType(int id, String name, int manufacturerId, String prefix) {
        Map<String, String> config = new LinkedHashMap<>();
        for (int i = 0; i < CONFIG_KEYS.length; i++)
            config.put(CONFIG_KEYS[i], CONFIG_VALUES[i]);
        deviceTypes.put(id, new Row().with("SmartDeviceTypeId", id).with("Name", name).with("ManufacturerId", manufacturerId)
                .with("Reference", name).with("SerialNumberPrefix", prefix).with("HwMajor", 1).with("HwMinor", 0)
                .with("LatestFirmware", 1.5).with("config", config));
    }

    private Object[] smartDeviceConfig(Map<String, String> f) {
        if ("list".equals(f.get("action"))) {
            List<Row> records = new ArrayList<>();
            deviceTypes.values().forEach(t -> records.add(new Row().with("SmartDeviceTypeId", t.get("SmartDeviceTypeId")).with("Name", t.get("Name"))
                    .with("Reference", t.get("Reference")).with("SerialNumberPrefix", t.get("SerialNumberPrefix")).with("HwMajor", t.get("HwMajor"))
                    .with("HwMinor", t.get("HwMinor")).with("LatestFirmware", t.get("LatestFirmware"))));
            return ok(new JsonObject(), "records", records);
        }
        int clientId = Integer.parseInt(f.getOrDefault("clientId", "0"));
        List<Row> list = new ArrayList<>();
        if (clients.containsKey(clientId))
            deviceTypes.values().forEach(t -> list.add(new Row().with("SmartDeviceTypeId", t.get("SmartDeviceTypeId")).with("SmartDeviceType", t.get("Name"))
                    .with("ClientId", clientId).with("Client", clients.get(clientId)).with("Reference", t.get("Reference"))
                    .with("SerialNumberPrefix", t.get("SerialNumberPrefix")).with("HwMajor", t.get("HwMajor")).with("HwMinor", t.get("HwMinor"))
                    .with("LatestFirmware", t.get("LatestFirmware")).with("SmartDeviceTypeConfig", t.get("config"))));
        return ok(new JsonObject(), "smartDeviceTypeConfig", list);
    }

    /** Hands out deviceCount fresh beacon ids of the client as a new batch; row 0 is a header. */
    private Object[] pool(Map<String, String> f) {
        int clientId = Integer.parseInt(f.getOrDefault("clientId", "0"));
        List<List<String>> rows = new ArrayList<>();
        String batchId = String.valueOf(nextBatchId++);
        if (clients.containsKey(clientId)) {
            rows.add(List.of("ClientBeaconId", "ClientId", "IBeaconMajor", "IBeaconMinor", "IBeaconUUID", "EddystoneUID", "EddystoneNameSpace"));
            String uuid = UUID.nameUUIDFromBytes(("client" + clientId).getBytes(StandardCharsets.UTF_8)).toString().toUpperCase(Locale.ROOT);
            String namespace = uuid.replace("-", "").substring(0, 20);
            for (int i = 0; i < Integer.parseInt(f.getOrDefault("deviceCount", "0")); i++, nextBeaconId++)
                rows.add(List.of(String.valueOf(nextBeaconId), String.valueOf(clientId), String.valueOf(clientId), String.valueOf(nextBeaconId),
                        uuid, String.format("%012X", nextBeaconId), namespace));
            poolBatches.put(batchId, new Row().with("clientId", clientId).with("rows", rows).with("completed", false));
        }
        JsonObject o = new JsonObject();
        o.addProperty("PoolBatchId", batchId);
        return ok(o, "devices", rows);
    }

    /** Closes a batch (its unused ids go back to the pool); an empty batchId, sent when every id was used, has nothing to close. */
    private Object[] poolBatchComplete(Map<String, String> f) {
        String batchId = f.getOrDefault("batchId", "");
        Row batch = poolBatches.get(batchId);
        if (!batchId.isEmpty() && (batch == null || !String.valueOf(batch.get("clientId")).equals(f.get("clientId"))))
            return new Object[]{200, error("Unknown batch")};
        if (batch != null)
            batch.put("completed", true);
        return ok(new JsonObject(), null, null);
    }

    /** All devices of the portal that are not associated, in one page; row 0 is a header. */
    private Object[] unassignedDevices(Map<String, String> f) {
        List<List<Object>> rows = new ArrayList<>();
        rows.add(List.of("SmartDeviceId", "SmartDeviceTypeId", "SerialNumber", "MacAddress", "EddystoneURL", "DefaultPassword"));
        devices.values().stream().filter(d -> associationOf(d) == null).forEach(d -> rows.add(List.of(d.get("SmartDeviceId"),
                d.get("SmartDeviceTypeId"), d.get("SerialNumber"), d.get("MacAddress"), d.str("EddystoneURL"), d.get("Password"))));
        JsonObject o = new JsonObject();
        o.addProperty("pageCount", 1);
        o.addProperty("recordCount", rows.size() - 1);
        o.add("linkedDevices", gson.toJsonTree(associations.stream().map(a -> devices.get(a.str("SerialNumber")).get("SmartDeviceId")).toArray()));
        o.addProperty("sentOn", stamp("MM/dd/yyyy HH:mm:ss"));
        return ok(o, "devices", rows);
    }

    /** The associated devices of the portal, in one page; row 0 is a header. */
    private Object[] whiteList(Map<String, String> f) {
        List<List<Object>> rows = new ArrayList<>();
        rows.add(List.of("SmartDeviceId", "SmartDeviceTypeId", "SerialNumber", "MacAddress", "IBeaconUuid", "IBeaconMajor", "IBeaconMinor",
                "EddystoneUid", "EddystoneNameSpace", "EddystoneURL", "PrimarySASToken", "SecondarySASToken", "DefaultPassword",
                "PasswordGroup1", "PasswordGroup2", "PasswordGroup3", "PasswordGroup4", "PasswordGroup5", "CoolerId", "LastRecordEventTime", "AccessToken"));
        for (Row a : associations) {
            Row d = devices.get(a.str("SerialNumber"));
            rows.add(List.of(d.get("SmartDeviceId"), d.get("SmartDeviceTypeId"), d.get("SerialNumber"), d.get("MacAddress"), a.str("iBeaconUuid"),
                    a.str("iBeaconMajor"), a.str("iBeaconMinor"), a.str("eddystoneUid"), a.str("eddystoneNameSpace"), "", "", "",
                    d.get("Password"), "", "", "", "", "", a.str("CoolerId"), "", ""));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageCount", 1);
        return ok(o, "whitelist", rows);
    }

    // ---------------------------------------------------------------- associations

    /** A device's serial: a BLE MAC gives its serial as the app computes it (Utils.getMacToSerial); other serials lose leading zeros. */
    static String serialOfMac(String mac) {
        String hex = mac.replace(":", "").toUpperCase(Locale.ROOT);
        return String.valueOf(Long.parseLong(hex, 16) - (hex.startsWith("48E695") ? 80155178344561L : 31657719406704L));
    }

    private static String norm(String serial) {
        String s = serial == null ? "" : serial.trim().replaceFirst("^0+(?=.)", "");
        return s.toUpperCase(Locale.ROOT);
    }

    private Row device(String macOrSerial) {
        if (macOrSerial == null || macOrSerial.isEmpty())
            return null;
        if (macOrSerial.contains(":"))
            return devices.get(serialOfMac(macOrSerial));
        return devices.get(norm(macOrSerial));
    }

    private Row associationOf(Row device) {
        return device == null ? null : associations.stream().filter(a -> a.str("SerialNumber").equals(device.str("SerialNumber"))).findFirst().orElse(null);
    }

    private Row associationOfCooler(String cooler) {
        return associations.stream().filter(a -> a.str("CoolerId").equalsIgnoreCase(cooler)).findFirst().orElse(null);
    }

    /** Stores an association; a device already in another cooler (or this pair again) is refused with the text the app looks for. */
    private Object[] associate(Map<String, String> f, String macOrSerial, String clientId) {
        String cooler = f.getOrDefault("CoolerId", "");
        if (cooler.isEmpty() || macOrSerial == null || macOrSerial.isEmpty())
            return new Object[]{200, error("CoolerId and device are required")};
        Row device = device(macOrSerial);
        if (device == null) {
            boolean ble = macOrSerial.contains(":");
            int type = Integer.parseInt(f.getOrDefault("SmartDeviceTypeId", "0"));
            device = addDevice(type, ble ? macOrSerial : "", ble ? "" : macOrSerial);
            if (f.containsKey("Password"))
                device.put("Password", f.get("Password"));
        }
        Row existing = associationOf(device);
        if (existing != null) {
            boolean samePair = existing.str("CoolerId").equalsIgnoreCase(cooler);
            return new Object[]{200, error("Smart Device " + macOrSerial + " is already " + (samePair ? "installed" : "installated") + " in cooler " + existing.str("CoolerId"))};
        }
        associations.remove(associationOfCooler(cooler));
        if (!coolers.contains(cooler))
            coolers.add(cooler);
        Row association = new Row();
        association.putAll(f);
        association.remove("bdToken");
        association.with("CoolerId", cooler).with("SerialNumber", device.str("SerialNumber")).with("MacAddress", device.str("MacAddress"))
                .with("ClientId", clientId == null ? "" : clientId);
        associations.add(association);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Smart Device " + macOrSerial + " associated to cooler " + cooler);
        return ok(o, null, null);
    }

    private Object[] brivotecCheck(Map<String, String> f) {
        Row device = device(f.get("MacAddress"));
        if (device == null)
            return new Object[]{200, error("Smart Device is not in the Portal")};
        JsonObject o = new JsonObject();
        o.addProperty("isAssociated", associationOf(device) != null);
        o.addProperty("password", device.str("Password"));
        return ok(o, null, null);
    }

    // ---------------------------------------------------------------- QC and connectivity

    /** One result per requested record; ErrorType codes as FactoryUtils.getDisplayAlertMessage* map them. */
    private Object[] qcInfo(Map<String, String> f) {
        List<Row> data = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(f.getOrDefault("data", "[]")).getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            String cooler = text(q, "AssetSerialNumber");
            String deviceKey = !text(q, "MacAddress").isEmpty() ? text(q, "MacAddress")
                    : !text(q, "DeviceSerialNumber").isEmpty() ? text(q, "DeviceSerialNumber") : text(q, "GMC5ImeiNumber");
            Row device = device(deviceKey);
            Row byDevice = associationOf(device);
            Row byCooler = cooler.isEmpty() ? null : associationOfCooler(cooler);
            String client = text(q, "clientId");
            int code;
            if (deviceKey.isEmpty()) {                                 // cooler check
                code = byCooler != null ? (client.equals(byCooler.str("ClientId")) ? 0 : 20) : coolers.contains(cooler) ? 14 : 15;
            } else if (cooler.isEmpty()) {                             // smart device check
                code = byDevice != null ? (client.equals(byDevice.str("ClientId")) ? 0 : 20) : device != null ? 12 : 13;
            } else if (byDevice != null && byDevice == byCooler) {      // the pair is associated
                code = client.equals(byDevice.str("ClientId")) ? 0 : 20;
            } else if (byDevice != null) {                             // device in another cooler
                boolean right = client.equals(byDevice.str("ClientId"));
                code = byCooler != null ? (right ? 22 : 21) : coolers.contains(cooler) ? (right ? 23 : 24) : (right ? 25 : 26);
            } else if (byCooler != null) {                             // cooler holds another device
                boolean right = client.equals(byCooler.str("ClientId"));
                code = device != null ? (right ? 27 : 28) : (right ? 29 : 30);
            } else {
                boolean coolerKnown = coolers.contains(cooler);
                code = device != null ? (coolerKnown ? 7 : 8) : (coolerKnown ? 10 : 11);
            }
            Row shown = byDevice != null ? byDevice : byCooler;
            String clientName = shown == null ? "" : clients.getOrDefault(Integer.parseInt("0" + shown.str("ClientId")), "");
            data.add(new Row().with("AssetSerialNumber", cooler.isEmpty() && byDevice != null ? byDevice.str("CoolerId") : cooler)
                    .with("AssociatedCoolerSerialNumber", byDevice == null ? "" : byDevice.str("CoolerId"))
                    .with("AssociatedSmartDeviceSerialNumber", byCooler == null ? "" : byCooler.str("SerialNumber"))
                    .with("AssociatedClient", clientName).with("ColorCode", code == 0 ? "Green" : "Red").with("ErrorType", code)
                    .with("DeviceSerialNumber", device != null ? device.str("SerialNumber") : deviceKey.contains(":") ? "" : deviceKey)
                    .with("MacAddress", device != null ? device.str("MacAddress") : deviceKey.contains(":") ? deviceKey : ""));
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", data.isEmpty() ? "No data" : "");
        return ok(o, "data", data);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    /** Records a ping of a device, as the portal does when a cellular device reports ("MM/dd/yyyy HH:mm:ss", GMT). */
    public synchronized void recordPing(String serial, Date when) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        device(serial).put("LastPing", format.format(when));
    }

    private Object[] lastPing(Map<String, String> f) {
        Row device = device(f.get("DeviceSerial"));
        if (device == null)
            return new Object[]{200, error("Smart Device is not in the Portal")};
        String ping = device.str("LastPing").isEmpty() ? "no" : "yes";
        // Key casing of the app's LastPingData model is not fixed by the code: both are sent.
        Row data = new Row().with("ping", ping).with("Ping", ping).with("receivedOn", device.str("LastPing")).with("ReceivedOn", device.str("LastPing"));
        return ok(new JsonObject(), "data", data);
    }

    private Object[] receiveLogs(Map<String, String> f) {
        if (device(f.get("DeviceSerial")) == null)
            return new Object[]{200, error("Smart Device is not in the Portal")};
        Row log = new Row();
        log.putAll(f);
        log.remove("bdToken");
        connectivityLogs.add(log.with("user", tokens.get(f.get("bdToken"))));
        JsonObject o = new JsonObject();
        o.addProperty("message", "Logs saved");
        return ok(o, null, null);
    }

    private static String stamp(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static final String LOCALIZATION = "{\"English\":{\"OK\":\"Ok\",\"Login\":\"Login\",\"UserNameHint\":\"Username\","
            + "\"PasswordHint\":\"Password\",\"ForgotPassword\":\"Forgot Password\",\"SelectServerLabel\":\"Select server\"},"
            + "\"Deutsch\":{\"OK\":\"OK\",\"Login\":\"Anmelden\",\"UserNameHint\":\"Benutzername\",\"PasswordHint\":\"Passwort\","
            + "\"ForgotPassword\":\"Passwort vergessen\",\"SelectServerLabel\":\"Server wählen\"}}";
}
