/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 1.3.0's memory
 * caches take as a parameter type and which Android no longer ships (API 35 lacks it).
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
