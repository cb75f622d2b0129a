// Stand-in for the union SDK's HuoUnionSDK, the host that loads this plug-in.
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

public class HuoUnionSDK {

    private static final HuoUnionSDK instance = new HuoUnionSDK();
    private Activity activity;
    private SDKParams sdkParams;
    private IActivityListener activityListener;
    private HuoUnionUserInfo gameRole;

    public static HuoUnionSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, SDKParams sdkParams) {
        this.activity = activity;
        this.sdkParams = sdkParams;
    }

    public Activity getContext() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameRole = gameRole;
    }

    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
