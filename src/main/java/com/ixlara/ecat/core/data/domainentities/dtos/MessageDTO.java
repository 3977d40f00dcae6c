/*
 * Builds the outgoing message envelope: the constructor refreshes and saves the session's device
 * and adds it to the parameters. It then encrypts the serialized parameters and puts them in the
 * content map with the JWT and the entity lists.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import java.util.HashMap;
import java.util.Map;

import unnamed.CipherHolder;
import unnamed.ImageSyncFieldsConfig;
import unnamed.SessionManager;
import unnamed.SyncPayloadBuilder;
import unnamed.TokenStore;

public class MessageDTO {
    @ImageSyncFieldsConfig
    public int type;
    @ImageSyncFieldsConfig
    public int errorCode;
    @ImageSyncFieldsConfig
    public Object content;

    public MessageDTO(int type, Map<String, Object> params, Object entities, Object deletedEntities) {
        this.type = type;
        errorCode = 0;

        if (params == null)
            params = new HashMap<>();
        // A params map passed in by the caller gains a DEVICE entry; a null params is replaced by
        // a new map first.
        DeviceDTO device = SessionManager.getInstance().getDevice();
        device.refreshDeviceInfo();
        SessionManager.getInstance().saveDevice();
        params.put("DEVICE", SyncPayloadBuilder.wrapSingle(DeviceDTO.class, device));

        Map<String, Object> content2 = new HashMap<>();

        JwtDTO jwt = TokenStore.getInstance().getJwt();
        // If no JWT is stored, the JWT entry is still present, with a null value.
        content2.put("JWT", jwt != null ? jwt.jwtString : null);

        String paramsJson = SyncPayloadBuilder.serialize(params, false);
        // The parameters JSON is encrypted with the primary key and sent under ENCRYPTED_DATA
        // instead of as plain text.
        paramsJson = CipherHolder.getPrimaryKey().encrypt(paramsJson);
        Map<String, Object> ep = new HashMap<>();
        ep.put("ENCRYPTED_DATA", paramsJson);
        content2.put("PARAMETERS", ep);

        content2.put("ENTITIES", entities);
        content2.put("DELETED_ENTITIES", deletedEntities);

        content = content2;
    }

    /**
     * Carries a numeric error code alongside the exception message.
     */
    public static class KnownException extends Exception {
        public int errorCode;

        public KnownException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }
}
