/*
 * Receives the payment result from the pay helper and moves its handling onto the UI thread by
 * posting a WechatPayResultTask that carries the code and message.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import com.evdalia.resume.making.loginAndVip.wechatpay.OnRequestListener;

final class WechatPayCallback implements OnRequestListener {
   final VipActivity activity;
   final String orderNo;

   WechatPayCallback(VipActivity activity, String orderNo) {
      this.activity = activity;
      this.orderNo = orderNo;
   }

   @Override
   public final void onCallback(int code, String msg) {
      this.activity.runOnUiThread(new WechatPayResultTask(this, code, msg));
   }
}
