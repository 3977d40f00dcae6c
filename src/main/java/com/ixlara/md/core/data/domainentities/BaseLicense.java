/*
 * Base license data with a numeric type and an expiration in epoch milliseconds, plus the rule for
 * which license types another type grants. includesType treats the switch as a table of direct
 * inclusions and walks it depth-first, so inclusion is transitive: a type includes itself,
 * everything it lists, and everything those list in turn. LicensePeriodEnum pairs each period with
 * a month count and indexes the constants by that count.
 */
package com.ixlara.md.core.data.domainentities;

import android.util.SparseArray;

import java.util.ArrayList;

import org.joda.time.DateTime;

public abstract class BaseLicense {
    public long longValue;
    public int type;
    public long expiration; // UTC epoch milliseconds

    /**
     * Code values count months (QUARTER is 3, TEN_YEARS is 120); LIFETIME uses 1200.
     */
    public enum LicensePeriodEnum {
        MONTH(1),
        QUARTER(3),
        SEMIANNUAL(6),
        ANNUAL(12),
        TWO_YEARS(24),
        THREE_YEARS(36),
        FIVE_YEARS(60),
        TEN_YEARS(120),
        LIFETIME(1200);

        /**
         * Maps a code value to its constant. The codes are distinct, so each constant gets its own
         * key, and get returns null for any other number.
         */
        public static SparseArray<LicensePeriodEnum> codeValueMap = new SparseArray<>(LicensePeriodEnum.values().length);

        static {
            // Enum static initializers run after all constants are built, so values() is complete
            // here.
            for (LicensePeriodEnum item : LicensePeriodEnum.values()) {
                codeValueMap.put(item.mCodeValue, item);
            }
        }

        public int mCodeValue;

        LicensePeriodEnum(int codeValue) {
            mCodeValue = codeValue;
        }
    }

    public DateTime getExpirationDate() {
        // Joda builds the date from epoch milliseconds in the default time zone.
        return new DateTime(expiration);
    }

    /**
     * Returns true when sourceType equals requestedType or reaches it through the inclusion table;
     * e.g. includesType(1004, 1) goes from 1004 to 1003 to 1002 to 1001 to 400, which lists 1, so
     * the result is true.
     */
    public static boolean includesType(int sourceType, int requestedType) {
        if (sourceType == requestedType) {
            return true;
        }

        // License types directly included by sourceType; inclusion is checked recursively.
        ArrayList<Integer> licenseInclusionList = new ArrayList<>();
        // Some entries point to other bundle types rather than leaves, such as 1200 to 1100 and
        // 2000 to 500. A type may also be reachable by several paths, like 50 under 200, 400, 1100
        // and 53.
        switch (sourceType) {
            case 20:
                licenseInclusionList.add(21);
                licenseInclusionList.add(22);
                licenseInclusionList.add(23);
                licenseInclusionList.add(24);
                licenseInclusionList.add(25);
                break;
            case 200:
                licenseInclusionList.add(50);
                licenseInclusionList.add(9);
                licenseInclusionList.add(15);
                licenseInclusionList.add(51);
                licenseInclusionList.add(52);
                licenseInclusionList.add(53);
                break;
            case 300:
                licenseInclusionList.add(6);
                licenseInclusionList.add(7);
                licenseInclusionList.add(8);
                licenseInclusionList.add(16);
                licenseInclusionList.add(13);
                licenseInclusionList.add(14);
                break;
            case 400:
                licenseInclusionList.add(1);
                licenseInclusionList.add(50);
                break;
            case 500:
                licenseInclusionList.add(1);
                licenseInclusionList.add(9);
                licenseInclusionList.add(15);
                licenseInclusionList.add(51);
                break;
            case 600:
                licenseInclusionList.add(1);
                licenseInclusionList.add(52);
                break;
            case 700:
                licenseInclusionList.add(1);
                licenseInclusionList.add(53);
                break;
            case 1100:
                licenseInclusionList.add(50);
                licenseInclusionList.add(16);
                licenseInclusionList.add(13);
                licenseInclusionList.add(54);
                break;
            case 1200:
                licenseInclusionList.add(1100);
                licenseInclusionList.add(1);
                licenseInclusionList.add(53);
                break;
            case 1300:
                licenseInclusionList.add(50);
                licenseInclusionList.add(16);
                licenseInclusionList.add(13);
                licenseInclusionList.add(70);
                licenseInclusionList.add(71);
                licenseInclusionList.add(72);
                licenseInclusionList.add(54);
                break;
            case 1400:
                licenseInclusionList.add(1300);
                licenseInclusionList.add(1);
                licenseInclusionList.add(53);
                break;
            case 2000:
                licenseInclusionList.add(500);
                licenseInclusionList.add(73);
                break;
            case 50:
                licenseInclusionList.add(3);
                licenseInclusionList.add(6);
                licenseInclusionList.add(7);
                break;
            case 51:
                licenseInclusionList.add(3);
                licenseInclusionList.add(4);
                licenseInclusionList.add(5);
                licenseInclusionList.add(6);
                licenseInclusionList.add(7);
                licenseInclusionList.add(8);
                break;
            case 52:
                licenseInclusionList.add(6);
                licenseInclusionList.add(11);
                licenseInclusionList.add(16);
                licenseInclusionList.add(13);
                licenseInclusionList.add(14);
                licenseInclusionList.add(10);
                licenseInclusionList.add(12);
                licenseInclusionList.add(17);
                licenseInclusionList.add(50);
                licenseInclusionList.add(20);
                break;
            case 53:
                licenseInclusionList.add(50);
                licenseInclusionList.add(20);
                break;
            case 1000:
                licenseInclusionList.add(1004);
                break;
            case 1001:
                licenseInclusionList.add(400);
                break;
            case 1002:
                licenseInclusionList.add(1001);
                licenseInclusionList.add(700);
                break;
            case 1003:
                licenseInclusionList.add(1002);
                licenseInclusionList.add(500);
                break;
            case 1004:
                licenseInclusionList.add(1003);
                licenseInclusionList.add(600);
                break;
            // Types without an entry, such as 1 or 3, include only themselves, which the equality
            // check above already handled.
            default:
                return false;
        }
        if (licenseInclusionList.size() == 0) {
            return false;
        }

        // Each listed type is checked recursively, and the first match wins; e.g.
        // includesType(1200, 54) finds 54 through 1100. The table has no cycles, so the recursion
        // ends; an entry that led back to its own source would recurse until the stack overflows.
        for (int sourceLicType : licenseInclusionList) {
            if (includesType(sourceLicType, requestedType)) {
                return true;
            }
        }

        return false;
    }
}
