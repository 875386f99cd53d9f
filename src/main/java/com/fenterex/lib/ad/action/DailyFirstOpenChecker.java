/*
 * Decides whether an action may go ahead by checking that the app is still on the day it was first
 * opened. It uses a stored first-open timestamp and marker files under the HistoryStore directory.
 * onCreate reads two switches from GameData, records the first-open time once, and creates the
 * base marker file when either switch is on. check then combines two tests: a time test on that
 * timestamp and on the base marker's modification date, and a file test that passes only when a
 * second marker, the base path plus "3", is newly created. Both paths are built from the refer and
 * the package name, and any exception in check lets the action through.
 */
package com.fenterex.lib.ad.action;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenterex.DecodedTextBuilder;
import com.fenterex.HistoryStore;
import com.fenterex.PreferenceStore;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.stringcodec.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

final class DailyFirstOpenChecker extends ActionFilters.BaseFilter {
    /**
     * 首次打开时间的key
     */
    private static final String FIRST_OPEN_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 标记状态的key前缀
     */
    private static final String MARKER_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 日期检查
     */
    private boolean timeCheckEnabled;
    /**
     * 文件检查
     */
    private boolean fileCheckEnabled;

    /**
     * Base marker path, built by getMarkerPath on first use and reused afterwards;
     * createMarkerFile builds the same path with "3" appended.
     */
    private String cachedMarkerPath;

    /**
     * @return 首次创建标记文件时返回true,否则返回false
     */
    private static boolean createMarkerFile(Context context) throws IOException {
        String refer = GameCore.getRefer(context);

        // Expects the refer to split into at least two parts; otherwise split[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] split = refer.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String baseDirPath = HistoryStore.getDirectoryPath(context) + StringDecoder.decode(new byte[]{}, new byte[]{})
                + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{})
                + split[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1];
        String standalone = context.getPackageName().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        File markFile = new File(baseDirPath + standalone + "3");

        // Decoded suffix that, together with MARKER_PREFIX, names the preference flag consulted
        // before the file is touched.
        String key = DecodedTextBuilder.decodeAndAppend(new byte[]{-95}, new byte[]{-126, 2}, new StringBuilder(), 3);

