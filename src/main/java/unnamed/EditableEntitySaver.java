/*
 * Static persistence helpers for EditableEntity types, built on ORMLite DAOs from DatabaseHelper
 * and backed by EntityCache. Queries select only the id column for the OrderLocationCallback
 * filters, joined with AND, and then resolve each id through getById2. getById2 prefers the cached
 * instance and otherwise loads the row and caches it. saveEntity matches an unsaved entity that
 * carries a guid against stored rows to choose between create and update. It then writes,
 * refreshes and caches the entity and may notify the singleton's SyncListener on a background
 * thread. Deletes either set isDeleted and save, or remove the row.
 */
package unnamed;

import android.database.MatrixCursor;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithTimeStamp;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

import unnamed.OrderLocationCallback.FilterOperator;

public class EditableEntitySaver {

	/**
	 * True when the EntityHolder wrapped around the entity reports that it is not pending.
	 */
	public static boolean isValid (BaseEntity baseEntity) {

		return !(new EntityHolder(baseEntity)).isPending();
	}

	/**
	 * Lazily created singleton whose only state is syncListener, which saveEntity reads.
	 */
	public static EditableEntitySaver instance;

	/**
	 * Synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized EditableEntitySaver getInstance() {

		if (instance == null) {
			instance = new EditableEntitySaver();
		}

		return instance;
	}

	/**
	 * Read through getInstance() on the notifying thread, not when the save starts.
	 */
	public SyncListener syncListener;
	public interface SyncListener {
		void onEntityCreated(EditableEntity entity);
		void onEntityUpdated(EditableEntity entity);
	}

	/**
	 * Sets both timestamps to now itself, then saves with stamping off so saveEntity does not
	 * stamp again. A null entity is ignored.
	 */
	public static void stampTimestamps(EditableEntity e) {
		if (e==null) return;
		e.setTimeStamp(DateTimeUtils.now());
		e.setLocalTimeStamp(DateTimeUtils.now());
		save(e, false);
	}

	/**
	 * Returns the stored id, or 0 when saveEntity skips the write or fails.
	 */
	public static <T extends EditableEntity> int saveAndGetId(T e) {
		return save(e, true);
	}

	public static <T extends EditableEntity> void cacheEntity (T baseEntity) {

		EntityCache.getInstance().put(baseEntity);
	}

	/**
	 * Only the ids of idObjects are used, since they come from id-only queries. Ids that resolve
	 * to nothing are reported and left out, so the result can be shorter than the input.
	 */
	public static <T extends EditableEntity> List<T> getAllById(Class<T> clazz, List<T> idObjects, boolean refresh) {

		List<T> entities = new ArrayList<T>();

		for (T idObject: idObjects) {

			T entity = getById2(clazz, idObject.getId(), refresh);

			if (entity != null) {
				entities.add(entity);
			} else {
				CrashReporter.reportException(new Exception(StringUtils.builderWith("The entity ").append(clazz.getSimpleName()).append(" with id ").append(idObject.getId()).append(" was null when calling 'getById(clazz, entity.getId(), refresh)'!").toString()));
			}
		}

		return entities;
	}

	/**
	 * A saved entity is swapped for the instance that getById2 returns, cached or loaded, and may
	 * come back null if the row is gone. An unsaved entity comes back unchanged.
	 */
	public static <T extends EditableEntity> T reload(T entity) {

		if (entity == null) return null;

		if (entity.getId() > 0) {
			return (T)getById2(entity.getClass(), entity.getId(), false);
		}

		return entity;
	}

	/**
	 * The isDeleted = false filter always goes first, so soft-deleted rows never appear. A null or
	 * empty list leaves only that filter.
	 */
	public static <T extends EditableEntity> List<T> queryActive (Class<T> clazz, List<OrderLocationCallback> queryFilterList) {

		List<OrderLocationCallback> _queryFilterList = new ArrayList<OrderLocationCallback>();

		_queryFilterList.add(notDeletedFilter());

		if (queryFilterList != null
				&& queryFilterList.size() != 0) {

			_queryFilterList.addAll(queryFilterList);
		}

		return queryByFilter3(clazz, _queryFilterList, false);
	}

