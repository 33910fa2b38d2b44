package com.evdalia.resume.making.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdalia.resume.making.App;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.google.gson.Gson;

/**
 * The logged-in user, kept in SharedPreferences as JSON so it survives a restart.
 */
public final class UserManager {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "curUser";

    private static UserManager instance;

    private final Gson gson = new Gson();
    private User curUser;

    private UserManager() {
        init();
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Reads the saved user back; null when nobody has logged in.
     */
    public void init() {
        String json = getPrefs().getString(KEY_USER, null);
        curUser = json == null ? null : gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        curUser = user;
        getPrefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public User getCurUser() {
        return curUser;
    }

    public boolean isLogin() {
        return curUser != null;
    }

    /**
     * isVip is 1 for a member and 0 otherwise.
     */
    public boolean isVip() {
        return curUser != null && curUser.getIsVip() == 1;
    }

    private SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
