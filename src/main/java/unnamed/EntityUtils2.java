/*
 * Static helpers for entity handling: reflective construction, a fixed entity-to-DTO class lookup,
 * and JSON conversion of objects, lists and maps. toJson and fromJson form a pair: both build a
 * mapper with the same FieldOnly exclusion strategy, and the JSON text goes through
 * Serializer.encode on the way out and Serializer.decode on the way in, so fromJson expects text
 * in the form toJson writes. fromJsonArray and toJsonList build on that pair for lists, while
 * listFromMap takes a separate path through CipherHolder and sortMapByKey is a standalone map
 * utility.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.MenuItem;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.EntityImageDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.FolderDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MenuDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MenuItemDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.OrderDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.OrderItemDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.ProductDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.TableDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.UserDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EntityUtils2 {
	/**
	 * Needs an accessible no-argument constructor; the two reflective failures are logged and
	 * yield null, so callers must check the result.
	 */
	public static <T> T createInstance(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (IllegalAccessException e) {
			Logger.logException("lv", e);
		} catch (InstantiationException e) {
			Logger.logException("lv", e);
		}

		return null;
	}

	/**
	 * Matches by exact class identity, so a subclass of a listed entity gets null, as does any
	 * entity not listed; the raw casts are needed because the DTO class literals do not fit the
	 * wildcard return type directly.
	 */
	public static Class<? extends IDto<? extends BaseEntity>> getDtoClass(Class<? extends BaseEntity> clazz) {
		if (EntityImage.class == clazz)
			return (Class) EntityImageDTO.class;

		if (User.class == clazz)
			return (Class) UserDTO.class;

		if (Menu.class == clazz)
			return (Class) MenuDTO.class;

		if (Business.class == clazz)
			return (Class) BusinessDTO.class;

		if (Product.class == clazz)
			return (Class) ProductDTO.class;

		if (Folder.class == clazz)
			return (Class) FolderDTO.class;

		if (Order.class == clazz)
			return (Class) OrderDTO.class;

		if (OrderItem.class == clazz)
			return (Class) OrderItemDTO.class;

		if (Table.class == clazz)
			return (Class) TableDTO.class;

		if (MenuItem.class == clazz)
			return (Class) MenuItemDTO.class;
        return null;
	}

	/**
	 * Null or empty text gives a new growable empty list without parsing, and a parse failure in
	 * fromJson also ends as an empty list; a successful parse is wrapped by Arrays.asList, which
	 * is fixed-size, so adding to that result throws.
	 */
	public static <T> List<T> fromJsonArray(Class<T[]> classTArray, String json) {
		T[] items = TextUtils.isEmpty(json) ? null : fromJson(classTArray, json);
		return items == null ? new ArrayList<T>() : Arrays.asList(items);
	}

	/**
	 * The list becomes an Object array before serializing, so it is written as a JSON array that
	 * fromJsonArray can read; a null or empty list gives null rather than an empty array, which
	 * fromJsonArray maps back to an empty list.
	 */
	public static <T> String toJsonList(List<T> list) {
		return list == null || list.size() == 0 ? null : toJson(list.toArray());
	}

	public static String toJson(Object object) {
		JsonSerializerBuilder builder = new JsonSerializerBuilder();
		builder.addExclusionStrategy(new ExcludeFieldsAdapter(FieldOnly.class));
		JsonMapper serializer = builder.create();

		String json = serializer.toJson(object);
		// getBytes uses the platform default charset, the same default new String uses when
		// fromJson turns the decoded bytes back into text.
		return Serializer.encode(json.getBytes());
	}

	public static <T> T fromJson(Class<T> type, String json) {
		T t = null;

		if (json == null) {
			return null;
		}

		byte[] cryptedJson = json.getBytes();

		// The stored text is encoded and has to be turned back into plain JSON first
		String decryptedJson = new String(Serializer.decode(cryptedJson));

		JsonSerializerBuilder builder = new JsonSerializerBuilder();
		builder.addExclusionStrategy(new ExcludeFieldsAdapter(FieldOnly.class));
		JsonMapper jsonMapper = builder.create();
		try {
			t = jsonMapper.fromJson(decryptedJson, type);
		} catch (Exception e) {
			// Parse errors are logged and reported, and the method returns null instead of
			// throwing.
			Logger.logException("lv", e);
			CrashReporter.reportException(e);
		}
		return t;
	}

	public static <T> List<T> listFromMap(Class<T> type, Map<String, Object> map, String key) {
		JsonMapper jsonMapper = new JsonMapper();
		String json;

		// The value under key must be a String, otherwise the cast throws.
		json = (String) map.get(key);

		// Unlike fromJson, the text goes through the primary CipherHolder key instead of
		// Serializer.decode, and is parsed with a plain JsonMapper that has no FieldOnly
		// exclusion.
		json = CipherHolder.getPrimaryKey().decrypt(json);
		List<Object> list = jsonMapper.fromJson(json, List.class);
		
		List<T> ret = null;

		// A null parse result is returned as null, not as an empty list.
		if (list != null) {
			ret = new ArrayList<>();
			// Each element is re-serialized so it can be mapped onto the requested type
			for (Object o : list) {
				json = jsonMapper.toJson(o);
				ret.add(jsonMapper.fromJson(json, type));
			}

		}
		return ret;
	}

	/**
	 * Returns a new LinkedHashMap whose insertion order is the keys' natural order, e.g. {b=2,
	 * a=1} comes back as {a=1, b=2}; the input map is only read, never changed.
	 */
	public static <K extends Comparable<? super K>, V> Map<K, V> sortMapByKey(Map<K, V> map) {
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(
			map.entrySet());

		Collections.sort(list, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					@SuppressWarnings("unchecked")
					K k1 = ((Map.Entry<K,V>) o1).getKey();
					@SuppressWarnings("unchecked")
					K k2 = ((Map.Entry<K,V>) o2).getKey();
					return k1.compareTo(k2);
				}
			});

		Map<K, V> result = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}

		return result;
	}
}
