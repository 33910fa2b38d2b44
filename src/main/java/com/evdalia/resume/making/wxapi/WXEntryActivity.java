package com.evdalia.resume.making.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evdalia.resume.making.util.WechatLoginHelper;

/**
 * Where the WeChat app sends its answers: hands the intent to WechatLoginHelper and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginHelper.getInstance().handleIntent(getIntent());
        finish();
    }
}
