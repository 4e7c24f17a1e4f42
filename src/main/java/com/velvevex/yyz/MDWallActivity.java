/*
 * Exposes the wall SDK's activity under this package, adding nothing.
 */
package com.velvevex.yyz;

import net.midi.wall.sdk.MyWallActivity;

public class MDWallActivity extends MyWallActivity {
}
