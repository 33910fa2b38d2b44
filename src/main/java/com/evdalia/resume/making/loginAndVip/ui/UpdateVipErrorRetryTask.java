/*
 * Re-sends the VIP update for the order number held by an UpdateVipErrorCallback; it is posted one
 * second after a request fails with an error.
 */
package com.evdalia.resume.making.loginAndVip.ui;

final class UpdateVipErrorRetryTask implements Runnable {
   final UpdateVipErrorCallback callback;

   UpdateVipErrorRetryTask(UpdateVipErrorCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      VipActivity activity = this.callback.activity;
      String orderNo = this.callback.orderNo;
      VipActivity.access$updateVipOnServer(activity, orderNo);
   }
}
