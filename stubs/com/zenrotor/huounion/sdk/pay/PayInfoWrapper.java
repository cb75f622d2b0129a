// Stand-in for the union SDK's PayInfoWrapper: what the host hands to IPay.pay.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;

public class PayInfoWrapper {

    public OrderInfo orderInfo;
}
