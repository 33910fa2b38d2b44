package com.evdalia.resume.making.manager;

import com.evdalia.resume.making.loginAndVip.model.VipGoodsModel;

/**
 * Membership tier label to the code sent and stored as vipType.
 */
public final class VipTypeConverter {

    private VipTypeConverter() {
    }

    /**
     * 月度会员 -> "1", 年度会员 -> "2", 永久会员 -> "3"; any other text -> "0".
     */
    public static String convert(String vipType) {
        if (VipGoodsModel.MONTH_VIP.equals(vipType)) {
            return "1";
        } else if (VipGoodsModel.YEAR_VIP.equals(vipType)) {
            return "2";
        } else if (VipGoodsModel.FOREVER_VIP.equals(vipType)) {
            return "3";
        }
        return "0";
    }
}
