/*
 * Binds to a service once, reads one string from its IBinder, hands the string or the failure to a
 * callback, then unbinds. bind creates the connection and starts the bind. The framework later
 * calls onServiceConnected, where the supplied reader does the read and the finally block releases
 * the binding whether the read worked or not.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;

import java.util.Objects;

final class BinderServiceConnection implements ServiceConnection {

    /**
     * Lets each caller supply its own way to read a string from the binder; a thrown
     * RemoteException is caught in onServiceConnected.
     */
    @FunctionalInterface
    public interface BinderStringReader {
        @Nullable
        String readString(IBinder service) throws RemoteException;
    }

    private final Context context;
    private final ErrorCallback callback;
    private final BinderStringReader reader;

    private BinderServiceConnection(Context context, ErrorCallback callback,
            BinderStringReader reader) {
        // Keeps the application context so bind and unbind use the same long-lived context rather
        // than a shorter-lived one.
        this.context = context instanceof Application ? context : context.getApplicationContext();
        this.callback = callback;
        this.reader = reader;
    }

    public static void bind(Context context, Intent intent,
            ErrorCallback callback, BinderStringReader reader) {
        BinderServiceConnection connection = new BinderServiceConnection(context, callback, reader);
        try {
            // bindService returns false when the service can't be bound; that case becomes an
            // OaidException so it reaches the callback the same way as a thrown exception.
            if (!connection.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new OaidException(
                        StringDecoder.decode(new byte[]{
                        }, new byte[]{
                        })
                );
            }
            Objects.toString(intent);
        } catch (Exception exception) {
            connection.callback.onError(exception);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        new StringBuilder().append(
                        StringDecoder.decode(new byte[]{
                        }, new byte[]{
                        }
                ))
                .append(componentName.getClassName());
        try {
            String value = reader.readString(iBinder);
            // A null or empty read counts as failure and reaches the callback as an exception.
            if (value == null || value.length() == 0) {
                throw new OaidException(
                        StringDecoder.decode(new byte[]{
                        }, new byte[]{
                        })
                );
            }
            new StringBuilder().append(
                            StringDecoder.decode(new byte[]{
                            }, new byte[]{
                            }
                    ))
                    .append(value);
            // A non-empty value is passed to the callback's String overload of onError.
            callback.onError(value);
        } catch (Exception exception) {
            Objects.toString(exception);
            callback.onError(exception);
        } finally {
            try {
                // Unbinds after every read attempt, so one bind yields one read; a failure to
                // unbind is swallowed.
                context.unbindService(this);
                new StringBuilder().append(
                                StringDecoder.decode(new byte[]{
                                }, new byte[]{
                                }
                        ))
                        .append(componentName.getClassName());
            } catch (Exception e) {
                Objects.toString(e);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        new StringBuilder().append(
                        StringDecoder.decode(new byte[]{
                        }, new byte[]{
                        }
                ))
                .append(componentName.getClassName());
    }
}
