/*
 * Plain holder for a server's url, numeric type and schema id. ServerType maps type codes 0 to 4
 * to constants through codeValueMap, which is filled once when the enum loads.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.util.SparseArray;

public class Server {
    public String url;
    public int type;
    public int schema_id;

    public enum ServerType {
        COMMON(0),
        MAIN(1),
        APK_UPDATER(2),
        CRASH_REPORTS(3),
        YII_BACKEND(4);

        public int mCodeValue;

        private ServerType(int codeValue) {
            mCodeValue = codeValue;
        }

        public static SparseArray<ServerType> codeValueMap;

        static {
            codeValueMap = new SparseArray<ServerType>(values().length);
            for (ServerType instance : values()) {
                codeValueMap.put(instance.mCodeValue, instance);
            }
        }

    }
}
