/*
 * Bridges the HuoUnion SDK to the Downjoy channel SDK through one shared instance that the user
 * and payment adapters call into. Initialization starts in checkPermissionsAndInit, which
 * registers the instance as the activity listener, checks the phone-state and storage permissions,
 * and only then builds the Downjoy object in initDownjoy. Until that object exists, login, logout,
 * the member center, role data and the back-press exit dialog return early or report failure.
 * Downjoy callback codes are mapped onto HuoUnion results: login and payment treat 2000 as
 * success, 2002 as a cancel result of 0 and anything else as -1. Login also needs a non-null
 * LoginInfo for the first two. Host lifecycle events are forwarded to Downjoy's resume, pause and
 * destroy.
 */
package com.zenrotor.huounion.downjoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;
import com.zenrotor.huounion.sdk.util.PermissionUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;

import java.util.List;

public class DownjoyChannel implements IActivityListener, PermissionUtil.PermissionCallbacks {

    /**
     * Filled only by initDownjoy from the HuoUnion SDK and null until then; if the SDK returns
     * none, appId stays at 0.
     */
    private SDKParams sdkParams;//所有配置参数
    /**
     * 当乐SDK
     */
    private Downjoy downjoySdk;
    private int appId;
    /**
     * Passed to PermissionUtil with the request and checked in onRequestPermissionsResult, so only
     * results of this class's own request are handled here.
     */
    private static final int PERMISSION_REQUEST_CODE = 9990120;
    /**
     * Used as the rationale and app-settings dialog text, and sent as the failure message whenever
     * permissions are missing or denied.
     */
    private static String PERMISSION_RATIONALE = "游戏需要读取手机状态以及SDCard存储权限";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization yields one instance even across threads.
     */
    private static class InstanceHolder {

        private static DownjoyChannel instance = new DownjoyChannel();
    }

    public static DownjoyChannel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // The activity is read on every call because the channel keeps none of its own; resume is
        // skipped until initDownjoy has created the Downjoy object.
        Activity activity = HuoUnionSDK.getInstance().getContext();

