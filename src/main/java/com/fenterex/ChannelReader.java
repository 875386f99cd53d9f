/*
 * Resolves the package's channel string and caches it in a static field, so the file is read only
 * until a value is stored. It first asks ByteMapReader for the entry under each id in MAGIC_IDS.
 * If none yields a value, it reads a length-framed JSON block from the end of the file. Every
 * failure ends in an empty string, never null.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {

    /**
     * Tried in array order; the first id whose entry parses as JSON wins, and later ids are not
     * read.
     */
    public static final int[] MAGIC_IDS = {1897018454, 1897018455, 1897018456};
    
    /**
     * Null means not resolved yet; once set, even to an empty string, later calls return it
     * without opening the file.
     */
    public static String cachedChannel;

    @NonNull
    public static String getChannel(Context context) {
        if (cachedChannel == null) {
            File apkFile = DeviceUtils.getApkFile(context);
            String json = null;
            
            for (int id : MAGIC_IDS) {
                String block = ByteMapReader.readEntry(apkFile, id);
                // An entry without the decoded key is skipped unparsed; one that has it but is not
                // valid JSON throws, and the loop goes on to the next id.
                if (block != null && block.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    try {
                        // optString gives an empty string when the key is absent, so json can be
                        // "" here; that still skips the fallback.
                        json = new JSONObject(block).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        break;
                    } catch (JSONException ignored) {
                    }
                }
            }
            
            if (json == null) {
                // Fall back to a length-framed block stored at the end of the APK
                String commentText = null;
                try {
                    RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    try {
                        long length = raf.length();
                        byte[] lenBytes = new byte[2];
                        raf.seek(length - 2);
                        raf.readFully(lenBytes);
                        ByteBuffer buffer = ByteBuffer.allocate(2);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        buffer.put(lenBytes[0]);
                        buffer.put(lenBytes[1]);
                        // Little-endian, so trailing bytes 0x1A 0x00 give 26.
                        int commentLen = buffer.getShort(0);
                        
                        if (commentLen != 0) {
                            byte[] idBytes = new byte[2];
                            // The layout is [length][payload][length], where each length takes two
                            // bytes and equals the payload size plus two. For a 1000-byte file and
                            // length 26, the leading length is at 972, the payload at 974 to 997
                            // and the trailing length at 998.
                            raf.seek(length - 2 - commentLen);
                            raf.read(idBytes);
                            ByteBuffer idBuffer = ByteBuffer.allocate(2);
                            idBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            idBuffer.put(idBytes[0]);
                            idBuffer.put(idBytes[1]);
                            
                            // Both lengths must match; otherwise the tail is not read and
                            // commentText stays null.
                            if (idBuffer.getShort(0) == commentLen) {
                                byte[] comment = new byte[commentLen - 2];
                                raf.seek(length - commentLen);
                                raf.readFully(comment);
                                commentText = new String(comment, StandardCharsets.UTF_8);
                            }
                        }
                    } finally {
                        raf.close();
                    }
                } catch (Throwable ignored) {
                    // Any read or bounds error, such as a length larger than the file, falls
                    // through to the empty-string path.
                    commentText = null;
                }
                
                if (commentText == null) {
                    commentText = "";
                }
                
                String channel = "";
                try {
                    channel = new JSONObject(commentText).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException ignored) {
                }
                
                cachedChannel = channel;
            } else {
                cachedChannel = json;
            }
        }
        
        return cachedChannel;
    }
}
