// Stand-in for the union SDK's Mem: the channel account handed to the host.
package com.zenrotor.huounion.sdk.domain.pojo;

public class Mem {

    public final String umid;
    public final String token;

    public Mem(String umid, String token) {
        this.umid = umid;
        this.token = token;
    }
}
