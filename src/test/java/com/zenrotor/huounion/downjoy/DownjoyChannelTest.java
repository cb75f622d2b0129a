/*
 * Tests the Downjoy channel plug-in through the calls a host makes, reading outcomes from log
 * lines. Lines tagged HuoUnion are results handed back to the game, and lines tagged "Downjoy" are
 * calls that reached the channel SDK. setUp resets the singletons that outlive a test and re-inits
 * the SDK with a fresh Activity. Helpers grant permissions, answer dialogs by clicking and idling
 * the main looper, and feed permission answers through the host's activity listener. Whether
 * permissions are granted before UserImpl is built decides whether init succeeds at once or waits
 * for an answer.
 */
package com.zenrotor.huounion.downjoy;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownjoyChannelTest {

    /**
     * answerPermissions gives one result per entry, so its result array must stay as long as this
     * one.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;

    @Before
    public void setUp() {
        // The plug-in, the union SDK and Downjoy are singletons that outlive a test.
        ReflectionHelpers.setField(DownjoyChannel.getInstance(), "downjoySdk", null);
        ReflectionHelpers.setStaticField(Downjoy.class, "instance", null);
        // The last onResult call sets initialized, so without this reset an earlier test's success
        // would already count as initialized here.
        ReflectionHelpers.setStaticField(HuoUnionAppFetcher.class, "initialized", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKParams params = new SDKParams();
        params.setProperty("app_id", "10086");
        HuoUnionSDK.getInstance().init(activity, params);
    }

    /**
     * Granting before construction is what lets init succeed at once. Tests that need the
     * permission request construct UserImpl directly instead.
     */
    private UserImpl init() {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        return new UserImpl(activity);
    }

    /**
     * Returns the messages logged under the tag, oldest first, or an empty list when nothing was
     * logged. Robolectric clears ShadowLog between tests.
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Returns the latest result handed back to the game, or null when there is none. Tests use
     * null to show that a step reported nothing.
     */
    private static String last() {
        List<String> lines = log(HuoUnionAppFetcher.TAG);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    private static IActivityListener listener() {
        return HuoUnionSDK.getInstance().getActivityListener();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicking only posts some of the work, so the looper is idled before the test reads the log.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * The main looper is idled before the dialog is looked up, so work posted to it has run.
     */
    private void login(UserImpl user, String account) {
        user.login();
        idle();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.edit)).setText(account);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Like answer, this throws if no AlertDialog has been shown.
     */
    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Reports the same result for both permissions. For example, -1 (PERMISSION_DENIED) gives {-1,
     * -1}.
     */
    private void answerPermissions(int requestCode, int result) {
        listener().onRequestPermissionsResult(requestCode, PERMISSIONS, new int[]{result, result});
        idle();
    }

    @Test
    public void initWithPermissionsHeld() {
        init();
        assertEquals("onResult 1 初始化成功", last());
    }

    @Test
    public void initAsksForPermissionsThenFollowsTheAnswer() {
        new UserImpl(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNull(last());

        // An answer carrying a different request code must change nothing.
        answerPermissions(request.requestCode + 1, 0);
        assertNull(last());

        // With a rationale still allowed, PermissionUtil sees the denial as ordinary, not
        // permanent. The failure is then expected without the settings dialog.
        for (String permission : PERMISSIONS) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerPermissions(request.requestCode, -1);
        assertEquals("onResult -1 游戏需要读取手机状态以及SDCard存储权限", last());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A later grant under the same request code is still expected to complete init.
        answerPermissions(request.requestCode, 0);
        assertEquals("onResult 1 初始化成功", last());
    }

    @Test
    public void initDeniedForGoodOpensTheSettingsDialog() {
        new UserImpl(activity);
        // No rationale was set, so shouldShowRequestPermissionRationale gives false and
        // PermissionUtil reports a permanent denial. The test expects the failure plus a settings
        // dialog with the same message.
        answerPermissions(shadowOf(activity).getLastRequestedPermission().requestCode, -1);
        assertEquals("onResult -1 游戏需要读取手机状态以及SDCard存储权限", last());
        assertEquals("游戏需要读取手机状态以及SDCard存储权限", shownMessage());
    }

    @Test
    public void initBelowAndroidMOpensTheSettingsDialog() {
        // Below API 23 there are no runtime permission requests. Init is expected to fail at once
        // and open the settings dialog.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            new UserImpl(activity);
        } finally {
            // SDK_INT is static and shared by later tests, so finally sets it back even if the
            // constructor throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("onResult -1 游戏需要读取手机状态以及SDCard存储权限", last());
        assertEquals("游戏需要读取手机状态以及SDCard存储权限", shownMessage());
    }

    @Test
    public void loginHandsTheAccountOn() {
        login(init(), "player1");
        // The account typed in is handed on as umid, followed by the token. Downjoy in stubs makes
        // a random UUID, so only eight or more non-space characters are required.
        assertTrue(last(), last().matches("accountSuccess player1 \\S{8,}"));
    }

    @Test
    public void loginBeforeInitFailsAndRetriesInit() {
        // Built before the grant, so init is still waiting on its permission request when login is
        // called.
        UserImpl user = new UserImpl(activity);
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        user.login();
        List<String> lines = log(HuoUnionAppFetcher.TAG);
        // The login failure comes first and an init success second, so login is expected to retry
        // init, which now finds the permissions held.
        assertEquals("accountResult -1 登录失败 false", lines.get(0));
        assertEquals("onResult 1 初始化成功", lines.get(1));
    }

    @Test
    public void loginFailures() {
        UserImpl user = init();
        user.login();
        idle();
        // Cancel in Downjoy's login dialog (2002) is expected as code 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("accountResult 0 取消登录 false", last());

        // The dialog trims a blank account to empty and answers 2001, which is expected as -1 with
        // the dialog's message.
        login(user, " ");
        assertEquals("accountResult -1 账号不能为空 false", last());

        // With no Activity in the SDK, login is expected to fail without opening a dialog, so the
        // test idles and answers nothing.
        HuoUnionSDK.getInstance().init(null, null);
        user.login();
        idle();
        assertEquals("accountResult -1 登录失败 false", last());
    }

    @Test
    public void logoutAndSwitchAccount() {
        UserImpl user = init();
        login(user, "player1");
        // switchLogin after a login is expected to report a successful logout (1).
        user.switchLogin();
        assertEquals("onLogoutFinished 1", last());
        // Downjoy holds no account after the switch, so its logout reports an error, expected as
        // -1.
        user.logout();
        assertEquals("onLogoutFinished -1", last());
        HuoUnionSDK.getInstance().init(null, null);
        // With no Activity, logout is expected to report 0 instead.
        user.logout();
        assertEquals("onLogoutFinished 0", last());
    }

    @Test
    public void accountCenterOpensAfterInitOnly() {
        UserImpl user = new UserImpl(activity);
        // Before init, opening the account center must not show any dialog.
        user.showAccountCenter();
        assertNull(ShadowAlertDialog.getLatestDialog());
        user = init();
        login(user, "player1");
        user.showAccountCenter();
        assertEquals("账号：player1", shownMessage());
    }

    @Test
    public void roleEventIsMapped() {
        UserImpl user = init();
        // Events "5" and "" are expected to become Downjoy type 1, and "3" type 3.
        for (String event : new String[]{"5", "", "3"}) {
            user.submitRoleEvent(new HuoUnionUserInfo(event, "1", "S1", "r1", "Hero", 10, 1700000000000L));
        }
        List<String> lines = log("Downjoy");
        assertEquals(3, lines.size());
        // Downjoy logs, in order: server id and name as zone, role id and name, creation time, a
        // numeric level time, level 10 and the type.
        assertTrue(lines.get(0), lines.get(0).matches("submitGameRoleData 1 S1 r1 Hero 1700000000000 \\d+ 10 1"));
        assertTrue(lines.get(1).endsWith(" 10 1"));
        assertTrue(lines.get(2).endsWith(" 10 3"));
    }

    private static PayInfoWrapper order(String ext) {
        PayInfoWrapper wrapper = new PayInfoWrapper();
        wrapper.orderInfo = new OrderInfo("order-1", ext);
        return wrapper;
    }

    @Test
    public void payIsUnpaidOrCancelled() {
        init();
        PayImpl pay = new PayImpl(activity);
        // The dialog's message equals ext, so ext is what is passed as the payment. The positive
        // button answers 2001, expected as -1.
        pay.pay(order("{\"money\":6}"), null);
        assertEquals("{\"money\":6}", shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onChannelPayResult -1 支付失败", last());

        pay.pay(order("{\"money\":6}"), null);
        // Cancel (2002) is expected as 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onChannelPayResult 0 取消支付", last());
    }

    @Test
    public void payFailsWithoutExtOrActivity() {
        init();
        PayImpl pay = new PayImpl(activity);
        // An empty ext is expected to fail before any dialog opens.
        pay.pay(order(""), null);
        assertEquals("onChannelPayResult -1 支付失败", last());
        assertNull(ShadowAlertDialog.getLatestDialog());

        HuoUnionSDK.getInstance().init(null, null);
        pay.pay(order("{\"money\":6}"), null);
        // Without an Activity the failure carries its own message.
        assertEquals("onChannelPayResult -1 支付失败，关闭游戏重启试试", last());
    }

    @Test
    public void paidReportsTheOrderId() {
        // Downjoy's stand-in answers unpaid; this test alone puts a paying Downjoy in its place.
        ReflectionHelpers.setStaticField(Downjoy.class, "instance", new Downjoy() {
            @Override
            public void openServerPaymentDialog(Activity activity, String payment, CallbackListener listener) {
                listener.callback(2000, "paid");
            }
        });
        init();
        new PayImpl(activity).pay(order("{\"money\":6}"), null);
        assertEquals("onChannelPaySuccess order-1", last());
    }

    @Test
    public void activityEventsReachDownjoyAfterInit() {
        new UserImpl(activity);
        // Permissions are not granted yet, so init has not succeeded and onResume must not reach
        // Downjoy.
        listener().onResume();
        assertTrue(log("Downjoy").isEmpty());
        init();
        listener().onResume();
        listener().onPause();
        listener().onDestroy();
        // After init, each event reaches Downjoy once, in the order it was sent.
        assertEquals("[resume, pause, destroy]", log("Downjoy").toString());
    }

    @Test
    public void backPressOpensTheExitDialogAfterInit() {
        new UserImpl(activity);
        // Before init the plug-in is expected to decline the back press.
        assertFalse(listener().onBackPressed());
        init();
        // After init it takes the back press and opens Downjoy's exit dialog. Continue (2002)
        // reports false and quit (2000) reports true.
        assertTrue(listener().onBackPressed());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("onExistResult false", last());
        listener().onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("onExistResult true", last());
    }
}
