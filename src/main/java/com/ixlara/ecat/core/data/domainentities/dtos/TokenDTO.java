/*
 * Carries login token data: user identity, authentication type, expiry, rights and credentials. It
 * also defines the enums that name the rights and authentication types, and a lookup from an
 * authentication code to its enum constant.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.util.SparseArray;

public class TokenDTO {
    public String userGuid;
    public int    authenticationType;
    public long   expiration;
    public int    userRights;
    public String username;
    public String password;

    public enum UserRightEnum {
        NONE,
        ALL,
        DOWNLOAD,
    }

    public enum AuthenticationTypeEnum {
        NONE(0),
        NORMAL(1),
        OBSERVER(2),
        SUPERUSER(3),
        ECAT_CUSTOM(4),
        ECAT_FINDER(5);

        /**
         * Maps each code to its constant, for example 3 to SUPERUSER. SparseArray.get returns null
         * for a code that is not in the map.
         */
        public static SparseArray<AuthenticationTypeEnum> codeValueMap = new SparseArray<AuthenticationTypeEnum>(AuthenticationTypeEnum.values().length);
        
        static {
            // This runs in the static initializer after every constant is built, so the map holds
            // one entry per declared constant.
            for( AuthenticationTypeEnum lEnum : AuthenticationTypeEnum.values() ) {
                codeValueMap.put( lEnum.mCodeValue, lEnum );
            }
        }

        public int mCodeValue;

        private AuthenticationTypeEnum( final int aCodeValue ) {
            mCodeValue = aCodeValue;
        }
    }
}
