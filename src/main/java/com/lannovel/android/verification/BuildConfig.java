package com.lannovel.android.verification;

public final class BuildConfig {
}
