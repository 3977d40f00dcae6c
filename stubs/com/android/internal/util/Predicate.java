/*
 * Stand-in for the hidden framework interface com.android.internal.util.Predicate of older Android
 * releases, which ACRA 4.9.2 links (ACRA.getCurrentProcessName) and SDK 35 no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
