/*
 * Runs the VIP purchase screen under Robolectric with WeChat Pay shadowed so that every order is
 * paid at once, then checks what follows the payment. Both tests use buyMonth, which opens
 * VipActivity, waits for the prices, picks the third plan, pays and waits for the screen to close.
 * One test uses a user the backend knows and expects the VIP to be stored there. The other makes
 * updateVip fail, first by refusal and then by absence, and expects the retries to be counted and
 * the VIP to be kept on the device with a failure flag.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.evdalia.resume.making.loginAndVip.wechatpay.OnRequestListener;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatModel;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatPayTools;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.utils.PasswordEncryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.evdalia.resume.making.StartAndAccountsTest.click;
import static com.evdalia.resume.making.StartAndAccountsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP purchase after a payment: the billing stand-in is made to answer paid here only (test
 * shadow), so the order goes on to api/updateVip, its retries and the local fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VipPaidTest.PaidWechatPay.class, instrumentedPackages = "com.evdalia.resume.making.loginAndVip.wechatpay")
public class VipPaidTest {

    /** Test-only: WeChat Pay reports every order as paid. */
    @Implements(WechatPayTools.class)
    public static class PaidWechatPay {
        /**
         * Robolectric swaps in shadows for non-Android classes only in packages listed under
         * instrumentedPackages, so the wechatpay package must stay named in the class's Config.
         */
        @Implementation
        protected static void wechatPayUnifyOrder(Context context, String appId, String mchId, String key,
                                                  WechatModel model, OnRequestListener listener) {
            // The callback fires synchronously inside the app's call with code 0, so the paid path
            // runs at once with no WeChat app or network involved.
            listener.onCallback(0, "支付成功");
        }
    }

    @Before
    public void setUp() {
        StartAndAccountsTest.reset();
    }

    private static VipActivity buyMonth() {
        VipActivity vip = open(VipActivity.class);
        TextView openVip = vip.findViewById(R.id.openVip);
        Backend.await(() -> openVip.getText().length() > 0);
        click(vip, R.id.vipLayout3);
        click(vip, R.id.openVip);
        // Both outcomes the tests check end with the activity finishing, so the asserts after
        // buyMonth see the final state.
        Backend.await(vip::isFinishing);
        return vip;
    }

    @Test
    public void paidOrderMakesTheUserVipOnTheBackend() {
        StartAndAccountsTest.register(StartAndAccountsTest.newAccount(), "secret1", false);
        VipActivity vip = buyMonth();
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        User user = UserManager.getInstance().getCurUser();
        assertTrue(UserManager.getInstance().isVip());
        assertEquals("1", user.getVipType());
        // The backend's updateVip compares the password it receives with the one stored at
        // registration, so the digest kept here must match that one for the update to succeed.
        assertEquals(PasswordEncryptor.encrypt("secret1"), user.getPassword());
        assertFalse(user.isOpenVipFaild());
        assertFalse(AdConfig.adEnabled);
    }

    @Test
    public void failedVipUpdateIsRetriedThreeTimesThenKeptLocally() throws IOException {
        try (StartAndAccountsRulesTest.Answers answers = new StartAndAccountsRulesTest.Answers()) {
            answers.answer("queryVipPriceByKey", StartAndAccountsRulesTest.THREE_PRICES);
            // First the backend refuses the update, then it cannot be reached at all.
            for (int run = 0; run < 2; run++) {
                if (run == 0) {
                    answers.answer("updateVip", "{'code':2,'msg':'账号或密码错误'}");
                } else {
                    answers.bodies.remove("/api/updateVip");
                }
                // This user exists only on the device, so even a backend that answers has no
                // account to update.
                User user = new User();
                user.setUsername("ghost" + run);
                user.setPassword("digest");
                UserManager.getInstance().saveUser(user);
                // Ads are switched back on in each run, so the assertion at the end shows that
                // this purchase turned them off.
                AdConfig.adEnabled = true;
                buyMonth();
                // Hits add up across both runs: one request plus three retries gives 4 after run 0
                // and 8 after run 1.
                assertEquals(4 * (run + 1), answers.hits("updateVip"));
                User saved = UserManager.getInstance().getCurUser();
                assertTrue(UserManager.getInstance().isVip());
                assertTrue(saved.isOpenVipFaild());
                assertEquals("1", saved.getVipType());
                assertTrue(saved.getOrderNo().endsWith("_" + App.getContext().getString(R.string.channel)));
                assertFalse(AdConfig.adEnabled);
            }
        }
    }
}
