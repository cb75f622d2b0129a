// Stand-in for the union SDK's OrderInfo: the game's order.
package com.zenrotor.huounion.sdk.domain.pojo;

public class OrderInfo {

    private final String orderId;
    private final String ext;

    public OrderInfo(String orderId, String ext) {
        this.orderId = orderId;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExt() {
        return ext;
    }
}
