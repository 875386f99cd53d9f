/*
 * Obtains a string from a remote provider service by binding to it and passing this app's package
 * name and a hex digest of its signing certificate. isReady reports whether the provider package
 * is installed, and setListener starts the bind through BinderServiceConnection. When the binder
 * arrives, the callback runs querySignature, which caches the digest in signatureHash and calls
 * the remote query. Failures surface as OaidException or RemoteException, rethrown without
 * checked-exception declarations.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.codec.StringDecoder;

import java.security.MessageDigest;
import java.util.Objects;

final class PackageSignatureClient implements ResultCallback {
    private final Context context;
    private String signatureHash;

    // True when the provider package is installed.
    @Override
    public final boolean isReady() {
        try {
            // getPackageInfo throws for a missing package, and the catch turns that into false.
            return this.context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            Objects.toString(e);
            return false;
        }
    }

    static String querySignature(PackageSignatureClient client, IBinder binder) {
        try {
            String packageName = client.context.getPackageName();
            String signature = client.signatureHash;
            if (signature == null) {
                // Hex digest of the app's first signing certificate, computed once.
                byte[] certificate = client.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                byte[] digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{})).digest(certificate);
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 256 forces three hex digits so the substring keeps a leading
                    // zero; byte 0x0a gives "10a", then "0a".
                    sb.append(Integer.toHexString((b & 0xff) | 256).substring(1, 3));
                }
                signature = sb.toString();
                client.signatureHash = signature;
            }
            return queryRemote(binder, packageName, signature);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static String queryRemote(IBinder binder, String packageName, String signature) throws RemoteException {
        QueryInterface query = QueryInterface.Stub.asInterface(binder);
        // AIDL asInterface returns null for a null binder, which is reported as OaidException.
        if (query != null) {
            return query.query(packageName, signature, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void setListener(@NonNull ErrorCallback errorCallback) {
        String action = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action);
        String servicePackage = StringDecoder.decode(new byte[]{}, new byte[]{});
        intent.setComponent(new ComponentName(servicePackage, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The intent names an explicit component; the reader below runs with the service's binder
        // and returns the queried string to BinderServiceConnection.
        BinderServiceConnection.bind(this.context, intent, errorCallback, new BinderServiceConnection.BinderStringReader() {
            @Override
            public final String readString(IBinder binder) {
                try {
                    try {
                        return PackageSignatureClient.querySignature(PackageSignatureClient.this, binder);
                    } catch (Exception e) {
                        // Remote and SDK errors pass through, anything else is wrapped.
                        if (e instanceof OaidException || e instanceof RemoteException) {
                            throw e;
                        }
                        throw new OaidException(e);
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }
        });
    }

    public PackageSignatureClient(Context context) {
        // Holding the application context rather than an Activity keeps this long-lived client
        // from retaining a short-lived context.
        this.context = !(context instanceof Application) ? context.getApplicationContext() : context;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
