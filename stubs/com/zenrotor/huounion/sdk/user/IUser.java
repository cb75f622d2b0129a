// Stand-in for the union SDK's IUser: the user plug-in the host calls.
package com.zenrotor.huounion.sdk.user;

public interface IUser {

    void login();

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitRoleEvent(HuoUnionUserInfo userInfo);

    void showFloatButton();

    void hideFloatButton();

    boolean isSupportMethod(String methodName);
}
