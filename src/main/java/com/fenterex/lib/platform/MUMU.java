/*
 * Adapts BasePlatform to the channel SDK reached through Api. The constructor registers one
 * HubAction listener and shows the channel logo, and the platform methods pass init, login, pay,
 * quit and event uploads on to Api. Results come back later through the HubAction callbacks, which
 * turn SDK result codes into the codes LSListener receives. A successful channel login is then
 * handed on to loginByPartner. Every Context passed in is cast to Activity, so it must be one, and
 * onDestroy unregisters the listener that the constructor registered.
 */
package com.fenterex.lib.platform;

import android.app.Activity;
import android.content.Context;

import com.fenterex.lib.LSListener;
import com.fenterex.lib.bean.PartnerLoginBean;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MUMU extends BasePlatform {

    /**
     * The field is final so that the same instance goes to Api.register in the constructor and to
     * Api.unregister in onDestroy.
     */
    private final HubAction mAction;

    public MUMU(Context context, GameData gameData, LSListener lsListener) {
        super(context, gameData, lsListener);
        mAction = new HubAction() {

            // Result code 0 is reported as 0 and any other code as -1, with the SDK message passed
            // through unchanged.
            @Override
            public void onInit(int resultCode, String message) {
                if (resultCode == 0) {
                    lsListener.init(0, message);
                } else {
                    lsListener.init(-1, message);
                }
            }

            @Override
            public void onLogin(int resultCode, String message, UserInfo userInfo) {
                if (resultCode == 0) {
                    // On success the channel token and uid go to loginByPartner, and this path
                    // makes no lsListener.login call itself.
                    loginByPartner(context, new PartnerLoginBean().put("channel_token", userInfo.getToken()).put("user_id", userInfo.getUid()));
                } else {
                    // Prefixing "" turns a null message into the text "null" instead of passing
                    // null on.
                    lsListener.login(-1, "" + message);
                }

            }

            @Override
            public void onLogout(int resultCode) {
                Logger.d("" + resultCode);
                // Each code from 9150 to 9155 runs the base logout, and any other code is only
                // logged. The log texts mark 9151 as a kick by the SDK and 9153 as an account
                // switch.
                switch (resultCode) {
                    case 9150:
                        Logger.d("");
                        // MUMU.super reaches BasePlatform's logout from inside the anonymous
                        // class, where a plain super would mean HubAction's supertype.
                        MUMU.super.logout(context);
                        break;
                    case 9151:
                        Logger.d("游戏SDK接口踢出");
                        MUMU.super.logout(context);
                        break;
                    case 9152:
                        Logger.d("");
                        MUMU.super.logout(context);
                        break;
                    case 9153:
                        Logger.d("MUMU切换账号--执行退出账号");
                        MUMU.super.logout(context);
                        break;
                    case 9154:
                        Logger.d("");
                        MUMU.super.logout(context);
                        break;
                    case 9155:
                        Logger.d("");
                        MUMU.super.logout(context);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSplash() {

            }

            @Override
            public void onQuit(boolean flag) {
                // MUMU.super.exit is used because this.exit is overridden to call Api.quit, which
                // would open the SDK quit flow again instead of finishing the exit.
                if (flag) {
                    MUMU.super.exit(context);
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean isShowingSdkUi) {

            }

            @Override
            public void onPay(int resultCode, String message, PayInfo payInfo) {
                Logger.d("" + resultCode);
                // Code 0 reports 0, code 9002 reports 205, and anything else reports -1 with the
                // SDK message. Every outcome goes through paySuccess, and only the code tells them
                // apart.
                switch (resultCode) {
                    case 0:
                        lsListener.paySuccess(0, "");
                        break;
                    case 9002:
                        lsListener.paySuccess(205, "");
                        break;
                    default:
                        lsListener.paySuccess(-1, "" + message);
                }
            }
        };
        // Registering here, before initPlatform or loginPlatform can run, means their callbacks
        // already have a listener.
        Api.getInstance().register(mAction);
        // A context that is not an Activity makes the constructor throw ClassCastException.
        Api.getInstance().displayChannelLogo((Activity) context, 0, null);
    }

    @Override
    public void initPlatform(final Context context) {
        // The outcome arrives asynchronously in onInit.
        Api.getInstance().init((Activity) context);
    }

    @Override
    public void loginPlatform(final Context context, LSListener lsListener) {
        // The outcome arrives asynchronously in onLogin.
        Api.getInstance().login((Activity) context);
    }

    @Override
    public void payPlatform(final Context context, LSOrder order, String data, LSListener lsListener) {
        try {
            PayInfo payInfo = new PayInfo();
            payInfo.setGameOrderId(order.getOsn());
            payInfo.setGoodsId(order.getDpid());
            payInfo.setGoodsName(order.getDpname());
            // Because the count is fixed at 1, goods, order and actual price all receive
            // order.getMoney(). For example, an order of 6 sends 6 for all three.
            payInfo.setGoodsCount(1);
            payInfo.setGoodsPrice(order.getMoney());
            payInfo.setOrderPrice(order.getMoney());
            payInfo.setActualPrice(order.getMoney());
            payInfo.setCurrency("");
            // The data string must be JSON with an object "data" that holds "payNotifyUrl".
            // Otherwise a JSONException is thrown before Api.pay and is reported below as -1.
            JSONObject json = new JSONObject(data).getJSONObject("data");
            payInfo.setNotifyUrl(json.getString("payNotifyUrl"));
            // optString returns "" when the key is absent, so this line cannot throw.
            payInfo.setReserved(json.optString(""));
            Logger.d("info:" + payInfo);
            Api.getInstance().pay((Activity) context, payInfo);
        } catch (JSONException e) {
            // Only JSON errors are caught, and any other exception propagates to the caller.
            lsListener.paySuccess(-1, e.getMessage());
        }
    }

    @Override
    public void reportData(JSONObject jsonObject) {
        super.reportData(jsonObject);
        Logger.d("jsonObject：" + jsonObject.toString());
        GameEventType eventType = null;
        // optInt yields 0 for a missing key, which matches no case and leads to the early return.
        // Only 31, 32 and 35 are forwarded.
        switch (jsonObject.optInt("")) {
            case 31:
                eventType = GameEventType.ROLE_CREATE_SUCCESS;
                break;
            case 32:
                eventType = GameEventType.LOGIN_SUCCESS;
                break;
            case 35:
                eventType = GameEventType.ROLE_UPGRADE;
                break;
        }

        if (null == eventType) {
            return;
        }
        // The opt getters fill missing fields with "" or 0, so the event is always built.
        GameEventInfo data = new GameEventInfo
                .GameEventInfoBuilder()
                .eventType(eventType)
                .roleId(jsonObject.optString("drid"))
                .roleName(jsonObject.optString("drname"))
                .serverId(jsonObject.optString("dsid"))
                .serverName(jsonObject.optString("dsname"))
                .roleLevel(jsonObject.optInt("drlevel"))
                .roleType(jsonObject.optString("dcountry"))
                .partyName(jsonObject.optString("dparty"))
                .powerNum(jsonObject.optInt("drce"))
                .gameVipLevel(jsonObject.optInt("drvip"))
                .gameMoney(jsonObject.optInt("drbalance"))
                .build();
        Api.getInstance().uploadGameEventInfo((Activity) context, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAction != null) {
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void exit(Context context) {
        // When the user confirms, the SDK calls onQuit(true), which finishes through
        // BasePlatform.exit.
        Api.getInstance().quit((Activity) context);
    }
}
