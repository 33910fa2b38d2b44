/*
 * Holds a response-style record of an integer code, a message and a string-to-string map, plus two
 * integer flags, closeAd and vacation, all read and written through plain accessors with no
 * validation.
 */
package com.evdalia.resume.making.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {
    /**
     * These are only named code values. Nothing here checks code against them, so setCode stores
     * any int, and an unset code reads 0, which equals ERRORCODE.
     */
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE= 0;
    public static final int USEREXISTCODE= 1;

    private int closeAd;
    private int vacation;

    private int code;
    private String msg;
    private Map<String,String> obj;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the caller's map reference, and getObj returns that same map.
     */
    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
