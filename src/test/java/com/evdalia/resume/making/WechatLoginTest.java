/*
 * Plays the WeChat app's side of a WeChat login, while the app's own code and the backend do the
 * rest. setUp makes a package named com.tencent.mm visible to the app. wechatLogin ticks the
 * agreement, taps the login button and checks that the request intent goes to that package. It
 * then starts WXEntryActivity with an intent shaped like WeChat's reply and carrying a
 * SendAuth.Resp. The tests check that a first login registers and shows the user, that a second
 * login with the same code reaches the same account, and that a cancel logs nobody in.
 */
package com.evdalia.resume.making;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.evdalia.resume.making.activity.MainActivity;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login from RegisterActivity: the test plays only the WeChat app (installed in Robolectric's
 * package manager, answering WXEntryActivity as WeChat does); the rest runs against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    private static final String WECHAT = "com.tencent.mm";

    @Before
    public void setUp() {
        StartAndAccountsTest.reset();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        shadowOf(App.getContext().getPackageManager()).installPackage(wechat);
    }

    /** Ticks the agreement, taps 微信登录 and lets WeChat answer with the response. */
    private static RegisterActivity wechatLogin(SendAuth.Resp resp) {
        RegisterActivity screen = StartAndAccountsTest.open(RegisterActivity.class);
        StartAndAccountsTest.click(screen, R.id.agreeLayout);
        StartAndAccountsTest.click(screen, R.id.wechatLoginBtn);
        // getNextStartedActivity takes the next intent Robolectric recorded from the app, here the
        // request sent to WeChat.
        Intent request = shadowOf(App.getContext()).getNextStartedActivity();
        assertEquals(WECHAT, request.getComponent().getPackageName());

        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The CHECK_SUM extra is built from the same content, SDK version and package set beside
        // it, so those four must stay in step or the reply will not match.
        Intent intent = new Intent(App.getContext(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, WECHAT)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT));
        // setup runs the activity through create, start and resume. WXEntryActivity must have
        // finished itself by then, whether the response was a success or a cancel.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        return screen;
    }

    /**
     * A cancel passes a null code, since no authorization code exists then.
     */
    private static SendAuth.Resp resp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void wechatLoginRegistersThenLogsInTheSameUser() {
        StartAndAccountsTest.startAds();
        MainActivity main = StartAndAccountsTest.open(MainActivity.class);
        // The backend derives the openid from the code, so a new code gives an account not yet
        // registered, and reusing it in the second login gives the same openid.
        String code = "code-" + System.nanoTime();
        RegisterActivity first = wechatLogin(resp(BaseResp.ErrCode.ERR_OK, code));
        Backend.await(first::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        User user = UserManager.getInstance().getCurUser();
        assertEquals("2", user.getLoginType());
        assertNotNull(user.getNickName());
        assertEquals(user.getNickName(), ((TextView) main.findViewById(R.id.tv_personal)).getText().toString());

        // The same WeChat user again: the backend already holds the account (账号已存在), so it logs in.
        UserManager.getInstance().saveUser(null);
        ShadowToast.reset();
        RegisterActivity second = wechatLogin(resp(BaseResp.ErrCode.ERR_OK, code));
        Backend.await(second::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        User again = UserManager.getInstance().getCurUser();
        assertEquals(user.getUsername(), again.getUsername());
        assertEquals(user.getNickName(), again.getNickName());
        // An equal creation date shows that the second login reached the stored account, not a new
        // registration.
        assertEquals(user.getCreateDate(), again.getCreateDate());
    }

    @Test
    public void wechatCancelSavesNobody() {
        RegisterActivity screen = wechatLogin(resp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // On a cancel the register screen stays open and no user is saved.
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
