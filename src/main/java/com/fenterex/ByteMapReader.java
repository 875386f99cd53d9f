/*
 * Looks up one id in the id-to-ByteBuffer map that ApkSigningBlockParser builds from the block it
 * finds in a file, and turns that entry's bytes into a string.
 */
package com.fenterex;

import androidx.annotation.Nullable;

import com.stringcodec.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ByteMapReader {
    // Reads the block entry with the given id from the file and decodes it as a string.
    @Nullable
    public static String readEntry(File file, int id) {
        Map map = null;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try (FileChannel channel = randomAccessFile.getChannel()) {
                // The channel and the file are both closed by try-with-resources before the map is
                // used.
                map = ApkSigningBlockParser.parseIdValuePairs((ByteBuffer) ApkSigningBlockParser.findApkSigningBlock(channel).getFirst());
            }
        } catch (IOException | DecodeException e) {
            // the entry is treated as missing
        }
        byte[] bytes;
        ByteBuffer buffer;
        // The int id is boxed to an Integer key, so the map must be keyed by Integer for a match.
        if (map != null && (buffer = (ByteBuffer) map.get(id)) != null) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            // Copies only the buffer's window between position and limit. Example: with
            // arrayOffset 8, position 4 and limit 10, bytes 12 up to 18 of the backing array are
            // taken, six bytes in all.
            bytes = Arrays.copyOfRange(array, buffer.position() + arrayOffset, buffer.limit() + arrayOffset);
        } else {
            bytes = null;
        }
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name also yields null.
            e.printStackTrace();
            return null;
        }
    }
}
