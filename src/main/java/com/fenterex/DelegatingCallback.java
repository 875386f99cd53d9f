package com.fenterex;

public final class DelegatingCallback implements ResultCallback2 {

  private AccountParser delegate;

  @Override
  public void onResult(ScanPoint resultPoint) {
    AccountParser delegate = this.delegate;
    if (delegate != null) {
      delegate.onResult(resultPoint);
    }
  }

  public void setDelegate(AccountParser delegate) {
    this.delegate = delegate;
  }
}
