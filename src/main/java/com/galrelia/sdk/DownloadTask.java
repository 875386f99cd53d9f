/*
 * Downloads the URL in state.name into the file at state.source on a worker thread, resuming from
 * the file's current length when it can, and reports each stage to state.handler as a Message. The
 * what codes are 0 for progress, 1 for done with the File, 2 for failure with an Exception, 3 for
 * start with total and completed in a Bundle, and 4 for a stop because pendingRestart was set.
 * Progress messages are spaced by state.requestCode milliseconds, measured from state.lastRunTime,
 * which the loop updates.
 */
package com.galrelia.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载任务：支持断点续传，通过 handler 回报进度与结果
 * **/
public final class DownloadTask implements Runnable {
    /**
     * Shared task state. The run reads source, name, handler, requestCode and the pendingCancel
     * and pendingRestart flags, and writes lastRunTime.
     */
    public final RetryTaskRunner state;

    public DownloadTask(RetryTaskRunner state) {
        this.state = state;
    }


    @Override
    public void run() {
        HttpURLConnection connection = null;

        File tempFile = new File(state.source);
        // Bytes already on disk are counted only while pendingCancel is clear. Otherwise the
        // download starts from 0 and the file is truncated when opened below.
        long completed;
        if (!state.pendingCancel && tempFile.exists()) {
            completed = tempFile.length();
        } else {
            completed = 0;
        }

        try {
            URL viewUrl = new URL(state.name);
            // Proxy.NO_PROXY sends the request directly and ignores any system proxy.
            connection = (HttpURLConnection) viewUrl.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // A read or connect taking over 10 s throws, which ends in the catch with message 2.
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            connection.setRequestProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (completed > 0 && !state.pendingCancel) {
                // When bytes are already stored, an extra header carrying completed is set; a 206
                // reply is then appended to the file.
                connection.setRequestProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + completed + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }

            // Missing parent directories and an empty file are created first, so the append and
            // the finished-file message always have a real file.
            File dir = tempFile.getParentFile();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            long total;
            // getContentLengthLong needs API 24 (N). Older devices use the int version, which
            // gives -1 when the length exceeds Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                total = connection.getContentLengthLong();
            } else {
                total = connection.getContentLength();
            }
            // A zero length means nothing is left to fetch, so the existing file is reported
            // finished at once with message 1.
            if(total==0){
                connection.disconnect();
                Message message = Message.obtain(state.handler);
                message.what = 1;
                message.obj = tempFile;
                state.handler.sendMessage(message);
                return;
            }
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                // the server sent the whole file, not the rest of it: it is written from the start
                completed = 0;
            }
            // A 206 reply's length counts only the remainder. For example, 1000 bytes stored plus
            // 3000 sent gives a total of 4000, so percentages cover the whole file.
            if (total > 0) {
                // a length of -1 is unknown: the download then ends with the stream
                total +=completed;
            }


            // The file is appended to only when resuming. With completed at 0 it is truncated and
            // written anew.
            FileOutputStream outputStream = new FileOutputStream(tempFile, completed > 0);
            // Any status other than 200 or 206 is reported as message 2, with the status code as
            // the exception text.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode() || HttpURLConnection.HTTP_PARTIAL == connection.getResponseCode()) {
                Message message = Message.obtain(state.handler);
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), total);
                bundle.putLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), completed);
                message.setData(bundle);
                state.handler.sendMessage(message);
                InputStream inputStream = connection.getInputStream();
                byte[] bytes = new byte[1024];
                for (int length = -1; ; ) {
                    length = inputStream.read(bytes);
                    if (length == -1) {
                        break;
                    }
                    // The flag is checked once per chunk of up to 1024 bytes. When it is set, both
                    // streams close and message 4 is sent with no file, so the partial file stays
                    // on disk for a later resume.
                    if (state.pendingRestart) {
                        inputStream.close();
                        outputStream.close();
                        connection.disconnect();
                        state.handler.sendEmptyMessage(4);
                        return;
                    }
                    outputStream.write(bytes, 0, length);
                    completed += length;
                    long current = System.currentTimeMillis();
                    // Progress goes out when more than requestCode ms have passed since
                    // lastRunTime, or on the final byte. The percentage is completed * 100 /
                    // total; for example, 2500 of 10000 gives 25.0.
                    if (current - state.lastRunTime > state.requestCode || completed == total) {
                        Message msg = Message.obtain(state.handler);
                        msg.what = 0;
                        msg.getData().putFloat(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), completed * 100.0f / total);
                        msg.obj = completed;
                        state.handler.sendMessage(msg);
                        state.lastRunTime = System.currentTimeMillis();
                    }


                }
                inputStream.close();
                outputStream.close();
                // Success needs completed to equal total, or an unknown length of -1, where the
                // end of the stream is accepted. A stream that ends short yields message 2.
                if (completed==total || total < 0) {
                    Message message1 = Message.obtain(state.handler);
                    message1.what = 1;
                    message1.obj = tempFile;
                    state.handler.sendMessage(message1);
                } else {
                    Message message1 = Message.obtain(state.handler);
                    message1.what = 2;
                    message1.obj = new Exception(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    state.handler.sendMessage(message1);
                }
            } else {
                Message message = Message.obtain(state.handler);
                message.what = 2;
                message.obj = new Exception(connection.getResponseCode() + "");
                state.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including timeouts and I/O errors, becomes message 2 carrying that
            // exception.
            Message message = Message.obtain(state.handler);
            message.what = 2;
            message.obj = e;
            state.handler.sendMessage(message);

        }finally {
            // Runs on every exit, including the early returns that already called disconnect.
            if(connection!=null){
                connection.disconnect();
            }

        }
    }

}
