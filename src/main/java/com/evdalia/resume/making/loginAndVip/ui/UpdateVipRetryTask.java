/*
 * Re-sends the VIP update for the order number held by an UpdateVipCallback; it is posted one
 * second after a non-200 reply.
 */
package com.evdalia.resume.making.loginAndVip.ui;

final class UpdateVipRetryTask implements Runnable {
   final UpdateVipCallback callback;

   UpdateVipRetryTask(UpdateVipCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      VipActivity activity = this.callback.activity;
      String orderNo = this.callback.orderNo;
      VipActivity.access$updateVipOnServer(activity, orderNo);
   }
}
