/*
 * Reads one entry from a file's APK Signing Block and returns it decoded as a string, or null on
 * any failure. ApkSigningBlockReader locates the block and parses it into id-to-buffer pairs. The
 * value under id 1115001932 is then copied out and decoded.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public abstract class MappedFileReader {
   public static String readTextFromFile(File file) {
      Map pairs = null;

      try {
         RandomAccessFile randomAccessFile = new RandomAccessFile(file, XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));

         try {
            FileChannel channel = randomAccessFile.getChannel();

            try {
               ByteBuffer encodedBlock = ApkSigningBlockReader.findSigningBlock(channel).buffer;
               pairs = ApkSigningBlockReader.parseIdValuePairs(encodedBlock);
            } catch (Throwable readError) {
               try {
                  channel.close();
               } catch (Throwable closeError) {
                  readError.addSuppressed(closeError);
               }
               throw readError;
            }
            channel.close();
         } catch (Throwable channelError) {
            try {
               randomAccessFile.close();
            } catch (Throwable closeError) {
               channelError.addSuppressed(closeError);
            }
            throw channelError;
         }

         randomAccessFile.close();
      } catch (IOException ignored) {
      } catch (MapParseException ignored) {

      }

      byte[] bytes = null;
      if(pairs !=null) {

         ByteBuffer byteBuffer = (ByteBuffer)pairs.get(1115001932);
         if (byteBuffer != null) {
            byte[] value = byteBuffer.array();
            int offset = byteBuffer.arrayOffset();
            // Copies only position to limit, shifted by arrayOffset. For example, offset 10,
            // position 0 and limit 5 copy backing indices 10 to 14.
            bytes =  Arrays.copyOfRange(value,offset + byteBuffer.position(),offset + byteBuffer.limit());
         }
      }

      String result = null;

      if(bytes != null){
         try {
            result = new String(bytes,XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }
      return result;
   }
}
