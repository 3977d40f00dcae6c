package unnamed;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.SynchronizableEntity;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.BaseEntityDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.EntityImageDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class responsible for building payload of entities that should be sent to a server in a synchronization process.
 * Class also provides methods which check if there are pending changes and need to perform synchronization.
 *
 */
@SuppressWarnings("unchecked,unused")
public class SyncPayloadBuilder {

    /**
     * Builds list of entities that needs to be sent to server.
     *
     * @param entityClasses List of entities that needs to be sent to server.
     * @return Map of entities with changes, grouped by type.
     */
    public static <T extends BaseEntity, U extends IDto<T>> Map<String, List<U>> buildPayload(List<Class<T>> entityClasses, OrderLocationCallback orderClause) {
        // A null clause sends every entity of each class unfiltered; otherwise the clause is the
        // only filter.
        if (orderClause == null) {
            Map<String, List<U>> map = new HashMap<>();
            for (Class<T> entityClass : entityClasses) {
                // Keys are DTO simple names, so classes mapping to the same DTO type overwrite
                // each other.
                Map<String, List<U>> entityMap = toPayloadMap(toDtos(EditableEntitySaver.getAll(entityClass)));
                if (entityMap != null) {
                    map.putAll(entityMap);
                }
            }
            return map;
        } else {
            List<OrderLocationCallback> filters = new ArrayList<>();
            filters.add(orderClause);
            return buildPayloadWithFilters(entityClasses, filters);
        }
    }

    /**
     * A null class yields an empty map. Full sync forces timestamp 0, so every matching row with a
     * localTimeStamp above 0 is included.
     */
    public static <T extends BaseEntity, U extends IDto<T>> Map<String, List<U>> buildPayloadForClass(Class<?> entityClass, boolean isFullSync) {
        Map<String, List<U>> payLoad = new HashMap<>();
        if (entityClass == null) {
            return payLoad;
        }

        List<Class<T>> entityClasses = getSyncClasses(entityClass);
        long timeStamp = getLastSyncTs(entityClass);
        timeStamp = isFullSync ? 0 : timeStamp;

        List<OrderLocationCallback> updatedFilters = buildUpdatedFilters(timeStamp);
        List<OrderLocationCallback> deleteFilters = buildDeletedFilters(timeStamp);

        Map<String, List<U>> updatesMap = buildPayloadWithFilters(entityClasses, updatedFilters);
        Map<String, List<U>> deletesMap = buildPayloadWithFilters(entityClasses, deleteFilters);

        // Deletes are added after updates; a DTO type present in both gets its deleted list
        // appended to its updated list.
        payLoad.putAll(updatesMap);
        for (Map.Entry<String, List<U>> entry : deletesMap.entrySet()) {
            List<U> updates = payLoad.get(entry.getKey());
            if (updates != null) {
                updates.addAll(entry.getValue());
            } else {
                payLoad.put(entry.getKey(), entry.getValue());
            }
        }

        return payLoad;
    }


    /**
     * Returns last sync timestamp for given entity.
     *
     * @param entityClass The entity class.
     * @return The last sync timestamp.
     */
    public static long getLastSyncTs(Class<?> entityClass) {
        // Classes other than the four sync roots get 0, which matches everything changed since
        // then.
        long timestamp = 0;

        if (entityClass == EntityImage.class) {
            timestamp = SessionManager.getInstance().getDevice().imagesLastSyncTs;
        } else if (entityClass == User.class) {
            timestamp = SessionManager.getInstance().getDevice().userLastSyncTs;
        } else if (entityClass == Menu.class) {
            timestamp = SessionManager.getInstance().getDevice().menuLastSyncTs;
        } else if (entityClass == Business.class) {
            timestamp = SessionManager.getInstance().getDevice().businessLastSyncTs;
        }

        return timestamp;
    }

