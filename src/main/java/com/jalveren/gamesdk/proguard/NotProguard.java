package com.jalveren.gamesdk.proguard;

/**
 * Marker for classes that are reached by name (from Unity or by reflection) and must keep their
 * names and members in an obfuscated build.
 */
public interface NotProguard {
}