        // Returns true only on the path where this flag is unset, the marker is missing, and the
        // marker then gets created; every other path returns false.
        if (!PreferenceStore.getBoolean2(context, MARKER_PREFIX + key, false)) {
            // 标记文件不存在
            if (!markFile.isFile()) {
                PreferenceStore.putBoolean(context, MARKER_PREFIX + DecodedTextBuilder.decodeAndAppend(new byte[]{-109}, new byte[]{50, 52}, new StringBuilder(), 3), true);
                // 创建文件
                if (!markFile.getParentFile().isDirectory()) {
                    markFile.getParentFile().mkdirs();
                }
                // The boolean returned by createNewFile is ignored; an IOException propagates to
                // the caller.
                markFile.createNewFile();
                return true;
            } else {
                // The file already exists even though the flag was unset, so a flag is recorded
                // and false is returned; a marker already on disk never counts as a first
                // creation.
                PreferenceStore.putBoolean(context, MARKER_PREFIX + DecodedTextBuilder.decodeAndAppend(new byte[]{-68}, new byte[]{}, new StringBuilder(), 3), true);
            }
        }
        else if (!markFile.isFile()) {
            if (!markFile.getParentFile().isDirectory()) {
                markFile.getParentFile().mkdirs();
            }
            markFile.createNewFile();
        }
        return false;
    }

    @Override
    public final void onCreate(Application application) {
        super.onCreate(application);
        GameData gameData = CoreData.getInstance().getGameData(application);
        // Each switch is true only when its GameData property equals the decoded expected value; a
        // missing property leaves it false.
        fileCheckEnabled = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
        timeCheckEnabled = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // 第一次打开
        if (PreferenceStore.getLong2(application, FIRST_OPEN_KEY) == 0l) {
            PreferenceStore.putLong(application, FIRST_OPEN_KEY, System.currentTimeMillis());
        }
        try {
            if (timeCheckEnabled || fileCheckEnabled) {
                // Creates the base marker at startup so that check can later compare its
                // modification date with today.
                File markerFile = new File(getMarkerPath(application));
                if (!markerFile.isFile()) {
                    // 创建
                    if (!markerFile.getParentFile().isDirectory()) {
                        markerFile.getParentFile().mkdirs();
                    }
                    markerFile.createNewFile();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean check(Context context, int action) {
        // 未开启任何检查
        if (!timeCheckEnabled && !fileCheckEnabled) {
            return true;
        }
        try {
            boolean timePassed;
            if (timeCheckEnabled) {
                long key$firstOpenTime = PreferenceStore.getLong2(context, FIRST_OPEN_KEY);

                // With no stored first-open time this step is skipped, and only the marker date is
                // tested.
                if (key$firstOpenTime != 0l) {
                    boolean isSameDayToday;
                    Calendar todayCal = Calendar.getInstance();
                    todayCal.setTime(new Date(System.currentTimeMillis()));
                    final Calendar nowCal = Calendar.getInstance();
                    nowCal.setTime(new Date(key$firstOpenTime));
                    // Same day means an equal YEAR and DAY_OF_YEAR in the default time zone; for
                    // example, a first open on 31 December and a check on 1 January differ in
                    // year, so the action is refused.
                    int subYear = nowCal.get(Calendar.YEAR) - todayCal.get(Calendar.YEAR);
                    if (0 == subYear) {
                        if (0 == nowCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR)) {
                            isSameDayToday = true;
                        }
                        else {
                            isSameDayToday = false;
                        }
                    }
                    else {
                        isSameDayToday = false;
                    }
                    // Once the first-open day has passed, the action is refused; the file marker
                    // is still created here when the file switch is on, and its result is ignored.
                    if (!isSameDayToday) {
                        if (fileCheckEnabled) {
                            createMarkerFile(context);
                        }
                        return false;
                    }
                }

                File markerFile = new File(getMarkerPath(context));
                if (!markerFile.isFile()) {
                    // 创建
                    if (!markerFile.getParentFile().isDirectory()) {
                        markerFile.getParentFile().mkdirs();
                    }
                    markerFile.createNewFile();
                    // A missing base marker is created now and counts as today.
                    timePassed = true;
                }
                else {
                    final boolean isSameDayToday;
                    final long nowTimestamp = markerFile.lastModified();
                    // 判断时间
                    Calendar todayCal = Calendar.getInstance();
                    todayCal.setTime(new Date(System.currentTimeMillis()));
                    final Calendar nowCal = Calendar.getInstance();
                    nowCal.setTime(new Date(nowTimestamp));
                    int subYear = nowCal.get(Calendar.YEAR) - todayCal.get(Calendar.YEAR);
                    if (0 == subYear) {
                        if (0 == nowCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR)) {
                            isSameDayToday = true;
                        }
                        else {
                            isSameDayToday = false;
                        }
                    }
                    else {
                        isSameDayToday = false;
                    }
                    // Passes only when the base marker was last modified on today's calendar day.
                    timePassed = isSameDayToday;
                }
            }
            else {
                timePassed = true;
            }
            boolean createSuccess;
            if (fileCheckEnabled) {
                // Passes only when createMarkerFile makes its marker for the first time.
                createSuccess = createMarkerFile(context);
            }
            else {
                createSuccess = true;
            }
            // Both tests must pass; for example, a same-day base marker combined with an already
            // existing second marker still returns false.
            return timePassed && createSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a refer that does not split into two parts, lets the action
            // through.
            return true;
        }
    }

    /**
     * 获取存储路径
     * 
     * @param context
     *            context
     */
    private String getMarkerPath(Context context) {
        // Recomputed only while the cache is null or empty.
        if (TextUtils.isEmpty(cachedMarkerPath)) {
            String refer = GameCore.getRefer(context);
            String[] split = refer.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cachedMarkerPath = HistoryStore.getDirectoryPath(context) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + split[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1];
            String standalone = context.getPackageName().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            cachedMarkerPath += standalone;
        }
        return cachedMarkerPath;
    }

    @Override
    public final boolean recheck(Context context, int action) {
        // Rechecking runs the full check again, so it can create marker files as a side effect.
        return check(context, action);
    }

}
