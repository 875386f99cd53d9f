/*
 * Presents a rectangular window of a larger row-major byte buffer, whose rows are stride bytes
 * long, as an AbstractImage of the window's size; both readers find a window pixel at (row +
 * offsetY) * stride + offsetX.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class ByteRegion extends AbstractImage {
   public final byte[] dataArray;
   public final int stride;
   public final int offsetX;
   public final int offsetY;
   public final int totalHeight;

   public ByteRegion(byte[] array, int stride, int height, int left, int top, int regionWidth, int regionHeight) {
      super(regionWidth, regionHeight);
      // Only the right and bottom edges are checked against stride and height.
      if (regionWidth + left > stride || regionHeight + top > height) {
         throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      } else {
         this.dataArray = array;
         this.stride = stride;
         this.totalHeight = height;
         this.offsetX = left;
         this.offsetY = top;
      }
   }

   @Override
   public final byte[] getMatrix() {
      int width = this.width;
      int height = this.height;
      // Given the constructor check, this case implies zero offsets, and the backing array itself
      // is returned, so writes by the caller reach this region.
      if (width == this.stride && height == this.totalHeight) {
         return this.dataArray;
      } else {
         byte[] result = new byte[width * height];
         int srcOffset = this.offsetY * this.stride + this.offsetX;

         // A full-width window is one contiguous run, so a single copy is enough.
         if (width == this.stride) {
            System.arraycopy(this.dataArray, srcOffset, result, 0, result.length);
            return result;
         }

         // Example: stride 640 and a 200-wide window at (10, 20) start at 20 * 640 + 10 = 12810,
         // copying 200 bytes per row and stepping 640.
         for (int row = 0; row < height; row++) {
            System.arraycopy(this.dataArray, srcOffset, result, row * width, width);
            srcOffset += this.stride;
         }

         return result;
      }
   }

   @Override
   public final byte[] getRow(int rowIndex, byte[] buffer) {
      if (rowIndex < 0 || rowIndex >= this.height) {
         throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + rowIndex);
      } else {
         int width = this.width;
         // A longer buffer is reused and its bytes past width stay untouched.
         if (buffer == null || buffer.length < width) {
            buffer = new byte[width];
         }

         int startIndex = (rowIndex + this.offsetY) * this.stride + this.offsetX;
         System.arraycopy(this.dataArray, startIndex, buffer, 0, width);
         return buffer;
      }
   }
}