    /**
     * Builds entities payload using provided filters.
     *
     * @param entityClasses List of entity classes to query.
     * @param filters       The filters to be used in a query.
     * @return Payload map.
     */
    public static <T extends BaseEntity, U extends IDto<T>> Map<String, List<U>> buildPayloadWithFilters(List<Class<T>> entityClasses, List<OrderLocationCallback> filters) {
        Map<String, List<U>> payLoad = new HashMap<>();

        for (Class<T> entityClass : entityClasses) {
            List<T> dtos = EditableEntitySaver.queryByFilter4(entityClass, filters);
            // Empty results are skipped because toPayloadMap returns null for an empty list.
            if (dtos.size() > 0) {
                payLoad.putAll(toPayloadMap(toDtos(dtos)));
            }
        }
        return payLoad;
    }

    /**
     * Builds updates filters.
     *
     * @param timeStamp The time stamp to be used on filter.
     * @return Filters.
     */
    public static List<OrderLocationCallback> buildUpdatedFilters(long timeStamp) {
        List<OrderLocationCallback> filters = new ArrayList<>();
        filters.add(EditableEntitySaver.notDeletedFilter());
        // Only rows whose synchronizable field is null are sent.
        filters.add(new OrderLocationCallback("synchronizable", null, OrderLocationCallback.FilterOperator.isNull));
        // The comparison is strictly greater, so a row stamped exactly at the last sync time is
        // not sent again.
        filters.add(new OrderLocationCallback("localTimeStamp", timeStamp, OrderLocationCallback.FilterOperator.gt));
        return filters;
    }

    /**
     * Builds deletes filters.
     *
     * @param timeStamp The time stamp to be used on filter.
     * @return Filters.
     */
    public  static List<OrderLocationCallback> buildDeletedFilters(long timeStamp) {
        List<OrderLocationCallback> filters = new ArrayList<>();
        filters.add(EditableEntitySaver.deletedFilter());
        filters.add(new OrderLocationCallback("synchronizable", null, OrderLocationCallback.FilterOperator.isNull));
        filters.add(new OrderLocationCallback("localTimeStamp", timeStamp, OrderLocationCallback.FilterOperator.gt));
        return filters;
    }

    /**
     * Returns the last sync timestamp of the given class if it's one of the classes that participates
     * in the synchronization process.
     *
     * @param entityClass The entity class.
     * @return The entity's last sync timestamp.
     */
    public static long lastSyncTsOf(Class<?> entityClass) {
        // Member classes map to the timestamp of the root group that lists them. The first
        // matching group wins; unmatched classes get 0.
        long timeStamp = 0;

        if (getSyncClasses(EntityImage.class).contains(entityClass)) {
            timeStamp = getLastSyncTs(EntityImage.class);
        } else if (getSyncClasses(User.class).contains(entityClass)) {
            timeStamp = getLastSyncTs(User.class);
        } else if (getSyncClasses(Menu.class).contains(entityClass)) {
            timeStamp = getLastSyncTs(Menu.class);
        } else if (getSyncClasses(Business.class).contains(entityClass)) {
            timeStamp = getLastSyncTs(Business.class);
        }

        return timeStamp;
    }

    /**
     * Checks if there are any pending changes on a given class to be sent to server.
     *
     * @param entityClass The entity class.
     * @return <code>true</code> if there are pending changes.
     */
    public static <T extends SynchronizableEntity, U extends IDto<T>> boolean hasPendingChanges(Class<T> entityClass, boolean isFullSync) {
        // Without a signed-in user, a current menu or a business, the related groups report
        // nothing pending.
        if (entityClass == EntityImage.class && SessionManager.getInstance().getUser() == null) {
            return false;
        }

        if (entityClass == User.class && SessionManager.getInstance().getUser() == null) {
            return false;
        }

        if (entityClass == Menu.class && MenuManager.getCurrentMenu() == null) {
            return false;
        }

        if (entityClass == Business.class && AppUtils.getCurrentBusiness() == null) {
            return false;
        }

        Map<String, List<U>> payLoad = new HashMap<>();
        // A null class always reports no pending changes.
        if (entityClass == null) {
            return payLoad.size() > 0;
        }

        List<Class<T>> entityClasses = getSyncClasses(entityClass);
        long timeStamp = getLastSyncTs(entityClass);
        timeStamp = isFullSync ? 0 : timeStamp;
        List<OrderLocationCallback> updatedFilters = buildUpdatedFilters(timeStamp);
        List<OrderLocationCallback> deleteFilters = buildDeletedFilters(timeStamp);

        Map<String, List<U>> updatesMap = buildPayloadWithFilters(entityClasses, updatedFilters);
        Map<String, List<U>> deletesMap = buildPayloadWithFilters(entityClasses, deleteFilters);

        payLoad.putAll(updatesMap);
        payLoad.putAll(deletesMap);


        return payLoad.size() > 0;
    }

