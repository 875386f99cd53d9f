/*
 * Turns a content URI whose path has the form /tag/rest into a canonical file under the root
 * registered for that tag. It rejects unknown tags and any path that resolves outside that root.
 */
package com.galrelia.sdk;

import android.net.Uri;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Resolves content URIs back to files under registered root directories.
 */
public final class UriFileResolver {

    public final String authority;

    /**
     * 保存唯一标识和路径
     */
    public final HashMap<String, File> roots = new HashMap<>();

    public UriFileResolver(String authority) {
        this.authority = authority;
    }

    /**
     * Convert a resource path to a File.
     */
    public final File resolveFile(Uri uri) {
        String path = uri.getEncodedPath();

        // For /images/a/b.png the split is at index 7, giving tag images and path a/b.png; without
        // a second slash, indexOf returns -1 and substring throws.
        final int splitIndex = path.indexOf('/', 1);
        final String tag = Uri.decode(path.substring(1, splitIndex)); // 去掉首个斜杠
        path = Uri.decode(path.substring(splitIndex + 1));

        final File root = (File) roots.get(tag);
        if (root == null) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + uri);
        }

        File file = new File(root, path);
        try {
            // 将符号链接解析到实际文件
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + file);
        }

        // The trailing separator keeps a root of /data/files from matching /data/files2.
        if (!(file.getPath() + File.separator).startsWith(root.getPath() + File.separator)) {
            throw new SecurityException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }

        return file;
    }
}
