// Stand-in for U-Share's UMImage: the picture of a share; nothing is sent here, so it is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
