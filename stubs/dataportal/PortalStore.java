package dataportal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the data-portal stand-in ({@link DataPortalServer}) keeps: users with their password hashes,
 * the tokens it issued, devices with their sync state, the synced rows per DTO type and scope, and
 * the support messages and mails it "sent". Saved as store.json in the data folder after every
 * change; images and crash reports are files beside it.
 */
public class PortalStore {

    public static class Account {
        /** The UserDTO JSON as last sent, without password. */
        public JsonObject user;
        public String salt;
        public String hash;
    }

    /** A device and, per sync section (user, catalog, business), the server time and scope it last synced. */
    public static class DeviceRecord {
        public JsonObject device;
        public Map<String, Long> sectionTs = new HashMap<>();
        public Map<String, String> sectionScope = new HashMap<>();
        /** The catalog (menuGuid) and business (businessGuid) the device last worked on. */
        public Map<String, String> selection = new HashMap<>();
        public long lastSeen;
        public long dephasing;
        /** Whether round one of the running sync sent this device any row. */
        public boolean sentChanges;
    }

    /** One synced entity: its DTO JSON as last uploaded, in the scope of a user, catalog or business. */
    public static class Row {
        public String scope;
        public String guid;
        public JsonObject json;
        public boolean deleted;
        public long modTs;
        public String writer;
    }

    public String secret;
    public Map<String, Account> accounts = new LinkedHashMap<>();
    /** Issued token to user guid. */
    public Map<String, String> tokens = new LinkedHashMap<>();
    public Map<String, DeviceRecord> devices = new LinkedHashMap<>();
    /** DTO simple name to (scope + "|" + guid) to row. */
    public Map<String, Map<String, Row>> rows = new LinkedHashMap<>();
    public List<Map<String, String>> supportMessages = new ArrayList<>();
    public List<Map<String, String>> outbox = new ArrayList<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public transient File file;

    public static PortalStore load(File dir) throws IOException {
        dir.mkdirs();
        File file = new File(dir, "store.json");
        PortalStore store = file.exists()
                ? GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), PortalStore.class)
                : new PortalStore();
        if (store.secret == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            store.secret = java.util.Base64.getEncoder().encodeToString(bytes);
        }
        store.file = file;
        store.save();
        return store;
    }

    public void save() throws IOException {
        Files.write(file.toPath(), GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
    }

    public Account findAccount(String username) {
        for (Account account : accounts.values()) {
            String name = account.user.has("username") ? account.user.get("username").getAsString() : null;
            if (name != null && username != null && name.equalsIgnoreCase(username.trim())) {
                return account;
            }
        }
        return null;
    }

    public Map<String, Row> rowsOf(String dtoName) {
        Map<String, Row> map = rows.get(dtoName);
        if (map == null) {
            rows.put(dtoName, map = new LinkedHashMap<>());
        }
        return map;
    }
}
