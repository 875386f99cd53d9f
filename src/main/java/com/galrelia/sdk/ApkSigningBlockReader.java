/*
 * Locates a ZIP file's end-of-central-directory record and follows its central-directory offset
 * back to the signing block just before it. It reads the block's 24-byte footer, checks it, and
 * loads the whole block into a little-endian buffer. parseIdValuePairs then takes that full-block
 * buffer and splits the entries between the leading size field and the footer into a map from id
 * to value. Every format mismatch throws MapParseException or IOException instead of returning
 * partial data.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

public abstract class ApkSigningBlockReader {
    public static BufferKey findSigningBlock(FileChannel channel) throws MapParseException, IOException {
        long fullSize = channel.size();
        // 22 bytes is the smallest end-of-central-directory record, one with an empty comment, so
        // a shorter file cannot contain one.
        if (fullSize < 22) {
            throw new IOException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
        }
        long start = fullSize - 22;
        // A ZIP comment length fits in 16 bits, so the search never looks back more than 65535
        // bytes or past the file's start.
        long maxCommentSize = Math.min(start, 65535L);
        // Scan backwards for the end-of-central-directory record whose comment length matches
        for (int matchCounter = 0; matchCounter <= maxCommentSize; matchCounter++) {
            long position = start - matchCounter;
            ByteBuffer int32buf = ByteBuffer.allocate(4);
            channel.position(position);
            channel.read(int32buf);
            int32buf.order(ByteOrder.LITTLE_ENDIAN);
            int signature = int32buf.getInt(0);
            if (signature == 101010256) {
                ByteBuffer int16buf = ByteBuffer.allocate(2);
                channel.position(position + 20);
                channel.read(int16buf);
                int16buf.order(ByteOrder.LITTLE_ENDIAN);
                short value = int16buf.getShort(0);
                // A signature alone could be a chance match inside comment bytes, so the record is
                // accepted only when its comment length equals the distance from the file's end.
                // For example, a 1000-byte file with no comment has the record at 978 and its
                // length field at 998.
                if (value == matchCounter) {
                    ByteBuffer uint32leA = ByteBuffer.allocate(4);
                    uint32leA.order(ByteOrder.LITTLE_ENDIAN);
                    // size - comment - 6 is offset 16 inside the record, where the
                    // central-directory start is stored. In the example above that is 994. The
                    // mask reads the 32-bit field as unsigned.
                    channel.position(channel.size() - value - 6);
                    channel.read(uint32leA);
                    long centralDirectoryOffset = uint32leA.getInt(0) & 4294967295L;
                    // Below 32 there is no room for the block's 8-byte size field plus its 24-byte
                    // footer.
                    if (centralDirectoryOffset < 32) {
                        throw new MapParseException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + centralDirectoryOffset);
                    }
                    channel.position(centralDirectoryOffset - 24);
                    ByteBuffer blockFooterBuffer = ByteBuffer.allocate(24);
                    channel.read(blockFooterBuffer);
                    blockFooterBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The footer holds an 8-byte size followed by 16 bytes that must match the two
                    // expected magic words at offsets 8 and 16.
                    if (blockFooterBuffer.getLong(8) != 2334950737559900225L || blockFooterBuffer.getLong(16) != 3617552046287187010L) {
                        throw new MapParseException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                    }
                    long signingBlockSize = blockFooterBuffer.getLong(0);
                    // The footer size excludes the leading 8-byte size field. The upper bound of
                    // 2147483639 keeps 8 + size within int range, since 2147483639 + 8 =
                    // 2147483647.
                    if (signingBlockSize < blockFooterBuffer.capacity() || signingBlockSize > 2147483639) {
                        throw new MapParseException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + signingBlockSize);
                    }
                    int bufferSize = (int) (8 + signingBlockSize);
                    // The block ends where the central directory starts, so its start is found by
                    // stepping back over the full 8 + size bytes.
                    long signingBlockStartOffset = centralDirectoryOffset - bufferSize;
                    if (signingBlockStartOffset < 0) {
                        throw new MapParseException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + signingBlockStartOffset);
                    }
                    channel.position(signingBlockStartOffset);
                    ByteBuffer signingBlockBuffer = ByteBuffer.allocate(bufferSize);
                    channel.read(signingBlockBuffer);
                    signingBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    long bufferStartSize = signingBlockBuffer.getLong(0);
                    // The block stores its size both at the start and in the footer, and the two
                    // copies must agree.
                    if (bufferStartSize != signingBlockSize) {
                        throw new MapParseException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + bufferStartSize + XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + signingBlockSize);
                    }
                    // Returns the whole block, including both size copies and the magic, together
                    // with its file offset.
                    return new BufferKey(signingBlockBuffer, signingBlockStartOffset);
                }
            }
        }
        throw new IOException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
    }

    /**
     * Expects the full block buffer returned by findSigningBlock. Each entry is an 8-byte length,
     * a 4-byte id and length - 4 value bytes. For example, a length of 12 gives 8 value bytes, and
     * the next entry starts 12 bytes after the length field. Values are slices that share the
     * block buffer's content.
     */
    public static LinkedHashMap parseIdValuePairs(ByteBuffer buffer) throws MapParseException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
        }
        // This is the end index of the entry sequence, which stops 24 bytes before the footer
        // ends, so the footer is never parsed as entries.
        int sequenceLength = buffer.capacity() - 24;
        if (sequenceLength < 8) {
            throw new IllegalArgumentException(StringBuilderUtil.appendEncoded(new byte[]{},new byte[]{}, new StringBuilder(), sequenceLength).append(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})).append(8).toString());
        }
        int capacity = buffer.capacity();
        if (sequenceLength > buffer.capacity()) {
            throw new IllegalArgumentException(StringBuilderUtil.appendEncoded(new byte[]{},new byte[]{}, new StringBuilder(), sequenceLength).append(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})).append(capacity).toString());
        }
        int limit = buffer.limit();
        int position = buffer.position();
        ByteBuffer sequence;
        try {
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(sequenceLength);
            ((Buffer) buffer).position(8);
            // Slicing from 8 skips the leading size field. The finally block restores the caller's
            // position and limit, so the input buffer's state is left as it was.
            sequence = buffer.slice();
            sequence.order(buffer.order());
        } finally {
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(limit);
            ((Buffer) buffer).position(position);
        }
        // Insertion order follows entry order. A repeated id replaces the earlier value but keeps
        // the earlier position.
        LinkedHashMap result = new LinkedHashMap();
        int entryCount = 0;
        while (sequence.hasRemaining()) {
            entryCount++;
            if (sequence.remaining() < 8) {
                throw new MapParseException(new StringBuilder().append(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})).append(entryCount).toString());
            }
            long nextEntryLength = sequence.getLong();
            // At least 4 bytes are needed for the id, and the int cap allows the cast that
            // follows.
            if (nextEntryLength < 4 || nextEntryLength > 2147483647L) {
                throw new MapParseException(StringBuilderUtil.appendEncoded(new byte[]{},new byte[]{}, new StringBuilder(), entryCount).append(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})).append(nextEntryLength).toString());
            }
            int nextEntryLength2 = (int) nextEntryLength;
            int nextEntryStartingPosition = sequence.position() + nextEntryLength2;
            if (nextEntryLength2 > sequence.remaining()) {
                StringBuilder builder = StringBuilderUtil.appendEncoded(new byte[]{},new byte[]{}, new StringBuilder(), entryCount);
                throw new MapParseException(StringBuilderUtil.appendEncoded(new byte[]{},new byte[]{}, builder, nextEntryLength2).append(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{})).append(sequence.remaining()).toString());
            }
            int entryId = sequence.getInt();
            int valueSize = nextEntryLength2 - 4;
            if (valueSize < 0) {
                throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}) + valueSize);
            }
            int originalLimit = sequence.limit();
            int pos = sequence.position();
            int valueEnd = valueSize + pos;
            if (valueEnd < pos || valueEnd > originalLimit) {
                throw new BufferUnderflowException();
            }
            ((Buffer) sequence).limit(valueEnd);
            ByteBuffer value;
            try {
                value = sequence.slice();
                value.order(sequence.order());
                ((Buffer) sequence).position(valueEnd);
            } finally {
                ((Buffer) sequence).limit(originalLimit);
            }
            // Keys are boxed int ids. The jump to the precomputed next start advances past the
            // whole entry no matter how the value slice moved the position.
            result.put(entryId, value);
            ((Buffer) sequence).position(nextEntryStartingPosition);
        }
        return result;
    }
}
