package com.evdalia.resume.making.loginAndVip.model;

/**
 * Answer of the login, register, change-password and VIP requests: code 200 carries the user in
 * obj; any other code carries msg.
 */
public class ApiModel {

    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
