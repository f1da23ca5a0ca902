package com.lannovel.android.network;

public final class BuildConfig {
    public BuildConfig() {
    }
}
