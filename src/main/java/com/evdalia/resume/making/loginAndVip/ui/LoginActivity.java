/*
 * Signs a user in with an account and password. onItemBtnClick routes clicks to one of these:
 * toggling password visibility, toggling the agreement box, opening one of two PrivacyActivity
 * pages, or validateAndLogin. validateAndLogin requires a non-empty account, a non-empty password
 * and a selected box before loginWithAccount posts to api/dologin. On a 200 response the user is
 * saved and a UserEvent is posted on the default EventBus. VipActivity opens if the screen was
 * launched for a purchase and the user is not VIP, and RESULT_OK is set before the screen
 * finishes. LoginLauncher starts the screen for a result, so LoginResultCallback can close the
 * caller after a successful login.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.PrivacyActivity;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.utils.PasswordEncryptor;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.loginAndVip.model.ApiModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class LoginActivity extends BaseActivity {
    /**
     * Shared entry point that builds the intent with the isBuy extra and starts this screen for a
     * result.
     */
    public static final LoginLauncher launcher = new LoginLauncher();
    /**
     * Copied in initView from the launching intent's "isBuy" extra, defaulting to false; read
     * after a successful login to decide whether VipActivity opens.
     */
    private boolean isBuy;
    /**
     * Same lazily created id-to-view cache as the one in ChangePasswordActivity, filled by
     * _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    /**
     * The back button finishes without calling setResult, so the result stays RESULT_CANCELED and
     * LoginResultCallback leaves the caller open.
     */
    @Override
    protected void initView() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setBackgroundAlpha(0);
        this.isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Checks run in order (account, password, agreement box), and every warning is anchored to
     * agreeLayout. For example, with both fields filled and the box unchecked, the agreement
     * message shows and no request is sent.
     */
    private final void validateAndLogin() {
        String message;
        LinearLayout linearLayout;
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.et_account);
        String account = editText.getText().toString();
        if (account.length() == 0) {
            linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
            message = "请输入账号";
        } else {
            EditText editText2 = (EditText) _$_findCachedViewById(ViewIds.et_password);
            String password = editText2.getText().toString();
            if (password.length() == 0) {
                linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                message = "请输入密码";
            } else {
                ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.agree);
                // Agreement state is the ImageView's selected flag, which onItemBtnClick flips on
                // each tap of agreeLayout.
                if (imageView.isSelected()) {
                    loginWithAccount(account, password);
                    return;
                } else {
                    linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.agreeLayout);
                    message = "请阅读并勾选用户协议";
                }
            }
        }
        showWarningTip(linearLayout, message);
    }

    /**
     * Shows a loading indicator, passes the password through PasswordEncryptor.encrypt and posts
     * appid, username and pwd as a form. The encrypted value is also kept for storing on the saved
     * user.
     */
    private final void loginWithAccount(String account, String password) {
        showLoading("正在登录...");
        String encryptedPassword = PasswordEncryptor.encrypt(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", encryptedPassword);
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {

            @Override
            public final void accept(ApiModel apiModel) {
                // Dismissed first, so the indicator never outlives the response whatever the code
                // is.
                LoginActivity.this.dismissLoading();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User obj = apiModel.getObj();
                    // The saved user carries the same encrypted password that was sent, replacing
                    // whatever the response held.
                    obj.setPassword(encryptedPassword);
                    UserManager.getInstance().saveUser(obj);
                    // Posted after saveUser has been called, so the save is issued before any
                    // subscriber is notified.
                    EventBus.getDefault().post(new UserEvent());
                    // Opens VIP only when both hold: launched with isBuy true and getIsVip() equal
                    // to 0. For example, isBuy true with isVip 1 skips it. Either way this screen
                    // still sets RESULT_OK and finishes.
                    if (LoginActivity.this.isBuy && obj.getIsVip() == 0) {
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                    }
                    // LoginResultCallback finishes the calling activity on RESULT_OK. Failed logins
                    // never set it.
                    LoginActivity.this.setResult(Activity.RESULT_OK);
                    LoginActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    // TextUtils.isEmpty covers null and "", so an empty server message falls back
                    // to the generic network text.
                    LoginActivity.this.showSuccessTip((LinearLayout) LoginActivity.this._$_findCachedViewById(ViewIds.agreeLayout), "网络异常，请重试！");
                } else {
                    LoginActivity.this.showSuccessTip((LinearLayout) LoginActivity.this._$_findCachedViewById(ViewIds.agreeLayout), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable error) {
                // Request or parsing failure: no result is set, so the launcher's callback sees no
                // RESULT_OK and the caller stays open.
                LoginActivity.this.dismissLoading();
                LoginActivity.this.showSuccessTip((LinearLayout) LoginActivity.this._$_findCachedViewById(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Compares the clicked view with cached views in a fixed order; the first match handles the
     * click and the rest are skipped.
     */
    public final void onItemBtnClick(View view) {
        if (view.equals(_$_findCachedViewById(ViewIds.passwordOp))) {
            QMUIAlphaImageButton toggleButton = (QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.passwordOp);
            // The selected flag is flipped before it is read, so the branch below acts on the new
            // state. Selected means the show icon and plain text, unselected means the hide icon
            // and masked text.
            toggleButton.setSelected(!toggleButton.isSelected());
            if (toggleButton.isSelected()) {
                ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) _$_findCachedViewById(ViewIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText editText2 = (EditText) _$_findCachedViewById(ViewIds.et_password);
                editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) _$_findCachedViewById(ViewIds.et_password)).setSelection(((EditText) _$_findCachedViewById(ViewIds.et_password)).length());
        } else if (view.equals(_$_findCachedViewById(ViewIds.loginButton))) {
            // A login request is sent only if every check in validateAndLogin passes.
            validateAndLogin();
        } else if (view.equals(_$_findCachedViewById(ViewIds.agreeLayout))) {
            ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.agree);
            // Flipping this flag is the only way shown to satisfy the agreement check in
            // validateAndLogin, and the icon below mirrors it.
            imageView.setSelected(!imageView.isSelected());
            if (imageView.isSelected()) {
                ((ImageView) _$_findCachedViewById(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                ((ImageView) _$_findCachedViewById(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (view.equals(_$_findCachedViewById(ViewIds.privacyPolicy))) {
            // Passes 0 here and 1 for the user agreement link below; PrivacyActivity's launcher
            // decides what each value opens.
            PrivacyActivity.launcher.start(this, 0);
        } else if (view.equals(_$_findCachedViewById(ViewIds.userAgreement))) {
            PrivacyActivity.launcher.start(this, 1);
        }
    }

    // Looks up views by id and caches them for later calls
    public View _$_findCachedViewById(int id) {
        // The cache map is created on the first lookup, not at construction.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // On a miss, findViewById runs and its result is cached, null included; a cached null
        // reads as a miss again on the next call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The private constructor means instances come only from inside LoginActivity, as with the
     * static launcher field.
     */
    public static final class LoginLauncher {
        private LoginLauncher() {
        }

        /**
         * Intrinsics.checkNotNullParameter throws if componentActivity is null. Each call
         * registers a fresh StartActivityForResult launcher under the fixed key
         * "LoginActivity.launcher" and launches a copy of the built intent.
         */
        public final void start(ComponentActivity componentActivity, boolean isBuy) {
            Intrinsics.checkNotNullParameter(componentActivity, "context");
            Intent intent = new Intent(componentActivity, LoginActivity.class);
            intent.putExtra("isBuy", isBuy);
            // LoginResultCallback finishes componentActivity only on RESULT_OK, which
            // LoginActivity sets only after a login that returned code 200.
            componentActivity.getActivityResultRegistry().register("LoginActivity.launcher", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new LoginResultCallback<>(componentActivity)).launch(new Intent(intent));
        }
    }
}
