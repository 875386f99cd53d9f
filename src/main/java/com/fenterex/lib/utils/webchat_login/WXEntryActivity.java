/*
 * Receives the SDK's callbacks and forwards authorization results to WxAuthManager. Both onCreate
 * and onNewIntent pass the delivered intent to the API held by the manager, and the API then calls
 * onReq or onResp on this activity. onResp reports SendAuth responses only, and it finishes the
 * activity after any response.
 */
package com.fenterex.lib.utils.webchat_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WxAuthManager.getInstance().getApi();
        // getApi() stays null until login() has created and registered the API, or again after
        // registration fails. In that case the intent is ignored.
        if (null != api) try{ api.handleIntent(getIntent(), this); }catch(Exception ex){}
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWXAPI api = WxAuthManager.getInstance().getApi();
        if (null != api) try{ api.handleIntent(intent, this); }catch(Exception ex){}
    }

    @Override
    public final void onReq(BaseReq baseReq) { }

    @Override
    public final void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            // The state is the key login() stored the callback under. Any errCode other than
            // ERR_OK passes success=false, so the callback gets null instead of the code.
            WxAuthManager.getInstance().onAuthResult(authResp.code, authResp.state, authResp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
