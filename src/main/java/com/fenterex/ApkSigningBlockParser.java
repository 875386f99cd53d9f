/*
 * Locates the APK signing block in a ZIP-format file and splits its contents into ID-value pairs.
 * findApkSigningBlock scans backwards from the end of the file for the end of central directory
 * record and reads the central directory offset from it. It then checks the 24-byte footer just
 * before that offset and reads the whole block into a little-endian buffer, which it returns with
 * the block's file offset. parseIdValuePairs takes such a buffer, skips its leading 8-byte size
 * and trailing 24-byte footer, and walks the length-prefixed entries between them.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

final class ApkSigningBlockParser {
    /**
     * Moves the channel's position as it reads and leaves it moved. The returned buffer's position
     * is left where the last read stopped, but its contents are read only through absolute
     * getters, and parseIdValuePairs relies on capacity rather than position.
     */
    public static SigningBlockLocation<ByteBuffer, Long> findApkSigningBlock(FileChannel channel) throws DecodeException, IOException {
        long fileSize = channel.size();
        // An end of central directory record with an empty comment takes 22 bytes, so a smaller
        // file cannot hold one.
        if (fileSize < 22) {
            String message = StringDecoder.decode(
                    new byte[] {},
                    new byte[] {
                    });
            throw new IOException(message);
        }
        // This is where the record would start if its comment were empty. Each step back allows
        // one more comment byte, up to the 65535 bytes a 16-bit length can state, and never before
        // the start of the file.
        long fileOffsetOfZip = fileSize - 22;
        long maxZipCommentLength = Math.min(fileOffsetOfZip, 65535L);
        // Scan backwards for the end of central directory record
        for (int backwardOffset = 0; backwardOffset <= maxZipCommentLength; backwardOffset++) {
            long magicOffset = fileOffsetOfZip - backwardOffset;
            ByteBuffer magicBuffer = ByteBuffer.allocate(4);
            channel.position(magicOffset);
            channel.read(magicBuffer);
            magicBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if (magicBuffer.getInt(0) == 0x06054b50) {
                ByteBuffer commentLengthBuf = ByteBuffer.allocate(2);
                channel.position(magicOffset + 20);
                channel.read(commentLengthBuf);
                commentLengthBuf.order(ByteOrder.LITTLE_ENDIAN);
                short commentLength = commentLengthBuf.getShort(0);
                // A match counts only when the comment length stored 20 bytes into the record
                // equals the distance scanned back, so the record ends exactly at the end of the
                // file. Signature bytes that happen to sit inside a comment are skipped this way.
                // Example: a 10-byte comment puts the record at fileSize - 32, found when
                // backwardOffset is 10.
                if (commentLength == backwardOffset) {
                    ByteBuffer zipTrailerCentralDirOffsetBuf = ByteBuffer.allocate(4);
                    zipTrailerCentralDirOffsetBuf.order(ByteOrder.LITTLE_ENDIAN);
                    // The central directory offset field sits 16 bytes into the record, and the
                    // record starts at size - commentLength - 22. So the field is read at size -
                    // commentLength - 6.
                    channel.position(channel.size() - ((long) commentLength) - 6);
                    channel.read(zipTrailerCentralDirOffsetBuf);
                    // Masking reads the 32-bit field as unsigned, so offsets of 2 GiB and above
                    // don't turn negative.
                    long centralDirOffset = ((long) zipTrailerCentralDirOffsetBuf.getInt(0)) & 0xffffffffL;
                    // The 24-byte footer plus the block's 8-byte leading size field need at least
                    // 32 bytes before the central directory.
                    if (centralDirOffset < 32) {
                        String message = StringDecoder.decode(
                                new byte[] {},
                                new byte[] {
                                });
                        throw new DecodeException(message + centralDirOffset);
                    }
                    // The footer is the 24 bytes directly before the central directory: an 8-byte
                    // size at offset 0, then the 16-byte magic checked at offsets 8 and 16.
                    channel.position(centralDirOffset - 24);
                    ByteBuffer apkSigBlockFooter = ByteBuffer.allocate(24);
                    channel.read(apkSigBlockFooter);
                    apkSigBlockFooter.order(ByteOrder.LITTLE_ENDIAN);
                    // Footer magic of the APK signing block
                    if (apkSigBlockFooter.getLong(8) != 2334950737559900225L ||
                            apkSigBlockFooter.getLong(16) != 3617552046287187010L) {
                        String message = StringDecoder.decode(
                                new byte[] {},
                                new byte[] {
                                });
                        throw new DecodeException(message);
                    }

                    long apkSigBlockHash = apkSigBlockFooter.getLong(0);
                    // The size read from the footer must cover at least the footer itself. Adding
                    // the 8-byte leading field must still fit in an int, because the whole block
                    // is read into one buffer.
                    if (apkSigBlockHash >= apkSigBlockFooter.capacity()
                            && apkSigBlockHash <= Integer.MAX_VALUE - 8) {
                        // The stored size excludes the leading 8-byte size field, so the block
                        // takes 8 more bytes. For a stored 4096, the buffer is 4104 bytes and
                        // starts at centralDirOffset - 4104.
                        int apkSigBlockSize = (int) (8 + apkSigBlockHash);
                        long largestPossibleStartOffset = centralDirOffset - apkSigBlockSize;
                        if (largestPossibleStartOffset < 0) {
                            String message = StringDecoder.decode(
                                    new byte[] {},
                                    new byte[] {
                                    });
                            throw new DecodeException(message + largestPossibleStartOffset);
                        }
                        channel.position(largestPossibleStartOffset);
                        ByteBuffer apkSigBlock = ByteBuffer.allocate(apkSigBlockSize);
                        channel.read(apkSigBlock);
                        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
                        long startSize = apkSigBlock.getLong(0);
                        // The block stores its size again at its start. A mismatch with the
                        // footer's copy means the computed start offset is wrong or the data is
                        // corrupt.
                        if (startSize != apkSigBlockHash) {
                            String message = StringDecoder.decode(
                                    new byte[] {},
                                    new byte[] {
                                    });
                            String message2 = StringDecoder.decode(
                                    new byte[] {},
                                    new byte[] {
                                    });
                            throw new DecodeException(message + startSize + message2 + apkSigBlockHash);
                        }
                        return SigningBlockLocation.of(apkSigBlock, largestPossibleStartOffset);
                    } else {
                        String message = StringDecoder.decode(
                                new byte[] {},
                                new byte[] {
                                });
                        throw new DecodeException(message + apkSigBlockHash);
                    }
                }
            }
        }
        // Reached when no offset within the allowed comment range holds a record whose comment
        // length matches.
        String errorMessage = StringDecoder.decode(
                new byte[] {},
                new byte[] {
                });
        throw new IOException(errorMessage);
    }

    /**
     * Expects a little-endian buffer whose capacity is exactly the whole block, as
     * findApkSigningBlock returns it. It reads only by capacity and fixed offsets and restores the
     * buffer's position and limit, so the caller's position does not matter. Returns IDs mapped to
     * value slices in file order; the slices share the input's contents. A repeated ID replaces
     * the earlier value but keeps its first place in iteration order.
     */
    public static LinkedHashMap parseIdValuePairs(ByteBuffer buffer)
            throws DecodeException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            String message = StringDecoder.decode(
                    new byte[] {},
                    new byte[] {
                    });
            throw new IllegalArgumentException(message);
        }
        // The pair data ends at capacity minus the 24-byte footer. The 8-byte leading size field
        // must also fit before it, hence the minimum of 8.
        int size = buffer.capacity() - 24;
        if (size < 8) {
            StringBuilder builder = new StringBuilder();
            builder = TextAppender.appendDecoded(
                    new byte[] {},
                    new byte[] {
                    }, builder, size);
            String message = DecodedTextBuilder.decodeAndAppend(
                    new byte[] {},
                    new byte[] {
                    }, builder, 8);
            throw new IllegalArgumentException(message);
        }
        final int limit = buffer.capacity();
        if (size > buffer.capacity()) {
            StringBuilder builder = new StringBuilder();
            builder = TextAppender.appendDecoded(
                    new byte[] {},
                    new byte[] {
                    }, builder, size);
            String message = DecodedTextBuilder.decodeAndAppend(
                    new byte[] {},
                    new byte[] {
                    }, builder, limit);
            throw new IllegalArgumentException(message);
        }
        final int originalLimit = buffer.limit();
        final int originalPosition = buffer.position();
        ByteBuffer pairs;
        // Position and limit are changed through Buffer, so the calls bind to Buffer's own
        // methods. The finally block puts back the caller's position and limit even if slicing
        // throws.
        try {
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(size);
            ((Buffer) buffer).position(8);
            // The slice covers bytes 8 up to capacity - 24, which is only the pairs, and its own
            // position starts at 0.
            pairs = buffer.slice();
            pairs.order(buffer.order());
        } finally {
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(originalLimit);
            ((Buffer) buffer).position(originalPosition);
        }
        LinkedHashMap<Integer, ByteBuffer> idValues = new LinkedHashMap();
        int entryCount = 0;
        // Each entry is an 8-byte length, then a 4-byte ID and length - 4 value bytes. For a
        // length of 12, the value is 8 bytes and the next entry begins 20 bytes after this entry's
        // length field. entryCount is 1-based and only feeds messages.
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                StringBuilder builder = new StringBuilder();
                String message = DecodedTextBuilder.decodeAndAppend(
                        new byte[] {},
                        new byte[] {
                        }, builder, entryCount);
                throw new DecodeException(message);
            }
            long nextLength = pairs.getLong();
            // The length must at least cover the 4-byte ID and fit in an int before the casts
            // below.
            if (nextLength < 4 || nextLength > Integer.MAX_VALUE) {
                StringBuilder builder = new StringBuilder();
                builder = TextAppender.appendDecoded(
                        new byte[] {},
                        new byte[] {
                        }, builder, entryCount);
                String message = builder
                        .append(StringDecoder.decode(
                                new byte[] {},
                                new byte[] {
                                }))
                        .append(nextLength)
                        .toString();
                throw new DecodeException(message);
            }
            // Taken from the position just after the length field, before the ID is read, so it
            // marks the entry's end whatever happens to the position while slicing.
            int nextEntryPosition = pairs.position() + (int)nextLength;
            if ((int) nextLength > pairs.remaining()) {
                StringBuilder builder = new StringBuilder();
                builder = TextAppender.appendDecoded(
                        new byte[] {},
                        new byte[] {
                        }, builder, entryCount);
                builder = TextAppender.appendDecoded(
                        new byte[] {},
                        new byte[] {
                        }, builder, (int) nextLength);
                String message = builder
                        .append(StringDecoder.decode(
                                new byte[] {},
                                new byte[] {
                                }))
                        .append(pairs.remaining()).toString();
                throw new DecodeException(message);
            }
            int id = pairs.getInt();
            int valueSize = (int) (nextLength - 4);
            if (valueSize < 0) {
                StringBuilder builder = new StringBuilder();
                String message = DecodedTextBuilder.decodeAndAppend(
                        new byte[] {},
                        new byte[] {
                        }, builder, valueSize);
                throw new IllegalArgumentException(message);
            }
            ByteBuffer value;
            final int originalValueLimit = pairs.limit();
            final int originalValuePosition = pairs.position();
            int newValuePosition = originalValuePosition + valueSize;
            // The first test catches int overflow of the sum. The second keeps the value inside
            // the current pairs limit.
            if (newValuePosition < originalValuePosition || newValuePosition > originalValueLimit) {
                throw new BufferUnderflowException();
            }

            ((Buffer) pairs).limit(newValuePosition);

            // The limit was narrowed to the value's end so slice() takes exactly valueSize bytes.
            // Restoring it afterwards lets the loop see the remaining entries.
            try {
                value = pairs.slice();
                value.order(pairs.order());
                ((Buffer) pairs).position(newValuePosition);
            } finally {
                ((Buffer) pairs).limit(originalValueLimit);
            }

            idValues.put(id, value);
            ((Buffer) pairs).position(nextEntryPosition);
        }
        return idValues;
    }
}
