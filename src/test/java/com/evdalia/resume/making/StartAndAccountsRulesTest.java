/*
 * Checks the rules behind the start, account, VIP and ad flows on Robolectric-built screens, with
 * the app pointed at a local HttpServer whose answer for each path the test sets. Answers starts
 * that server, sets the backend.url system property and re-runs AppConfig.init so the app reads
 * the new address. Closing it stops the server and brings back the shared backend through
 * Backend.start and a second AppConfig.init. Each test begins from StartAndAccountsTest.reset,
 * which sets the static AdConfig and BaseAdActivity fields the tests read. The tests reuse that
 * class's static helpers to open screens, type, click and read the latest dialog.
 */
package com.evdalia.resume.making;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.evdalia.resume.making.activity.FeedbackActivity;
import com.evdalia.resume.making.activity.LauncherActivity;
import com.evdalia.resume.making.activity.MainActivity;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdDialogCloseEvent;
import com.evdalia.resume.making.base.AdManager;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.base.DislikeDialog;
import com.evdalia.resume.making.common.AppConfig;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.ui.ChangePasswordActivity;
import com.evdalia.resume.making.loginAndVip.ui.LoginActivity;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.evdalia.resume.making.manager.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.evdalia.resume.making.StartAndAccountsTest.click;
import static com.evdalia.resume.making.StartAndAccountsTest.clickInDialog;
import static com.evdalia.resume.making.StartAndAccountsTest.dialogText;
import static com.evdalia.resume.making.StartAndAccountsTest.open;
import static com.evdalia.resume.making.StartAndAccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start, account, VIP and ad jobs rest on: the launcher's config branches and retries,
 * the interstitial cadence, the dislike list, the form checks in order, the saved user and the VIP
 * price labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountsRulesTest {

    /**
     * Lists the tiers as 月度, 永久, 年度, but the VIP test expects them shown as 永久, 年度, 月度. That shows
     * the screen places tiers by product name, not by their position in the list.
     */
    static final String THREE_PRICES = "{'code':200,'obj':["
            + "{'productName':'月度会员','productPrice':'6','productOriginalPrice':'12'},"
            + "{'productName':'永久会员','productPrice':'66','productOriginalPrice':'99'},"
            + "{'productName':'年度会员','productPrice':'30','productOriginalPrice':'60'}]}";

    /**
     * Counts AdDialogCloseEvent posts while this instance is registered on EventBus; only the
     * interstitial test registers it, and it unregisters before its final check.
     */
    private int dialogCloses;

    @Before
    public void setUp() {
        // Gives the same starting state as StartAndAccountsTest, so static ad fields and the saved
        // user left by an earlier test do not carry over.
        StartAndAccountsTest.reset();
    }

    /**
     * A loopback server giving set answers per path (JSON written with ' for "; HTTP 500 where none is
     * set) and counting the requests; the app is pointed at it until close().
     */
    static final class Answers implements AutoCloseable {
        /**
         * Both maps are keyed by the full request path, including the /api/ prefix. They are
         * concurrent because the server's handler thread writes them while the test thread reads
         * or clears them.
         */
        final Map<String, String> bodies = new ConcurrentHashMap<>();
        final Map<String, Integer> hits = new ConcurrentHashMap<>();
        private final HttpServer server;

        Answers() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // The count goes up before the answer is chosen, so requests that get a 500 are
                // counted too; the retry test relies on that.
                hits.merge(path, 1, Integer::sum);
                String body = bodies.get(path);
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // A path with no body set gets status 500; -1 tells HttpServer there is no
                // response body, so writing the empty array adds nothing.
                exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            // The property is set before AppConfig.init so the app's backend address is read after
            // it points at this server.
            System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            AppConfig.init();
        }

        void answer(String path, String json) {
            // Every apostrophe becomes a double quote. For example, answer("queryConfigByKey",
            // "{'code':200}") stores {"code":200} under /api/queryConfigByKey. A JSON value can
            // therefore never hold an apostrophe.
            bodies.put("/api/" + path, json.replace('\'', '"'));
        }

        int hits(String path) {
            // Gives 0 for a path that was never requested.
            return hits.getOrDefault("/api/" + path, 0);
        }

        @Override
        public void close() {
            // A stop delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
            // Restores the shared loopback backend and re-reads the config, so later tests in the
            // same run do not reach the stopped port.
            Backend.start();
            AppConfig.init();
        }
    }

    /** Starts the launcher against the config answer and waits until it moves on to MainActivity. */
    private static LauncherActivity launch(Answers answers, String config) {
        // The answer must be in place before the activity is built, because the launcher asks for
        // the config during setup.
        answers.answer("queryConfigByKey", config);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Fails unless the launcher's next started activity is MainActivity.
        assertEquals(MainActivity.class.getName(), Backend.nextStarted(launcher).getComponent().getClassName());
        return launcher;
    }

    @Test
    public void launcherConfigBranches() throws IOException {
        try (Answers answers = new Answers()) {
            // Status 0 and this channel ("default") at 1.3: ads off, no splash; limits and interval 2 taken.
            LauncherActivity launcher = launch(answers, "{'code':200,'obj':{'status':'0','default':'1.3',"
                    + "'meizu':'5','baidu':'3'},'closeAd':-1,'vacation':2}");
            // vipUser true is the switch that stops ads from being shown. Here status '0' turned
            // it on, and the splash container stayed empty.
            assertTrue(AdConfig.vipUser);
            assertEquals(0, ((FrameLayout) launcher.findViewById(R.id.splash_container)).getChildCount());
            assertEquals(5, AdConfig.adLimit);
            assertEquals(3, AdConfig.insertAdLimit);
            // vacation 2 gives an ad interval of 30000 ms; the next case shows vacation 1 gives
            // 60000 ms.
            assertEquals(30000, BaseAdActivity.adIntervalMillis);

            // Other channels' closeAd is not looked at; a non-numeric limit keeps the old one; vacation 1.
            AdConfig.adLimit = 4;
            // The 'meizu':'x' entry is the non-numeric limit. closeAd 1 is ignored here because
            // obj is present, so the status and this channel's version decide.
            launch(answers, "{'code':200,'obj':{'status':'1','default':'1.0','meizu':'x'},"
                    + "'closeAd':1,'vacation':1}");
            assertFalse(AdConfig.vipUser);
            // The non-numeric value left the preset 4 in place instead of resetting it.
            assertEquals(4, AdConfig.adLimit);
            assertEquals(1, AdConfig.downloadType);
            assertEquals(60000, BaseAdActivity.adIntervalMillis);

            // Status 1 but the channel at 1.3 also turns ads off.
            launch(answers, "{'code':200,'obj':{'status':'1','default':'1.3'},'closeAd':-1}");
            assertTrue(AdConfig.vipUser);

            // Without obj, or with another code, only closeAd == 1 turns ads off.
            launch(answers, "{'code':200,'closeAd':0}");
            assertFalse(AdConfig.vipUser);
            launch(answers, "{'code':200,'closeAd':1}");
            assertTrue(AdConfig.vipUser);
            // A code other than 200 with no closeAd leaves ads on.
            launch(answers, "{'code':4,'msg':'配置不存在'}");
            assertFalse(AdConfig.vipUser);
        }
    }

    @Test
    public void launcherTriesTheConfigThreeTimesThenGoesOn() throws IOException {
        // No config answer is set, so every request gets a 500.
        try (Answers answers = new Answers()) {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Backend.nextStarted(launcher);
            // Three requests show the launcher retries twice after the first failure and then
            // stops asking.
            assertEquals(3, answers.hits("queryConfigByKey"));
            // Even with no config, the launcher finishes and moves on instead of staying on the
            // splash.
            assertTrue(launcher.isFinishing());
        }
    }

    @Subscribe
    public void onDialogClose(AdDialogCloseEvent event) {
        dialogCloses++;
    }

    @Test
    public void insertAdLoadsOnceEveryLimitPlusOneRequests() {
        StartAndAccountsTest.startAds();
        // MainActivity is opened with ads off, so its own start-up requests do not move
        // insertAdCounter. The counted loop then starts from the reset value 0.
        AdConfig.vipUser = true;
        MainActivity main = open(MainActivity.class);
        AdConfig.vipUser = false;
        // A limit of 2 makes a cycle of three requests. The request that finds the counter at 0
        // loads the ad; the next two only count.
        AdConfig.insertAdLimit = 2;
        EventBus.getDefault().register(this);
        AdManager ads = AdManager.getInstance().setActivity(main);
        // After request 1 the counter is 1 and no close has happened yet, because the ad is
        // loading. Requests 2 and 3 raise the counter to 2 and then wrap it to 0, each posting a
        // close. Request 4 loads again.
        int[] counters = new int[7];
        int[] closes = new int[7];
        for (int i = 0; i < 7; i++) {
            ads.showInsertAd();
            counters[i] = AdConfig.insertAdCounter;
            closes[i] = dialogCloses;
        }
        // Requests 1, 4 and 7 load the ad; the others only count and let the screen go on.
        assertEquals("[1, 2, 0, 1, 2, 0, 1]", Arrays.toString(counters));
        assertEquals("[0, 1, 2, 2, 3, 4, 4]", Arrays.toString(closes));
        // Each of the three loaded ads, shown and closed, lets the screen go on as well.
        ShadowLooper.idleMainLooper();
        assertEquals(7, dialogCloses);
        // Ads switched off: every request lets the screen go on at once.
        AdConfig.adEnabled = false;
        ads.showInsertAd();
        EventBus.getDefault().unregister(this);
        assertEquals(8, dialogCloses);
        assertEquals(1, AdConfig.insertAdCounter);
    }

    /** Dislike words nest deeper than the ad stand-in's own; built through its package-private constructors. */
    private static FilterWord word(String name, FilterWord... options) throws Exception {
        // The constructor taking a name and a list of options is not public, so it is reached
        // through reflection with setAccessible. Each word can carry child words to any depth.
        Constructor<FilterWord> make = FilterWord.class.getDeclaredConstructor(String.class, List.class);
        make.setAccessible(true);
        return make.newInstance(name, Arrays.asList(options));
    }

    private static DislikeInfo info(List<FilterWord> words) throws Exception {
        // Builds the dislike info from a word list through its non-public constructor. A null list
        // is passed later to test the empty case.
        Constructor<DislikeInfo> make = DislikeInfo.class.getDeclaredConstructor(List.class);
        make.setAccessible(true);
        return make.newInstance(words);
    }

    @Test
    public void dislikeDialogListsOnlyLeavesInOrder() throws Exception {
        Activity screen = open(FeedbackActivity.class);
        FilterWord[] picked = new FilterWord[1];
        // The tree is A with options B (which has C and D) and E, then F with none. The dialog
        // lists only words without options, in depth-first order: C, D, E, F.
        DislikeDialog dialog = new DislikeDialog(screen, info(Arrays.asList(
                word("A", word("B", word("C"), word("D")), word("E")), word("F"))));
        dialog.setCallback(w -> picked[0] = w);
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((FilterWord) list.getAdapter().getItem(i)).getName());
        }
        assertEquals("CDEF", names.toString());
        // Position 2 is E. Clicking it hands E to the callback and closes the dialog.
        shadowOf(list).performItemClick(2);
        assertEquals("E", picked[0].getName());
        assertFalse(dialog.isShowing());

        // A null word list gives an empty list in the dialog instead of a failure.
        DislikeDialog empty = new DislikeDialog(screen, info(null));
        empty.show();
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_dislike_custom)).getAdapter().getCount());
    }

    @Test
    public void formChecksInOrder() {
        RegisterActivity register = open(RegisterActivity.class);
        // Each row fills every field and then expects the message of the first failing check. The
        // register checks run in this order: account empty, account under 6 characters ("abcde" is
        // 5), password empty, password under 6, passwords differ, agreement not ticked.
        String[][] registerSteps = {
                {"", "", "", "请输入账号"},
                {"abcde", "", "", "账号的长度不能少于6个字符"},
                {"abcdef", "", "", "请输入密码"},
                {"abcdef", "12345", "", "密码的长度不能少于6个字符"},
                {"abcdef", "123456", "123457", "密码不一致"},
                {"abcdef", "123456", "123456", "请阅读并勾选用户协议"}};
        for (String[] step : registerSteps) {
            type(register, R.id.et_account, step[0]);
            type(register, R.id.et_password, step[1]);
            type(register, R.id.et_password1, step[2]);
            click(register, R.id.registerBtn);
            assertTrue(step[3], dialogText().contains(step[3]));
        }

        LoginActivity login = open(LoginActivity.class);
        // The login form has no length checks: a one-character account and password reach the
        // agreement check.
        String[][] loginSteps = {{"", "", "请输入账号"}, {"a", "", "请输入密码"}, {"a", "b", "请阅读并勾选用户协议"}};
        for (String[] step : loginSteps) {
            type(login, R.id.et_account, step[0]);
            type(login, R.id.et_password, step[1]);
            click(login, R.id.loginButton);
            assertTrue(step[2], dialogText().contains(step[2]));
        }

        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        String[][] changeSteps = {
                {"", "", "", "请输入旧密码"},
                {"a", "", "", "请输入新密码"},
                {"a", "12345", "", "新密码的长度不能少于6个字符"},
                {"a", "123456", "123456 ", "密码不一致"}};
        for (String[] step : changeSteps) {
            type(change, R.id.et_password, step[0]);
            type(change, R.id.et_password1, step[1]);
            type(change, R.id.et_password2, step[2]);
            click(change, R.id.confirmButton);
            assertTrue(step[3], dialogText().contains(step[3]));
        }
        // A failed check only shows a dialog; none of the three screens closes.
        assertFalse(register.isFinishing() || login.isFinishing() || change.isFinishing());
    }

    @Test
    public void savedUserComesBackAtTheNextStart() {
        User user = new User();
        user.setUsername("keeper1");
        user.setPassword("digest");
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
        // saveUser keeps the given object as the current user.
        assertSame(user, UserManager.getInstance().getCurUser());
        // init reads the user back from storage, so the next getCurUser returns a new object
        // holding the same fields.
        UserManager.getInstance().init();
        User back = UserManager.getInstance().getCurUser();
        assertNotSame(user, back);
        assertEquals("keeper1", back.getUsername());
        assertEquals("digest", back.getPassword());
        assertTrue(UserManager.getInstance().isVip());
        back.setIsVip(0);
        // isVip reads the current user's flag each time, so changing the loaded object changes the
        // answer.
        assertFalse(UserManager.getInstance().isVip());

        // Clearing the "user" preferences and running init again leaves nobody logged in, so isVip
        // is false as well.
        App.getContext().getSharedPreferences("user", 0).edit().clear().commit();
        UserManager.getInstance().init();
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void vipPriceLabelsByTierNameAndLoadFailedDialog() throws IOException {
        try (Answers answers = new Answers()) {
            answers.answer("queryVipPriceByKey", THREE_PRICES);
            VipActivity vip = open(VipActivity.class);
            TextView openVip = vip.findViewById(R.id.openVip);
            // The label is empty until prices arrive, so the wait is on its length.
            Backend.await(() -> openVip.getText().length() > 0);
            // The first slot, 永久 at ¥66, is the one chosen at the start, and its price fills the
            // open button.
            assertEquals("¥66  开通VIP", openVip.getText().toString());
            assertEquals("永久会员|¥66|¥99|年度会员|¥30|¥60|月度会员|¥6|¥12|", labels(vip));

            // Only one tier comes back, which the screen handles like a load failure and offers a
            // retry.
            answers.answer("queryVipPriceByKey", "{'code':200,'obj':[{'productName':'月度会员',"
                    + "'productPrice':'6','productOriginalPrice':'12'}]}");
            VipActivity short1 = open(VipActivity.class);
            Backend.await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("重试"));
            clickInDialog("重试");
            // Three hits: one from the first screen, one from this screen's first load and one
            // from the retry. After the retry fails, the dialog offers an exit.
            Backend.await(() -> answers.hits("queryVipPriceByKey") == 3 && dialogText().contains("退出"));
            clickInDialog("退出");
            // Choosing the exit option closes the screen.
            assertTrue(short1.isFinishing());

            // With no bodies set, every request gets a 500. The screen shows its load-failed
            // dialog and stays open.
            answers.bodies.clear();
            VipActivity failed = open(VipActivity.class);
            Backend.await(() -> dialogText().contains("会员数据加载失败"));
            assertFalse(failed.isFinishing());
        }
    }

    private static String labels(VipActivity vip) {
        // Reads name, price and original price for slots 1 to 3 and ends each with '|', so one
        // string compares all nine labels in order.
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.name1, R.id.price1, R.id.originalPrice1, R.id.name2, R.id.price2,
                R.id.originalPrice2, R.id.name3, R.id.price3, R.id.originalPrice3}) {
            out.append(((TextView) vip.findViewById(id)).getText()).append('|');
        }
        return out.toString();
    }
}
