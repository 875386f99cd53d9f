/*
 * Holds one nullable value that can be read and later dropped with clear, after which getValue
 * returns null.
 */
package com.fenterex;

import androidx.annotation.Nullable;

public final class ValueHolder<T> {

  @Nullable
  private T value;

  public ValueHolder(T value) {
    this.value = value;
  }

  public final void clear() {
    value = null;
  }

  @Nullable
  public final T getValue() {
    return value;
  }
}
