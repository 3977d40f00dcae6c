package unnamed;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Objects to text and back: Java serialization as Base64 text (for intent extras, bundles and
 * filter constraints), Base64 for stored bytes, and Gson re-mapping of parsed lists.
 */
public final class Serializer {

    private Serializer() {
    }

    /**
     * Returns the object serialized as Base64 text, or null for null or when it fails.
     */
    public static String serialize(Serializable object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return toBase64(bytes.toByteArray());
        } catch (Exception e) {
            Logger.logError("Serializer", e);
            return null;
        }
    }

    /**
     * Reverses {@link #serialize}. Returns null for null or empty text or when it fails.
     */
    public static Serializable deserialize(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            Logger.logError("Serializer", e);
            return null;
        }
    }

    /**
     * Null in, null out.
     */
    public static String toBase64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Encodes stored text; {@link #decode} reverses it.
     */
    public static String encode(byte[] bytes) {
        return toBase64(bytes);
    }

    public static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /**
     * Maps each element of a list that Gson parsed without its element type (maps, strings) onto
     * the given type.
     */
    public static <T> List<T> convertList(Class<T> type, List<?> list) {
        Gson gson = new Gson();
        List<T> result = new ArrayList<>();
        for (Object element : list) {
            result.add(gson.fromJson(gson.toJson(element), type));
        }
        return result;
    }
}
