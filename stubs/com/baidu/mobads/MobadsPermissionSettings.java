/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: what the SDK may read of the
 * device. The stand-in reads nothing, so the settings change nothing.
 */
package com.baidu.mobads;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
