/*
 * Handles an update described by a server JSON object. checkUpdate copies its fields into static
 * state, derives a local file path under the update provider's external root, and shows an
 * UpdateDialog that says whether that file is already fully downloaded. installApk starts an
 * install activity for the file. When an expected MD5 is stored, it first checks the file against
 * it on a background task. saveFileSize records a size under a key, and checkUpdate reads that
 * size back using the file path.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;
import com.strings.StringDecoder;

import java.io.File;

import org.json.JSONObject;

public final class UpdateUtils {

	public static final String PREFS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
	/**
	 * These static fields are shared across calls: checkUpdate sets them, and installApk's MD5
	 * check depends on checkUpdate having run first.
	 */
	public static String versionName;
	public static String releaseNotes;
	public static String expectedMd5;
	public static String updateUrl;
	public static String fileName;

	public interface InstallCallback {
		void onResult(boolean success);
	}

	/**
	 * Each branch reports exactly one result through the callback.
	 */
	public static void installApk(Context context, File updateFile, @NonNull InstallCallback callback) {
		if (updateFile == null || !updateFile.isFile()) {
			Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
					Toast.LENGTH_LONG).show();
			callback.onResult(false);
		} else if (TextUtils.isEmpty(expectedMd5)) {
			context.startActivity(buildInstallIntent(context, updateFile));
			callback.onResult(true);
		} else {
			// Verify the downloaded file's MD5 in the background before installing
			AsyncExecutors.executeTask(new AsyncExecutors.BackgroundTask() {
				@Override
				protected final Object doInBackground(Object param) {
					boolean verified;
					String errorMsg;
					File targetFile = (File) param;
					// The comparison ignores case, so upper- and lower-case hex digests match. A
					// file that does not match is deleted so it is not reused.
					if (UpdateUtils.expectedMd5.equalsIgnoreCase(DeviceUtils.fileMd5(targetFile))) {
						verified = true;
						errorMsg = null;
					} else {
						verified = false;
						errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
						targetFile.delete();
					}
					// Returns the array [verified, message, file], which onPostExecute unpacks by
					// index.
					return new Object[]{Boolean.valueOf(verified), errorMsg, targetFile};
				}

				@Override
				protected final void onPostExecute(Object result) {
					Object[] values = (Object[]) result;
					boolean success = ((Boolean) values[0]).booleanValue();
					if (success) {
						context.startActivity(buildInstallIntent(context, (File) values[2]));
					} else {
						Toast.makeText(context, (String) values[1], Toast.LENGTH_LONG).show();
					}
					callback.onResult(success);
				}
			}, updateFile);
		}
	}

	public static void checkUpdate(Context context, JSONObject object) {
		String filePath;
		// A null object leaves all the static fields unchanged.
		if (object == null) {
			return;
		}
		// optString returns "" for a missing key, so the isEmpty check below never sees null.
		versionName = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		expectedMd5 = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		fileName = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		updateUrl = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// The dialog is shown only for a non-empty URL, while the release notes are read in either
		// case.
		if (!updateUrl.isEmpty()) {
			ReferResolver.isAdShown = true;
			boolean isForceUpdate = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(updateUrl);
			String versionName = UpdateUtils.versionName;
			String fileName = UpdateUtils.fileName;
			if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				// Keeps the part after the last separator. If the separator is absent, lastIndexOf
				// gives -1, and -1 + 1 keeps the whole name.
				String fileName_ = fileName.substring(fileName.lastIndexOf(
						StringDecoder.decode(new byte[]{}, new byte[]{}))
						+ 1);
				if (!TextUtils.isEmpty(fileName_)) {
					// A name that already contains the decoded marker is used as is; otherwise a
					// decoded suffix is appended.
					filePath = fileName_.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
							? fileName_
							: DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{},
									new StringBuilder().append(fileName_));
				} else {
					// For an empty name, the path is built from ReferResolver.getRefer2 plus the
					// same decoded suffix.
					String refer2 = ReferResolver.getRefer2(context);
					filePath = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{},
							new StringBuilder().append(refer2));
				}
			} else {
				filePath = null;
			}
			File updateFile = new File(LSUpdateProvider.getExternalRootPath(context), filePath);
			updateFile.toString();
			// The file counts as downloaded when its size matches the stored size
			boolean alreadyDownloaded = updateFile.exists() && context
					.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
					.getLong(filePath, 0) == updateFile.length();

			new UpdateDialog(context, isForceUpdate, versionName, fileName, alreadyDownloaded,
					updateFile).show();
		}
		releaseNotes = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
	 */
	public static Intent buildInstallIntent(Context context, File file) {
		Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From API 24, a content URI from the provider with read and write grants is used;
			// older versions get a plain file URI.
			uri = LSUpdateProvider.getUriForFile(context, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, new byte[]{}));
		return intent;
	}

	public static void saveFileSize(Context context, String key, long size) {
		// apply() writes in the background, so a read made right after may still see the old
		// value.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, size).apply();
	}
}
