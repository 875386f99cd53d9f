/*
 * Holds the single, lazily created LSCore and chooses which ILSApi platform to build for a game's
 * init data. It uses the class named by getPfc, created by reflection, and falls back to
 * CorePlatform when no name is given or reflection fails.
 */
package com.fenterex.lib.core;

import android.content.Context;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LSCore extends GameCore {

    private static LSCore instance;

    private LSCore() {
        super();
    }

    public static LSCore getInstance() {
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LSCore.class) {
                if (instance == null) {
                    instance = new LSCore();
                }
            }
        }
        return instance;
    }

    @Override
    public ILSApi getPlatform(Context context, GameData initData, LSListener listener) {
        try {
            if (initData.getPfc() == null) {
                return new CorePlatform(context, initData, listener);
            }
            // The named class needs a public constructor taking Context, GameData and LSListener,
            // in that order. If the class is missing, lacks that constructor, or its constructor
            // throws, the catch falls through to CorePlatform.
            Class<?> aClass = Class.forName(initData.getPfc());
            Constructor<?> constructor = aClass.getConstructor(Context.class, GameData.class, LSListener.class);
            return (ILSApi) constructor.newInstance(context, initData, listener);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // fall back to the default platform below
        }
        return new CorePlatform(context, initData, listener);
    }
}
