package com.lannovel.android.chat;

public final class BuildConfig {
}
