/*
 * Static helpers for domain entities: validation that turns an entity's error list into an
 * exception, reflective copying of fields, and marking list items selected by id.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;
import com.ixlara.ecat.core.data.domainentities.interfaces.IValidator;

import java.lang.reflect.Field;
import java.util.List;

public class EntityUtils {

	/**
	 * Only entities that also implement IValidator are checked; an invalid one throws ErrorMessage
	 * whose text is its joined error list.
	 */
	public static void validateEntity(IEntity entity) throws ErrorMessage {
		if (IValidator.class.isInstance(entity)) {
			if (!entity.isValid()) {
				String message = joinErrors(entity.getErrors());
				throw new ErrorMessage(message);
			}
		}
	}

	/**
	 * Each error becomes a "- " line, so ["a", "b"] gives "- a\n- b"; an empty list gives an empty
	 * string.
	 */
	public static String joinErrors(List<String> errors) {
		String result = "";
		for (String error : errors) {
			result += "- " + error + "\n";
		}
		// drop the trailing line break, if any
		return result.isEmpty() ? result : result.substring(0, result.length() - 1);
	}

	/**
	 * Copies each field declared on source's class and its superclasses, stopping before Object,
	 * into destination; null on either side does nothing, and a field destination lacks makes set
	 * throw IllegalArgumentException, which is logged before the next field is tried.
	 */
	public static void copyFields(final Object source, final Object destination) {
		if (source == null || destination == null) return;
		Class<?> clazz = source.getClass();
		while (clazz.equals(Object.class) == false) {
			final Field[] fields = clazz.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				try {
					fields[i].set(destination, fields[i].get(source));
				} catch (final IllegalArgumentException e) {
					Logger.error("iv", e);
				} catch (final IllegalAccessException e) {
					Logger.error("iv", e);
				}
			}

			clazz = clazz.getSuperclass();
		}
	}

	public static <T extends IEntityWithKey & ISelectable, U extends IEntityWithKey & ISelectable> void setSelectedByKey(final List<T> items, final U selectedItem) {
		for (final T item : items) {
			// A null selectedItem clears every item.
			item.setSelected(selectedItem != null && item.getId() == selectedItem.getId());
		}
	}

	/**
	 * Selects the items whose id equals selectedItemId and clears all others.
	 */
	public static <T extends IEntityWithKey & ISelectable> void setSelectedById(final List<T> items, final int selectedItemId) {
		for (final T item : items) {
			item.setSelected(item.getId() == selectedItemId);
		}
	}
}
