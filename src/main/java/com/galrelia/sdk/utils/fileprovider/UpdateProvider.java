/*
 * A ContentProvider that exposes files under a single external-storage directory through Uris
 * keyed by authority. getUriForFile maps a File to a Uri by picking the longest matching root in a
 * cached UriFileResolver. The provider methods map Uris back to Files through the resolver that
 * attachInfo stores. Resolvers are built lazily per authority and kept in a static map guarded by
 * its own lock.
 */
package com.galrelia.sdk.utils.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.galrelia.sdk.DecoderConstants;
import com.galrelia.sdk.UriFileResolver;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateProvider extends ContentProvider {
    public static final String authoritySuffix = XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{});
    public static final String rootDirName = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    private static final String[] emptyProjection = new String[]{};
    /**
     * Cache of resolvers by authority, shared by all instances and by getUriForFile. It is only
     * read or written inside getPathStrategy's synchronized block.
     */
    private static final HashMap<String, UriFileResolver> providerCache = new HashMap<>();
    /**
     * Set in attachInfo; delete, getType, openFile and query read it to resolve Uris.
     */
    private UriFileResolver pathStrategy;

    public static Uri getUriForFile(final Context context, final File file) {
        final UriFileResolver strategy = getPathStrategy(context, context.getPackageName() + authoritySuffix);
        String path;
        try {
            // Canonicalising removes relative segments and symlinks, so the prefix test below
            // compares the file with the roots, which are canonical too.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + file);
        }

        Map.Entry<String, File> mostSpecific = null;
        // Keeps the root whose path is the longest prefix of the file path; e.g. with roots /a
        // (length 2) and /a/b (length 4), the file /a/b/c.txt matches both and /a/b wins.
        for (Map.Entry<String, File> root : strategy.roots.entrySet()) {
            final String rootPath = root.getValue().getPath();
            if (path.startsWith(rootPath) && (mostSpecific == null || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                mostSpecific = root;
            }
        }

        if (mostSpecific == null) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                    + path);
        }

        final String rootPath = mostSpecific.getValue().getPath();
        final String subPath;
        // Drops the root and, unless the root already ends with the suffix checked here, one more
        // separator character; e.g. root /r and path /r/x/y.apk give x/y.apk.
        if (rootPath.endsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
            subPath = path.substring(rootPath.length());
        } else {
            subPath = path.substring(rootPath.length() + 1);
        }

        // The path is the encoded root tag, a slash, then the sub-path, with the characters passed
        // as allowed left unencoded.
        final String encodedPath = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(subPath, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

        // The authority is read from the resolver, so the Uri names the same authority it was
        // cached under.
        return new Uri.Builder().scheme(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}))
                .authority(strategy.authority)
                .encodedPath(encodedPath)
                .build();
    }

    private static UriFileResolver createPathStrategy(final Context context, final String authority) {
        final UriFileResolver strategy = new UriFileResolver(authority);
        String tag = rootDirName;
        // If getExternalRootDir returns null, this File constructor throws NullPointerException
        // before the tag check runs.
        File f = new File(getExternalRootDir(context));
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}));
        }

        try {
            f = f.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + f, e);
        }
        // Only this one root is registered, so getUriForFile accepts only files under the external
        // root directory.
        strategy.roots.put(tag, f);

        return strategy;
    }

    private static UriFileResolver getPathStrategy(final Context context, final String authority) {
        // Lookup and creation both run under the cache lock, so concurrent first calls for one
        // authority build just one resolver.
        synchronized (providerCache) {
            UriFileResolver strategy = providerCache.get(authority);
            if (strategy == null) {
                strategy = createPathStrategy(context, authority);
                providerCache.put(authority, strategy);
            }
            return strategy;
        }
    }

    public static String getExternalRootDir(Context context) {
        // Index 0 is the primary external files directory; an empty array makes the method return
        // null.
        File[] files = context.getExternalFilesDirs(null);
        if (files.length > 0) {
            return files[0] + File.separator + rootDirName;
        } else {
            return null;
        }
    }

    @Override
    public final void attachInfo(final Context context, final ProviderInfo info) {
        super.attachInfo(context, info);

        // The provider must be declared not exported and with grantUriPermissions; either mismatch
        // throws SecurityException after super.attachInfo has run.
        if (info.exported) {
            throw new SecurityException(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}));
        }

        if (!info.grantUriPermissions) {
            throw new SecurityException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }

        // Uses the declared authority; when it equals the package name plus authoritySuffix, this
        // provider and getUriForFile share one cached resolver.
        pathStrategy = getPathStrategy(context, info.authority);
    }

    @Override
    public final boolean onCreate() {
        // Calls DecoderConstants.helper.init with the provider context; returning true marks the
        // provider as loaded.
        DecoderConstants.helper.init(getContext());
        return true;
    }

    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final File file = pathStrategy.resolveFile(uri);
        // Reports 1 row when File.delete succeeds and 0 otherwise; the selection arguments are
        // ignored.
        return file.delete() ? 1 : 0;
    }

    @Override
    public final String getType(final Uri uri) {
        final File file = pathStrategy.resolveFile(uri);

        // The extension is the text after the last dot, e.g. pkg.v2.apk gives apk. With no dot, or
        // with an extension MimeTypeMap doesn't know, the fallback string below is returned.
        final int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            final String extension = file.getName().substring(lastDot + 1);
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }

        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        // Adding rows isn't supported; any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Changing rows isn't supported either; any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final ParcelFileDescriptor openFile(final Uri uri, final String mode)
        throws FileNotFoundException {
        final int modeBits;
        // The Uri is resolved before the mode is checked, so a bad Uri fails before a bad mode
        // does.
        final File file = pathStrategy.resolveFile(uri);
        // Turns the mode string into ParcelFileDescriptor flags. The write-only branch takes two
        // spellings and truncates, the append branch keeps existing content, and of the two
        // read-write branches only the second truncates. Any other mode throws
        // IllegalArgumentException.
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)
                || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_APPEND;
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + mode);
        }
        return ParcelFileDescriptor.open(file, modeBits);
    }

    @Override
    public final Cursor query(final Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final File file = pathStrategy.resolveFile(uri);

        // A null projection becomes empty, which gives a cursor with no columns and one empty row.
        if (projection == null) {
            projection = emptyProjection;
        }

        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        // Only two column names are recognised, paired with the file name and its length in bytes.
        // Other names are skipped, so i ends as the number of matches.
        for (String col : projection) {
            if (XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}).equals(col)) {
                cols[i] = XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{});
                values[i++] = file.getName();
            } else if (XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}).equals(col)) {
                cols[i] = XpJni.oOoOo00Oo0Oo(new byte[]{},
                        new byte[]{});
                values[i++] = file.length();
            }
        }

        // Trims both arrays to the i matched entries so the cursor has no null columns; e.g. three
        // requested names with one match give a one-column cursor.
        String[] copyCols = new String[i];
        System.arraycopy(cols, 0, copyCols, 0, i);
        Object[] copyValues = new Object[i];
        System.arraycopy(values, 0, copyValues, 0, i);
        // Initial capacity 1, since the cursor holds just the one row for this file.
        final MatrixCursor cursor = new MatrixCursor(copyCols, 1);
        cursor.addRow(copyValues);
        return cursor;
    }
}