	/**
	 * Looks up the entity by guid, scoped to the session device's user guid for user-owned types.
	 * If nothing matches and the guid is non-empty, a placeholder with that guid is created and
	 * saved.
	 */
	public static <T extends EditableEntity> T getOrCreateByGuid(Class<T> clazz, String guid) {

		T entity;

		List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();

		String mygUserGuid = null;

		if (IEntityWithUserGuid.class.isAssignableFrom(clazz)) {

			// userGuid is null at this point, so the device's user guid is always the one used.
			String userGuid = null;
			if (TextUtils.isEmpty(userGuid)) {
				mygUserGuid = SessionManager.getInstance().getDevice().userGuid;
			} else mygUserGuid = userGuid;
			if(!TextUtils.isEmpty(mygUserGuid)) {
				queryFilterList.add(new OrderLocationCallback("userGuid", mygUserGuid, FilterOperator.eq));
			}
		}

		queryFilterList.add(new OrderLocationCallback("guid", guid, FilterOperator.eq));

		// A null guid gives a null-valued eq filter, which makes queryByFilter4 return an empty
		// list. Because the guid is empty, the method then returns null.
		List<T> entities = queryByFilter4(clazz, queryFilterList);

		if (entities.size() != 0) {
			entity = entities.get(0);
		} else {
			entity = null;
		}

		if (entity == null && !TextUtils.isEmpty(guid)) {

			// A user-owned type with no session user guid gets null rather than an entity without
			// an owner.
			if (IEntityWithUserGuid.class.isAssignableFrom(clazz)
					&& TextUtils.isEmpty(mygUserGuid)) {
				return null;
			}

			try {
				entity = clazz.newInstance();
			} catch (InstantiationException e) {
				Logger.error("uw", e);
			} catch (IllegalAccessException e) {
				Logger.error("uw", e);
			}

			if (IEntityWithUserGuid.class.isAssignableFrom(clazz)) {

				((IEntityWithUserGuid)entity).setUserGuid(mygUserGuid);
			}

			entity.setGuid(guid);
			// Epoch timestamps make the placeholder older than any real version, so the
			// Menu/Business timestamp guard in saveEntity will not reject later data for it.
			entity.setTimeStamp(new DateTime(0L));
			entity.setLocalTimeStamp(new DateTime(0L));

			// With id 0 and a guid, saveEntity finds no stored match, creates the row and may send
			// onEntityCreated.
			save(entity, false);
		}

		return entity;
	}

	public static <T extends EditableEntity> List<T> getAllByIdNoRefresh(Class<T> clazz, List<T> idObjects) {
		return EditableEntitySaver.getAllById(clazz, idObjects, false);
	}

	public static OrderLocationCallback notDeletedFilter() {

		return new OrderLocationCallback("isDeleted", false, FilterOperator.eq);
	}

	/**
	 * An id of 0 or less returns null without touching the database. A cache hit is returned as
	 * is, or refreshed from the database into the same object when refresh is set. A cache miss
	 * loads the row by id and puts the result into EntityCache.
	 */
	public static <T extends EditableEntity> T getById2(Class<T> clazz, int id, boolean refresh) {

		if (id <= 0) {
			return null;
		}

		T entity = null;

		entity = EntityCache.getInstance().getById(clazz, id);

		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

		if (entity == null) {
			try {
				entity = databaseHelper.getDao2(clazz).queryForId(id);
			} catch (SQLException e) {
				Logger.error("uw", e);
				CrashReporter.reportException(e);
			}

			EntityCache.getInstance().put(entity);
		} else if (refresh) {

			databaseHelper.refreshEntity(entity);
		}

		return entity;
	}

	public static <T extends EditableEntity> T getById2(Class<T> clazz, int id) {

		return (T)getById2(clazz, id, false);
	}

