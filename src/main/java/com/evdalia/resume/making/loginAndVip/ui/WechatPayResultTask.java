/*
 * Acts on a payment result on the UI thread. Code 0 goes on to record the VIP purchase on the
 * server for the same order number; any other code hides the loading indicator and shows the pay
 * helper's message.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import com.evdalia.resume.making.ViewIds;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

final class WechatPayResultTask implements Runnable {
   final WechatPayCallback callback;
   final String msg;
   final int code;

   WechatPayResultTask(WechatPayCallback callback, int code, String msg) {
      this.callback = callback;
      this.code = code;
      this.msg = msg;
   }

   @Override
   public final void run() {
      VipActivity activity = this.callback.activity;
      String orderNo = this.callback.orderNo;

      if (this.code == 0) {
         // The payment's loading indicator stays up until the update callbacks dismiss it.
         VipActivity.access$updateVipOnServer(activity, orderNo);
      } else {
         VipActivity.access$mishiDialog(activity);
         VipActivity.access$showError(activity, (QMUITopBarLayout) activity.findViewCached(ViewIds.topBarLayout), this.msg);
      }
   }
}
