// Stand-in for the Cocos engine's CocosJavascriptJavaBridge (part of the game engine, not served by any registry).
// There is no JavaScript engine here: each string that would be evaluated is recorded in evaluated and logged,
// so a run or a test shows what reached the game's JavaScript.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CocosJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<>());

    private CocosJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        evaluated.add(script);
        Log.i("CocosJavascriptJavaBridge", "evalString " + script);
    }
}
