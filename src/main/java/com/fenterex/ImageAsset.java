/*
 * Holds image bytes together with a name, a MIME type, an optional list of chunks and the
 * dimensions, plus one mutable tag object. All other fields are set once in the constructor.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple container to transmit Image asset data
 */
public final class ImageAsset {

  private final byte[] data;

  private final String name;

  private final String mimeType;

  private final List<byte[]> chunks;

  private final int width;
  private final int height;

  private Object tag;

  public ImageAsset(byte[] data, String name, ArrayList<byte[]> chunks, String mimeType) {
    // Passes -1 for both dimensions to mark the size as unknown, which makes hasSize return false.
    this(data, name, chunks, mimeType, -1, -1);
  }

  /**
   * Takes height before width, the reverse of the order in which the fields are declared and
   * assigned. The array and list are kept as passed, not copied, so callers share them with this
   * object.
   */
  public ImageAsset(byte[] data, String name, ArrayList<byte[]> chunks, String mimeType, int height, int width) {
    this.data = data;
    if (data != null) {
      int size = data.length;
    }
    this.name = name;
    this.chunks = chunks;
    this.mimeType = mimeType;
    this.width = width;
    this.height = height;
  }

  public final int getWidth() {
    return width;
  }

  public final void setSampleSize(int size) {
  }

  /**
   * A size counts as known only when both dimensions are zero or more, so a 0 by 0 image still
   * reports true.
   */
  public final boolean hasSize() {
    return this.width >= 0 && this.height >= 0;
  }

  public final String getName() {
    return name;
  }

  public final int getHeight() {
    return height;
  }

  public final byte[] getData() {
    return data;
  }

  public final String getMimeType() {
    return mimeType;
  }

  public final List<byte[]> getChunks() {
    return chunks;
  }

  public final void setTag(Object tag) {
    this.tag = tag;
  }

  public final Object getTag() {
    return tag;
  }
}
