/*
 * A ContentProvider that serves files under the app's first external files directory through
 * content URIs that map to file paths. getUriForFile and attachInfo both take a RootPathStrategy
 * from a static cache keyed by authority. A URI built by the static method therefore resolves in a
 * provider with the same authority. openFile, query, delete and getType turn an incoming URI back
 * into a File through that strategy, while insert and update always throw. attachInfo must run
 * before those calls because it sets the strategy field.
 */
package com.fenterex.lib.utils.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.fenterex.PluginManager;
import com.fenterex.DecodedTextBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LSUpdateProvider extends ContentProvider {

    /**
     * The package name plus this suffix must equal the provider's declared authority, or
     * getUriForFile and attachInfo use different cache entries.
     */
    public static final String authoritySuffix = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * With this empty default, a query with a null projection returns a cursor with no columns and
     * one empty row.
     */
    private static final String[] defaultProjection = {};
    /**
     * Shared across threads and instances; every access synchronizes on the map itself.
     */
    private static final HashMap<String, UriMapper> strategyCache = new HashMap<>();

    /**
     * Set only in attachInfo; it stays null until the system attaches the provider.
     */
    private UriMapper strategy;

    @Keep
    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        // Rebuilds the provider's authority from the caller's package so that the cache entry
        // matches the one attachInfo uses.
        final String authority = context.getPackageName() + authoritySuffix;
        synchronized (strategyCache) {
            UriMapper strategy = strategyCache.get(authority);
            if (strategy == null) {
                strategy = createStrategy(context, authority);
                strategyCache.put(authority, strategy);
            }
            // toUri throws IllegalArgumentException for a file outside every registered root.
            return strategy.toUri(file);
        }
    }

    @Nullable
    public static String getExternalRootPath(Context context) {
        File[] externalFilesDirs;
        // Before KitKat only a single external files directory can be queried, so it is wrapped in
        // a one-element array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            externalFilesDirs = context.getExternalFilesDirs(null);
        } else {
            externalFilesDirs = new File[]{context.getExternalFilesDir(null)};
        }
        // Returns null when no external files directory is reported.
        if (!(externalFilesDirs.length > 0)) {
            return null;
        }
        // Only the first entry, the primary external storage, is used, followed by a separator and
        // the decoded text that DecodedTextBuilder appends.
        StringBuilder sb = new StringBuilder();
        sb.append(externalFilesDirs[0]);
        sb.append(File.separator);
        return DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, sb);
    }

    @Override
    public final void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        super.attachInfo(context, info);
        // Rejects an exported provider and one without grantUriPermissions, so other apps reach
        // files only through URI permissions granted to them.
        if (info.exported) {
            throw new SecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (!info.grantUriPermissions) {
            throw new SecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            String authority = info.authority;
            synchronized (strategyCache) {
                UriMapper mapper = strategyCache.get(authority);
                if (mapper == null) {
                    mapper = createStrategy(context, authority);
                    strategyCache.put(authority, mapper);
                }
                strategy = mapper;
            }
        }
    }

    @Override
    public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        File file = strategy.toFile(uri);
        // Maps the mode string to ParcelFileDescriptor flags by comparing it with decoded mode
        // names; an unknown mode throws IllegalArgumentException with the mode appended.
        int pfdMode = 0;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            pfdMode = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            pfdMode = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            pfdMode = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            pfdMode = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            pfdMode = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + mode);
        }
        return ParcelFileDescriptor.open(file, pfdMode);
    }

    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        final File file = strategy.toFile(uri);
        if (projection == null) {
            projection = defaultProjection;
        }

        // Both arrays are sized for the full projection but filled only for recognized column
        // names, and i counts the matches. For example, a three-column projection with one
        // recognized name gives a cursor with one column and one row. A recognized name listed
        // twice appears twice.
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(col)) {
                cols[i] = StringDecoder.decode(new byte[]{}, new byte[]{});
                values[i++] = file.getName();
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(col)) {
                cols[i] = StringDecoder.decode(new byte[]{}, new byte[]{});
                values[i++] = file.length();
            }
        }
        String[] trimmedCols = new String[i];
        System.arraycopy(cols, 0, trimmedCols, 0, i);
        Object[] trimmedValues = new Object[i];
        System.arraycopy(values, 0, trimmedValues, 0, i);
        // The cursor always holds exactly one row describing the resolved file.
        final MatrixCursor cursor = new MatrixCursor(trimmedCols, 1);
        cursor.addRow(trimmedValues);
        return cursor;
    }

    private static RootPathStrategy createStrategy(Context context, String authority) {

        final RootPathStrategy strategy = new RootPathStrategy(authority);

        final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});

        // The only shared root is the external files directory
        strategy.addRoot(new File(getExternalRootPath(context)), prefix);

        return strategy;
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Returns 1 if the file was deleted and 0 otherwise; selection and its arguments are
        // ignored.
        return strategy.toFile(uri).delete() ? 1 : 0;
    }

    @Override
    public final String getType(@NonNull Uri uri) {
        File file = strategy.toFile(uri);
        // The extension is the text after the last dot, so "a.tar.gz" gives "gz". A name with no
        // dot, or an extension MimeTypeMap doesn't know, falls back to the decoded default type.
        int dotPos = file.getName().lastIndexOf('.');
        if (dotPos >= 0) {
            final String extension = file.getName().substring(dotPos + 1);
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    @Override
    public final boolean onCreate() {
        // Provider onCreate runs during process start before Application.onCreate, so
        // PluginManager is initialized early.
        PluginManager.getInstance().init(getContext());
        return true;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Converts files to URIs and back; both directions must agree on the path layout
     * "/name/relative".
     */
    interface UriMapper {
        Uri toUri(File file);

        File toFile(Uri uri);
    }

    /**
     * Holds named root directories, each stored in canonical form by addRoot, and maps files under
     * them to URI paths of the form "/name/relative".
     */
    static final class RootPathStrategy implements UriMapper {
        private final String authority;
        private final HashMap<String, File> roots = new HashMap<>();

        RootPathStrategy(String authority) {
            this.authority = authority;
        }

        @Override
        public final Uri toUri(File file) {
            String path;
            try {
                // Canonicalizing resolves ".." and symbolic links before the prefix comparison
                // with the roots.
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + file);
            }
            Map.Entry<String, File> mostSpecific = null;
            // Picks the root whose path is the longest string prefix of the file path, so a nested
            // root wins over its parent.
            for (Map.Entry<String, File> root : roots.entrySet()) {
                final String rootPath = root.getValue().getPath();
                if (path.startsWith(rootPath)) {
                    if (mostSpecific == null || rootPath.length() > mostSpecific.getValue().getPath().length()) {
                        mostSpecific = root;
                    }
                }
            }
            if (mostSpecific == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + path);
            }
            final String mostSpecificPath = mostSpecific.getValue().getPath();
            String relative;
            // Skips the separator after the root unless the root path already ends with the
            // checked string. For root /x/files and file /x/files/a/b.txt, the relative part is
            // "a/b.txt".
            if (mostSpecificPath.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))
                relative = path.substring(mostSpecificPath.length());
            else
                relative = path.substring(mostSpecificPath.length() + 1);
            // The root name is fully encoded, while the relative part keeps the decoded set of
            // characters unescaped.
            final String encodedPart = Uri.encode(mostSpecific.getKey())
                    + '/' + Uri.encode(relative, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, new byte[]{})).authority(authority).encodedPath(encodedPart).build();
        }

        @Override
        public final File toFile(Uri uri) {
            final String encodedPath = uri.getEncodedPath();
            // For an encoded path "/root/a/b.txt", the slash searched from index 1 splits it into
            // tag "root" and path "a/b.txt". With no second slash, indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            int firstPathSeparator = encodedPath.indexOf('/', 1);
            final String tag = Uri.decode(encodedPath.substring(1, firstPathSeparator));
            String path = Uri.decode(encodedPath.substring(firstPathSeparator + 1));
            final File root = roots.get(tag);
            if (root == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + uri);
            }
            File file = new File(root, path);
            try {
                // Canonicalizing collapses ".." segments so the containment check below sees the
                // real target.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + file);
            }
            // Appending the separator to both sides stops a sibling directory from matching the
            // prefix. With root /d/files, "/d/files2/x/" is rejected, while "/d/files/" and
            // "/d/files/a/" pass.
            if (!(file.getPath() + File.separator).startsWith(root.getPath() + File.separator)) {
                throw new SecurityException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return file;
        }

        final void addRoot(File root, String name) {
            // An empty or null name is rejected because it would produce an empty first path
            // segment that toFile could not split.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            try {
                // Stored canonically so that the string prefix tests in toUri and toFile compare
                // canonical paths.
                root = root.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + root, e);
            }
            // Adding a root under an existing name replaces the earlier root.
            roots.put(name, root);
        }
    }

}
