package ps.soft.perfect.perfectbrand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the IMEI of the second SIM slot. Splash and New_Reg_Form put it into X.M2. The platform
 * gives it only from API 23 on (TelephonyManager.getDeviceId(1), getImei(1) from API 26) and only
 * with READ_PHONE_STATE; on API 29+ it is refused to ordinary apps. In every such case, on a
 * single-SIM phone, or on any error, getImeiSIM2 returns null.
 */
public final class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;
    private String imeiSIM2;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
        }
        // read again on every call, so a permission granted later is taken into account
        telephonyInfo.imeiSIM2 = readImeiSIM2(context);
        return telephonyInfo;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImeiSIM2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(1);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(1);
            }
        } catch (Exception e) {
            // SecurityException without the permission, or no second slot
        }
        return null;
    }
}
