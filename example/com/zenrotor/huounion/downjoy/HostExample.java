/*
 * Drives the Downjoy plug-in the way a host game would. It starts the union SDK on a Robolectric
 * Activity and builds the user and pay plug-ins on it. It then answers the permission request,
 * logs in, submits a role, opens the account center, pays, presses back and logs out.
 * HuoUnionSDK.init has to run before UserImpl is built, because the tests expect constructing
 * UserImpl to make the permission request that is read back below.
 */
package com.zenrotor.huounion.downjoy;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts the plug-in with the game's Activity, then calls it as the game.
 * Run with mvn -B test -Dtest=HostExample; the union SDK's results are printed as log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // Robolectric's log goes to standard output, which is how the SDK's result lines show up
        // in a Maven run.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKParams params = new SDKParams();
        params.setProperty("app_id", "10086");
        HuoUnionSDK.getInstance().init(activity, params);
        IUser user = new UserImpl(activity);
        IPay pay = new PayImpl(activity);

        // The player allows the permissions asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permissions are granted on the application as well as reported, so any later
        // checkSelfPermission finds them held.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so two requested permissions
        // get the results {0, 0}.
        HuoUnionSDK.getInstance().getActivityListener().onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[request.requestedPermissions.length]);

        user.login();
        // Idling lets work posted to the main looper run, so the login dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("player1");
        answer(DialogInterface.BUTTON_POSITIVE);

        // DownjoyChannelTest expects event "5" to reach Downjoy as type 1.
        user.submitRoleEvent(new HuoUnionUserInfo("5", "1", "S1", "r1", "Hero", 10, 1700000000000L));
        user.showAccountCenter();

        PayInfoWrapper order = new PayInfoWrapper();
        order.orderInfo = new OrderInfo("order-1", "{\"money\":6}");
        // With the Downjoy under stubs, the positive button answers 2001, so this payment reports
        // failure (-1).
        pay.pay(order, new UserToken());
        answer(DialogInterface.BUTTON_POSITIVE);

        HuoUnionSDK.getInstance().getActivityListener().onBackPressed();
        // A negative answer keeps the game running and reports onExistResult false.
        answer(DialogInterface.BUTTON_NEGATIVE);

        user.logout();
    }

    /**
     * Clicks the newest AlertDialog's button, then drains the main looper so the callback has run
     * before the caller goes on. It throws a NullPointerException if no dialog has been shown.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
