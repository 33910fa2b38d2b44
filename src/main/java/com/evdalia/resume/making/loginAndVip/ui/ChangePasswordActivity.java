/*
 * Lets the signed-in user change their password. A click on the confirm button runs the form
 * checks, and input that passes them is posted to the server. The checks run in a fixed order: old
 * password present, new password present and at least six characters, confirmation equal to the
 * new one. The first failure shows a warning tip on the top bar and stops. On a 200 response the
 * returned user is saved through UserManager with the new password value on it, and the screen
 * closes. Any other code or a failed request leaves the screen open with a tip.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.utils.PasswordEncryptor;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.loginAndVip.model.ApiModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.HashMap;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Created on first use and filled by _$_findCachedViewById, mapping a view id to the view
     * found for it; nothing here clears it.
     */
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    /**
     * Sets the title, wires the left image button to finish the screen and makes the top bar
     * background fully transparent with alpha 0.
     */
    @Override
    protected void initView() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setTitle("修改密码");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).setBackgroundAlpha(0);
    }

    /**
     * Reports false where LoginActivity reports true, so the two screens ask BaseActivity for
     * different status bar styles.
     */
    @Override
    protected boolean isStatusBarLight() {
        return false;
    }

    /**
     * Each branch only picks a message; the single showWarningTip call at the end displays it. For
     * example, old "abc" and new "12345" fail the length rule (5 < 6), so the confirmation field
     * is never read.
     */
    private final void validateForm() {
        String message;
        QMUITopBarLayout tipView;
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.et_password);
        String oldPassword = editText.getText().toString();
        if (oldPassword.length() == 0) {
            tipView = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
            message = "请输入旧密码";
        } else {
            EditText editText2 = (EditText) _$_findCachedViewById(ViewIds.et_password1);
            String newPassword = editText2.getText().toString();
            if (newPassword.length() == 0) {
                tipView = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
                message = "请输入新密码";
            } else if (newPassword.length() < 6) {
                tipView = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
                message = "新密码的长度不能少于6个字符";
            } else {
                EditText editText3 = (EditText) _$_findCachedViewById(ViewIds.et_password2);
                // The comparison is exact, so any differing character, including a trailing space,
                // counts as a mismatch.
                if (!newPassword.equals(editText3.getText().toString())) {
                    tipView = (QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar);
                    message = "密码不一致";
                } else {
                    // Returning here is required, because on this path tipView and message are
                    // never assigned and the warning call below must not run.
                    updatePassword(oldPassword, newPassword);
                    return;
                }
            }
        }
        showWarningTip(tipView, message);
    }

    /**
     * The new password goes through PasswordEncryptor.encrypt once and is kept in encryptedNew, so
     * the value sent to the server is the same one later stored on the saved user.
     */
    private final void updatePassword(String oldPassword, String newPassword) {
        showLoading("请稍后...");
        String encryptedNew = PasswordEncryptor.encrypt(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "YOUR_APP_ID");
        // getCurUser is dereferenced directly, so the screen expects a user to be signed in
        // already.
        User curUser = UserManager.getInstance().getCurUser();
        request.add("username", curUser.getUsername());
        request.add("oldPsw", PasswordEncryptor.encrypt(oldPassword));
        request.add("newPsw", encryptedNew);
        // RxLife.toMain delivers both consumers on the main thread, bound to this activity's
        // lifecycle, so they can touch views and show toasts.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {

            @Override
            public final void accept(ApiModel apiModel) {
                // The loading indicator is dismissed before the code is checked, so it is hidden
                // on success and failure alike.
                ChangePasswordActivity.this.dismissLoading();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                    User obj = apiModel.getObj();
                    // Whatever password the response user carries is replaced with encryptedNew
                    // before the user is saved.
                    obj.setPassword(encryptedNew);
                    UserManager.getInstance().saveUser(obj);
                    ChangePasswordActivity.this.finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    ChangePasswordActivity.this.showSuccessTip((QMUITopBarLayout) ChangePasswordActivity.this._$_findCachedViewById(ViewIds.topBar), "网络异常，请重试！");
                } else {
                    ChangePasswordActivity.this.showSuccessTip((QMUITopBarLayout) ChangePasswordActivity.this._$_findCachedViewById(ViewIds.topBar), apiModel.getMsg());
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable error) {
                // Transport or parsing failures land here; the screen stays open so the user can
                // try again.
                ChangePasswordActivity.this.dismissLoading();
                ChangePasswordActivity.this.showSuccessTip((QMUITopBarLayout) ChangePasswordActivity.this._$_findCachedViewById(ViewIds.topBar), "密码修改失败");
            }
        });
    }

    // Looks up views by id and caches them for later calls
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // On a miss the result of findViewById is stored. An id whose earlier lookup returned null
        // also reads as a miss, so it is looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Only the confirm button starts validation; any other view passed in is ignored.
     */
    public final void onItemBtnClick(View view) {
        if (view.equals(_$_findCachedViewById(ViewIds.confirmButton))) {
            validateForm();
        }
    }
}
