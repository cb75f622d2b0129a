// Stand-in for the union SDK's IPay: the pay plug-in the host calls.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

public interface IPay {

    void pay(PayInfoWrapper payInfoWrapper, UserToken token);

    boolean isSupportMethod(String methodName);
}