	/**
	 * Passes a null userGuid, so user-owned types are scoped to the session device's user guid.
	 */
	public static <T extends EditableEntity> T getByGuid(Class<T> clazz, String guid) {

		return findByGuid(clazz, null, guid);
	}

	/**
	 * Returns the first match, or null if none. If no user guid can be resolved, no user filter is
	 * added and the guid is matched across all users.
	 */
	public static <T extends EditableEntity> T findByGuid(Class<T> clazz, String userGuid, String guid) {

		List<T> entities;

		List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();

		if (IEntityWithUserGuid.class.isAssignableFrom(clazz)) {

			if (TextUtils.isEmpty(userGuid)) {
				userGuid = SessionManager.getInstance().getDevice().userGuid;
			}
			if(!TextUtils.isEmpty(userGuid)) {
				queryFilterList.add(new OrderLocationCallback("userGuid", userGuid, FilterOperator.eq));
			}
		}

		queryFilterList.add(new OrderLocationCallback("guid", guid, FilterOperator.eq));

		entities = queryByFilter4(clazz, queryFilterList);

		if (entities.size() == 0) {
			return null;
		}

		return entities.get(0);
	}

	/**
	 * stampLocal is false here, so the Menu/Business timestamp guard in saveEntity never runs
	 * through this path.
	 */
	public static <T extends EditableEntity> int save(T t, boolean stampTimeStamps) {
		return saveEntity(t, stampTimeStamps, false);
	}

	/**
	 * A null or empty filter list returns getAll, which ignores refresh. Only the id column is
	 * selected, and the partial objects are used just for their ids. Example: [isDeleted eq false,
	 * name like "a%"] builds WHERE isDeleted = false AND name LIKE 'a%'. If the query throws
	 * SQLException, idObjects stays empty and the result is empty.
	 */
	public static <T extends EditableEntity> List<T> queryByFilter3 (Class<T> clazz, List<OrderLocationCallback> queryFilterList, boolean refresh) {

		if (queryFilterList == null
				|| queryFilterList.size() == 0) return EditableEntitySaver.getAll(clazz);

		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

		List<T> idObjects = new ArrayList<T>();

		try {
			Dao<T, Integer> baseDao = databaseHelper.getDao2(clazz);
			QueryBuilder<T, Integer> baseQueryBuilder = baseDao.queryBuilder();

			baseQueryBuilder.selectColumns("id");
			Where<T, Integer> baseWhere = baseQueryBuilder.where();

			boolean first = true;
			for (OrderLocationCallback filter : queryFilterList) {

				// Any value-based operator with a null value ends the whole query with an empty
				// list. isNull and isNotNull use only the column.
				switch (filter.operator) {
					case like:
					case ne:
					case lt:
					case le:
					case gt:
					case ge:
					case eq:
						if (filter.value == null) {

							return new ArrayList<T>();
						}
						break;
				}

				// and() goes before every filter except the first, so ORMLite joins the previous
				// clause with the next one.
				if(!first) baseWhere.and();

				switch (filter.operator) {

					case eq:
						baseWhere.eq(filter.column, filter.value);
						break;
					case ge:
						baseWhere.ge(filter.column, filter.value);
						break;
					case gt:
						baseWhere.gt(filter.column, filter.value);
						break;
					case le:
						baseWhere.le(filter.column, filter.value);
						break;
					case lt:
						baseWhere.lt(filter.column, filter.value);
						break;
					case ne:
						baseWhere.ne(filter.column, filter.value);
						break;
					case like:
						baseWhere.like(filter.column, filter.value);
						break;
					case isNull:
						baseWhere.isNull(filter.column);
						break;
					case isNotNull:
						baseWhere.isNotNull(filter.column);
						break;
					default:
						break;
				}

				first = false;
			}

			// In debug mode the generated SQL is logged before it runs.
			if (((AppConfig) CrashReporter.configuration).isDebugMode()) {
				Logger.debug("uw", "List<T> queryByFilter(Class<T> clazz, List<QueryFilter> queryFilterList, boolean refresh) -> generated query:");
				Logger.debug("uw", baseQueryBuilder.prepareStatementString());
			}

			PreparedQuery<T> preparedQuery = baseQueryBuilder.prepare();
			idObjects = baseDao.query(preparedQuery);
		} catch (SQLException e) {
			Logger.error("uw", e);
			CrashReporter.reportException(e);
		}

		// Ids become full entities through the cache or the database, passing refresh along.
		return EditableEntitySaver.getAllById(clazz, idObjects, refresh);
	}

