// Stand-in for the union SDK's PayInfo (type only).
package com.zenrotor.huounion.sdk.pay;

public class PayInfo {
}
