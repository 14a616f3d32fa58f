package org.geometerplus.android.util;

import android.os.Build;

/**
 * The device's serial number, sent with reading records to tell devices apart.
 */
public class DeviceSerialNumber {

    /**
     * Without the phone-state permission the system refuses the serial; the build's value
     * ("unknown" on current systems) is returned then.
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        // Equal values do not mean one device, because "unknown" is shared by many.
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }
}
