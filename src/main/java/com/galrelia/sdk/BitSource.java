/*
 * Reads integers of 1 to 32 bits from a byte array, most significant bit first, using a byte
 * cursor and a bit cursor that advance with each read.
 */
package com.galrelia.sdk;

public final class BitSource {
   public int byteOffset;
   public int bitOffset;
   public final byte[] bytes;

   public BitSource(byte[] bytes) {
      this.bytes = bytes;
   }

   /**
    * Bits still unread: for example, 3 bytes with byteOffset 1 and bitOffset 5 leave 2*8-5 = 11.
    */
   public final int available() {
      return (this.bytes.length - this.byteOffset) * 8 - this.bitOffset;
   }

   public final int readBits(int numBits) {
      if(numBits < 1 || numBits > 32 || numBits > this.available()) {
         throw new IllegalArgumentException(String.valueOf(numBits));
      }

      int bitOffset = this.bitOffset;
      int result = 0;
      // Finish the partially read current byte first
      if(bitOffset > 0) {
         int bitsLeft = 8 - bitOffset;
         int toRead;
         if(numBits < bitsLeft) {
            toRead = numBits;
         } else {
            toRead = bitsLeft;
         }

         int bitsToNotRead = bitsLeft - toRead;
         // Places toRead one-bits just below the bits already consumed; with bitOffset 3 and
         // numBits 2, bitsLeft is 5, bitsToNotRead is 3 and the mask is 3 << 3 = 0b00011000.
         int mask = 255 >> 8 - toRead << bitsToNotRead;
         int byteOffset = this.byteOffset;
         result = (mask & this.bytes[byteOffset]) >> bitsToNotRead;
         numBits -= toRead;
         if((this.bitOffset = bitOffset + toRead) == 8) {
            this.bitOffset = 0;
            this.byteOffset = byteOffset + 1;
         }
      }

      if(numBits > 0) {
         for(; numBits >= 8; numBits -= 8) {
            int byteOffset = this.byteOffset;
            // Whole bytes are appended eight bits at a time, masked with 0xff so a negative byte
            // does not sign-extend into the result.
            result = this.bytes[byteOffset] & 0xff | result << 8;
            this.byteOffset = byteOffset + 1;
         }

         if(numBits > 0) {
            int bitsToNotRead = 8 - numBits;
            // A final partial byte contributes its top numBits bits, and the bit cursor stays
            // within that same byte.
            int combined = (255 >> bitsToNotRead << bitsToNotRead & this.bytes[this.byteOffset]) >> bitsToNotRead | result << numBits;
            this.bitOffset += numBits;
            return combined;
         }
      }

      return result;
   }
}
