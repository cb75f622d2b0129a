// Stand-in for the Downjoy SDK's LoginInfo: the result of the login dialog.
package com.downjoy;

public class LoginInfo {

    private final String umid;
    private final String token;
    private final String msg;

    LoginInfo(String umid, String token, String msg) {
        this.umid = umid;
        this.token = token;
        this.msg = msg;
    }

    public String getUmid() {
        return umid;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
