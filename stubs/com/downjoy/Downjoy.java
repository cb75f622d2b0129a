// Stand-in for the Downjoy SDK, a sign-in and billing service: plain dialogs that a player answers.
// Codes: 2000 done, 2001 failed, 2002 cancelled. Billing always answers unpaid.
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {

    private static final String TAG = "Downjoy";
    private static Downjoy instance;
    private LogoutListener logoutListener;
    private String account;

    public static Downjoy getInstance() {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    // This stand-in has no floating icon, so its settings are not kept.
    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void resume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void openLoginDialog(Activity activity, final CallbackListener listener) {
        final EditText accountField = new EditText(activity);
        accountField.setId(android.R.id.edit);
        new AlertDialog.Builder(activity)
                .setTitle("当乐登录")
                .setView(accountField)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String typed = accountField.getText().toString().trim();
                        if (typed.isEmpty()) {
                            listener.callback(2001, new LoginInfo(null, null, "账号不能为空"));
                        } else {
                            account = typed;
                            listener.callback(2000, new LoginInfo(typed, UUID.randomUUID().toString(), "登录成功"));
                        }
                    }
                })
                .setNegativeButton("取消", answer(listener, 2002, new LoginInfo(null, null, "取消登录")))
                .show();
    }

    public void openMemberCenterDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("当乐会员中心")
                .setMessage(account == null ? "未登录" : "账号：" + account)
                .setPositiveButton("关闭", null)
                .show();
    }

    public void logout(Activity activity) {
        if (account == null) {
            logoutListener.onLogoutError("未登录");
        } else {
            account = null;
            logoutListener.onLogoutSuccess();
        }
    }

    public void submitGameRoleData(String zoneId, String zoneName, String roleId, String roleName,
                                   long roleCTime, long levelMTime, String roleLevel, int type,
                                   ResultListener listener) {
        Log.i(TAG, "submitGameRoleData " + zoneId + " " + zoneName + " " + roleId + " " + roleName
                + " " + roleCTime + " " + levelMTime + " " + roleLevel + " " + type);
        listener.onResult(null);
    }

    public void openServerPaymentDialog(Activity activity, String payment, CallbackListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("当乐支付")
                .setMessage(payment)
                .setCancelable(false)
                .setPositiveButton("支付", answer(listener, 2001, "未支付"))
                .setNegativeButton("取消", answer(listener, 2002, "取消支付"))
                .show();
    }

    public void openExitDialog(Activity activity, CallbackListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setCancelable(false)
                .setPositiveButton("退出", answer(listener, 2000, "退出"))
                .setNegativeButton("继续游戏", answer(listener, 2002, "继续游戏"))
                .show();
    }

    private static DialogInterface.OnClickListener answer(final CallbackListener listener, final int code,
                                                          final Object data) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.callback(code, data);
            }
        };
    }
}