    /**
     * Gets a classes who participates in synchronization process.
     *
     * @param entityClass The root entity class.
     * @return The classes who participates in synchronization process.
     */
    public static <T extends BaseEntity> List<Class<T>> getSyncClasses(Class<?> entityClass) {
        // Only the four root classes produce a list; any other class returns null, so callers must
        // pass a root.
        List<Class<T>> entityClasses = null;

        if (entityClass == EntityImage.class) {
            entityClasses = new ArrayList<>();
            entityClasses.add((Class<T>) EntityImage.class);
        } else if (entityClass == User.class) {
            entityClasses = SessionManager.getSyncEntityClasses();
        } else if (entityClass == Menu.class) {
            entityClasses = MenuManager.getTopLevelEntityClasses();
        } else if (entityClass == Business.class) {
            entityClasses = AppUtils.getEntityClasses();
        }

        return entityClasses;
    }

    /**
     * Builds the synchronization message for the given image, carrying it either as an updated
     * or as a deleted entity.
     *
     * @param image        The image to be synchronized.
     * @param fieldsConfig User fields configuration.
     * @return The serialized message, or <code>null</code> if there is nothing to send.
     */
    public static String buildSyncMessage(EntityImage image, Map<String, Object> fieldsConfig) throws Exception {
        String entitiesMessage = null;

        Map<String, ? extends List<?>> updatedEntities = null;
        Map<String, ? extends List<?>> deletedEntities = null;

        // Live images are sent as updates with file bytes; deleted images are sent as deletes
        // without files.
        if (!image.isDeleted) {
            List<EntityImage.ServerImageType> serverImageTypes = image.getServerImageTypes();
            EntityImageDTO dto = convertToDto(image, true);
            // If a required cropped or source file has no bytes, no update is built and the method
            // returns null.
            boolean emptyImage = serverImageTypes.contains(EntityImage.ServerImageType.CROPPED) && dto.croppedImageBytes == null;
            emptyImage |= serverImageTypes.contains(EntityImage.ServerImageType.SOURCE) && dto.sourceImageBytes == null;
            updatedEntities = emptyImage ? null : wrapDto(EntityImageDTO.class, dto);
        } else {
            deletedEntities = wrapDto(EntityImageDTO.class, toDto(image));
        }

        boolean hasUpdates = updatedEntities != null && updatedEntities.size() > 0;
        boolean hasDeletes = deletedEntities != null && deletedEntities.size() > 0;

        String updateKey = null;
        String deleteKey = null;
        if (hasUpdates) {
            // The placeholder keys embed the device id, which keeps them distinct from ordinary
            // message text.
            updateKey = "updatedEntitiesKey" + DeviceInfo.getDeviceId();
        }
        if (hasDeletes) {
            deleteKey = "deletedEntitiesKey" + DeviceInfo.getDeviceId();
        }

        int action = 11;
        if (hasUpdates || hasDeletes) {
            MessageDTO entityMessageDTO = new MessageDTO(action, fieldsConfig, updateKey, deleteKey);
            // The message is first serialized with the placeholder strings in place of the entity
            // maps.
            entitiesMessage = serialize(entityMessageDTO, false);
        }
        if (hasUpdates) {
            // The quoted placeholder is replaced by the entity JSON, so the maps are spliced in as
            // nested objects rather than strings.
            entitiesMessage = entitiesMessage.replace("\"" + updateKey + "\"", serialize(updatedEntities, false));
        }
        if (hasDeletes) {
            // Deletes use the annotation-filtered serializer; updates use the field-excluding one.
            entitiesMessage = entitiesMessage.replace("\"" + deleteKey + "\"", serialize(deletedEntities, true));
        }

        return entitiesMessage;
    }

