/*
 * Decodes a scanned bit matrix. It reads the version and raw codewords, splits them into data
 * blocks, and error-corrects each block with Reed–Solomon over a 256-element field. It then
 * interleaves the corrected data bytes into one buffer for the bit stream parser.
 */
package com.fenterex;

public final class QrDecoder {
 private final ReedSolomonDecoder rsDecoder;

 public final ImageAsset decode(BitMatrix bitMatrix) throws FormatException, ChecksumException {
  MatrixDataReader parser = new MatrixDataReader(bitMatrix);
  DmVersion version = parser.getVersion();
  DmDataBlock[] blocks = DmDataBlock.getDataBlocks(parser.readCodewords(), version);
  // Output size is the sum of data codewords over all blocks; error-correction codewords are not
  // copied.
  int total = 0;
  for(DmDataBlock block : blocks) {
   total += block.getNumDataCodewords();
  }
  byte[] raw = new byte[total];
  int blockCount = blocks.length;
  for(int i = 0; i < blockCount; ++i) {
   DmDataBlock block = blocks[i];
   byte[] bytes = block.getCodewords();
   int dataLength = block.getNumDataCodewords();
   int length = bytes.length;
   int[] ints = new int[length];
   for(int j = 0; j < length; ++j) {
    ints[j] = (bytes[j] & 0xff);
   }
   // Count of error-correction codewords in this block, passed to the Reed–Solomon decoder.
   int max = bytes.length - dataLength;
   try {
    rsDecoder.decode(max, ints);
   }
   catch(SdkException2 ex) {
    // A correction failure in any block aborts the whole decode with a checksum error.
    throw ChecksumException.getChecksumInstance();
   }
   for(int k = 0; k < dataLength; ++k) {
    bytes[k] = (byte) ints[k];
   }
   // blocks are interleaved in the output
   for(int k = 0; k < dataLength; ++k) {
    // Byte k of block i goes to k*blockCount+i; with 2 blocks, block 1 fills positions 1, 3, 5.
    raw[k * blockCount + i] = bytes[k];
   }
  }
  return BitStreamParser.parse(raw);
 }

 public QrDecoder() {
  super();
  this.rsDecoder = new ReedSolomonDecoder(GaloisField2.FIELD_256_ONE_BASE);
 }
}