	/**
	 * Returns the entity id after the write, or 0 when the save is skipped or an exception is
	 * caught. If the failure comes after the write, res already holds the id.
	 */
	public static <T extends EditableEntity> int saveEntity(T baseEntity, boolean stampTimeStamps, boolean stampLocal) {
		int res = 0;

		int serverId = 0;

		boolean mustSelect = false;
		boolean newSelect = false;

		// Only unsaved entities that have a guid are matched to stored rows, scoped by user guid
		// for user-owned types. Example: a new object with guid "g1" and a stored row with id 7
		// and "g1" give serverId 7, so mustSelect is set and the object is later given id 7 and
		// updated.
		if (baseEntity.getId() == 0
				&& !TextUtils.isEmpty(baseEntity.getGuid())) {

			List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();

			if (IEntityWithUserGuid.class.isInstance(baseEntity)) {

				queryFilterList.add(new OrderLocationCallback("userGuid", ((IEntityWithUserGuid)baseEntity).getUserGuid(), FilterOperator.eq));
			}

			queryFilterList.add(new OrderLocationCallback("guid", baseEntity.getGuid(), FilterOperator.eq));

			List<? extends EditableEntity> entities = queryByFilter4(baseEntity.getClass(), queryFilterList);

			if (entities != null
					&& entities.size() != 0) {

				serverId = entities.get(0).getId();
			}

			if (serverId == 0) {

				// Not stored yet, so it is a new entity
				newSelect = true;
				mustSelect = false;
			} else {

				// Already stored, so it must be updated with the new values
				mustSelect = true;
				newSelect = false;
			}
		} else {

			newSelect = false;
			mustSelect = false;
		}

		try {
			// An entity in edit mode with no changes is not written, and 0 is returned.
			if (baseEntity.mBeingEdited
					&& !baseEntity.hasChanges()) {

				return res;
			}

			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

			if (stampTimeStamps) baseEntity.setTimeStamp(DateTimeUtils.now());
			if (stampTimeStamps) {
				baseEntity.setLocalTimeStamp(DateTimeUtils.now());
			}

			// An unsaved entity without a guid gets an owner if it lacks one and a random UUID. It
			// skipped the match above, so newSelect stays false and no created notification is
			// sent.
			if (baseEntity.getId() == 0) {
				if (TextUtils.isEmpty(baseEntity.getGuid())) {
					// Set the user guid
					if (IEntityWithUserGuid.class.isInstance(baseEntity)
							&& TextUtils.isEmpty(((IEntityWithUserGuid)baseEntity).getUserGuid())) {

						((IEntityWithUserGuid)baseEntity).setUserGuid(SessionManager.getInstance().getDevice().userGuid);
					}
					// Generate a new guid
					baseEntity.setGuid(UUID.randomUUID().toString());

				} else {
					// Reuse the id of the stored entity with the same guid
					baseEntity.setId(serverId);
				}
			}

			// Runs only when stampLocal is set without stamping, for a saved Menu or Business. The
			// stored timestamp, taken from the original instance when there is one, is compared
			// with the incoming one. A strictly newer stored version makes the method return 0
			// without writing, while equal timestamps go ahead.
			if (!stampTimeStamps
					&& stampLocal
					&& (baseEntity instanceof Menu
					|| baseEntity instanceof Business)
					&& baseEntity.getId() != 0
					&& reload(baseEntity) != null) {

				EditableEntity serverEntity = reload(baseEntity);
				EditableEntity originalEntity = serverEntity.mOriginalInstance;

				// Never override a newer stored version with an older one
				if ((originalEntity != null ? originalEntity : serverEntity).getTimeStamp().getMillis() > baseEntity.getTimeStamp().getMillis()) {

					if (((AppConfig) CrashReporter.configuration).isDebugMode()) {

						Logger.warn("uw", "Trying to override a newer version of an entity ("
								+ baseEntity.getClass().getSimpleName()
								+ ", timestamp: " + reload(baseEntity).getTimeStamp().getMillis() + ") with an older version (timestamp: "
								+ baseEntity.getTimeStamp().getMillis() + ")", new Object[0]);
					}
					return res;
				}
			}

			// Remove cropped and original images if an entity image changes
			if ((baseEntity instanceof EntityImage)
					&& reload(baseEntity) != null) {
				EditableEntity serverEntity = reload(baseEntity);
				EditableEntity originalEntity = serverEntity.mOriginalInstance;

				if ((originalEntity != null ? originalEntity : serverEntity).getTimeStamp().getMillis() < baseEntity.getTimeStamp().getMillis()) {

					ImageCache.deleteAllImages(ResourceFromEntityImage.isAvailable(((EntityImage)baseEntity), EntityImage.ServerImageType.CROPPED) && !TextUtils.isEmpty(((EntityImage)baseEntity).guid)?((EntityImage)baseEntity).guid + "_" + EntityImage.ServerImageType.CROPPED.name().toLowerCase():null);
					ImageCache.deleteAllImages(ResourceFromEntityImage.isAvailable(((EntityImage)baseEntity), EntityImage.ServerImageType.SOURCE) && !TextUtils.isEmpty(((EntityImage)baseEntity).guid)?((EntityImage)baseEntity).guid + "_" + EntityImage.ServerImageType.SOURCE.name().toLowerCase():null);
				}
			}

			// Id 0 creates the row, and ORMLite assigns the id. A negative id throws SQLException,
			// which the catch below turns into a logged failure.
			Class entityClass = baseEntity.getClass();
			if (baseEntity.getId() == 0) {
				databaseHelper.getDao2(entityClass).create(baseEntity);
			} else {
				if (baseEntity.getId() <= 0) {
					throw new SQLException("An Id can not be negative value.");
				}
				databaseHelper.getDao2(entityClass).update(baseEntity);
			}

			res = baseEntity.getId();

			// The entity is refreshed from its row before it is cached, so the cache holds the
			// stored values.
			databaseHelper.refreshEntity(baseEntity);

			cacheEntity(baseEntity);

			// Notifications go out only when no user is active, or when the device has a nonzero
			// user sync timestamp plus a nonzero menu or business sync timestamp for whichever of
			// those is currently set.
			boolean select = !SessionManager.isUserActive()
					|| (SessionManager.getInstance().getDevice().userLastSyncTs != 0
					&& (MenuManager.getCurrentMenu() == null || SessionManager.getInstance().getDevice().menuLastSyncTs != 0)
					&& (AppUtils.getCurrentBusiness() == null || SessionManager.getInstance().getDevice().businessLastSyncTs != 0));

			// Notify the sync listener about the stored entity in the background
			if (select && getInstance().syncListener != null) {
				// Each notification runs on a new thread under SyncManager2.syncLock, so listener calls
				// are serialized with other holders of that lock.
				if (newSelect) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (SyncManager2.syncLock) {
								SyncListener listener = getInstance().syncListener;
								listener.onEntityCreated(baseEntity);
							}
						}
					}).start();
				} else if (mustSelect) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							synchronized (SyncManager2.syncLock) {
								SyncListener listener = getInstance().syncListener;
								listener.onEntityUpdated(baseEntity);
							}
						}
					}).start();
				}
			}
		}catch (Exception ex){
			Logger.error("uw", ex);
			CrashReporter.reportException(ex);
		}
		return res;
	}

	/**
	 * No refresh, and unlike queryActive this includes soft-deleted rows.
	 */
	public static <T extends EditableEntity> List<T> queryByFilter4(Class<T> clazz, List<OrderLocationCallback> queryFilterList) {
		return queryByFilter3(clazz, queryFilterList, false);
	}

	/**
	 * Adds the not-deleted filter in front of the optional single filter.
	 */
	public static <T extends EditableEntity> List<T> queryByFilter2 (Class<T> clazz, OrderLocationCallback queryFilter) {

		List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();

		if (queryFilter != null) {
			queryFilterList.add(queryFilter);
		}

		return queryActive(clazz, queryFilterList);
	}

	/**
	 * A null list is ignored, and each item's flag is inverted on its own.
	 */
	public static void toggleSelection (List<? extends ISelectable> entities) {
		if (entities!=null) {
			for (ISelectable iSelectable : entities) {
				iSelectable.setSelected(!iSelectable.isSelected());
			}
		}
	}

	/**
	 * Passes ts true, so a soft delete stamps both timestamps when it saves.
	 */
	public static <T extends EditableEntity> void deleteEntity (T e, boolean softDelete) {
		if (e!=null)
			deleteById(e.getClass(), e.getId(), softDelete,true);
	}

	/**
	 * Ids of 0 or less are ignored. The entity leaves the cache before the database changes. Image
	 * files are removed only when the entity was in the cache. A soft delete loads the row if
	 * needed, sets isDeleted and saves, so queryActive stops returning it. A hard delete removes
	 * the row. Exceptions are logged and reported.
	 */
	public static <T extends EditableEntity> void deleteById(Class<T> clazz, int id, boolean softDelete, boolean ts) {

		if (id > 0) {

			EditableEntity entity = EntityCache.getInstance().getById(clazz, id);

			EntityCache entityCache = EntityCache.getInstance();

			if (id > 0) {
				entityCache.getCache(clazz).remove(id);
			}

			if (entity instanceof EntityImage) {

				// Keys use the same guid plus "_cropped" or "_source" format that saveEntity uses.
				ImageCache.deleteAllImages(ResourceFromEntityImage.isAvailable(((EntityImage)entity), EntityImage.ServerImageType.CROPPED) && !TextUtils.isEmpty(((EntityImage)entity).guid)?StringUtils.builderJoining(((EntityImage)entity).guid, "_").append(EntityImage.ServerImageType.CROPPED.name().toLowerCase()).toString():null);
				ImageCache.deleteAllImages(ResourceFromEntityImage.isAvailable(((EntityImage)entity), EntityImage.ServerImageType.SOURCE) && !TextUtils.isEmpty(((EntityImage)entity).guid)?StringUtils.builderJoining(((EntityImage)entity).guid, "_").append(EntityImage.ServerImageType.SOURCE.name().toLowerCase()).toString():null);
			}

			try {
				DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

				if (softDelete) {

					if (entity == null) {
						entity = databaseHelper.getDao2(clazz).queryForId(id);
					}
					((BaseEntity)entity).isDeleted = true;
					EditableEntitySaver.save(entity, ts);
				} else {

					List<Integer> listEntityIds = new ArrayList<Integer>();
					listEntityIds.add(id);

					databaseHelper.getDao2(clazz).deleteIds(listEntityIds);
				}

			} catch (Exception e) {
				Logger.error("uw", e);
				CrashReporter.reportException(e);
			}
		}
	}

	/**
	 * Deletes each entity through deleteEntity, which skips null elements.
	 */
	public static <T extends EditableEntity> void deleteAll (Collection<T> entities, boolean softDelete) {
		for (T e : entities) {
			deleteEntity(e, softDelete);
		}
	}

	/**
	 * Selects the ids of all rows with an id other than 0, including soft-deleted rows, and
	 * resolves them without refresh.
	 */
	public static <T extends EditableEntity> List<T> getAll (Class<T> clazz) {

		List<T> idObjects=new ArrayList<T>();

		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

		try {
			Dao<T, Integer> baseDao = databaseHelper.getDao2(clazz);
			QueryBuilder<T, Integer> baseQueryBuilder = baseDao.queryBuilder();

			baseQueryBuilder.selectColumns("id");
			baseQueryBuilder.where().not().eq("id", 0);

			PreparedQuery<T> preparedQuery = baseQueryBuilder.prepare();

			idObjects = baseDao.query(preparedQuery);
		} catch (SQLException e) {
			Logger.error("uw", e);
			CrashReporter.reportException(e);
		}

		return EditableEntitySaver.getAllById(clazz, idObjects, false);
	}

	/**
	 * Unlike queryByFilter2, no not-deleted filter is added, and a null filter returns getAll.
	 */
	public static <T extends EditableEntity> List<T> queryByFilterSingle (Class<T> clazz, OrderLocationCallback queryFilter) {

		List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();

		if (queryFilter != null) {
			queryFilterList.add(queryFilter);
		}

		return EditableEntitySaver.queryByFilter3(clazz, queryFilterList, false);
	}

	public static OrderLocationCallback deletedFilter() {

		return new OrderLocationCallback("isDeleted", true, FilterOperator.eq);
	}

	/**
	 * Matches the name with LIKE among non-deleted rows, so any % or _ in the name acts as a
	 * wildcard. The search is scoped to the owner for user-owned types. A null name gives a
	 * null-valued filter, which yields no rows, so the name counts as free.
	 */
	public static <T extends EditableEntity & IEntityWithName> boolean isNameTaken (T entity) {

		List<OrderLocationCallback> queryFilterList = new ArrayList<OrderLocationCallback>();
		queryFilterList.add(new OrderLocationCallback("name", entity.getName(), FilterOperator.like));

		if (IEntityWithUserGuid.class.isInstance(entity)) {

			queryFilterList.add(new OrderLocationCallback("userGuid", ((IEntityWithUserGuid)entity).getUserGuid(), FilterOperator.eq));
		}

		List<T> entities = queryActive((Class<T>)entity.getClass(), queryFilterList);

		// Example for a saved entity with id 5: matches [5] give false, and matches [5, 9] give
		// true.
		if (entity.getId() == 0) { // new entity, return whether there is any other entity with this name

			return entities.size() > 0;
		} else {

			return !(entities.size() == 0 || (entities.size() == 1 && entities.get(0).getId() == entity.getId())); // at least one other entity has this name
		}
	}

	public static void setAllSelected (List<? extends ISelectable> entities, boolean value) {
		if (entities!=null) {
			for (ISelectable iSelectable : entities) {
				iSelectable.setSelected(value);
			}
		}
	}

	/**
	 * Builds a cursor with one "_id" column holding each entity id in list order, the column that
	 * Android CursorAdapter needs.
	 */
	public static <T extends EditableEntity> MatrixCursor toCursor (List<T> entities) {

		MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id"});

		for (EditableEntity entity : entities) {

			matrixCursor.addRow(new Object[] {entity.getId()});
		}

		return matrixCursor;
	}

	/**
	 * A null entity returns false. A synchronized entity is stale when its update date is not
	 * after the last sync timestamp for its class. Example: lastSync 1000 and update date 900 give
	 * true.
	 */
	public static <T extends ISynchronizable & IEntityWithTimeStamp> boolean isStaleSynchronized(T entity) {

		if (entity == null) return false;

		boolean staleSynchronized = entity.isSynchronized() && entity.getUpdateDate().getMillis() <= SyncPayloadBuilder.lastSyncTsOf(entity.getClass());

		if (staleSynchronized
				&& entity instanceof Order) {
			// For an Order, any item from TaxLabelFormatter with a local timestamp after the last
			// sync makes the order not stale. Example: an item at 1200 against a last sync of 1000
			// gives false.
			for (OrderItem orderItem : new TaxLabelFormatter((Order)entity).getOrderItems()) {

				if (new DateTime(orderItem.localTimeStamp).getMillis() > SyncPayloadBuilder.lastSyncTsOf(entity.getClass())) {
					staleSynchronized = false;
					break;
				}
			}
		}

		return staleSynchronized;
	}
}