    /**
     * The key is the runtime simple name of the first DTO, so every element must share that type.
     * Null or empty input returns null.
     */
    public static <T extends BaseEntity, U extends IDto<T>> Map<String, List<U>> toPayloadMap(List<U> dtos) {
        if (dtos != null && dtos.size() > 0) {
            HashMap<String, List<U>> entityMap = new HashMap<>();
            entityMap.put(dtos.get(0).getClass().getSimpleName(), dtos);
            return entityMap;
        }
        return null;
    }

    public static Map<String, List<?>> wrapSingle(Class<?> clazz, Object dto) {
        List<Object> dtoMap = new ArrayList<>();
        dtoMap.add(dto);
        Map<String, List<?>> entityMap = new HashMap<>();
        entityMap.put(clazz.getSimpleName(), dtoMap);
        return entityMap;
    }

    public static <T extends BaseEntity, U extends IDto<T>> Map<String, List<U>> wrapDto(Class<?> clazz, U dto) {
        Map<String, List<U>> entityMap = new HashMap<>();
        final List<U> dtoList = new ArrayList<>();
        dtoList.add(dto);
        entityMap.put(clazz.getSimpleName(), dtoList);
        return entityMap;
    }

    /**
     * True applies the image field annotation filter; false excludes fields through the field
     * adapter.
     */
    public static String serialize(Object entities, boolean includeDto) {
        JsonMapper mapper;

        if (includeDto) {
            JsonSerializerBuilder builder = new JsonSerializerBuilder();
            builder.register(new AnnotationFilter(ImageSyncFieldsConfig.class));
            mapper = builder.build();
        } else {
            JsonSerializerBuilder builder = new JsonSerializerBuilder();
            builder.register(new ExcludeFieldsAdapter(FieldOnly.class));
            mapper = builder.build();
        }

        return mapper.toJson(entities);
    }

    public static <T extends EditableEntity, U extends IDto<T>> List<U> toDtos(List<T> entities) {
        List<U> dtos = new ArrayList<>();
        // DTOs that fail to convert to null are dropped from the result.
        for (T next : entities) {
            U dto = toDto(next);
            if (dto != null) {
                dtos.add(dto);
            }
        }
        return dtos;
    }

    /**
     * Failures are logged, not thrown. A failed instantiation yields null, and a failed populate
     * returns the partly filled DTO.
     */
    public static <T extends EditableEntity, U extends IDto<T>> U convertToDto(T entity, boolean includeFiles) {
        U dto = null;
        try {
            dto = (U) entity.getDtoClass().newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            Logger.logError("wv", e);
        }

        try {
            dto.populateFrom(entity, includeFiles);
        } catch (Exception e) {
            Logger.logError("wv", e);
        }

        return dto;
    }

    public static <T extends EditableEntity, U extends IDto<T>> U toDto(T entity) {
        return convertToDto(entity, false);
    }

    /**
     * Changes from all four root groups are merged. Groups sharing a DTO name collapse into one
     * entry before counting.
     */
    public static boolean hasAnyPendingChanges() {
        Map<String, List<?>> payLoad = new HashMap<>();

        payLoad.putAll(buildPayloadForClass(EntityImage.class, false));
        payLoad.putAll(buildPayloadForClass(User.class, false));
        payLoad.putAll(buildPayloadForClass(Menu.class, false));
        payLoad.putAll(buildPayloadForClass(Business.class, false));

        int countOfChanges = 0;

        for (List<?> elements : payLoad.values()) {
            countOfChanges += elements.size();

            // While the user is disconnected, DTOs carrying the all-zero guid are subtracted from
            // the count.
            if (SessionManager.isUserDisconnected()) {
                for (Object entityDTO : elements) {
                    if (((BaseEntityDTO) entityDTO).guid.equals("00000000-0000-0000-0000-000000000000")) {
                        countOfChanges--;
                    }
                }
            }
        }

        return countOfChanges > 0;
    }
}
