/*
 * Guards one-time setup of the TTAdSdk ad SDK with a static flag: init builds the config and
 * starts the SDK, and getAdManager throws until init has been called.
 */
package com.evdalia.resume.making.base;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evdalia.resume.making.App;

public class AdSdkManager {

    /**
     * Set as soon as TTAdSdk.init is invoked, not when its callback reports the result.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType(4, 1) // 允许直接下载的网络状态集合
                .useTextureView(true)
                .allowShowNotify(true) // 是否允许SDK展示通知栏提示
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback){
        // Later calls skip init entirely, so their callback is never handed to the SDK.
        if (!initialized){
            TTAdSdk.init(App.getContext(),buildConfig(),callback);
            initialized = true;
        }
    }

    /**
     * 全局只需要调用一次
     */
    public static void init(TTAdSdk.InitCallback callback){
        initSdk(callback);
    }

    public static TTAdManager getAdManager(){
        if (!initialized)
            throw new RuntimeException("TTAdSdk is not init, please check.");
        return TTAdSdk.getAdManager();

    }

}
