// Stand-in for U-Share's PlatformConfig: no WeChat is here, so there is nothing to configure.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
