// Stand-in for ShareSDK's ShareSDK: hands out the platform of a name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
