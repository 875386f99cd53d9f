/*
 * Submits a game order to the SDK server and uses the reply to choose how payment continues. It
 * can go to web dialogs created by ItemFactory, to a launched activity for a host address, or to
 * the platform's own pay call. pay puts the order fields, login token and signature into one JSON
 * request. The callback parses the reply, updates the shared HostManager.hostAddress and
 * ReferResolver.useGameRefer, copies the server order number onto the order and logs the completed
 * order. The static useGameRefer flag is read after parsing to decide whether the platform pay
 * call runs, so its value can carry over from an earlier call.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.EmbeddedWebDialog;
import com.decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager {
    private static PayManager instance;

    /**
     * Creates the single instance lazily, using double-checked locking on the class. pay is static
     * and does not use it.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public static void pay(Context context, LSOrder lsOrder, String sign) {
        // Kept in a final local so the anonymous callback can reach the caller's context when the
        // reply arrives.
        final Context mcContext = context;
        Callback callback = new Callback() {
            @Override
            public void callback(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    int status = result.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Any non-zero status counts as failure: the server message is shown as a
                    // toast and the listener gets code -1 with that message.
                    if (status != 0 ) {
                        String msg = result.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ToastUtil.mctoast(mcContext, msg);
                        CoreData.getInstance().getListener().paySuccess(-1, msg);
                    } else {
                        JSONObject data = result.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The host address is updated only when the reply has this key. When the
                        // key is missing, useGameRefer keeps whatever value an earlier call left.
                        if (!data.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            HostManager.hostAddress = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // An empty address turns the flag off, so the platform pay call below
                            // runs.
                            if (HostManager.hostAddress.equals("")) {
                                ReferResolver.useGameRefer = false;
                            } else {
                                if (!data.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    JSONArray url = data.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // A non-empty first URL creates one PAY dialog per array
                                    // entry, each with its index, and this branch leaves
                                    // useGameRefer unchanged. An empty array or an empty first
                                    // entry goes to launching the host address instead.
                                    if (url.length() > 0 && !TextUtils.isEmpty(url.getString(0))) {
                                        for (int i = 0; i < url.length(); i++) {
                                            EmbeddedWebDialog dialog = ItemFactory.getInstance().createDialog(CoreData.getInstance().getContext(), ItemFactory.ItemType.PAY, i, url.getString(i));
                                            if (dialog != null)
                                                dialog.markClosing();
                                        }
                                    } else {
                                        // Launching the host address and setting the flag stops
                                        // the platform pay call below from running.
                                        ActivityLauncher.launch(mcContext, HostManager.hostAddress);
                                        ReferResolver.useGameRefer = true;
                                    }
                                } else {
                                    ActivityLauncher.launch(mcContext, HostManager.hostAddress);
                                    ReferResolver.useGameRefer = true;
                                }
                            }
                        }
                        // The server order number is copied onto the order when present, before
                        // the completed-order event is logged with the order's money.
                        if (!data.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            lsOrder.setOsn(data.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                        ActionLogImp.logCompleteOrder(mcContext, lsOrder.getMoney());
                    }
                } catch (JSONException e) {
                    AnalyticsReporter.getInstance().report(mcContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null,
                            Log.getStackTraceString(e));
                    ToastUtil.mctoast(mcContext, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    AnalyticsReporter.getInstance().report(mcContext, StringDecoder.decode(new byte[]{}, new byte[]{}), null,
                            Log.getStackTraceString(e));
                    ToastUtil.mctoast(mcContext, StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    CoreData.getInstance().getListener().paySuccess(-1, e.getMessage());
                }
                // Runs after both the success and failure paths and receives the raw reply.
                // Example: if an earlier reply set the flag to true and this reply has status 1,
                // the listener sees -1 and the platform pay is skipped. With the flag false, the
                // platform pay would also be called.
                if (!ReferResolver.useGameRefer) {
                    // The cast expects GameCore.sdkapi to be a BasePlatform. Any other type throws
                    // ClassCastException here, outside the try block.
                    BasePlatform basePlatform = (BasePlatform) GameCore.sdkapi;
                    basePlatform.pay(mcContext, lsOrder, s);
                }
            }
        };
        AnalyticsReporter.getInstance().getClass();
        // The request body carries the login token, the string fields read from the order, the
        // money and ratio converted to strings, and the caller's signature.
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getToken(context));
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDsn());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDsid());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDsname());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDext());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDrid());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDrname());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDrlevel());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lsOrder.getMoney()));
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lsOrder.getDradio()));
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDpid());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDpname());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDpdesc());
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
        // Optional fields are sent only when set: the unit when non-null, the numeric field when
        // not 0, and the last two when non-empty.
        if (lsOrder.getDunit() != null) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDunit());
        }
        if (lsOrder.getDrce() != 0L) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(lsOrder.getDrce()));
        }
        if (!TextUtils.isEmpty(lsOrder.getDrvip())) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDrvip());
        }
        if (!TextUtils.isEmpty(lsOrder.getDrmoney())) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lsOrder.getDrmoney());
        }
        // The request goes to the address from HostManager.apiEndpoints, and the reply string is
        // passed to the callback above.
        SdkClient.getInstance().sendRequest(context, HostManager.apiEndpoints.getHostAddress(), new JSONObject(map), callback, true, 0);
    }
}
