/*
 * Registration screen offering two paths: an account/password form and a WeChat sign-in. The form
 * is checked locally in a fixed order, then posted to api/doRegister with loginType 1. The WeChat
 * path exchanges an OAuth code for an openid and access token, fetches the profile, then registers
 * with the openid as username (loginType 2), falling back to api/dologin when the server reports
 * the account exists. Every successful path saves the returned user, posts a UserEvent, opens
 * VipActivity when buyFlag is set and the user is not VIP, then finishes. The loading dialog
 * opened at the start of a request chain is dismissed on each terminal branch.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.PrivacyActivity;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.common.AppConfig;
import com.evdalia.resume.making.loginAndVip.model.ApiModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.model.UserEvent;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatLoginModel;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatUserInfo;
import com.evdalia.resume.making.utils.PasswordEncryptor;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.util.WechatLoginHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 注册
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * Static entry point mirroring a Kotlin companion object, so Java callers can use either
     * RegisterActivity.Companion.start or RegisterActivity.start.
     */
    public static final Companion Companion = new Companion();

    /**
     * Lazily created map from view id to the view found for it, filled by findViewCached.
     */
    private HashMap viewCache;
    /**
     * True when the screen was opened from a purchase flow. It is read from the "isBuy" extra in
     * initView and checked by every success handler and by the password-login button.
     */
    private boolean buyFlag;

    public static final class Companion {

        private Companion() {
        }

        /**
         * A null context is silently ignored. Otherwise it launches this activity with the boolean
         * under "isBuy", the key initView reads back.
         */
        public final void start(Context context, boolean isBuy) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", isBuy)});
            }
        }
    }

    public static final void start(Context context, boolean isBuy) {
        Companion.start(context, isBuy);
    }

    /**
     * Looks up a view once and serves later calls from viewCache. A null result is stored, but
     * because get also returns null for it, the next call repeats findViewById.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    /**
     * Wires the top bar: back closes the screen, the right button switches to password login, and
     * the bar background is made fully transparent (alpha 0). It then registers the WeChat API and
     * reads buyFlag.
     */
    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() { 
                    @Override
                    public final void onClick(View it) {
                        RegisterActivity.this.finish();
                    }
                });
        Button button = ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        button.setTextColor(Color.parseColor("#212832"));
        button.setOnClickListener(new View.OnClickListener() { 
            @Override
            public final void onClick(View it) {
                // buyFlag is read when the button is clicked, not when the listener is built. It
                // therefore sees the value assigned at the end of initView.
                LoginActivity.launcher.start(RegisterActivity.this, buyFlag);
            }
        });

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBackgroundAlpha(0);

        // The WeChat API object is created and registered with the app id before any login
        // request. startWechatLogin separately initialises WechatLoginHelper with the same id.
        IWXAPI iApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iApi.registerApp("YOUR_WECHAT_APP_ID");

        // Defaults to false when the launching intent carries no "isBuy" extra.
        buyFlag = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Tells BaseActivity to use the light status bar style for this screen.
     */
    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    /**
     * Single click handler that dispatches on which cached view was tapped. It covers the two
     * password visibility toggles, register, WeChat sign-in, the agreement checkbox row and the
     * two privacy links.
     */
    public final void onItemBtnClick(View v) {
        // Starts true and is cleared only when a toggle ends up unselected. A selected toggle
        // means plain text, an unselected one means masked.
        boolean showPassword = true;
        if (v.equals((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp))) {
            ImageButton toggleButton = (QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp);
            // Flips the toggle's selected state. Example: the first tap turns unselected into
            // selected, so the password is shown with the "show" icon.
            toggleButton.setSelected(!toggleButton.isSelected());
            if (!toggleButton.isSelected()) {
                showPassword = false;
            }
            if (showPassword) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText selectionTarget = (EditText) findViewCached(ViewIds.et_password);
            // Moves the cursor to the end of the text after the display switch, so typing
            // continues after the last character.
            selectionTarget.setSelection(selectionTarget.length());
        } else if (v.equals((QMUIAlphaImageButton) findViewCached(ViewIds.password1Op))) {
            // Same show/hide logic as above, applied to the confirmation field and its own toggle.
            ImageButton toggleButton = (QMUIAlphaImageButton) findViewCached(ViewIds.password1Op);
            toggleButton.setSelected(!toggleButton.isSelected());
            if (!toggleButton.isSelected()) {
                showPassword = false;
            }
            if (showPassword) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText selectionTarget = (EditText) findViewCached(ViewIds.et_password1);
            selectionTarget.setSelection(selectionTarget.length());
        } else if (v.equals((QMUIAlphaImageButton) findViewCached(ViewIds.registerBtn))) {
            // All field checks happen in validateAndRegister before any request is sent.
            validateAndRegister();
        } else if (v.equals((QMUIAlphaImageButton) findViewCached(ViewIds.wechatLoginBtn))) {
            startWechatLogin();
        } else if (v.equals((LinearLayout) findViewCached(ViewIds.agreeLayout))) {
            // The checkbox state is held in the ImageView's selected flag. Both
            // validateAndRegister and startWechatLogin read that flag to decide whether the
            // agreement was accepted.
            ImageView agreeView = (ImageView) findViewCached(ViewIds.agree);
            agreeView.setSelected(!agreeView.isSelected());
            boolean isSelected = agreeView.isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (v.equals((TextView) findViewCached(ViewIds.privacyLinkType0))) {
            // The second argument selects which privacy document PrivacyActivity shows: 0 for one
            // link and 1 for the other.
            PrivacyActivity.launcher.start(this, 0);
        } else if (v.equals((TextView) findViewCached(ViewIds.privacyLinkType1))) {
            PrivacyActivity.launcher.start(this, 1);
        }
    }

    /**
     * Checks the fields in this order: account empty, account shorter than 6, password empty,
     * password shorter than 6, confirmation mismatch, agreement unchecked. Only the first failure
     * is shown, as a warning tip on the agreement row. Example: account "abc12" has length 5, so
     * the tip is the minimum-length message and the password is never read.
     */
    private final void validateAndRegister() {
        LinearLayout linearLayout;
        String message;
        EditText accountInput = (EditText) findViewCached(ViewIds.et_account);
        String account = accountInput.getText().toString();
        // Lengths count Java chars of the raw text. Whitespace is not trimmed, so six spaces pass
        // the length check.
        if (account.length() == 0) {
            linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
            message = "请输入账号";
        } else if (account.length() < 6) {
            linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
            message = "账号的长度不能少于6个字符";
        } else {
            EditText passwordInput = (EditText) findViewCached(ViewIds.et_password);
            String password = passwordInput.getText().toString();
            if (password.length() == 0) {
                linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                message = "请输入密码";
            } else if (password.length() < 6) {
                linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                message = "密码的长度不能少于6个字符";
            } else {
                EditText confirmInput = (EditText) findViewCached(ViewIds.et_password1);
                // The confirmation must match the password exactly (case-sensitive String.equals).
                if (!password.equals(confirmInput.getText().toString())) {
                    linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                    message = "密码不一致";
                } else {
                    ImageView agreeView = (ImageView) findViewCached(ViewIds.agree);
                    // registerAccount runs only when every earlier check passed, and the early
                    // return skips the shared warning tip below.
                    if (agreeView.isSelected()) {
                        registerAccount(account, password);
                        return;
                    } else {
                        linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                        message = "请阅读并勾选用户协议";
                    }
                }
            }
        }
        // Reached by every failing branch, each of which set both the target layout and the
        // message.
        showWarningTip(linearLayout, message);
    }

    /**
     * WeChat sign-in requires the agreement checkbox first. It then hands off to
     * WechatLoginHelper, whose callback delivers the authorisation code.
     */
    private final void startWechatLogin() {
        ImageView agreeView = (ImageView) findViewCached(ViewIds.agree);
        if (!agreeView.isSelected()) {
            showWarningTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        }
        // The helper is initialised on every tap before getInstance is used, so getInstance always
        // sees this activity and app id.
        WechatLoginHelper.init(this, "YOUR_WECHAT_APP_ID");
        WechatLoginHelper.getInstance().login(new RegisterActivity.WechatLoginCallback());
    }

    
    /**
     * Bridges WechatLoginHelper results back into the activity. A code continues the OAuth chain,
     * while cancel and failure only show a toast, without any loading dialog to dismiss.
     */
    private final class WechatLoginCallback implements WechatLoginHelper.LoginCallback {
        public WechatLoginCallback() {
        }

        @Override
        public void onSuccess(String code) {
            loginWithWechatCode(code);
        }

        @Override
        public void onCancel() {
            Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure() {
            Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First network step of WeChat sign-in. It shows the loading dialog that stays up through
     * fetchWechatUserInfo and registerWithWechat until a terminal branch dismisses it.
     */
    private final void loginWithWechatCode(String code) {
        showLoading("正在登录...");
        // Arrays.copyOf with length 3 copies the three format arguments unchanged, filling app id,
        // secret and code in that order.
        String url = String.format(
                AppConfig.wechatApiUrl + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                Arrays.copyOf(new Object[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code}, 3));
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, which the toasts and view lookups in the callbacks rely on.
        RxHttp.get(url).asClass(WechatLoginModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<WechatLoginModel>() {
                    @Override
                    public final void accept(WechatLoginModel response) {
                        // The openid and access token are passed on as received. Any error content
                        // in this response is not inspected here.
                        String openid = response.openid;
                        String accessToken = response.access_token;
                        fetchWechatUserInfo(openid, accessToken);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable thr) {
                        dismissLoading();
                        Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Second WeChat step. It fetches the user profile with the access token and openid and passes
     * it to registerWithWechat unless the response carries an error code.
     */
    private final void fetchWechatUserInfo(String openid, String accessToken) {
        String url = String.format(AppConfig.wechatApiUrl + "sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
                Arrays.copyOf(new Object[]{accessToken, openid}, 2));
        RxHttp.get(url).asClass(WechatUserInfo.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<WechatUserInfo>() {
                    @Override
                    public final void accept(WechatUserInfo response) {
                        // A null or empty errcode counts as success. Only a non-empty errcode
                        // stops the chain, with a toast and a dismissed dialog.
                        CharSequence errcode = response.errcode;
                        boolean hasError = false;
                        if (errcode != null) {
                            if (!(errcode.length() == 0)) {
                                hasError = true;
                            }
                            if (hasError) {
                                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                                dismissLoading();
                                return;
                            }
                        }
                        // The loading dialog is still showing at this point. registerWithWechat or
                        // loginWithAccount dismiss it later.
                        registerWithWechat(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable thr) {
                        dismissLoading();
                        Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts the form registration. On every response branch the dialog is dismissed first, and the
     * tips on failures go through showSuccessTip on the agreement row.
     */
    private final void registerAccount(String account, String password) {
        showLoading("请稍后...");
        // Only the encrypted password is sent, and the same encrypted value is stored on the saved
        // user.
        String encryptedPassword = PasswordEncryptor.encrypt(password);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", encryptedPassword);
        // loginType "1" marks an account/password registration, and registerWithWechat sends "2".
        request.add("loginType", "1");
        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public final void accept(ApiModel apiModel) {
                        dismissLoading();
                        // Result codes handled: 200 success, 1 account already exists, and
                        // anything else shows the server message or a generic retry message when
                        // the message is empty.
                        if (apiModel.getCode() == 200) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            user.setPassword(encryptedPassword);
                            UserManager.getInstance().saveUser(user);
                            // UserEvent is posted after the user is saved, so subscribers reading
                            // UserManager see the new user.
                            EventBus.getDefault().post(new UserEvent());
                            // VipActivity opens only for a purchase-flow entry when the returned
                            // user's isVip is 0. In every success case this screen then finishes.
                            if (buyFlag && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                            }
                            finish();
                        } else if (apiModel.getCode() == 1) {
                            showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "账号已存在");
                        } else {
                            // An empty or null msg falls back to the generic network-error text
                            // instead of showing a blank tip.
                            boolean isEmpty = TextUtils.isEmpty(apiModel.getMsg());
                            String message = "网络异常，请重试！";
                            if (isEmpty) {
                                showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), message);
                                return;
                            }
                            showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable thr) {
                        dismissLoading();
                        showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                    }
                });
    }

    /**
     * Registers a WeChat user with the openid as username and the encrypted openid as password,
     * plus the profile nickname. Code 1 (already registered) switches to loginWithAccount with the
     * openid, keeping the dialog up until that login finishes.
     */
    private final void registerWithWechat(WechatUserInfo userInfo) {
        String encryptedPassword = PasswordEncryptor.encrypt(userInfo.openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userInfo.openid);
        request.add("pwd", encryptedPassword);
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);
        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public final void accept(ApiModel apiModel) {
                        // Unlike registerAccount, dismissLoading is called inside each branch,
                        // because the code 1 branch must leave the dialog showing.
                        if (apiModel.getCode() == 200) {
                            dismissLoading();
                            Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            user.setPassword(encryptedPassword);
                            UserManager.getInstance().saveUser(user);
                            EventBus.getDefault().post(new UserEvent());
                            if (buyFlag && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                            }
                            finish();
                        } else if (apiModel.getCode() == 1) {
                            // Account already exists: log in with the openid as both username and password
                            loginWithAccount(userInfo.openid, userInfo.openid);
                        } else {
                            // Any other code ends the chain here with the server message or the
                            // generic fallback.
                            dismissLoading();
                            boolean isEmpty = TextUtils.isEmpty(apiModel.getMsg());
                            String message = "网络异常，请重试！";
                            if (isEmpty) {
                                showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), message);
                                return;
                            }
                            showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable thr) {
                        dismissLoading();
                        showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                    }
                });
    }

    /**
     * Logs in through api/dologin. Here it is reached only from the WeChat path, with the openid
     * as both account and password.
     */
    private final void loginWithAccount(String account, String password) {
        // The raw password is encrypted again here, and this encrypted value is what gets stored
        // on the saved user.
        String encryptedPassword = PasswordEncryptor.encrypt(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", encryptedPassword);
        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public final void accept(ApiModel apiModel) {
                        // This is the last step of the WeChat chain, so the dialog is dismissed
                        // before any branch runs.
                        dismissLoading();
                        if (apiModel.getCode() == 200) {
                            Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = apiModel.getObj();
                            user.setPassword(encryptedPassword);
                            UserManager.getInstance().saveUser(user);
                            EventBus.getDefault().post(new UserEvent());
                            if (buyFlag && user.getIsVip() == 0) {
                                AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                            }
                            finish();
                            return;
                        }
                        // Every non-200 code, with no special case for 1, shows the server message
                        // or the generic fallback.
                        boolean isEmpty = TextUtils.isEmpty(apiModel.getMsg());
                        String message = "网络异常，请重试！";
                        if (isEmpty) {
                            showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), message);
                            return;
                        }
                        showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                        }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable thr) {
                        dismissLoading();
                        // A transport failure shows a login-failed tip rather than the
                        // network-error text used by the registration requests.
                        showSuccessTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "登录失败");
                    }
                });
    }
}
