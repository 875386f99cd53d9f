/*
 * Prepares a sampled Data Matrix symbol for codeword reading. The constructor picks the
 * DataMatrixVersion whose size matches the matrix and copies the data regions into bits without
 * their alignment borders. readNeighbourhood and getModule then read modules from that stripped
 * matrix and record each visited position in mirroredBits. A size with no matching version raises
 * StacklessException.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class MatrixParser {
   public final DataMatrixVersion version;
   public final BitMatrix bits;
   public final BitMatrix mirroredBits;

   public MatrixParser(BitMatrix matrix) throws StacklessException {
      int numRows = matrix.height;
      // Only even heights from 8 to 144 are accepted, and the width must also be even.
      if(numRows >= 8 && numRows <= 144) {
         int rowParity = numRows & 1;
         if(rowParity == 0) {
            int numColumns = matrix.width;
            DataMatrixVersion[] versions = DataMatrixVersion.VERSIONS;
            if(rowParity != 0 || (numColumns & 1) != 0) {
               throw StacklessException.create();
            }

            DataMatrixVersion[] candidates = DataMatrixVersion.VERSIONS;
            // Only the first 30 VERSIONS entries are searched; the height is matched against
            // totalWidth and the width against totalHeight, and no match falls through to the
            // exception.
            for(int index = 0; index < 30; ++index) {
               DataMatrixVersion candidate = candidates[index];
               int versionRows = candidate.totalWidth;
               if(versionRows == numRows) {
                  int versionColumns = candidate.totalHeight;
                  if(versionColumns == numColumns) {
                     this.version = candidate;
                     if(matrix.height != versionRows) {
                        throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                     }

                     int regionRows = this.version.alignmentWidth;
                     int regionColumns = this.version.alignmentHeight;
                     // Regions tile the symbol without their borders: a 16-module side with
                     // 14-module regions gives 16/14 = 1 region and a stripped side of 14.
                     int regionsDown = versionRows / regionRows;
                     int regionsAcross = versionColumns / regionColumns;
                     BitMatrix stripped = new BitMatrix(regionsAcross * regionColumns, regionsDown * regionRows);

                     // Copy each data region, skipping the alignment border around it
                     for(int regionRow = 0; regionRow < regionsDown; ++regionRow) {
                        int regionRowOffset = regionRow * regionRows;

                        for(int regionColumn = 0; regionColumn < regionsAcross; ++regionColumn) {
                           int regionColumnOffset = regionColumn * regionColumns;

                           for(int row = 0; row < regionRows; ++row) {
                              // Each source region spans regionRows + 2 modules with its data one
                              // module in; for region 1 with 14-module regions, the source row is
                              // 16+1+row and the target row is 14+row.
                              int sourceRow = (regionRows + 2) * regionRow + 1 + row;
                              int targetRow = regionRowOffset + row;

                              for(int column = 0; column < regionColumns; ++column) {
                                 if(matrix.get((regionColumns + 2) * regionColumn + 1 + column, sourceRow)) {
                                    stripped.set(regionColumnOffset + column, targetRow);
                                 }
                              }
                           }
                        }
                     }

                     this.bits = stripped;
                     // mirroredBits starts empty and is filled by getModule as modules are read.
                     this.mirroredBits = new BitMatrix(this.bits.width, this.bits.height);
                     return;
                  }
               }
            }

            throw StacklessException.create();
         }
      }

      throw StacklessException.create();
   }

   // Packs the eight modules around (row, column) into one codeword, most significant bit first
   public final int readNeighbourhood(int row, int column, int numRows, int numColumns) {
      // The order is (row-2, column-2), (row-2, column-1), then row-1 and row at column-2 to
      // column, so the first module ends in bit 7 after seven shifts.
      int rowUp2 = row - 2;
      int columnLeft2 = column - 2;
      int codeword = (this.getModule(rowUp2, columnLeft2, numRows, numColumns) ? 1 : 0) << 1;
      int columnLeft1 = column - 1;
      codeword = (this.getModule(rowUp2, columnLeft1, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      int rowUp1 = row - 1;
      codeword = (this.getModule(rowUp1, columnLeft2, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      codeword = (this.getModule(rowUp1, columnLeft1, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      codeword = (this.getModule(rowUp1, column, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      codeword = (this.getModule(row, columnLeft2, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      codeword = (this.getModule(row, columnLeft1, numRows, numColumns) ? codeword | 1 : codeword) << 1;
      if(this.getModule(row, column, numRows, numColumns)) {
         return codeword | 1;
      }

      return codeword;
   }

   // Wraps coordinates that fall outside the symbol, marks the module as read and returns its value
   public final boolean getModule(int row, int column, int numRows, int numColumns) {
      // A negative row wraps to the bottom and moves the column by 4 - ((numRows + 4) & 7):
      // numRows 12 gives 4, and numRows 10 gives 4 - 6 = -2.
      if(row < 0) {
         row += numRows;
         column += 4 - (numRows + 4 & 7);
      }

      // A negative column wraps to the right edge and moves the row the same way, using
      // numColumns.
      if(column < 0) {
         column += numColumns;
         row += 4 - (numColumns + 4 & 7);
      }

      this.mirroredBits.set(column, row);
      return this.bits.get(column, row);
   }
}
