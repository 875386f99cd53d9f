/*
 * Handles uncaught exceptions: for each crash not seen before, it dispatches the stack trace
 * through MessageDispatcher while the application context is alive, then defers to the previous
 * handler or, if there is none, kills the process. Stored crash report files are resent separately
 * by sendCrashReports, which loads each file as Properties and hands it to sendReport.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.ThreadFactory;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
   /**
    * Shared by every instance; when add returns false, the thread and throwable pair was already
    * dispatched, so the crash goes straight to the default handling.
    */
   public static final HashSet reportedErrors = new HashSet<>();
   public final Thread.UncaughtExceptionHandler defaultHandler;
   /**
    * Held weakly so the handler does not keep the application context alive; it stays null when
    * the constructor gets a null context.
    */
   public WeakReference contextRef;

   public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
      this.defaultHandler = defaultHandler;
      if(context != null) {
         this.contextRef = new WeakReference<>(context.getApplicationContext());
      }

   }

   public static void sendCrashReports(Context context) {
      // listFiles returns null when the directory can't be read, and then nothing is sent.
      File[] files = context.getFilesDir().listFiles(new SuffixFilenameFilter());
      if(files != null) {
         for(File file : files) {
            try(FileInputStream stream = new FileInputStream(file.getAbsolutePath())) {
               Properties properties = new Properties();
               properties.load(stream);
               sendReport(context, file, properties);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   // Deletes the report file unless a non-empty report could not be delivered
   public static void sendReport(Context context, File file, Properties properties) {
      // Missing properties fall back to an empty key and a default option.
      String reportKey = properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
      String reportContent = properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      String reportOption = properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      if(!TextUtils.isEmpty(reportContent)) {
         ReportSdk.getInstance();
         if(!ReportSdk.reportEncoded(context, reportKey, reportContent, reportOption)) {
            return;
         }
      }

      file.delete();
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      if(throwable != null) {
         StringWriter stringWriter = new StringWriter();
         PrintWriter printWriter = new PrintWriter(stringWriter);
         throwable.printStackTrace(printWriter);
         printWriter.flush();
         stringWriter.toString();
      }

      // Each distinct thread/throwable pair is reported only once
      if(reportedErrors.add(thread.toString() + throwable.getClass().getName()
            + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
            + Integer.toHexString(throwable.hashCode()))) {
         Reference reference = this.contextRef;
         // The trace is sent only while the context is still reachable, and the thread then sleeps
         // 300 ms before continuing.
         if((reference != null ? (Context)reference.get() : null) != null) {
            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            Reference currentReference = this.contextRef;
            Context context = currentReference != null ? (Context)currentReference.get() : null;
            String message = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            dispatcher.dispatchMessage(context, message, null, stringWriter.toString());
            SystemClock.sleep(300L);
         }

         // Crashes on the main thread additionally pass 3 to SdkConstants2.settings.report.
         if(Looper.getMainLooper().getThread() == thread) {
            ThreadFactory threadFactory = EventReporter.threadFactory;
            SdkConstants2.settings.report(3);
         }
      }

      // Without a previous handler, the trace is printed and the process is killed directly.
      if(this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, throwable);
      } else {
         throwable.printStackTrace();
         android.os.Process.killProcess(android.os.Process.myPid());
      }

   }
}