        if (downjoySdk != null && activity != null) {
            //在OnResume中调用当乐resume方法
            downjoySdk.resume(activity);
        }

    }

    @Override
    public void onPause() {
        if (downjoySdk != null) {
            //在OnPause中调用当乐pause方法
            downjoySdk.pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (downjoySdk != null) //在OnDestroy中调用当乐destroy方法
        {
            downjoySdk.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        // Results for other request codes are ignored; matching ones go to PermissionUtil with
        // this object as the callback target.
        if (activity != null && requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtil.onRequestPermissionsResult(activity,
                    requestCode,
                    permissions,
                    grantResults, this);
        }
    }

    /**
     * 处理屏幕返回键事件
     *
     * @return 是否处理了此返回键事件，true:已处理，false:未处理
     */
    @Override
    public boolean onBackPressed() {

        Activity activity = HuoUnionSDK.getInstance().getContext();

        // Without an activity or an initialized Downjoy object, returning false leaves the key to
        // the game. Otherwise the key is always consumed and the outcome arrives later through the
        // exit dialog callback.
        if (activity == null || downjoySdk == null) {
            return false;
        } else {

            // 由SDK弹出退出框
            downjoySdk.openExitDialog(activity, new CallbackListener() {
                @Override
                public void callback(int code,final Object data) {
                    handleExitResult(code, (String) data);
                }

                public void handleExitResult(int code,
                                             String msg) {
                    // The message is unused; only the code decides the value passed to
                    // onExistResult.
                    if (2002 != code) {
                        HuoUnionAppFetcher.onExistResult(true);
                    } else {
                        HuoUnionAppFetcher.onExistResult(false);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Registered in initDownjoy, so logouts started through logout() finish here: success reports
     * 1 and an error reports -1.
     */
    private LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onLogoutSuccess() {
            HuoUnionUserFetcher.onLogoutFinished(1);
        }

        @Override
        public void onLogoutError(String error) {
            HuoUnionUserFetcher.onLogoutFinished(-1);
        }
    };


    /**
     * Android 6.0以上动态获取权限
     */
    public void checkPermissionsAndInit(Activity activity) {
        // Registered before the permission check so the result of the request below can be
        // delivered to onRequestPermissionsResult.
        HuoUnionSDK.getInstance().setActivityListener(this);
        if (PermissionUtil.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE")) {
            initDownjoy();
        } else {
            //没有权限请求权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android 6.0 permissions are granted at install and cannot be requested at
                // runtime. A missing one is therefore reported as an init failure, and the user is
                // pointed to app settings.
                HuoUnionAppFetcher.onResult(-1, PERMISSION_RATIONALE);
                MaterialDialogUtil.showAppSettingDialog(activity, PERMISSION_RATIONALE);
            } else {
                // On 6.0 and later the request is asynchronous: init continues in
                // onPermissionsGranted, or fails in the two denied callbacks.
                PermissionUtil.requestPermissions(activity,
                        PERMISSION_RATIONALE,
                        PERMISSION_REQUEST_CODE,
                        this,
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * Other channel methods test downjoySdk for null, so they do nothing useful until this has
     * run, and it runs only once both permissions are held. Init success is reported with code 1
     * after the logout listener is set.
     */
    private void initDownjoy() {
        sdkParams = HuoUnionSDK.getInstance().getSDKParams();
        if (sdkParams != null) {
            appId = sdkParams.getInt("app_id");
        }

        //获取当乐sdk单例对象
        downjoySdk = Downjoy.getInstance();
        //设置登录成功后展现当乐登录浮标
        downjoySdk.showDownjoyIconAfterLogined(true);
        //设置初始化悬浮按钮的位置
        downjoySdk.setInitLocation(4);

        //设置登出监听器
        downjoySdk.setLogoutListener(logoutListener);

        HuoUnionAppFetcher.onResult(1, "初始化成功");

    }

    /**
     * 用户登录
     */
    public void login() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        // With no activity, or before initDownjoy, the login fails at once with -1 and no dialog
        // opens.
        if (activity == null || downjoySdk == null) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            return;
        }
        //弹出登录框
        downjoySdk.openLoginDialog(activity, new CallbackListener() {


            @Override
            public void callback(int code, Object data) {
                handleLoginResult(code, (LoginInfo) data);
            }

            public void handleLoginResult(int code, LoginInfo info) {
                // A 2000 code with a LoginInfo passes its umid and token to accountSuccess, and a
                // 2002 code with a LoginInfo reports 0 with Downjoy's message. Anything else,
                // including 2000 with a null LoginInfo, reports -1 with the message if there is
                // one.
                if (code == 2000 && info != null) {

                    // login success
                    String umid = info.getUmid();
                    String token = info.getToken();
                    // An exception from accountSuccess becomes a -1 login failure, so the game
                    // still receives a result.
                    try {
                        HuoUnionUserFetcher.accountSuccess(new Mem(umid, token));
                    }catch (Exception e){
                        e.printStackTrace();
                        HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
                    }
                } else if (code == 2002 && info != null){
                    HuoUnionUserFetcher.accountResult(0, info.getMsg(), false);
                }else {

                    // login failed
                    //登陆失败或取消登陆
                    HuoUnionUserFetcher.accountResult(-1, info != null ? info.getMsg() : "登录失败", false);
                }
            }

        });
    }

    /**
     * 提交游戏角色数据
     *
     * @param userInfo
     */
    void submitRoleData(HuoUnionUserInfo userInfo) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null || downjoySdk == null) return;

        int type;
        String event = userInfo.getEvent();
        if (!TextUtils.isEmpty(event)) {
            // The event is parsed as an integer and values above 3 collapse to 1; an empty or null
            // event also gives 1. For example "2" stays 2 and "7" becomes 1, while 3 or less,
            // including 0 and negatives, passes unchanged. A non-numeric event makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            int temp = Integer.parseInt(event);
            type = temp > 3 ? 1 : temp;
        }else {
            type = 1;
        }

        // The server id and role level are sent as strings and the event time is the current
        // wall-clock milliseconds. The result listener is empty, so nothing is reported back to
        // the game.
        downjoySdk.submitGameRoleData(String.valueOf(userInfo.getServerId()),
                userInfo.getServerName(),
                userInfo.getRoleId(),
                userInfo.getRoleName(),
                userInfo.getCreate_time(),
                System.currentTimeMillis(),
                "" + userInfo.getRoleLevel(),//角色等级
                type,//角色事件
                new ResultListener() {
                    @Override
                    public void onResult(Object data) {
                        //不提供返回值
                    }
                });
    }

    /**
     * 开启会员中心
     */
    void openMemberCenter() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null || downjoySdk == null) {
            return;
        }

        //弹出账户管理框
        downjoySdk.openMemberCenterDialog(activity);

    }

    /**
     * 注销用户登录
     */
    void logout() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null || downjoySdk == null) {
            // Without an activity or an initialized Downjoy object the logout ends at once with
            // result 0; otherwise the result comes later through logoutListener.
            HuoUnionUserFetcher.onLogoutFinished(0);
            return;
        }
        downjoySdk.logout(activity);
    }

    /**
     * 订单支付
     *
     * @param activity
     * @param payInfoWrapper
     */
    void pay(Activity activity, PayInfoWrapper payInfoWrapper) {

        // No null check on downjoySdk is made here; PayImpl catches any exception thrown from this
        // method and reports it as a payment failure.
        final OrderInfo orderInfo = payInfoWrapper.orderInfo;

        HuoUnionSDK.getInstance().getGameRole();
        // The order's ext string is the payload handed to Downjoy's server payment dialog; when it
        // is empty or null, the payment fails with -1 and no dialog opens.
        if (TextUtils.isEmpty(orderInfo.getExt())) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
        } else {
            // 弹出支付框
            downjoySdk.openServerPaymentDialog(activity, orderInfo.getExt(), new CallbackListener() {

                @Override
                public void callback(int code, Object data) {
                    handlePayResult(code, (String) data);
                }

                public void handlePayResult(int code, String data) {
                    // Success reports the HuoUnion order id rather than anything from Downjoy's
                    // data string, 2002 reports 0 and every other code reports -1.
                    if (code == 2000) {
                        // 充值成功
                        HuoUnionPayFetcher.onChannelPaySuccess(orderInfo.getOrderId());
                    } else if (code == 2002) {
                        // 充值取消
                        HuoUnionPayFetcher.onChannelPayResult(0, "取消支付");
                    } else {
                        // 充值失败
                        HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                    }
                }

            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called once PermissionUtil reports the request granted, completing the init started in
        // checkPermissionsAndInit.
        initDownjoy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        HuoUnionAppFetcher.onResult(-1, PERMISSION_RATIONALE);
    }

    @Override
    public void onPermissionPermanentlyDenied(int requestCode, List<String> perms) {
        // Init failure is reported first. The dialog is posted to the main thread and reads the
        // activity again when it runs, and it is skipped if no activity is available then.
        HuoUnionAppFetcher.onResult(-1, PERMISSION_RATIONALE);
        // 用户选择了禁止不再询问,弹出dialog说明需要权限
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = HuoUnionSDK.getInstance().getContext();

                if (activity != null) {
                    MaterialDialogUtil.showAppSettingDialog(activity, PERMISSION_RATIONALE);
                }
            }
        });
    }

}
