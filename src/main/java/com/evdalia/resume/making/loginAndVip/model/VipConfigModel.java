package com.evdalia.resume.making.loginAndVip.model;

import java.util.List;

/**
 * Answer of the VIP price request: code 200 carries the membership tiers in obj.
 */
public class VipConfigModel {

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
