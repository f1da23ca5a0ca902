/*
 * Per-call handle pairing each URI with its Future, plus a cancel flag.
 */
package com.lannovel.android.api.helper;

import android.net.Uri;

import java.util.concurrent.Future;

public class UploadTask {

    Uri[] uris;
    Future[] futures;
    volatile boolean cancelled;
}
