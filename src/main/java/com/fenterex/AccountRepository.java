/*
 * Keeps a list of account records in a private storage file and lets callers load, add or replace,
 * and remove them. loadAccounts reads the whole file and turns it back into JSON with ZipString.
 * It then converts each array element to a UserInfo2 with ReflectJsonConverter and drops
 * incomplete records. saveAccount and removeAccount both start from loadAccounts, change the list
 * in memory, and then overwrite the whole file. Read and write errors are swallowed, so a missing
 * or damaged file acts as an empty list.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenterex.lib.utils.ZipString;
import com.decoder.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class AccountRepository {

    /**
     * Name of the subdirectory created under the HistoryStore directory, decoded once when the
     * class loads.
     */
    private static final String dirName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Name of the storage file inside that subdirectory.
     */
    private static final String fileName = StringDecoder.decode(new byte[]{},
            new byte[]{});

    // The storage file holds a zipped JSON array of account records.
    @NonNull
    public static ArrayList loadAccounts(Context context) {

        // readLine strips line terminators, so the lines are joined with none before being
        // decoded.
        StringBuilder sb = new StringBuilder();
        // Any failure is ignored and leaves sb empty, including a missing file or getStorageFile's
        // IOException.
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(getStorageFile(context)));
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
            } finally {
                try {
                    bufferedReader.close();
                } catch (Throwable th) {
                }
            }
        } catch (Exception ignored) {
        }

        // An unreadable or empty file yields a new empty list, which saveAccount then builds on.
        if (sb.length() == 0) return new ArrayList<>();

        ArrayList<UserInfo2> list = new ArrayList<>();

        try {
            String accountsString = sb.toString();
            String accountArrayJsonString = ZipString.zipString2Json(accountsString);

            ArrayList<UserInfo2> accountRecords = new ArrayList<>();
            // If element 3 fails to parse, elements 1 and 2 are kept and the rest are lost,
            // because accountRecords keeps what was added before the exception.
            try {
                JSONArray array = new JSONArray(accountArrayJsonString);
                for (int i = 0; i < array.length(); i++) {
                    String json = array.getString(i);
                    UserInfo2 accountRecord = (UserInfo2) ReflectJsonConverter.fromJson(UserInfo2.class, json);
                    accountRecords.add(accountRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops records with a null or empty password, uid or account, so every returned
            // record has a non-null getAccount() for the equals calls in removeAccount and
            // saveAccount.
            for (ListIterator<UserInfo2> it = accountRecords.listIterator(); it.hasNext(); ) {
                UserInfo2 next = it.next();
                if (TextUtils.isEmpty(next.getPassword())
                        || TextUtils.isEmpty(next.getUid())
                        || TextUtils.isEmpty(next.getAccount())) {
                    it.remove();
                }
            }
            list.addAll(accountRecords);
            return list;
        } catch (Exception e) {
            return list;
        }
    }

    public static void removeAccount(Context context, String account) {
        ArrayList<UserInfo2> list = loadAccounts(context);
        // When nothing loads, the file is left as it is instead of being rewritten.
        if (list.isEmpty()) return;
        ArrayList<UserInfo2> kept = new ArrayList<>();
        for (UserInfo2 next : list) {
            // Matching is exact and case-sensitive, and it removes every record with that account.
            if (!next.getAccount().equals(account)) {
                kept.add(next);
            }
        }
        try {
            // Passing false truncates the file, so the stored list becomes exactly the kept
            // records; if none are kept, an empty array is written.
            FileWriter fileWriter = new FileWriter(getStorageFile(context), false);
            try {
                JSONArray array = new JSONArray();
                for (UserInfo2 user : kept) {
                    // A record that fails conversion is left out, so it disappears from the file.
                    try {
                        String json = ReflectJsonConverter.toJson(user);
                        array.put(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fileWriter.write(ZipString.json2ZipString(array.toString()));
            } finally {
                try {
                    fileWriter.close();
                } catch (Throwable th) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reuses the subdirectory or creates it with its parents, and throws when HistoryStore gives
     * null or the directory can't be made. The file itself is created later by FileWriter.
     */
    public static File getStorageFile(Context context) throws IOException {
        File storageDir = HistoryStore.getStorageDir(context);
        if (storageDir != null) {
            File file = new File(storageDir, dirName);
            if (file.isDirectory() || file.mkdirs()) {
                return new File(file, fileName);
            }
        }
        throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void saveAccount(Context context, UserInfo2 accountRecord) {

        // Works as an upsert: every record with the same account is removed and the new one is
        // appended. An updated account therefore moves to the end of the list.
        ArrayList<UserInfo2> accountRecords = loadAccounts(context);
        for (Iterator<UserInfo2> it = accountRecords.iterator(); it.hasNext(); ) {
            UserInfo2 next = it.next();
            if (next.getAccount().equals(accountRecord.getAccount())) {
                it.remove();
            }
        }
        // The new record isn't checked here; if its password, uid or account is empty, it is
        // written but dropped on the next load.
        accountRecords.add(accountRecord);
        try {
            FileWriter fileWriter = new FileWriter(getStorageFile(context), false);
            try {
                JSONArray jSONArray = new JSONArray();
                for (UserInfo2 accountRecord2 : accountRecords) {
                    try {
                        jSONArray.put(new JSONObject(ReflectJsonConverter.toJson(accountRecord2)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String stringJson2 = ZipString.json2ZipString(jSONArray.toString());
                fileWriter.write(stringJson2);
            } finally {
                try {
                    fileWriter.close();
                } catch (Throwable th) {
                }
            }
        } catch (Exception ignored) {
        }
    }

}
