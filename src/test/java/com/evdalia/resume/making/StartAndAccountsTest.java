/*
 * Runs each start, main-screen, account, VIP, info-screen and ad flow end to end, on Robolectric
 * activities and against the loopback backend set up by Backend.start. The static helpers for
 * resetting state, opening screens, typing, clicking, finding views and reading the latest dialog
 * are also used by StartAndAccountsRulesTest. reset must run before each test because AdConfig,
 * BaseAdActivity and UserManager keep their state in statics and singletons across tests. Tests
 * that need a logged-in user first register a fresh account, which makes it the saved current
 * user. Tests that watch events register this instance on EventBus and unregister it before their
 * last checks.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evdalia.resume.making.activity.AboutUsActivity;
import com.evdalia.resume.making.activity.FeedbackActivity;
import com.evdalia.resume.making.activity.LauncherActivity;
import com.evdalia.resume.making.activity.MainActivity;
import com.evdalia.resume.making.activity.MineResumeActivity;
import com.evdalia.resume.making.activity.PrivacyActivity;
import com.evdalia.resume.making.base.AdCloseEvent;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdManager;
import com.evdalia.resume.making.base.AdSdkManager;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.common.AppConfig;
import com.evdalia.resume.making.loginAndVip.model.UserEvent;
import com.evdalia.resume.making.loginAndVip.ui.ChangePasswordActivity;
import com.evdalia.resume.making.loginAndVip.ui.LoginActivity;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.UserActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.utils.PasswordEncryptor;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of the start, the main screen, accounts, VIP, the info screens and the ads,
 * through the real screens and the backend replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountsTest {

    /**
     * Goes up with each generated name, so two names made within the same nanosecond window still
     * differ within one run.
     */
    private static int accounts;
    /**
     * Collects every event posted while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
    }

    /** Backend on loopback, app pointed at it, nobody logged in, the ad settings as the app starts. */
    static void reset() {
        // The order matters: the backend comes up first, then AppConfig.init reads its address,
        // then UserManager.init loads whatever user is saved.
        Backend.start();
        AppConfig.init();
        UserManager.getInstance().init();
        AdConfig.vipUser = false;
        AdConfig.adEnabled = true;
        // These values match what the launcher sets from the default data: limits of 8 and a
        // counter of 0. The 120000 ms interval and the null pending activity clear the ad timing
        // left by a previous test.
        AdConfig.downloadType = AdConfig.adShownCount = AdConfig.insertAdCounter = 0;
        AdConfig.adLimit = AdConfig.insertAdLimit = 8;
        BaseAdActivity.adIntervalMillis = 120000;
        BaseAdActivity.pendingAdActivity = null;
    }

    /** The ad SDK started as the launcher starts it. */
    static void startAds() {
        // Both callbacks are empty; the wait on TTAdSdk.isInitSuccess is what holds the test until
        // the SDK is ready.
        AdSdkManager.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        Backend.await(TTAdSdk::isInitSuccess);
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, resume and making the window visible, so the returned screen
        // is ready for clicks.
        return Robolectric.buildActivity(type).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so the assertion fails if the
        // view has no handler.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** The views of a type in a view tree, in drawing order. */
    static <T extends View> List<T> find(View view, Class<T> type) {
        // Walks the tree depth-first: a view comes before its children, and children come in index
        // order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test sits in the loop condition, so a view that is not a group has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static List<TextView> dialogTexts() {
        // Needs at least one dialog shown since the test began; the search runs over that dialog's
        // whole decor view.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
    }

    /** All texts shown in the latest dialog (a QMUI tip or message dialog). */
    static String dialogText() {
        StringBuilder out = new StringBuilder();
        // A dialog with the texts "A" and "B" gives "A|B|". Callers check with contains, so a
        // message that is part of a longer text still matches.
        dialogTexts().forEach(text -> out.append(text.getText()).append('|'));
        return out.toString();
    }

    /** Clicks the view in the latest dialog that shows the text. */
    static void clickInDialog(String text) {
        for (TextView view : dialogTexts()) {
            // Matches the whole text exactly and clicks only the first match; if no view shows the
            // text, the test fails with the text as its message.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        fail(text);
    }

    static String newAccount() {
        // For example, nanoTime ending in 123456 and a counter of 0 give "user1234560". The name
        // is always longer than the 6-character minimum the register form needs.
        return "user" + System.nanoTime() % 1000000 + (accounts++);
    }

    /** Registers a new account through RegisterActivity and returns it; it is then the saved user. */
    static RegisterActivity register(String account, String password, boolean isBuy) {
        // The isBuy extra decides whether the VIP screen follows a successful registration; the
        // register test checks both cases.
        RegisterActivity screen = Backend.open(new Intent(App.getContext(), RegisterActivity.class).putExtra("isBuy", isBuy));
        type(screen, R.id.et_account, account);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password1, password);
        // Ticks the agreement; without it the form stops at the agreement check.
        click(screen, R.id.agreeLayout);
        click(screen, R.id.registerBtn);
        // The screen finishes only after the backend accepts the account, so the user is saved by
        // the time this returns.
        Backend.await(screen::isFinishing);
        return screen;
    }

    /** Opens LoginActivity, fills it in, ticks the agreement and logs in. */
    static LoginActivity logIn(boolean isBuy, String account, String password) {
        // Unlike register, this does not wait: callers wait either for the screen to finish or for
        // an error dialog.
        LoginActivity screen = Backend.open(new Intent(App.getContext(), LoginActivity.class).putExtra("isBuy", isBuy));
        type(screen, R.id.et_account, account);
        type(screen, R.id.et_password, password);
        click(screen, R.id.agreeLayout);
        click(screen, R.id.loginButton);
        return screen;
    }

    static String nextStartedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A finger tap (down, up) on the view. */
    static void tap(View view) {
        // Sends a down and an up at (5, 5), 50 ms apart. Then the main looper runs the work the
        // touch queued, before the caller checks the result.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void launcherSetsAdConfigAndGoesToMain() {
        // These values differ from what the launcher sets, so the checks below prove it overwrote
        // them: the counter back to 0 and both limits to 8.
        AdConfig.adLimit = 0;
        AdConfig.insertAdLimit = 0;
        AdConfig.insertAdCounter = 5;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(0, AdConfig.insertAdCounter);
        Intent next = Backend.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // data.json: status 1, no entry for this channel, meizu 8, baidu 8, vacation 1.
        assertFalse(AdConfig.vipUser);
        assertEquals(8, AdConfig.adLimit);
        assertEquals(8, AdConfig.insertAdLimit);
        assertEquals(1, AdConfig.downloadType);
        // vacation 1 gives a 60000 ms ad interval.
        assertEquals(60000, BaseAdActivity.adIntervalMillis);
    }

    @Test
    public void mainScreenTabsBannerAndInterstitial() {
        startAds();
        AdConfig.downloadType = 1;
        MainActivity main = open(MainActivity.class);
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("简历制作模板我的", "" + tabs.getTab(0).getText() + tabs.getTab(1).getText() + tabs.getTab(2).getText());
        // The tabs switch on a touch, not a plain click, so the third tab view is tapped. The
        // pager then shows item 2.
        tap(find(tabs, QMUITabView.class).get(2));
        assertEquals(2, pager.getCurrentItem());
        FrameLayout banner = main.findViewById(R.id.bannerContainer);
        // The banner is filled once the ad returns; a single TextView showing 广告 is what arrives.
        Backend.await(() -> banner.getChildCount() == 1);
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
        // The interstitial was asked for once: the first request of a cycle loads it.
        assertEquals(1, AdConfig.insertAdCounter);
    }

    @Test
    public void mineTabLabelAndMenu() {
        // Ads are off while this screen is checked.
        AdConfig.vipUser = true;
        MainActivity main = open(MainActivity.class);
        TextView label = main.findViewById(R.id.tv_personal);
        // With nobody logged in, the label invites login. Clicking it opens RegisterActivity with
        // isBuy false.
        assertEquals("登录/注册", label.getText().toString());
        label.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isBuy", true));
        main.findViewById(R.id.iv_vip).performClick();
        // The VIP icon also goes to registration while logged out, but with isBuy true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isBuy", false));

        String account = newAccount();
        register(account, "secret1", false);
        // The label shows the new account without reopening the screen.
        assertEquals(account, label.getText().toString());
        main.findViewById(R.id.iv_vip).performClick();
        // Once logged in, the VIP icon opens VipActivity directly.
        assertEquals(VipActivity.class.getName(), nextStartedClass(main));

        RecyclerView menu = main.findViewById(R.id.recycler_mine);
        // Measuring and laying out the list lets it create its rows; before layout,
        // findViewHolderForAdapterPosition finds nothing.
        menu.measure(0, 0);
        menu.layout(0, 0, 720, 1280);
        Class<?>[] opens = {MineResumeActivity.class, UserActivity.class, FeedbackActivity.class,
                PrivacyActivity.class, AboutUsActivity.class, PrivacyActivity.class};
        for (int i = 0; i < 6; i++) {
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent row = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), row.getComponent().getClassName());
            // Only the two PrivacyActivity rows carry a "type" extra: row 3 gives 0 and row 5
            // gives 1. The other rows fall back to the default -1.
            assertEquals(i == 3 ? 0 : i == 5 ? 1 : -1, row.getIntExtra("type", -1));
        }
    }

    @Test
    public void register() {
        String account = newAccount();
        RegisterActivity screen = register(account, "secret1", false);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(account, UserManager.getInstance().getCurUser().getUsername());
        // An account made through this form gets login type "1".
        assertEquals("1", UserManager.getInstance().getCurUser().getLoginType());

        RegisterActivity again = open(RegisterActivity.class);
        type(again, R.id.et_account, account);
        type(again, R.id.et_password, "secret1");
        type(again, R.id.et_password1, "secret1");
        click(again, R.id.agreeLayout);
        click(again, R.id.registerBtn);
        // Registering the same account again brings the backend's 账号已存在 dialog, and the screen
        // stays open.
        Backend.await(() -> dialogText().contains("账号已存在"));
        assertFalse(again.isFinishing());

        // The third-party login button only shows a 登录失败 toast here.
        click(again, R.id.wechatLoginBtn);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // 密码登录 opens LoginActivity; a successful login there closes this screen too.
        again.findViewById(R.id.top_bar_right_text).performClick();
        // LoginActivity is started for a result. Feeding back RESULT_OK stands for a successful
        // login and makes this screen finish.
        Intent login = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(again).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(again.isFinishing());

        // Registered while buying: the VIP screen follows.
        RegisterActivity buying = register(newAccount(), "secret1", true);
        assertEquals(VipActivity.class.getName(), nextStartedClass(buying));
    }

    @Test
    public void login() {
        String account = newAccount();
        register(account, "secret1", false);
        // Clearing the saved user and reloading logs out locally, while the account stays on the
        // backend.
        App.getContext().getSharedPreferences("user", 0).edit().clear().commit();
        UserManager.getInstance().init();
        EventBus.getDefault().register(this);

        // A wrong password brings the 账号或密码错误 dialog and leaves nobody logged in.
        logIn(false, account, "secret2");
        Backend.await(() -> dialogText().contains("账号或密码错误"));
        assertFalse(UserManager.getInstance().isLogin());

        LoginActivity login = logIn(true, account, "secret1");
        Backend.await(login::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(account, UserManager.getInstance().getCurUser().getUsername());
        // The saved password is PasswordEncryptor.encrypt of what was typed, not the typed text
        // itself.
        assertEquals(PasswordEncryptor.encrypt("secret1"), UserManager.getInstance().getCurUser().getPassword());
        assertTrue(events.stream().anyMatch(e -> e instanceof UserEvent));
        // Because this login ran with isBuy true, the VIP screen is opened after it.
        assertEquals(VipActivity.class.getName(), nextStartedClass(login));
    }

    @Test
    public void changePasswordFromUserCenter() {
        String account = newAccount();
        register(account, "secret1", false);
        UserActivity center = open(UserActivity.class);
        click(center, R.id.ll_change_password);
        ChangePasswordActivity change = Backend.open(shadowOf(center).getNextStartedActivity());
        // The first old password is wrong, so the backend answers with 原密码错误 and the screen stays
        // open.
        type(change, R.id.et_password, "secret9");
        type(change, R.id.et_password1, "secret2");
        type(change, R.id.et_password2, "secret2");
        click(change, R.id.confirmButton);
        Backend.await(() -> dialogText().contains("原密码错误"));
        // Only the old-password field is retyped; the two new-password fields keep their text from
        // the first try.
        type(change, R.id.et_password, "secret1");
        click(change, R.id.confirmButton);
        Backend.await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the saved user holds the encrypted new password.
        assertEquals(PasswordEncryptor.encrypt("secret2"), UserManager.getInstance().getCurUser().getPassword());

        // Logging in again with the new password succeeds, which shows the backend stored it.
        LoginActivity login = logIn(false, account, "secret2");
        Backend.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPricesTiersAndUnpaidOrder() {
        register(newAccount(), "secret1", false);
        VipActivity vip = open(VipActivity.class);
        TextView openVip = vip.findViewById(R.id.openVip);
        // With the default prices, slot 1 goes in at ¥98 with an original price of ¥198. Original
        // prices are drawn with strike-through.
        Backend.await(() -> openVip.getText().toString().equals("¥98  开通VIP"));
        assertEquals("¥198", ((TextView) vip.findViewById(R.id.originalPrice1)).getText().toString());
        assertTrue((((TextView) vip.findViewById(R.id.originalPrice3)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Choosing a tier updates the open button at once: slot 3 is ¥18 and slot 2 is ¥58.
        click(vip, R.id.vipLayout3);
        assertEquals("¥18  开通VIP", openVip.getText().toString());
        click(vip, R.id.vipLayout2);
        assertEquals("¥58  开通VIP", openVip.getText().toString());
        // With no payment app installed, the order ends in the 未安装微信 dialog. The user stays
        // non-VIP and the screen stays open.
        click(vip, R.id.openVip);
        Backend.await(() -> dialogText().contains("未安装微信"));
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(vip.isFinishing());

        UserManager.getInstance().getCurUser().setIsVip(1);
        // For a VIP user, the button only shows 您已经是会员了 and starts no order.
        click(vip, R.id.openVip);
        assertTrue(dialogText().contains("您已经是会员了"));
    }

    @Test
    public void feedbackThanksAndCloses() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Submitting even with nothing typed thanks the user and closes the screen.
        click(feedback, R.id.tvSubmit);
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsVersionAndQq() {
        AboutUsActivity about = open(AboutUsActivity.class);
        // The version label is V1.3, and the customer-service line is built from
        // AppConfig.customerServiceQq.
        assertEquals("V1.3", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals("客服QQ: " + AppConfig.customerServiceQq, ((TextView) about.findViewById(R.id.tvCustomerService)).getText().toString());
    }

    @Test
    public void privacyShowsEachDocument() {
        String[] titles = {"隐私政策", "用户协议", "会员服务协议"};
        int[] texts = {R.string.privacy_policy_text, R.string.user_agreement_text, R.string.vip_agreement_text};
        // The "type" extra picks the document: 0, 1 and 2 give the privacy policy, the user
        // agreement and the VIP agreement. Each has a matching title and string resource.
        for (int type = 0; type < 3; type++) {
            PrivacyActivity privacy = Backend.open(new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", type));
            QMUITopBarLayout topBar = privacy.findViewById(R.id.topBar);
            assertEquals(titles[type], topBar.getTopBar().getTitleView().getText().toString());
            assertEquals(privacy.getString(texts[type]), ((TextView) privacy.findViewById(R.id.tv_privacy_content)).getText().toString());
        }
    }

    @Test
    public void userCenterShowsAccountAndVip() {
        String account = newAccount();
        register(account, "secret1", false);
        UserActivity center = open(UserActivity.class);
        assertEquals(account, ((TextView) center.findViewById(R.id.tv_user_name)).getText().toString());
        // A non-VIP user shows 未开通.
        assertEquals("未开通", ((TextView) center.findViewById(R.id.tv_user_vip)).getText().toString());
        UserManager.getInstance().getCurUser().setIsVip(1);
        UserManager.getInstance().getCurUser().setVipType("2");
        // The screen reads the user only when it is created, so it is opened again after the
        // change. vipType "2" is shown as 年度会员.
        center = open(UserActivity.class);
        assertEquals("年度会员", ((TextView) center.findViewById(R.id.tv_user_vip)).getText().toString());
    }

    @Test
    public void bannerDislikeVideoAndVipPrompt() {
        startAds();
        AdConfig.vipUser = false;
        MainActivity main = open(MainActivity.class);
        FrameLayout banner = main.findViewById(R.id.bannerContainer);
        Backend.await(() -> banner.getChildCount() == 1);
        // Clicking the banner opens its dislike dialog with three words, and 看过了 is at position 1.
        banner.getChildAt(0).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dislike_custom);
        assertEquals(3, words.getAdapter().getCount());
        assertEquals("看过了", ((FilterWord) words.getAdapter().getItem(1)).getName());
        shadowOf(words).performItemClick(1);
        // Picking a reason removes the banner view from its container.
        assertEquals(0, banner.getChildCount());

        EventBus.getDefault().register(this);
        // Under the limit, the ad is shown. Its close posts an AdCloseEvent and adShownCount
        // becomes 1.
        AdManager.getInstance().setActivity(main).showAdOrVipPrompt(true, true);
        Backend.await(() -> events.stream().anyMatch(e -> e instanceof AdCloseEvent));
        assertEquals(1, AdConfig.adShownCount);

        // At the limit, a prompt offers 看广告 or 开通会员 instead of showing the ad.
        AdConfig.adShownCount = AdConfig.adLimit;
        events.clear();
        AdManager.getInstance().setActivity(main).showAdOrVipPrompt(true, true);
        assertTrue(dialogText().contains("看广告"));
        // With nobody logged in, 开通会员 leads to RegisterActivity with isBuy true.
        clickInDialog("开通会员");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isBuy", false));
        AdManager.getInstance().setActivity(main).showAdOrVipPrompt(true, true);
        // 看广告 shows the ad anyway and starts no activity; the AdCloseEvent marks its end.
        clickInDialog("看广告");
        Backend.await(() -> events.stream().anyMatch(e -> e instanceof AdCloseEvent));
        EventBus.getDefault().unregister(this);
        assertNull(nextStartedClass(main));
    }
}
