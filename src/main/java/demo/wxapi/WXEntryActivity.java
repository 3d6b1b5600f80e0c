/*
 * Activity that WeChat opens with its result: it passes the intent to WxRegApi, which calls
 * onResp, and then finishes at once.
 */
package demo.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调页面：把微信带回的 intent 交给 WxRegApi 后关闭
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxRegApi.getInstance(this).handleIntent(getIntent());
        finish();
    }
}
