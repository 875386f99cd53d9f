/*
 * Reports gameplay actions to GDT on the Looper given at construction, dispatching on
 * message.what: codes 0 to 2 log a fixed named action, code 3 logs a valued action plus an
 * ActionLogImp event, and codes 4 to 6 forward login, role creation and level changes to
 * ActionUtils, while other codes are ignored.
 */
package com.fenterex.lib.ad.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

import org.json.JSONObject;

final class ActionLogHandler
extends Handler {
    /**
     * Only its sandbox flag is read, and it is read when each message is handled, so a change also
     * affects messages already queued.
     */
    final GdtActionHelper owner;

    ActionLogHandler(GdtActionHelper gdtActionHelper, Looper looper) {
        super(looper);
        this.owner = gdtActionHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        byte[] eventIdStringBytes;
        byte[] eventIdStringsBytes;
        super.handleMessage(message);
        try {
            switch (message.what) {
                // Codes 0 to 2 only choose the event-name bytes and break, so they reach the
                // single logging call after the switch.
                case 0: {
                    eventIdStringsBytes = new byte[]{0x3f, 0x78};
                    eventIdStringBytes = new byte[]{};
                    break;
                }
                case 1: {
                    eventIdStringsBytes = new byte[]{0x25, 0x68};
                    eventIdStringBytes = new byte[]{};
                    break;
                }
                case 2: {
                    eventIdStringsBytes = new byte[]{0x2d, -101};
                    eventIdStringBytes = new byte[]{};
                    break;
                }
                case 3: {
                    // In sandbox mode no value is attached to the action
                    GDTAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}), this.owner.sandbox ? null : new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), message.arg1));
                    // The bundle string is added only when non-empty and the int only when above
                    // zero, since getInt yields 0 for a missing key.
                    Bundle bundle = message.getData();
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    String string2 = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(string2)) {
                        hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), string2);
                    }
                    int value = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (value > 0) {
                        hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                    }
                    // Example: arg1 of 600 logs 600 with sandbox off and 0 with it on, and the
                    // extras map is sent either way.
                    ActionLogImp.logEvent(this.owner.sandbox ? 0 : message.arg1, hashMap);
                    boolean bl = this.owner.sandbox;
                    return;
                }
                // A wrong obj type throws ClassCastException, which the catch below prints instead
                // of letting it escape the handler.
                case 4: {
                    ActionUtils.onLogin((String)message.obj, true);
                    return;
                }
                case 5: {
                    ActionUtils.onCreateRole((String)message.obj);
                    return;
                }
                case 6: {
                    ActionUtils.onUpdateLevel((Integer)message.obj);
                    return;
                }
                default: {
                    return;
                }
            }
            GDTAction.logAction(StringDecoder.decode(eventIdStringBytes, eventIdStringsBytes));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
