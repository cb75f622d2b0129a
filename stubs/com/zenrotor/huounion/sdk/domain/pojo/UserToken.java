// Stand-in for the union SDK's UserToken (type only).
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
}
