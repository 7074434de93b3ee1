package com.calravel.base;

/**
 * The build's flag class for the library package (Gradle would generate it).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
