package com.lannovel.android.selravo;

public final class BuildConfig {
}
