/*
 * Reads an input stream fully into a byte array in 8 KB chunks, closing the stream whether reading
 * succeeds or throws.
 */
package com.fenterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

 public static byte[] readBytes(InputStream inputStream) throws IOException {
  try {
   byte[] array = new byte[8192];
   ByteArrayOutputStream out = new ByteArrayOutputStream();
   try {
    int size;
    while((size = inputStream.read(array)) != -1) {
     out.write(array, 0, size);
    }
    return out.toByteArray();
   }
   finally {
    try {
     // Errors from closing the buffer are swallowed so they cannot hide the read result.
     out.close();
    }
    catch(Throwable th) {
     // ignore
    }
   }
  }
  finally {
   // The caller's stream is closed here even when read throws.
   inputStream.close();
  }
 }

}
