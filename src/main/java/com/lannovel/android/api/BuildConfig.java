package com.lannovel.android.api;

public final class BuildConfig {

}
