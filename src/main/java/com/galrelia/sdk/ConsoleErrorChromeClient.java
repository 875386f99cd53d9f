/*
 * Forwards WebView console errors to MessageDispatcher: the message text, source id and line
 * number go into a map under keys from XpJni.oOoOo00Oo0Oo. Every message, reported or not, is then
 * passed on to WebChromeClient's default handling.
 */
package com.galrelia.sdk;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.Map;

public abstract class ConsoleErrorChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage web) {
        // Only ERROR-level messages are reported, and only once CoreData holds a context, which
        // the dispatch call takes.
        if (web.messageLevel() == ConsoleMessage.MessageLevel.ERROR && CoreData.getInstance().getContext() != null) {
            Map<String, String> reportContent = new HashMap<>();
            reportContent.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), web.message());
            reportContent.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), web.sourceId());
            reportContent.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "" + web.lineNumber());
            // The map's toString() text is what gets sent, so the line number was stored as a
            // String.
            MessageDispatcher.getInstance().dispatchMessage(CoreData.getInstance().getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null, reportContent.toString());
        }

        return super.onConsoleMessage(web);
    }
}
