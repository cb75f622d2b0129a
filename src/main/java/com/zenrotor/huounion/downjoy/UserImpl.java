/*
 * Adapts the HuoUnion user interface to the Downjoy channel, passing account calls to the shared
 * DownjoyChannel instance. Construction starts the permission check and channel init. Login then
 * opens the Downjoy login dialog on the main thread, or, if init has not succeeded, reports a
 * failed login and retries init.
 */
package com.zenrotor.huounion.downjoy;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

public class UserImpl implements IUser {

    private final String tag = UserImpl.class.getSimpleName();


    /**
     * Creating this object starts the permission check and Downjoy init in DownjoyChannel.
     */
    public UserImpl(Activity activity) {
        DownjoyChannel.getInstance().checkPermissionsAndInit(activity);
    }

    @Override
    public void login() {

        // This path never opens a login dialog: the current login fails first and init is retried,
        // so another login call is needed once init reports success.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            // 只在游戏初始化失败再调用一遍初始化
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            Activity activity = HuoUnionSDK.getInstance().getContext();
            if (activity == null) {
                HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
            } else {
                DownjoyChannel.getInstance().checkPermissionsAndInit(activity);
            }

        } else {
            // The channel login, which opens the Downjoy dialog, runs on the main thread rather
            // than the caller's thread.
            HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DownjoyChannel.getInstance().login();
                }
            });
        }

    }

    @Override
    public void switchLogin() {
        DownjoyChannel.getInstance().logout();
    }

    @Override
    public void showAccountCenter() {
        DownjoyChannel.getInstance().openMemberCenter();
    }

    @Override
    public void logout() {
        DownjoyChannel.getInstance().logout();
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        DownjoyChannel.getInstance().submitRoleData(userInfo);
    }

    @Override
    public void showFloatButton() {

    }

    @Override
    public void hideFloatButton() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

}
