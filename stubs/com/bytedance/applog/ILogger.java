// Stand-in for ByteDance AppLog's ILogger (vendor-distributed AAR): where AppLog's own log lines may go.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
