package com.galrelia.sdk;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public abstract class OneDReader implements CodeReader {
    public abstract CodeResult decodeRow(int i, BitArray bitArray, EnumMap enumMap) throws StacklessException, NotFoundException2, NoTraceException;

    @Override // com.galrelia.sdk.CodeReader
    public void reset() {
    }

    public final CodeResult doDecode(ImageBinarizer binarizer, EnumMap enumMap) throws NotFoundException2 {
        EnumMap hints = enumMap;
        AbstractImage image = binarizer.context.source;
        int width = image.width;
        int height = image.height;
        BitArray row = new BitArray(width);
        int middle = height >> 1;
        boolean tryHarder = enumMap != null && enumMap.containsKey(DecodeHintType.TRY_HARDER);
        int min = Math.max(1, height >> (tryHarder ? 8 : 5));
        for (int x = 0; x < (tryHarder ? height : 15); x++) {
            // rows are tried alternately on either side of the middle
            int i = (x + 1) / 2;
            if ((x & 1) != 0) {
                i = -i;
            }
            int i2 = (i * min) + middle;
            if (i2 < 0 || i2 >= height) {
                break;
            }
            try {
                row = binarizer.getRow(i2, row);
            } catch (NotFoundException2 e) {
                continue;
            }
            for (int i3 = 0; i3 < 2; i3++) {
                if (i3 == 1) {
                    row.reverse();
                    if (hints != null) {
                        DecodeHintType decodeHintType = DecodeHintType.ALSO_INVERTED;
                        if (hints.containsKey(decodeHintType)) {
                            EnumMap newHints = new EnumMap(DecodeHintType.class);
                            newHints.putAll(hints);
                            newHints.remove(decodeHintType);
                            hints = newHints;
                        }
                    }
                }
                try {
                    CodeResult decodeRow = decodeRow(i2, row, hints);
                    if (i3 == 1) {
                        decodeRow.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        Vertex[] vertexArr = decodeRow.points;
                        if (vertexArr != null) {
                            Vertex vertex = vertexArr[0];
                            vertexArr[0] = new Vertex((width - vertex.coordX) - 1.0f, vertex.coordY);
                            Vertex vertex2 = vertexArr[1];
                            vertexArr[1] = new Vertex((width - vertex2.coordX) - 1.0f, vertex2.coordY);
                        }
                    }
                    return decodeRow;
                } catch (SilentException e2) {
                }
            }
        }
        throw NotFoundException2.INSTANCE;
    }

    @Override // com.galrelia.sdk.CodeReader
    public CodeResult decode(ImageBinarizer binarizer, EnumMap enumMap) throws StacklessException, NotFoundException2 {
        try {
            return doDecode(binarizer, enumMap);
        } catch (NotFoundException2 e) {
            if (enumMap != null && enumMap.containsKey(DecodeHintType.TRY_HARDER) && binarizer.context.source.isRotated()) {
                AbstractImage invert = binarizer.context.source.invert();
                CodeResult doDecode = doDecode(new ImageBinarizer(new BinarizerContext(invert)), enumMap);
                Map map = doDecode.metadata;
                int i = (map == null || !map.containsKey(ResultMetadataType.ORIENTATION)) ? 270 : (((Integer) map.get(ResultMetadataType.ORIENTATION)).intValue() + 270) % 360;
                doDecode.putMetadata(ResultMetadataType.ORIENTATION, i);
                Vertex[] vertexArr = doDecode.points;
                if (vertexArr != null) {
                    int i2 = invert.height;
                    for (int i3 = 0; i3 < vertexArr.length; i3++) {
                        Vertex resultPoint = vertexArr[i3];
                        vertexArr[i3] = new Vertex((i2 - resultPoint.coordY) - 1.0f, resultPoint.coordX);
                    }
                }
                return doDecode;
            }
            throw e;
        }
    }

    public static void recordPatternInReverse(int start, BitArray row, int[] counters) throws NotFoundException2 {
        int length = counters.length;
        boolean z = row.get(start);
        while (start > 0 && length >= 0) {
            start--;
            if (row.get(start) != z) {
                length--;
                z = !z;
            }
        }
        if (length >= 0) {
            throw NotFoundException2.INSTANCE;
        }
        recordPattern(start + 1, row, counters);
    }

    public static void recordPattern(int start, BitArray row, int[] counters) throws NotFoundException2 {
        int length = counters.length;
        Arrays.fill(counters, 0, length, 0);
        int size = row.size;
        if (start >= size) {
            throw NotFoundException2.INSTANCE;
        }
        boolean z = !row.get(start);
        int i = 0;
        while (start < size) {
            if (row.get(start) ^ z) {
                counters[i] = counters[i] + 1;
            } else {
                i++;
                if (i == length) {
                    break;
                }
                counters[i] = 1;
                z = !z;
            }
            start++;
        }
        if (i != length && (i != length - 1 || start != size)) {
            throw NotFoundException2.INSTANCE;
        }
    }

    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int length = counters.length;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            i2 += counters[i4];
            i3 += pattern[i4];
        }
        if (i2 < i3) {
            return Float.POSITIVE_INFINITY;
        }
        float f = i2;
        float f2 = f / i3;
        float f3 = maxIndividualVariance * f2;
        float f4 = 0.0f;
        while (i < length) {
            int i5 = counters[i];
            float f5 = pattern[i] * f2;
            float f6 = i5;
            float f7 = f6 > f5 ? f6 - f5 : f5 - f6;
            if (f7 > f3) {
                return Float.POSITIVE_INFINITY;
            }
            f4 += f7;
            i++;
        }
        return f4 / f;
    }
}
