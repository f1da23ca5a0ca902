package com.lannovel.android.selravo.base;

public final class BuildConfig {
}
