/*
 * Runs image uploads for bound clients on a thread pool while showing a foreground notification.
 * Each binder upload method wraps an Uploader call in a Callable and hands it to submit, which
 * counts the task as pending, keeps the service in the foreground and queues the task. When a task
 * finishes, its done hook lowers the count, leaves the foreground once none remain, and posts
 * success or failure to the caller through the handler. onCreate builds the pool and the binder
 * that onBind returns.
 */
package com.lannovel.android.api.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.lannovel.android.api.BaseNotificationChannelManager;
import com.lannovel.android.api.helper.ImageUploader;
import com.lannovel.android.api.helper.UploadException;
import com.lannovel.android.api.helper.Uploader;
import com.lannovel.android.api.models.UploadResponse;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadService extends Service {

    /**
     * Told on the main thread how an upload ended.
     */
    public interface Callback<T> {
        void onSuccess(UploadResponse<T> response);

        void onFailure(UploadException error);
    }

    /**
     * Created with the service on the main thread, so posted callbacks run there.
     */
    private Handler handler = new Handler();
    private IBinder binder;
    /**
     * Rebuilt by every onCreate and used by submit for all uploads.
     */
    private static ThreadPoolExecutor executor;
    private LinkedBlockingQueue<Runnable> workQueue;

    private static final int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * With the unbounded workQueue a ThreadPoolExecutor does not grow past its core size, so at
     * most corePoolSize uploads run at once: on a 4-core device that is 5, with the rest waiting
     * in the queue.
     */
    private static final int corePoolSize = 1 + processorCount;
    private static final int maximumPoolSize = 1 + processorCount * 2;

    /**
     * Uploads submitted and not yet done; reaching zero ends the foreground state.
     */
    private AtomicInteger pendingTaskCount = new AtomicInteger();

    public UploadService() {
    }

    public class UploadServiceBinder extends Binder {

        /**
         * Returns the FutureTask so the caller can wait on it or cancel it; cancelling still runs
         * done, which lowers the count but sends no callback.
         */
        public final <T> Future<Response<T>> submit(Callable<Response<T>> callable, final Callback<T> callback, final Uri uri) {

            FutureTask<Response<T>> task = new FutureTask<Response<T>>(callable) {
                // done runs on whichever thread completes or cancels the task, so callbacks are
                // posted to the handler instead of being called here.
                @Override
                protected final void done() {
                    super.done();
                    // Once no upload is pending, the notification is removed and the service asks
                    // to stop; Android keeps a service running while clients stay bound to it.
                    if (pendingTaskCount.decrementAndGet() <= 0) {
                        stopForeground(true);
                        stopSelf();
                    }
                    if (!isCancelled() && callback!= null) {
                        Response<T> response;
                        UploadException error = null;
                        try {
                            response = get();
                            // A null response or a status outside 200 to 299 counts as failure; a
                            // 404, for example, becomes an UploadException holding that response.
                            if (response == null) {
                                error = new UploadException("Failed to get response");
                            } else if (response.raw.statusCode < 200 || response.raw.statusCode > 299) {
                                error = new UploadException(response);
                            }

                            if (error == null) {
                                final UploadResponse<T> uploadResponse = new UploadResponse<>();
                                uploadResponse.uri = uri;
                                uploadResponse.response = response;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(uploadResponse);
                                    }
                                });
                                return;
                            }

                        } catch (InterruptedException | ExecutionException e) {
                            // An exception thrown by the upload call arrives as ExecutionException
                            // and becomes a generic failure with no response.
                            error = new UploadException("Failed to get response");
                        }

                        error.uri = uri;
                        final UploadException failure = error;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(failure);
                            }
                        });
                    }
                }
            };
            // Every submit reposts the same notification id, so one notification covers all
            // running uploads.
            startForeground(19153453, buildNotification());
            // The count rises before execute, so this task's done, which may run at once on a
            // worker, always finds its own increment already applied.
            pendingTaskCount.incrementAndGet();
            executor.execute(task);
            return task;
        }

        public final <T> Future<Response<T>> uploadWithConverter(final Uri uri, final ResponseBodyConverter<T> converter,
                Callback<T> callback) {
            return submit(new Callable<Response<T>>() {
                @Override
                public Response<T> call() throws Exception {
                    return Uploader.uploadImageWithConverter(UploadService.this.getApplicationContext(), uri, converter);
                }
            }, callback, uri);
        }

        public final <T> Future<Response<T>> uploadToUrlWithConverter(final String url, final Uri uri,
                final ResponseBodyConverter<T> converter, Callback<T> callback) {
            return submit(new Callable<Response<T>>() {
                @Override
                public Response<T> call() throws Exception {
                    return Uploader.uploadImageToUrlWithConverter(url, UploadService.this.getApplicationContext(), uri,
                            converter);
                }
            }, callback, uri);
        }

        /**
         * Posts to the default URL and delivers the reply as text.
         */
        public final Future<Response<String>> upload(final Uri uri, Callback<String> callback) {
            return submit(new Callable<Response<String>>() {
                @Override
                public Response<String> call() throws Exception {
                    return Uploader.uploadImage(UploadService.this.getApplicationContext(), uri);
                }
            }, callback, uri);
        }

        public final Future<Response<String>> uploadToUrl(final String url, final Uri uri, Callback<String> callback) {
            return submit(new Callable<Response<String>>() {
                @Override
                public Response<String> call() throws Exception {
                    return Uploader.uploadImageToUrl(url, UploadService.this.getApplicationContext(), uri);
                }
            }, callback, uri);
        }


        /**
         * Builds an upload notification on the default channel with an indeterminate progress bar;
         * its tap intent is immutable and updated in place.
         */
        private Notification buildNotification() {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "default");
            mBuilder.setContentTitle("Uploading content")
                    .setContentText("Your content is being uploaded")
                    .setProgress(100, 0, true)
                    .setSmallIcon(android.R.drawable.stat_sys_upload);
            Intent notificationIntent = new Intent(getApplicationContext(), ImageUploader.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0
                    , notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(intent);
            return mBuilder.build();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An unbounded queue, so uploads beyond the thread count wait instead of being rejected.
        workQueue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue);
        binder = new UploadServiceBinder();

        // Sets up notification channels before any upload builds its notification.
        BaseNotificationChannelManager.createChannels(getApplicationContext());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it is killed.
        return START_STICKY;
    }
}
