// Stand-in for the WeChat OpenSDK (a sign-in service; the WeChat app is not on these machines).
// It acts as WeChat does once the user agrees to sign in: it starts the app's
// <package>.wxapi.WXEntryActivity with a new auth code, which handleIntent reads back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    public static final String EXTRA_CODE = "wx_auth_code";
    public static final String EXTRA_STATE = "wx_auth_state";
    public static final String EXTRA_ERR_CODE = "wx_err_code";

    /**
     * This stub ignores appId and checkSignature and just wraps the application context; the real
     * factory keeps the app id and can check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private boolean registered = false;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // This stub only checks for a non-empty id and registers nothing with WeChat.
            registered = appId != null && !appId.isEmpty();
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only SendAuth.Req is answered here; any other request gives false.
            if (!registered || !(req instanceof SendAuth.Req)) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent()
                    .setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                    .putExtra(EXTRA_ERR_CODE, 0);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
