/*
 * Handles the server's reply to the VIP update that follows a successful payment. A 200 reply
 * finishes with the user the server returns. Any other code spends one unit of the activity's
 * retry count and re-sends the update a second later through UpdateVipRetryTask. Once the count is
 * spent, the locally stored user is marked VIP with the failure flag set, so the purchase still
 * takes effect on the device.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.manager.VipTypeConverter;
import com.evdalia.resume.making.loginAndVip.model.ApiModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.rxjava3.functions.Consumer;

final class UpdateVipCallback<T> implements Consumer<ApiModel> {
   final VipActivity activity;
   final String orderNo;

   UpdateVipCallback(VipActivity activity, String orderNo) {
      this.activity = activity;
      this.orderNo = orderNo;
   }

   @Override
   public final void accept(ApiModel apiModel) {
      // Hides the loading indicator on every path, including just before a delayed retry.
      VipActivity.access$mishiDialog(this.activity);
      User user;
      if (apiModel.getCode() == 200) {
         user = apiModel.getObj();
         UserManager userManager = UserManager.getInstance();
         User curUser = userManager.getCurUser();
         // The returned user takes the locally stored password, so the user saved next still holds
         // it.
         user.setPassword(curUser.getPassword());
      } else {
         // The count starts at 3, so up to three delayed re-sends follow the first attempt; the
         // fourth failure reaches the local fallback.
         if (VipActivity.access$getRetryCount$p(this.activity) > 0) {
            VipActivity.access$setRetryCount$p(this.activity, VipActivity.access$getRetryCount$p(this.activity) - 1);
            ((QMUITopBarLayout) this.activity.findViewCached(ViewIds.topBarLayout)).postDelayed(new UpdateVipRetryTask(this), 1000L);
            return;
         }

         // Retries used up: mark the user as VIP locally and flag the failed server update
         VipActivity.access$mishiDialog(this.activity);
         UserManager userManager = UserManager.getInstance();
         user = userManager.getCurUser();
         user.setIsVip(1);
         user.setVipType(VipTypeConverter.convert(VipActivity.access$getCurVipType$p(this.activity)));
         user.setOrderNo(this.orderNo);
         user.setOpenVipFaild(true);
      }

      // Both paths end here, where the user is saved and the activity closes with RESULT_OK.
      VipActivity.access$showVipOpenSuccess(this.activity, user);
   }
}
