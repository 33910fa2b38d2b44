/*
 * Shows the VIP purchase screen: it loads three priced plans, fills the plan cards, lets the user
 * pick one and pay, then records the purchase on the server. Control runs from initView to
 * loadVipPrices and refreshPriceLabels. A tap on the open button goes through findCurrentPrice and
 * startWechatPay, whose result reaches WechatPayResultTask, which calls updateVipOnServer. Its
 * reply goes to UpdateVipCallback or UpdateVipErrorCallback, which may retry and end in
 * onVipOpenSuccess. curVipType is the selection every step reads, and retryCount is the budget
 * both update callbacks share.
 */
package com.evdalia.resume.making.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalia.resume.making.App;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.PrivacyActivity;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.manager.VipTypeConverter;
import com.evdalia.resume.making.loginAndVip.model.ApiModel;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.model.VipConfigModel;
import com.evdalia.resume.making.loginAndVip.model.VipGoodsModel;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatModel;
import com.evdalia.resume.making.loginAndVip.wechatpay.WechatPayTools;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each flow relies on the three plan names used here matching the product names the price request
 * returns.
 */
public final class VipActivity extends BaseActivity {
   /**
    * Product name of the selected plan: set to the permanent plan in initView and changed by
    * viewClick. Price lookup, the open button text, the payment description and the vipType sent
    * to the server all read it.
    */
   private String curVipType;
   /**
    * Map from view id to view, created on first use by findViewCached.
    */
   private HashMap viewCache;
   /**
    * Plans from the price request; the cards are only filled when it holds exactly three.
    */
   private final ArrayList<VipGoodsModel> vipList;
   /**
    * Remaining delayed re-sends of the VIP update; it starts at 3, is reset to 3 before each
    * payment and is decremented by both update callbacks.
    */
   private int retryCount;

   public VipActivity() {
      this.vipList = new ArrayList<>();
      this.retryCount = 3;
   }

   /**
    * Static bridges through which the callback and task classes reach this activity's private
    * fields and methods; each forwards one call or field access.
    */
   public static final String access$getCurVipType$p(VipActivity activity) {
      return activity.curVipType;
   }

   public static final int access$getRetryCount$p(VipActivity activity) {
      return activity.retryCount;
   }

   public static final ArrayList access$getVipList$p(VipActivity activity) {
      return activity.vipList;
   }

   public static final void access$loadVipPrices(VipActivity activity) {
      activity.loadVipPrices();
   }

   public static final void access$mishiDialog(VipActivity activity) {
      activity.dismissLoading();
   }

   public static final void access$updateVipOnServer(VipActivity activity, String orderNo) {
      activity.updateVipOnServer(orderNo);
   }

   public static final void access$setRetryCount$p(VipActivity activity, int value) {
      activity.retryCount = value;
   }

   public static final void access$showError(VipActivity activity, View view, String message) {
      activity.showSuccessTip(view, message);
   }

   public static final void access$showLoadFailedDialog(VipActivity activity) {
      activity.showLoadFailedDialog();
   }

   public static final void access$showVipOpenSuccess(VipActivity activity, User user) {
      activity.onVipOpenSuccess(user);
   }

   public static final void access$showViplable(VipActivity activity) {
      activity.refreshPriceLabels();
   }

   // Order number: timestamp, a four-digit random part and the channel name
   private final String createOrderNo() {
      // Math.random() lies in [0, 1), so the factor lies in [1, 10) and the result in 1000..9999;
      // for example 0.5 gives 5.5 × 1000 = 5500.
      int randomPart = (int) ((Math.random() * 9 + 1) * 1000);
      return System.currentTimeMillis() + "_" + randomPart + "_" + this.getString(R.string.channel);
   }

   /**
    * Returns the price string of the first plan whose product name equals curVipType. It returns
    * null when the list is empty or no name matches; the comparison is null-safe.
    */
   private final String findCurrentPrice() {
      int i = 0;

      for (int size = this.vipList.size(); i < size; ++i) {
         Object item = this.vipList.get(i);
         VipGoodsModel model = (VipGoodsModel) item;
         String vipType = this.curVipType;

         if (Intrinsics.areEqual(vipType, model.getProductName())) {
            return model.getProductPrice();
         }
      }

      return null;
   }

