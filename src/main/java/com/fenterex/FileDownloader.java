/*
 * Downloads a URL into a file on a background thread, either from scratch or resuming after the
 * bytes already on disk. The worker never calls the listener itself: it posts Messages to a
 * main-looper Handler, which maps the codes 0 to 4 to progress, complete, error, start and stop
 * callbacks. restart(), redownload() and stop() talk to the running task only through the
 * cancelled and overwrite fields, which the worker reads when it starts and after each chunk it
 * reads. Only one download task should run at a time, and the public methods enforce this through
 * downloadFuture.
 */
package com.fenterex;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.strings.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class FileDownloader {

    /**
     * A cached pool lets redownload's waiting runnable run alongside the download task instead of
     * queuing behind it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final String url, filePath;

    private final DownloadListener2 listener;

    /**
     * downloadFuture tracks the current run of downloadTask, and the public methods check it to
     * tell whether a download is still in progress.
     */
    private Future<?> downloadFuture;

    private Future<?> waitFuture;

    /**
     * The caller's thread writes these flags and the worker thread reads them; cancelled is
     * checked once per chunk read.
     */
    private boolean cancelled, overwrite;

    /**
     * Because this Handler is bound to the main looper, every listener callback runs on the main
     * thread, whichever thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    // Code 0 carries the percentage in the data bundle and the byte count so far
                    // as a Long in obj.
                    final float progress = msg.getData().getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // obj 携带已下载字节数
                    ((Long) msg.obj).longValue();

                    listener.onProgress(progress);

                    break;

                case 1:

                    listener.onComplete((File) msg.obj);

                    break;

                case 2:

                    listener.onError((Exception) msg.obj);

                    break;

                case 3:

                    final Bundle bundle = msg.getData();

                    // Code 3 carries two longs, but only the first, the expected total, reaches
                    // onStart.
                    final long totalBytes = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    listener.onStart(totalBytes);

                    break;

                case 4:

                    listener.onStop();

            }

            super.handleMessage(msg);
        }
    };

    private final Runnable downloadTask = new Runnable() {

        @Override
        public final void run() {

            final File file = new File(filePath);

            long downloadLength = 0;

            // Bytes already in the file become the resume offset unless overwrite was set by
            // redownload().
            if (!overwrite && file.exists())

                downloadLength = file.length();

            HttpURLConnection conn = null;

            try {

                conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);

                conn.setRequestMethod(StringDecoder.decode(new byte[]{40, -106, 59}, new byte[]{}));

                conn.setReadTimeout(10000);

                conn.setConnectTimeout(10000);

                conn.setRequestProperty(StringDecoder.decode(new byte[]{77, 25, 96, 24, 107, 21, 122, 31, 97, 24}, new byte[]{}), StringDecoder.decode(new byte[]{-8, 55, -42, 34, -98, 19, -33, 59, -59, 55}, new byte[]{}));

                // This header is sent only when resuming, and its value embeds the offset. For
                // example, 4096 bytes on disk put 4096 into the value.
                if (downloadLength > 0 && !overwrite)

                    conn.setRequestProperty(StringDecoder.decode(new byte[]{28, 71, 32, 65, 43}, new byte[]{}), StringDecoder.decode(new byte[]{-45, 10, -59, 22, -62, 78}, new byte[]{}) + downloadLength + StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Missing parent directories and the file itself are created before anything is
                // written.
                if (!file.getParentFile().isDirectory())

                    file.getParentFile().mkdirs();

                if (!file.exists())

                    file.createNewFile();

                long contentLength = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

                    contentLength = conn.getContentLengthLong();

                else

                    contentLength = conn.getContentLength();

                // A reported length of zero ends the run at once with onComplete for the file as
                // it stands, without reading a body.
                if (0 == contentLength) {

                    conn.disconnect();

                    final Message message = Message.obtain(handler);

                    message.what = 1;

                    message.obj = file;

                    handler.sendMessage(message);

                    return;

                }

                // the server sent the whole file, not the rest of it: it is written from the start
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode())

                    downloadLength = 0;

                // a length of -1 is unknown: the download then ends with the stream
                if (contentLength > 0)

                    contentLength += downloadLength;

                // The stream appends when resuming. If the 200 check above reset the offset to 0,
                // it truncates and writes from the start.
                final FileOutputStream fileOutputStream = new FileOutputStream(file, downloadLength > 0);

                // Any status other than 200 or 206 becomes an error whose message is the numeric
                // code.
                if (HttpURLConnection.HTTP_OK != conn.getResponseCode() && HttpURLConnection.HTTP_PARTIAL != conn.getResponseCode()) {

                    final Message message = Message.obtain(handler);

                    message.what = 2;

                    message.obj = new Exception("" + conn.getResponseCode());

                    handler.sendMessage(message);

                    return;

                }

                final Message started = Message.obtain(handler);

                started.what = 3;

                final Bundle bundle = new Bundle();

                // The start bundle holds the expected total, meaning existing plus remaining
                // bytes, and the bytes already present.
                bundle.putLong(StringDecoder.decode(new byte[]{-105, 17, -99, 29, -67, 29, -97, 31, -123, 16}, new byte[]{}), contentLength);

                bundle.putLong(StringDecoder.decode(new byte[]{82, 98, 67, 101, 84, 121, 69, 68, 88, 109, 84}, new byte[]{}), downloadLength);

                started.setData(bundle);

                handler.sendMessage(started);

                final InputStream is = conn.getInputStream();

                byte[] buffer = new byte[1024];

                int len = 0;

                // Each pass reads up to 1024 bytes. A stop request is noticed only after the next
                // read returns, and the chunk read at that point is discarded.
                while (true) {

                    len = is.read(buffer);

                    if (len == -1) break;

                    if (cancelled) {

                        is.close();

                        fileOutputStream.close();

                        conn.disconnect();

                        handler.sendEmptyMessage(4);

                        return;

                    }

                    fileOutputStream.write(buffer, 0, len);

                    downloadLength = downloadLength + len;

                    // Progress is posted at most once per progressIntervalMillis, plus once when
                    // the count reaches the total. For example, 500 of 2000 bytes gives 100 * 500
                    // / 2000 = 25.0.
                    if (System.currentTimeMillis() - lastProgressTime > progressIntervalMillis || downloadLength == contentLength) {

                        final Message message = Message.obtain(handler);

                        message.what = 0;

                        message.getData().putFloat(StringDecoder.decode(new byte[]{5, 63, 26, 42, 7, 40, 6, 62}, new byte[]{}), 100 * (float) downloadLength / ((float) contentLength));

                        message.obj = downloadLength;

                        handler.sendMessage(message);

                        lastProgressTime = System.currentTimeMillis();

                    }

                }

                is.close();

                fileOutputStream.close();

                // Success means every expected byte arrived, or the length was unknown and the
                // stream simply ended. A shorter stream is reported as an error.
                if (downloadLength == contentLength || contentLength < 0) {

                    final Message message = Message.obtain(handler);

                    message.what = 1;

                    message.obj = file;

                    handler.sendMessage(message);

                } else {

                    final Message message = Message.obtain(handler);

                    message.what = 2;

                    message.obj = new Exception(StringDecoder.decode(new byte[]{-89, 102, -74, 97, -95, 125, -80, 64, -83, 105, -95, 51, -27, 46, -28, 112, -85, 125, -80, 118, -86, 103, -120, 118, -86, 116, -80, 123}, new byte[]{}));

                    handler.sendMessage(message);

                }

            } catch (Exception e) {

                // Every exception thrown in the try block reaches the listener through onError.
                e.printStackTrace();

                final Message message = Message.obtain(handler);

                message.what = 2;

                message.obj = e;

                handler.sendMessage(message);

            } finally {

                // The connection is released on every exit path, including the early returns
                // above.
                if (null != conn)

                    conn.disconnect();

            }

        }

    };

    /**
     * This timestamp starts at 0 and is never reset between runs, so the first chunk of the first
     * run always posts progress.
     */
    private long lastProgressTime = 0;

    /**
     * This field is public so callers can change how often progress is reported, in milliseconds.
     */
    public int progressIntervalMillis = 888;

    /**
     * 从头开始下载；若正在下载，则先停止，待其结束后再从头开始
     */
    public final void redownload() {

        // A running task is first told to stop. The branches below then either start a fresh
        // overwrite run or defer it until the running task ends.
        if (null != downloadFuture && !downloadFuture.isDone())
            cancelled = true;

        if (null == downloadFuture || downloadFuture.isDone()) {

            cancelled = false;

            overwrite = true;

            downloadFuture = executor.submit(downloadTask);

        } else if (null != waitFuture && !waitFuture.isDone()) {

            final Message message = Message.obtain(handler);

            message.what = 2;

            message.obj = new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));

            handler.sendMessage(message);

        } else {

            // The waiter blocks until the current task finishes, then calls redownload() again.
            // That second call finds the task done and starts the fresh run.
            waitFuture = executor.submit(new Runnable() {

                @Override
                public final void run() {

                    try {

                        downloadFuture.get();

                    } catch (InterruptedException | ExecutionException e) {

                        e.printStackTrace();

                    }

                    while (!downloadFuture.isDone())
                        ;

                    redownload();
                }

            });

        }

    }

    /**
     * 停止下载，会回调onStop()或者onComplete()
     */
    public final void stop() {

        // If nothing is running, onStop fires right away. Otherwise the worker later reports
        // onStop at its next chunk, or onComplete if the stream ended first.
        if (null == downloadFuture || downloadFuture.isDone())

            handler.sendEmptyMessage(4);

        else

            cancelled = true;

    }

    /**
     * 参数：下载网址、文件路径、回调
     */
    public FileDownloader(String url, String filePath, DownloadListener2 listener) {

        // The constructor only stores its arguments; no download begins until restart() or
        // redownload() is called.
        this.url = url;

        this.filePath = filePath;

        this.listener = listener;

    }

    /**
     * 从已下载的位置继续下载
     */
    public final void restart() {

        // Resuming while a task is still running is refused and reported through onError.
        if (null != downloadFuture && !downloadFuture.isDone()) {

            final Message message = Message.obtain(handler);

            message.what = 2;

            message.obj = new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));

            handler.sendMessage(message);

            return;

        }

        cancelled = false;

        overwrite = false;

        downloadFuture = executor.submit(downloadTask);

    }

    /**
     * The downloader invokes these callbacks only from its main-thread Handler, so implementations
     * can update the UI directly.
     */
    public interface DownloadListener2 {

        /**
         * 已下载的进度
         *
         * @param progress 0-100
         */
        public void onProgress(float progress);

        /**
         * 下载成功后回调
         *
         * @param file
         */
        public void onComplete(File file);

        /**
         * 下载失败后回调
         *
         * @param exception
         */
        public void onError(Exception exception);

        /**
         * 下载开始后回调
         *
         * @param totalBytes 总字节
         */
        public void onStart(long totalBytes);

        /**
         * 暂停后回调
         */
        public void onStop();

    }

}
