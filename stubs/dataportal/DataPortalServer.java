package dataportal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AesCipher;
import unnamed.CipherHolder;

/**
 * Stand-in for the app's own back-end, the "data portal" (menudroid/dataportal.php and the paths
 * beside it), which can't be had. Written from the app's callers (ServerApi, SyncManager2,
 * SyncPayloadBuilder, GzipHttpClient, MessageDTO and the DTOs): it listens on 127.0.0.1, takes the
 * gzip'd JSON messages, decrypts their PARAMETERS with the app's cipher (CipherHolder), keeps
 * accounts, tokens, devices and the synced rows in a {@link PortalStore}, and answers every message
 * type the app sends; failures are answered as message type 12. The licence side always refuses:
 * every licence list it sends is empty. The updater answers that there is no newer version unless
 * an apk named VERSIONCODE.apk lies in the apk folder. Start: {@code main [port] [data folder]}.
 */
public class DataPortalServer {

    public static final String VERSION = "dataportal stand-in 1.0";

    /** DTO simple name to sync section. */
    private static final Map<String, String> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("EntityImageDTO", "image");
        SECTIONS.put("BusinessDTO", "user");
        SECTIONS.put("MenuDTO", "user");
        SECTIONS.put("ProductDTO", "catalog");
        SECTIONS.put("FolderDTO", "catalog");
        SECTIONS.put("TableDTO", "business");
        SECTIONS.put("OrderDTO", "business");
        SECTIONS.put("OrderItemDTO", "business");
    }

    public final File dir;
    public final PortalStore store;
    private final HttpServer http;

    public DataPortalServer(int port, File dir) throws IOException {
        this.dir = dir;
        store = PortalStore.load(dir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static DataPortalServer start(int port, File dir) throws IOException {
        DataPortalServer server = new DataPortalServer(port, dir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("dataportal.port", "8080"));
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("dataportal.dir", "target/dataportal"));
        DataPortalServer server = start(port, dir);
        System.out.println("data portal stand-in: " + server.getBaseUri() + " (data in " + dir.getAbsolutePath() + ")");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUri() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/menudroid/dataportal.php") && exchange.getRequestMethod().equals("POST")) {
                String reply;
                synchronized (store) {
                    reply = answer(readBody(exchange));
                }
                send(exchange, 200, "application/json; charset=utf-8", ascii(reply).getBytes(StandardCharsets.US_ASCII), null);
            } else if (path.startsWith("/menudroid/user_images/")) {
                serveImage(exchange, path.substring("/menudroid/user_images/".length()));
            } else if (path.equals("/menudroid/crash_reports/listener.php")) {
                File reports = new File(dir, "crash_reports");
                reports.mkdirs();
                String form = new String(readBody(exchange), StandardCharsets.UTF_8);
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> field : parseQuery(form).entrySet()) {
                    text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
                }
                Files.write(new File(reports, System.currentTimeMillis() + "-" + UUID.randomUUID() + ".txt").toPath(),
                        text.toString().getBytes(StandardCharsets.UTF_8));
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/apkupdater/apkupdater.php")) {
                send(exchange, 200, "application/json", latestVersion("http://" + exchange.getRequestHeaders().getFirst("Host") + "/").toString().getBytes(StandardCharsets.UTF_8), null);
            } else if (path.startsWith("/apkupdater/") && path.endsWith(".apk")) {
                serveFile(exchange, new File(new File(dir, "apk"), safe(path.substring("/apkupdater/".length()))),
                        "application/vnd.android.package-archive");
            } else if (path.equals("/menudroid/res/pages/help.php")) {
                Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
                String title = "es".equals(q.get("lang")) ? "Ayuda" : "Help";
                String body = "<h1>" + title + "</h1><p>Tip " + html(q.get("tipId")) + "</p><p>"
                        + html(q.get("compilationType")) + " / " + html(q.get("deviceUUID")) + "</p>";
                sendHtml(exchange, title, body);
            } else if (path.equals("/menudroid/res/pages/privacy.php")) {
                sendHtml(exchange, "Privacy policy", "<h1>Privacy policy</h1><p>The data portal stand-in's privacy page.</p>");
            } else if (path.equals("/menudroid/res/pages/map.php")) {
                sendHtml(exchange, "Map", mapPage(parseQuery(exchange.getRequestURI().getRawQuery())));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, Long lastModified) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (lastModified != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(lastModified)));
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendHtml(HttpExchange exchange, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>"
                + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    private void serveImage(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        if (slash < 0) {
            send(exchange, 404, "text/plain", new byte[0], null);
            return;
        }
        serveFile(exchange, new File(new File(new File(dir, "user_images"), safe(rest.substring(0, slash))),
                safe(rest.substring(slash + 1))), "image/jpeg");
    }

    private static void serveFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()), file.lastModified());
    }

    private JsonObject latestVersion(String base) {
        JsonObject latest = new JsonObject();
        int best = 0;
        File[] apks = new File(dir, "apk").listFiles((d, name) -> name.matches("\\d+\\.apk"));
        for (File apk : apks == null ? new File[0] : apks) {
            best = Math.max(best, Integer.parseInt(apk.getName().replace(".apk", "")));
        }
        latest.addProperty("versionCode", best);
        latest.add("url", best == 0 ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(base + "apkupdater/" + best + ".apk"));
        return latest;
    }

    private String mapPage(Map<String, String> q) {
        JsonObject business = null;
        if (q.get("business") != null) {
            business = JsonParser.parseString(q.get("business")).getAsJsonObject();
        } else {
            synchronized (store) {
                PortalStore.Row row = store.rowsOf("BusinessDTO").get(q.get("uguid") + "|" + q.get("bguid"));
                business = row == null ? null : row.json;
            }
        }
        if (business == null) {
            return "<p>No such business.</p>";
        }
        return "<h1>" + html(str(business, "name")) + "</h1><p>" + html(str(business, "address")) + "</p><p>"
                + html(str(business, "lat")) + ", " + html(str(business, "lng")) + "</p>";
    }

    // ---- messages ----

    /** Error reply: message type 12 with the code the app knows (10 authentication, 14 error). */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    String answer(byte[] body) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject message = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            int type = message.get("type").getAsInt();
            JsonObject content = obj(message, "content");
            String encrypted = str(obj(content, "PARAMETERS"), "ENCRYPTED_DATA");
            String paramsJson = encrypted == null ? null : cipher().decrypt(encrypted);
            JsonObject params = paramsJson == null ? new JsonObject() : JsonParser.parseString(paramsJson).getAsJsonObject();
            Request request = new Request(type, str(content, "JWT"), params, obj(content, "ENTITIES"), obj(content, "DELETED_ENTITIES"));
            reply.addProperty("type", type);
            reply.addProperty("errorCode", 0);
            reply.add("content", dispatch(request));
            store.save();
        } catch (Refusal e) {
            reply = error(e.code, e.getMessage());
        } catch (Exception e) {
            reply = error(14, String.valueOf(e));
        }
        return reply.toString();
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", 12);
        reply.addProperty("errorCode", code);
        reply.addProperty("content", message);
        return reply;
    }

    static class Request {
        final int type;
        final String jwt;
        final JsonObject params;
        final JsonObject entities;
        final JsonObject deleted;
        final JsonObject device;

        Request(int type, String jwt, JsonObject params, JsonObject entities, JsonObject deleted) {
            this.type = type;
            this.jwt = jwt;
            this.params = params;
            this.entities = entities;
            this.deleted = deleted;
            this.device = first(obj(params, "DEVICE"), "DeviceDTO");
        }

        JsonObject entity(String dtoName) {
            return first(obj(params, "ENTITY"), dtoName);
        }

        boolean flag(String name) {
            return params.has(name) && !params.get(name).isJsonNull() && params.get(name).getAsBoolean();
        }
    }

    private JsonElement dispatch(Request r) throws Exception {
        PortalStore.DeviceRecord device = deviceRecord(r.device);
        switch (r.type) {
            case 1:
                return login(r, device);
            case 2:
                return JsonNull.INSTANCE;
            case 3:
                return register(r);
            case 4:
                return activate(r);
            case 5:
                return resetPassword(r);
            case 7:
                return updateProfile(r);
            case 8:
                return r.params.has("RESPONSE") ? syncUpload(r, authenticate(r), device) : syncRequest(r, authenticate(r), device);
            case 11:
                return r.params.has("RESPONSE") ? imageUpload(r, authenticate(r), device) : imageRequest(r, device);
            case 14:
                return fetch(r, authenticate(r));
            case 18:
                return supportMessage(r);
            case 20:
                return session(authenticate(r), r.device);
            case 23:
                return new com.google.gson.JsonPrimitive(VERSION);
            default:
                throw new Refusal(14, "Unsupported message type " + r.type);
        }
    }

    private PortalStore.DeviceRecord deviceRecord(JsonObject device) {
        String uuid = str(device, "deviceUUID");
        if (uuid == null) {
            return new PortalStore.DeviceRecord();
        }
        PortalStore.DeviceRecord record = store.devices.get(uuid);
        String last = str(device, "lastDeviceUUID");
        if (record == null && last != null && store.devices.containsKey(last)) {
            record = store.devices.remove(last);
        }
        if (record == null) {
            record = new PortalStore.DeviceRecord();
        }
        store.devices.put(uuid, record);
        record.device = device;
        record.lastSeen = System.currentTimeMillis();
        return record;
    }

    private PortalStore.Account authenticate(Request r) throws Refusal {
        String[] parts = r.jwt == null ? new String[0] : r.jwt.split("\\.");
        String userGuid = store.tokens.get(r.jwt);
        if (parts.length != 3 || userGuid == null || !MessageDigest.isEqual(parts[2].getBytes(StandardCharsets.US_ASCII),
                sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII)) || !store.accounts.containsKey(userGuid)) {
            throw new Refusal(10, "Invalid or missing session token. Please sign in again.");
        }
        return store.accounts.get(userGuid);
    }

    private String issueToken(String userGuid) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userGuid);
        claims.addProperty("auth", 1);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String payload = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        String token = head + "." + payload + "." + sign(head + "." + payload);
        store.tokens.put(token, userGuid);
        return token;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(store.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hash(String password, String salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setPassword(PortalStore.Account account, String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        account.salt = Base64.getEncoder().encodeToString(salt);
        account.hash = hash(password, account.salt);
    }

    private static boolean checkPassword(PortalStore.Account account, String password) {
        return password != null && account.hash != null && MessageDigest.isEqual(
                hash(password, account.salt).getBytes(StandardCharsets.US_ASCII), account.hash.getBytes(StandardCharsets.US_ASCII));
    }

    private static AesCipher cipher() {
        return CipherHolder.getPrimaryKey();
    }

    private static String encrypt(JsonElement json) {
        return cipher().encrypt(json.toString());
    }

    private JsonObject session(PortalStore.Account account, JsonObject device) {
        JsonObject content = new JsonObject();
        JsonObject user = account.user.deepCopy();
        user.remove("password");
        content.addProperty("ENTITY", encrypt(user));
        JsonObject deviceReply = device == null ? new JsonObject() : device.deepCopy();
        deviceReply.addProperty("userGuid", str(user, "guid"));
        content.addProperty("DEVICE", encrypt(deviceReply));
        // The licence side always refuses: no licence in any list.
        content.addProperty("USER_LICENSES", encrypt(new JsonArray()));
        content.addProperty("DEVICE_LICENSES", encrypt(new JsonArray()));
        content.addProperty("COMPILATION_LICENSES", encrypt(new JsonArray()));
        content.addProperty("SERVERS", encrypt(new JsonArray()));
        content.addProperty("MESSAGE", "");
        return content;
    }

    private JsonElement login(Request r, PortalStore.DeviceRecord device) throws Refusal {
        JsonObject sent = r.entity("UserDTO");
        PortalStore.Account account = store.findAccount(str(sent, "username"));
        if (account == null || !checkPassword(account, str(sent, "password"))) {
            throw new Refusal(10, "Wrong username or password.");
        }
        JsonObject content = session(account, r.device);
        content.addProperty("JWT", issueToken(str(account.user, "guid")));
        content.addProperty("AUTH_TYPE", 1);
        return content;
    }

    private JsonElement register(Request r) throws Refusal {
        JsonObject user = r.entity("UserDTO");
        String username = str(user, "username");
        if (username == null || username.trim().isEmpty() || str(user, "password") == null) {
            throw new Refusal(14, "A username and a password are required.");
        }
        if (store.findAccount(username) != null) {
            throw new Refusal(14, "The account " + username + " is already registered.");
        }
        PortalStore.Account account = new PortalStore.Account();
        String password = str(user, "password");
        setPassword(account, password);
        user = user.deepCopy();
        user.remove("password");
        if (str(user, "guid") == null || str(user, "guid").isEmpty()) {
            user.addProperty("guid", UUID.randomUUID().toString());
        }
        user.addProperty("status", 0);
        user.addProperty("timeStamp", System.currentTimeMillis());
        account.user = user;
        store.accounts.put(str(user, "guid"), account);
        createDefaults(str(user, "guid"));
        mail(username, "Your account", "Your password: " + password);
        return JsonNull.INSTANCE;
    }

    /**
     * A new account's default catalog and business (the ones the app won't delete): both carry the
     * user's guid, and the business shows that catalog.
     */
    private void createDefaults(String userGuid) {
        long now = System.currentTimeMillis();
        JsonObject menu = new JsonObject();
        menu.addProperty("guid", userGuid);
        menu.addProperty("timeStamp", now);
        menu.addProperty("userGuid", userGuid);
        menu.addProperty("name", "Catalog");
        store("MenuDTO", userGuid, menu, false, now, "");
        JsonObject business = new JsonObject();
        business.addProperty("guid", userGuid);
        business.addProperty("timeStamp", now);
        business.addProperty("userGuid", userGuid);
        business.addProperty("type", 0);
        business.addProperty("name", "Business");
        business.addProperty("menuGuid", userGuid);
        store("BusinessDTO", userGuid, business, false, now, "");
    }

    private JsonElement activate(Request r) throws Refusal {
        PortalStore.Account account = authenticate(r);
        JsonObject sent = r.entity("UserDTO");
        if (!str(account.user, "username").equalsIgnoreCase(String.valueOf(str(sent, "username")))) {
            throw new Refusal(10, "The account does not match the session.");
        }
        if (str(sent, "password") == null || str(sent, "password").isEmpty()) {
            throw new Refusal(14, "A password is required.");
        }
        setPassword(account, str(sent, "password"));
        copy(sent, account.user, "secretQuestion", "secretAnswer");
        account.user.addProperty("status", 1);
        account.user.addProperty("timeStamp", System.currentTimeMillis());
        return JsonNull.INSTANCE;
    }

    private JsonElement resetPassword(Request r) throws Refusal {
        JsonObject sent = r.entity("UserDTO");
        PortalStore.Account account = store.findAccount(str(sent, "username"));
        if (account == null || str(sent, "password") == null) {
            throw new Refusal(14, "There is no account " + str(sent, "username") + ".");
        }
        setPassword(account, str(sent, "password"));
        account.user.addProperty("status", 0);
        mail(str(account.user, "username"), "Your new password", "Your password: " + str(sent, "password"));
        return new com.google.gson.JsonPrimitive("");
    }

    private JsonElement updateProfile(Request r) throws Refusal {
        PortalStore.Account account = authenticate(r);
        JsonObject sent = r.entity("UserDTO");
        if (!str(account.user, "guid").equals(str(sent, "guid"))) {
            throw new Refusal(10, "The account does not match the session.");
        }
        String password = str(sent, "password");
        if (password != null && !password.isEmpty()) {
            setPassword(account, password);
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getKey().equals("password") && !field.getKey().equals("guid") && !field.getKey().equals("id")) {
                account.user.add(field.getKey(), field.getValue());
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement supportMessage(Request r) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("time", String.valueOf(System.currentTimeMillis()));
        entry.put("username", str(r.entity("UserDTO"), "username"));
        entry.put("subject", str(r.params, "SUBJECT"));
        entry.put("message", str(r.params, "MESSAGE"));
        entry.put("deviceUUID", str(r.device, "deviceUUID"));
        store.supportMessages.add(entry);
        return JsonNull.INSTANCE;
    }

    private void mail(String to, String subject, String text) {
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("time", String.valueOf(System.currentTimeMillis()));
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("text", text);
        store.outbox.add(mail);
    }

    // ---- synchronisation ----

    /** The scope a section's rows belong to for this user and device. */
    private static String scope(String section, PortalStore.Account account, JsonObject device) {
        if (section.equals("catalog")) {
            return String.valueOf(str(device, "menuGuid"));
        } else if (section.equals("business")) {
            return String.valueOf(str(device, "businessGuid"));
        }
        return str(account.user, "guid");
    }

    private static long since(String section, String tsField, String scope, JsonObject device, PortalStore.DeviceRecord record) {
        Long ts = record.sectionTs.get(section);
        if (num(device, tsField) == 0 || ts == null || !scope.equals(record.sectionScope.get(section))) {
            return 0;
        }
        return ts;
    }

    private JsonElement syncRequest(Request r, PortalStore.Account account, PortalStore.DeviceRecord record) {
        long now = System.currentTimeMillis();
        JsonObject device = r.device.deepCopy();
        // The device keeps the catalog and business it names; one that names none gets the ones it
        // had, else the account's default ones.
        for (String field : new String[] {"menuGuid", "businessGuid"}) {
            String guid = str(device, field);
            if (guid == null || guid.isEmpty()) {
                guid = record.selection.getOrDefault(field, str(account.user, "guid"));
            }
            record.selection.put(field, guid);
            device.addProperty(field, guid);
        }
        JsonObject entities = new JsonObject();
        JsonObject deleted = new JsonObject();
        String[][] sections = {{"user", "USDI", "userLastSyncTs"}, {"catalog", "CSDI", "menuLastSyncTs"},
                {"business", "BSDI", "businessLastSyncTs"}};
        for (String[] section : sections) {
            String scope = scope(section[0], account, device);
            Long ts = record.sectionTs.get(section[0]);
            device.addProperty(section[2], ts != null && scope.equals(record.sectionScope.get(section[0])) ? ts : 0L);
            if (r.flag(section[1])) {
                long since = since(section[0], section[2], scope, r.device, record);
                for (Map.Entry<String, String> type : SECTIONS.entrySet()) {
                    String rowSection = type.getValue().equals("image") ? "user" : type.getValue();
                    if (rowSection.equals(section[0])) {
                        collect(type.getKey(), scope, since, str(r.device, "deviceUUID"), entities, deleted);
                    }
                }
            }
        }
        addReferencedImages(entities, str(account.user, "guid"));
        record.sentChanges = entities.size() > 0 || deleted.size() > 0;
        record.dephasing = now - num(r.device, "timeStamp");
        device.addProperty("userGuid", str(account.user, "guid"));

        JsonObject parameters = new JsonObject();
        parameters.addProperty("REQUEST", "ALL_UPDATED_ENTITIES");
        parameters.addProperty("SYNC_PROCESS_TIMESTAMP", String.valueOf(now));
        parameters.addProperty("CLOCK_DEPHASING", String.valueOf(record.dephasing));
        for (String code : new String[] {"USEC", "CSEC", "BSEC"}) {
            parameters.addProperty(code, 0);
        }
        parameters.addProperty("DEVICE", encrypt(device));
        JsonObject content = new JsonObject();
        content.add("PARAMETERS", parameters);
        content.add("ENTITIES", entities);
        content.add("DELETED_ENTITIES", deleted);
        content.addProperty("BUSINESS_LICENSES", encrypt(new JsonArray()));
        return content;
    }

    /**
     * Rows of the type in the scope changed since the time (by another device, unless the device
     * asks for all of them): live ones to entities, deleted ones to deleted.
     */
    private void collect(String dtoName, String scope, long since, String deviceUUID, JsonObject entities, JsonObject deleted) {
        for (PortalStore.Row row : store.rowsOf(dtoName).values()) {
            if (row.scope.equals(scope) && row.modTs > since && (since == 0 || !row.writer.equals(deviceUUID))) {
                JsonObject json = row.json.deepCopy();
                json.addProperty("isDeleted", row.deleted ? 1 : 0);
                add(row.deleted ? deleted : entities, dtoName, json);
            }
        }
    }

    /** Image rows that the rows being sent name, so the receiving app loads their files. */
    private void addReferencedImages(JsonObject entities, String userGuid) {
        Map<String, PortalStore.Row> images = store.rowsOf("EntityImageDTO");
        JsonArray sent = entities.has("EntityImageDTO") ? entities.getAsJsonArray("EntityImageDTO") : new JsonArray();
        for (Map.Entry<String, JsonElement> type : entities.entrySet()) {
            for (JsonElement element : type.getValue().getAsJsonArray()) {
                for (String field : new String[] {"imageGuid", "iconImageGuid", "bgImageGuid"}) {
                    PortalStore.Row image = images.get(userGuid + "|" + str(element.getAsJsonObject(), field));
                    if (image != null && !image.deleted && !sent.contains(image.json)) {
                        sent.add(image.json);
                    }
                }
            }
        }
        if (sent.size() > 0) {
            entities.add("EntityImageDTO", sent);
        }
    }

    private JsonElement syncUpload(Request r, PortalStore.Account account, PortalStore.DeviceRecord record) {
        long now = System.currentTimeMillis();
        String uuid = str(r.device, "deviceUUID");
        Map<String, String> codes = new HashMap<>();
        codes.put("user", "USEC");
        codes.put("catalog", "CSEC");
        codes.put("business", "BSEC");
        boolean changed = false;
        for (JsonObject map : new JsonObject[] {r.entities, r.deleted}) {
            for (Map.Entry<String, JsonElement> type : map == null ? new JsonObject().entrySet() : map.entrySet()) {
                String section = SECTIONS.get(type.getKey());
                if (section == null || section.equals("image") || num(r.params, codes.get(section)) != 0) {
                    continue;
                }
                for (JsonElement element : type.getValue().getAsJsonArray()) {
                    store(type.getKey(), scope(section, account, r.device), element.getAsJsonObject(), map == r.deleted, now, uuid);
                    changed = true;
                }
            }
        }
        String[][] sections = {{"user", "USUI", "USDI"}, {"catalog", "CSUI", "CSDI"}, {"business", "BSUI", "BSDI"}};
        long t1 = num(r.params, "SYNC_PROCESS_TIMESTAMP");
        for (String[] section : sections) {
            if ((r.flag(section[1]) || r.flag(section[2])) && num(r.params, codes.get(section[0])) == 0) {
                record.sectionTs.put(section[0], t1);
                record.sectionScope.put(section[0], scope(section[0], account, r.device));
            }
        }
        JsonObject parameters = new JsonObject();
        for (String code : new String[] {"USEC", "CSEC", "BSEC"}) {
            parameters.addProperty(code, 0);
        }
        parameters.addProperty("SYNCHRONIZATION_WITH_CHANGES", changed || record.sentChanges ? 1.0 : 0.0);
        record.sentChanges = false;
        JsonObject content = new JsonObject();
        content.add("PARAMETERS", parameters);
        return content;
    }

    /** Inserts or replaces the row (last upload wins); a delete keeps the last full JSON. */
    private void store(String dtoName, String scope, JsonObject json, boolean delete, long now, String writer) {
        String guid = str(json, "guid");
        PortalStore.Row row = store.rowsOf(dtoName).get(scope + "|" + guid);
        if (row == null) {
            row = new PortalStore.Row();
            row.scope = scope;
            row.guid = guid;
            row.json = json;
            store.rowsOf(dtoName).put(scope + "|" + guid, row);
        }
        if (!delete) {
            row.json = json;
            if (num(json, "timeStamp") == 0) {
                json.addProperty("timeStamp", now);
            }
        }
        row.json.remove("isDeleted");
        row.deleted = delete;
        row.modTs = now;
        row.writer = writer;
    }

    private JsonElement imageRequest(Request r, PortalStore.DeviceRecord record) throws Refusal {
        authenticate(r);
        long now = System.currentTimeMillis();
        record.dephasing = now - num(r.device, "timeStamp");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("REQUEST", "UPDATED_ENTITY");
        parameters.addProperty("SYNC_PROCESS_TIMESTAMP", String.valueOf(now));
        parameters.addProperty("CLOCK_DEPHASING", String.valueOf(record.dephasing));
        JsonObject content = new JsonObject();
        content.add("PARAMETERS", parameters);
        return content;
    }

    private JsonElement imageUpload(Request r, PortalStore.Account account, PortalStore.DeviceRecord record) throws IOException {
        long now = System.currentTimeMillis();
        String userGuid = str(account.user, "guid");
        File folder = new File(new File(dir, "user_images"), safe(userGuid));
        boolean changed = false;
        for (JsonObject map : new JsonObject[] {r.entities, r.deleted}) {
            JsonArray images = map != null && map.has("EntityImageDTO") ? map.getAsJsonArray("EntityImageDTO") : new JsonArray();
            for (JsonElement element : images) {
                JsonObject image = element.getAsJsonObject();
                String guid = safe(str(image, "guid"));
                for (String kind : new String[] {"source", "cropped"}) {
                    String bytes = str(image, kind + "ImageBytes");
                    File file = new File(folder, guid + "_" + kind + ".jpg");
                    if (map == r.deleted) {
                        file.delete();
                    } else if (bytes != null) {
                        folder.mkdirs();
                        Files.write(file.toPath(), Base64.getMimeDecoder().decode(bytes));
                    }
                    image.remove(kind + "ImageBytes");
                }
                image.addProperty("userGuid", userGuid);
                store("EntityImageDTO", userGuid, image, map == r.deleted, now, str(r.device, "deviceUUID"));
                changed = true;
            }
        }
        JsonObject parameters = new JsonObject();
        parameters.addProperty("SYNCHRONIZATION_WITH_CHANGES", changed ? 1.0 : 0.0);
        JsonObject content = new JsonObject();
        content.add("PARAMETERS", parameters);
        return content;
    }

    private JsonElement fetch(Request r, PortalStore.Account account) {
        JsonObject entities = new JsonObject();
        JsonObject deleted = new JsonObject();
        for (Map.Entry<String, JsonElement> type : r.entities == null ? new JsonObject().entrySet() : r.entities.entrySet()) {
            String section = SECTIONS.get(type.getKey());
            if (section == null) {
                continue;
            }
            String scope = section.equals("catalog") ? str(r.params, "MENU_GUID")
                    : section.equals("business") ? str(r.params, "BUSINESS_GUID") : str(account.user, "guid");
            for (JsonElement element : type.getValue().getAsJsonArray()) {
                PortalStore.Row row = store.rowsOf(type.getKey()).get(scope + "|" + str(element.getAsJsonObject(), "guid"));
                if (row != null) {
                    JsonObject json = row.json.deepCopy();
                    json.addProperty("isDeleted", row.deleted ? 1 : 0);
                    add(row.deleted ? deleted : entities, type.getKey(), json);
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("ENTITIES", entities);
        content.add("DELETED_ENTITIES", deleted);
        return content;
    }

    // ---- JSON and text helpers ----

    private static void add(JsonObject map, String key, JsonObject value) {
        if (!map.has(key)) {
            map.add(key, new JsonArray());
        }
        map.getAsJsonArray(key).add(value);
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
    }

    static JsonObject obj(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    static JsonObject first(JsonObject map, String key) {
        if (map == null || !map.has(key) || !map.get(key).isJsonArray() || map.getAsJsonArray(key).size() == 0) {
            return null;
        }
        return map.getAsJsonArray(key).get(0).getAsJsonObject();
    }

    static String str(JsonObject json, String key) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    static long num(JsonObject json, String key) {
        String value = str(json, key);
        return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    /** The app reads the reply in the platform charset: anything beyond ASCII goes as a \\u escape. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static String safe(String name) {
        return String.valueOf(name).replaceAll("[^A-Za-z0-9_.-]", "_").replace("..", "_");
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