   private final void loadVipPrices() {
      // The indicator stays up until the reply handler or the error handler dismisses it.
      this.showLoading("请稍后...");
      RxHttpFormParam request = RxHttp.postForm("api/queryVipPriceByKey");
      request.add("key", "YOUR_WECHAT_APP_ID");
      // Results arrive on the main thread and are tied to this activity's lifecycle, so both
      // handlers can touch views directly.
      request.asClass(VipConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<VipConfigModel>() {
         @Override
         public final void accept(VipConfigModel apiModel) {
            if (apiModel.getCode() == 200) {
               // An empty list, or a list whose size after adding is anything but three, shows the
               // load-failed dialog instead of filling the cards.
               if (!apiModel.getObj().isEmpty()) {
                  VipActivity.access$getVipList$p(VipActivity.this).addAll(apiModel.getObj());
                  if (VipActivity.access$getVipList$p(VipActivity.this).size() == 3) {
                     VipActivity.access$showViplable(VipActivity.this);
                  } else {
                     VipActivity.access$showLoadFailedDialog(VipActivity.this);
                  }
               } else {
                  VipActivity.access$showLoadFailedDialog(VipActivity.this);
               }

               // Dismissed after the labels or the dialog are shown.
               VipActivity.access$mishiDialog(VipActivity.this);
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            VipActivity.access$mishiDialog(VipActivity.this);
            // On a request error, the dialog lets the user exit or load again.
            VipActivity.access$showLoadFailedDialog(VipActivity.this);
         }
      });
   }

   /**
    * Last step of a purchase: it saves the user, turns ads off through the shared flag and returns
    * RESULT_OK to the caller before closing.
    */
   private final void onVipOpenSuccess(User user) {
      Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
      UserManager.getInstance().saveUser(user);
      AdConfig.adEnabled = false;
      this.setResult(Activity.RESULT_OK);
      this.finish();
   }

   @SuppressLint({"SetTextI18n"})
   private final void refreshPriceLabels() {
      // Each plan name maps to a fixed card: permanent to card 1, annual to card 2 and monthly to
      // card 3. Null names and other names are skipped. Prices get a '¥' prefix, so a price of
      // "98" shows as "¥98".
      int size = this.vipList.size();

      TextView priceView;
      StringBuilder builder;
      String productName;
      for (int i = 0; i < size; ++i) {
         VipGoodsModel model = this.vipList.get(i);
         productName = model.getProductName();
         if (productName != null) {
            // Switches on the string hash and then calls equals, the usual string-switch pattern;
            // equals rejects other strings that share a hash.
            switch (productName.hashCode()) {
            case 744280752:
               if (productName.equals("年度会员")) {
                  TextView name2 = (TextView) this.findViewCached(ViewIds.name2);
                  name2.setText(model.getProductName());
                  priceView = (TextView) this.findViewCached(ViewIds.price2);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductPrice()).toString());
                  priceView = (TextView) this.findViewCached(ViewIds.originalPrice2);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductOriginalPrice()).toString());
               }
               break;
            case 809701788:
               if (productName.equals("月度会员")) {
                  TextView name3 = (TextView) this.findViewCached(ViewIds.name3);
                  name3.setText(model.getProductName());
                  priceView = (TextView) this.findViewCached(ViewIds.price3);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductPrice()).toString());
                  priceView = (TextView) this.findViewCached(ViewIds.originalPrice3);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductOriginalPrice()).toString());
               }
               break;
            case 845234763:
               if (productName.equals("永久会员")) {
                  TextView name1 = (TextView) this.findViewCached(ViewIds.name1);
                  name1.setText(model.getProductName());
                  priceView = (TextView) this.findViewCached(ViewIds.price1);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductPrice()).toString());
                  priceView = (TextView) this.findViewCached(ViewIds.originalPrice1);
                  builder = new StringBuilder();
                  priceView.setText(builder.append('¥').append(model.getProductOriginalPrice()).toString());
               }
            }
         }
      }

      // initView sets curVipType before loading, so it is non-null here; hashCode on null would
      // throw.
      String vipType = this.curVipType;

      TextView openVip;
      StringBuilder openVipText;
      // Copies the selected card's shown price into the open button, for example "¥98  开通VIP"; an
      // unmatched name returns and leaves the button as it is.
      switch (vipType.hashCode()) {
      case 744280752:
         if (!vipType.equals("年度会员")) {
            return;
         }

         openVip = (TextView) this.findViewCached(ViewIds.openVip);
         openVipText = new StringBuilder();
         TextView price2 = (TextView) this.findViewCached(ViewIds.price2);
         openVip.setText(openVipText.append(price2.getText()).append("  开通VIP").toString());
         break;
      case 809701788:
         if (!vipType.equals("月度会员")) {
            return;
         }

         openVip = (TextView) this.findViewCached(ViewIds.openVip);
         openVipText = new StringBuilder();
         priceView = (TextView) this.findViewCached(ViewIds.price3);
         openVip.setText(openVipText.append(priceView.getText()).append("  开通VIP").toString());
         break;
      case 845234763:
         if (!vipType.equals("永久会员")) {
            return;
         }

         openVip = (TextView) this.findViewCached(ViewIds.openVip);
         openVipText = new StringBuilder();
         TextView price1 = (TextView) this.findViewCached(ViewIds.price1);
         openVip.setText(openVipText.append(price1.getText()).append("  开通VIP").toString());
      }

   }

   /**
    * Posts the account name and password, the converted plan type and the order number. Both
    * callbacks get the same order number, so every retry re-sends it unchanged.
    */
   private final void updateVipOnServer(String outTradeNo) {
      RxHttpFormParam request = RxHttp.postForm("api/updateVip");
      request.add("appid", "YOUR_APP_ID");
      UserManager userManager = UserManager.getInstance();
      User user = userManager.getCurUser();
      request.add("username", user.getUsername());
      userManager = UserManager.getInstance();
      user = userManager.getCurUser();
      request.add("psw", user.getPassword());
      String vipType = this.curVipType;

      request.add("vipType", VipTypeConverter.convert(vipType));
      request.add("orderNo", outTradeNo);
      request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new UpdateVipCallback<>(this, outTradeNo), new UpdateVipErrorCallback<>(this, outTradeNo));
   }

   /**
    * The dialog can't be cancelled, so the user must choose exit, which closes the activity, or
    * retry, which loads the prices again.
    */
   private final void showLoadFailedDialog() {
      com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this);
      builder.setTitle("提示");
      builder.setMessage("会员数据加载失败");
      builder.setCancelable(false);
      builder.addAction("退出", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
         @Override
         public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
            dialog.dismiss();
            VipActivity.this.finish();
         }
      });
      builder.addAction(0, "重试", com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ACTION_PROP_POSITIVE, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
         @Override
         public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int index) {
            dialog.dismiss();
            VipActivity.access$loadVipPrices(VipActivity.this);
         }
      });
      builder.create(R.style.QMUI_Dialog).show();
   }

   /**
    * price is the amount already converted by viewClick and is sent as the total fee string, for
    * example "9800".
    */
   private final void startWechatPay(int price) {
      String outTradeNo = this.createOrderNo();
      WechatModel wechatModel = null;
      if (!TextUtils.isEmpty(outTradeNo)) {
         String vipType = this.curVipType;

         // Builds the payment order for the selected plan; the description is the card's shown
         // name, a hyphen and the app name. The three branches differ only in which name view they
         // read.
         switch (vipType.hashCode()) {
         case 744280752:
            if (vipType.equals("年度会员")) {
               String totalFee = String.valueOf(price);
               StringBuilder builder = new StringBuilder();
               TextView name2 = (TextView) this.findViewCached(ViewIds.name2);
               String body = builder.append(name2.getText()).append('-').append(this.getString(R.string.app_name)).toString();
               String packageName = this.getAppPackageName();
               String notifyUrl = "https://www.baidu.com/";
               wechatModel = new WechatModel(outTradeNo, totalFee, body, packageName, notifyUrl);
            }
            break;
         case 809701788:
            if (vipType.equals("月度会员")) {
               String totalFee = String.valueOf(price);
               StringBuilder builder = new StringBuilder();
               TextView name3 = (TextView) this.findViewCached(ViewIds.name3);
               String body = builder.append(name3.getText()).append('-').append(this.getString(R.string.app_name)).toString();
               String packageName = this.getAppPackageName();
               String notifyUrl = "https://www.baidu.com/";
               wechatModel = new WechatModel(outTradeNo, totalFee, body, packageName, notifyUrl);
            }
            break;
         case 845234763:
            if (vipType.equals("永久会员")) {
               String totalFee = String.valueOf(price);
               StringBuilder builder = new StringBuilder();
               TextView name1 = (TextView) this.findViewCached(ViewIds.name1);
               String body = builder.append(name1.getText()).append('-').append(this.getString(R.string.app_name)).toString();
               String packageName = this.getAppPackageName();
               String notifyUrl = "https://www.baidu.com/";
               wechatModel = new WechatModel(outTradeNo, totalFee, body, packageName, notifyUrl);
            }
            break;
         }

         // curVipType matched no plan, so the screen closes with a message instead of paying.
         if (wechatModel == null) {
            this.finish();
            Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
         }

         this.showLoading("正在支付，请稍后...");
         // A new payment gets the full retry budget for its server update, whatever earlier
         // attempts used.
         this.retryCount = 3;
         // The loading indicator stays up through payment; WechatPayResultTask or the update
         // callbacks dismiss it.
         WechatPayTools.wechatPayUnifyOrder(this, "YOUR_WECHAT_APP_ID", "YOUR_MCH_ID", "YOUR_WECHAT_PAY_KEY", wechatModel, new WechatPayCallback(this, outTradeNo));
      } else {
         this.finish();
         Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * Reads this app's package name through its own package info; on any exception it prints the
    * trace and returns null, and that null goes into the payment order.
    */
   private final String getAppPackageName() {
      try {
         PackageManager packageManager = App.getContext().getPackageManager();
         String packageName = App.getContext().getPackageName();
         return packageManager.getPackageInfo(packageName, 0).packageName;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.login_activity_vip;
   }

   /**
    * Sets up a transparent top bar with a back button, selects card 1 by default, strikes through
    * the three original prices and starts the price load. curVipType must be set before
    * loadVipPrices, because refreshPriceLabels switches on it.
    */
   @Override
   @SuppressLint({"SetTextI18n"})
   protected void initView() {
      ((QMUITopBarLayout) this.findViewCached(ViewIds.topBarLayout)).setBackgroundAlpha(0);
      ((QMUITopBarLayout) this.findViewCached(ViewIds.topBarLayout)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            VipActivity.this.finish();
         }
      });
      this.curVipType = "永久会员";
      LinearLayout vipLayout1 = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
      vipLayout1.setSelected(true);
      // Strike through the original prices
      TextView originalPrice1 = (TextView) this.findViewCached(ViewIds.originalPrice1);
      originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      TextView originalPrice2 = (TextView) this.findViewCached(ViewIds.originalPrice2);
      originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      TextView originalPrice3 = (TextView) this.findViewCached(ViewIds.originalPrice3);
      originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      this.loadVipPrices();
   }

   /**
    * Looks each id up once and then reuses the view. A null result is stored too, but it reads the
    * same as a missing entry, so it is looked up again next time.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Click handler for the three plan cards, the open button and the agreements link. A card click
    * sets curVipType, copies that card's price into the open button and updates selection and
    * backgrounds.
    */
   @SuppressLint({"SetTextI18n"})
   public final void viewClick(View view) {
      LinearLayout lastLayout;
      LinearLayout vipLayout1;
      LinearLayout vipLayout2;
      LinearLayout vipLayout3;
      if (Intrinsics.areEqual(view, (LinearLayout) this.findViewCached(ViewIds.vipLayout1))) {
         // Card 1 is the permanent plan, card 2 the annual plan and card 3 the monthly plan,
         // matching refreshPriceLabels.
         this.curVipType = "永久会员";
         TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
         StringBuilder builder = new StringBuilder();
         TextView price1 = (TextView) this.findViewCached(ViewIds.price1);
         openVip.setText(builder.append(price1.getText()).append("  开通VIP").toString());
         vipLayout1 = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
         vipLayout1.setSelected(true);
         vipLayout2 = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
         vipLayout2.setSelected(false);
         vipLayout3 = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
         vipLayout3.setSelected(false);
         ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
         ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
         // Cards 1 and 2 leave card 3's background to the shared step at the end of the method;
         // card 3 sets all three itself and returns.
         lastLayout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
      } else if (Intrinsics.areEqual(view, (LinearLayout) this.findViewCached(ViewIds.vipLayout2))) {
         this.curVipType = "年度会员";
         TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
         StringBuilder builder = new StringBuilder();
         TextView price2 = (TextView) this.findViewCached(ViewIds.price2);
         openVip.setText(builder.append(price2.getText()).append("  开通VIP").toString());
         vipLayout1 = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
         vipLayout1.setSelected(false);
         vipLayout2 = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
         vipLayout2.setSelected(true);
         vipLayout3 = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
         vipLayout3.setSelected(false);
         ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
         ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check);
         lastLayout = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
      } else {
         if (Intrinsics.areEqual(view, (LinearLayout) this.findViewCached(ViewIds.vipLayout3))) {
            this.curVipType = "月度会员";
            TextView openVip = (TextView) this.findViewCached(ViewIds.openVip);
            StringBuilder builder = new StringBuilder();
            TextView price3 = (TextView) this.findViewCached(ViewIds.price3);
            openVip.setText(builder.append(price3.getText()).append("  开通VIP").toString());
            vipLayout1 = (LinearLayout) this.findViewCached(ViewIds.vipLayout1);
            vipLayout1.setSelected(false);
            vipLayout2 = (LinearLayout) this.findViewCached(ViewIds.vipLayout2);
            vipLayout2.setSelected(false);
            vipLayout3 = (LinearLayout) this.findViewCached(ViewIds.vipLayout3);
            vipLayout3.setSelected(true);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) this.findViewCached(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_check);
            return;
         }

         // Views other than the open button stop here; of those, only the agreements link does
         // anything.
         if (!Intrinsics.areEqual(view, (TextView) this.findViewCached(ViewIds.openVip))) {
            if (Intrinsics.areEqual(view, (TextView) this.findViewCached(ViewIds.agreements))) {
               PrivacyActivity.launcher.start(this, 2);
            }

            return;
         }

         UserManager userManager = UserManager.getInstance();
         // A user already marked VIP gets a warning, and no payment starts.
         if (userManager.isVip()) {
            this.showWarningTip((QMUITopBarLayout) this.findViewCached(ViewIds.topBarLayout), "您已经是会员了");
            return;
         }

         String currentPrice = this.findCurrentPrice();
         // No price means the plan list did not load or has no entry for the selected plan.
         if (currentPrice == null || currentPrice.length() == 0) {
            this.showSuccessTip((QMUITopBarLayout) this.findViewCached(ViewIds.topBarLayout), "会员数据加载失败");
            return;
         }

         // Prices are in yuan, the payment expects fen
         int intPrice = Integer.parseInt(currentPrice);
         // The price string must be a whole number for parseInt: "98" becomes 98 × 100 = 9800,
         // while "9.9" would throw NumberFormatException.
         this.startWechatPay(intPrice * 100);
         return;
      }

      // Reached only from card 1 and card 2 clicks, and resets card 3 to its normal background.
      lastLayout.setBackgroundResource(R.mipmap.login_vip_price_normal);
   }
}
