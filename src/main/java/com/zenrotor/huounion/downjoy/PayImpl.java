/*
 * Adapts the HuoUnion payment interface to the Downjoy channel by handing each payment, with the
 * current activity, to the shared DownjoyChannel instance.
 */
package com.zenrotor.huounion.downjoy;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

public class PayImpl implements IPay {

    /**
     * The activity argument is not kept; pay reads the current activity from HuoUnionSDK on each
     * call.
     */
    public PayImpl(Activity activity) {

    }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken token) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
        } else {
            // Any exception from the channel, including one raised before the Downjoy object
            // exists, becomes a -1 payment failure.
            try {
                DownjoyChannel.getInstance().pay(activity, payInfoWrapper);
            } catch (Exception e) {
                e.printStackTrace();
                HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
            }
        }

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
