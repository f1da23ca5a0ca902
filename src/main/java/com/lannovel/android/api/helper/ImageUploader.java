/*
 * Queues image uploads from app code and hands them to UploadService once it is bound. The first
 * call starts the binding and parks its request in pendingUploads. onServiceConnected keeps the
 * binder, marks the helper connected and sends each parked request that is not cancelled, in
 * arrival order. After that, calls go straight to submitUpload, which picks a binder method per
 * URI and stores each Future in the caller's UploadTask.
 */
package com.lannovel.android.api.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.lannovel.android.api.LannovelNetwork;
import com.lannovel.android.api.services.UploadService;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageUploader {

    public interface Callback<T> extends UploadService.Callback<T> {}

    private ServiceConnection connection = new UploadConnection();
    /**
     * Set only by onServiceConnected; submitUpload reads it, so submitUpload must not run before
     * connected is true.
     */
    private UploadService.UploadServiceBinder binder;
    private boolean uploading;
    private boolean connected;
    private String uploadUrl;
    private Context context = LannovelNetwork.getContext().getContext();
    private LinkedList<PendingUpload> pendingUploads = new LinkedList<>();
    private List<UploadTask> tasks = new ArrayList<>();
    private AtomicInteger pendingCount = new AtomicInteger();

    /**
     * Uploads each URI through UploadService, to url or, when it is empty, the service's default
     * upload URL. Without a converter the response body is read as a String. The callback hears
     * of each URI on the main thread. The service is bound on the first call.
     */
    public <T> UploadTask upload(String url, ResponseBodyConverter<T> converter, UploadService.Callback<T> callback, Uri... uris) {
        UploadTask task = new UploadTask();
        task.uris = uris;
        // One slot per URI, filled by submitUpload at that URI's own index.
        task.futures = new Future[uris.length];
        tasks.add(task);
        // When connected, the request is sent now; otherwise it is stored and sent from
        // onServiceConnected.
        if (connected) {
            submitUpload(url, callback, converter, task);
            return task;
        }
        PendingUpload pending = new PendingUpload();
        pending.name = url;
        pending.callback = callback;
        pending.converter = converter;
        pending.task = task;
        pendingUploads.add(pending);
        // uploading is true while the binding is under way; onServiceConnected clears it.
        if (!uploading) {
            uploading = true;
            context.bindService(new Intent(context, UploadService.class), connection, Context.BIND_AUTO_CREATE);
        }
        return task;
    }

    /**
     * Sends each URI of the task as its own upload, all sharing one callback. A null converter
     * picks the String-returning binder methods, and an empty URL picks the methods that use the
     * service's default address. Example: name empty, uploadUrl empty and converter null gives
     * binder.upload for each URI.
     */
    private void submitUpload(String name, UploadService.Callback callback, ResponseBodyConverter converter,
            UploadTask task) {
        Uri[] uris = task.uris;
        for (int i = 0; i < uris.length; i++) {
            // Fall back to the default upload URL when the pending upload has none
            String url;
            if (TextUtils.isEmpty(name)) {
                url = uploadUrl;
            } else {
                url = name;
            }
            Future future;
            if (converter == null) {
                if (TextUtils.isEmpty(url)) {
                    future = binder.upload(uris[i], callback);
                } else {
                    future = binder.uploadToUrl(url, uris[i], callback);
                }
            } else if (TextUtils.isEmpty(url)) {
                future = binder.uploadWithConverter(uris[i], converter, callback);
            } else {
                future = binder.uploadToUrlWithConverter(url, uris[i], converter, callback);
            }
            if (i >= task.futures.length) {
                throw new ArrayIndexOutOfBoundsException("Trying to set future at illegal index");
            }
            // futures[i] matches uris[i], so callers can relate a Future to its image.
            task.futures[i] = future;
        }
    }

    final class UploadConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // UploadService returns an UploadServiceBinder from onBind, so this cast holds.
            binder = (UploadService.UploadServiceBinder) service;
            uploading = false;
            connected = true;
            PendingUpload item;
            // Drains the queue from the head, so requests go out in the order upload received
            // them; cancelled tasks are dropped and get no Future.
            while ((item = pendingUploads.poll()) != null) {
                if(item.task.cancelled) continue;
                submitUpload(item.name, item.callback, item.converter, item.task);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Both flags reset, so the next upload call binds again and queues until a new
            // onServiceConnected.
            uploading = false;
            connected = false;
        }
    }

    /**
     * A request stored until the service is bound; name holds the target URL.
     */
    final class PendingUpload {
        String name;
        UploadService.Callback callback;
        ResponseBodyConverter converter;
        UploadTask task;
    }

}
