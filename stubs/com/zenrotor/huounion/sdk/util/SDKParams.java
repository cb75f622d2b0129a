// Stand-in for the union SDK's SDKParams: the channel's settings.
package com.zenrotor.huounion.sdk.util;

import java.util.Properties;

public class SDKParams extends Properties {

    public int getInt(String key) {
        return Integer.parseInt(getProperty(key));
    }
}
