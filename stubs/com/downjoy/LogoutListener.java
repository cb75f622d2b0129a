// Stand-in for the Downjoy SDK's LogoutListener.
package com.downjoy;

public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutError(String error);
}
