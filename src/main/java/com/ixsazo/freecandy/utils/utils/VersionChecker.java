package com.ixsazo.freecandy.utils.utils;

/**
 * A version is compatible when it is not newer than the current one.
 */
public final class VersionChecker {

    private int currentVersion;

    public VersionChecker setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public boolean isCompatible(int version) {
        return version <= currentVersion;
    }
}
