/*
 * Fetches an identifier from an external service by binding to it and sending this app's package
 * name plus a hex digest of its first signing certificate. onResult starts the bind through
 * BindingConnection, with a RemoteStringReader wrapping this instance. computeSignatureId takes
 * the bound IBinder, hashes the signature once, caches the hex and hands both values to
 * queryRemote, which makes a raw binder transaction. isReady reports whether the package that
 * hosts the service is installed.
 */
package com.galrelia.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welvinix.sdk.XpJni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureIdProvider implements StateObserver {
    /**
     * Hex digest of the signing certificate, filled by computeSignatureId on first use and reused
     * afterwards.
     */
    public String cachedSignature;
    public final Context context;

    public SignatureIdProvider(Context context){
        // An Application is kept as it is; any other context is replaced by its application
        // context, so a short-lived component is not held.
        if (context instanceof Application) {
            this.context = context;
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Gets a RemoteService for the binder, either the same-process local interface or a new
     * CallbackProxy. It then writes the interface token and three strings (package name,
     * signature, an XpJni value) and makes call code 1; the first string in the reply is the
     * result.
     */
    public static String queryRemote(IBinder binder, String packageName, String signature) throws RemoteException {
        RemoteService remoteService;
        // A null binder leaves remoteService null, which ends in SdkException below.
        if (binder == null) {
            String str3 = SdkBinder.DESCRIPTOR;
            remoteService = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface(SdkBinder.DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteService)) {
                remoteService = (RemoteService) queryLocalInterface;
            } else {
                remoteService = new CallbackProxy(binder);
            }
        }
        if (remoteService != null) {
            String oOoOo00Oo0Oo = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            CallbackProxy proxy = (CallbackProxy) remoteService;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                obtain.writeString(packageName);
                obtain.writeString(signature);
                obtain.writeString(oOoOo00Oo0Oo);
                // Flag 0 makes this a synchronous two-way call, and readException rethrows any
                // exception the service wrote into the reply before the string is read.
                proxy.binder.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                return obtain2.readString();
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        } else {
            throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Throws if the package lookup, the digest algorithm or the remote call fails.
     */
    public static String computeSignatureId(SignatureIdProvider signatureIdProvider, IBinder inService) throws PackageManager.NameNotFoundException, RemoteException, NoSuchAlgorithmException {
        String packageName = signatureIdProvider.context.getPackageName();
        String signature = signatureIdProvider.cachedSignature;
        if (signature == null) {
            byte[] byteArray = signatureIdProvider.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            MessageDigest instance = MessageDigest.getInstance(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            byte[] digest = instance.digest(byteArray);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // OR with 256 forces three hex digits, so substring(1, 3) keeps a zero-padded
                // pair: byte 0x0A becomes 0x10A, "10a", then "0a".
                hex.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
            }
            signature = hex.toString();
            signatureIdProvider.cachedSignature = signature;
        }
        return queryRemote(inService, packageName, signature);
    }

    @Override
    public final void onResult(ResultCallback resultCallback) {
        // Binds to a fixed component named by XpJni strings, and BindingConnection delivers the
        // outcome to resultCallback.
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        intent.setComponent(new ComponentName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        BindingConnection.bindSafely(context, intent, resultCallback, new RemoteStringReader(this));
    }

    @Override
    public final boolean isReady(){
        boolean installed = false;
        // Any lookup failure, including a package that is not installed, yields false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0);
            if (packageInfo != null) {
                installed = true;
            }
            return installed;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }
}
