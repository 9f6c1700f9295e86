/*
 * Holds a configured FingerprintIdentify instance and a boolean preference that records whether
 * fingerprint login is enabled. The static methods read and write that toggle in the "Fingeprint"
 * preference file, defaulting to enabled. The instance methods delegate capability queries to the
 * identifier. checkAvailability throws a FingerPrintException carrying a localized message for the
 * first requirement that is not met.
 */
package com.evdalix.android.hr.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.evdalix.android.hr.R;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import util.PrefUtils;

@TargetApi(23)
public class FingerPrintManager {

    /**
     * Key of the toggle inside the "Fingeprint" preference file used by both static methods.
     */
    public static final String toggleKey="fingprint_toggle";
    public FingerprintIdentify identifier;
    private Context context;

    public static boolean isFingerprintEnabled(Context context){
        // Returns true when nothing has been stored yet, so a fresh install counts as enabled.
        return (boolean) PrefUtils.get(context,"Fingeprint",toggleKey,true);
    }
    public static void setFingerprintEnabled(Context context,boolean enable){
        PrefUtils.put(context,"Fingeprint",toggleKey,enable);
    }

    public FingerPrintManager(Context context) {
        this.context = context;
        identifier = new FingerprintIdentify(context);
        identifier.h(true);
        // The registered exception callback only prints the stack trace.
        identifier.g(new com.wei.android.lib.fingerprintidentify.base.a_2.d_2() {
            @Override
            public void a(Throwable exception) {
                exception.printStackTrace();
            }
        });
        // Called only after h and g, so the identifier is fully configured first.
        identifier.b();
    }

    /**
     * Checks, in order, the permission, device support, enrolled fingerprints and a secure lock
     * screen, and throws on the first that fails. For example, with permission granted but no
     * supported sensor, it throws the not-supported message and never checks enrollment.
     */
    public void checkAvailability() throws FingerPrintException {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        //先检查读取指纹的权限是否已开启
        int accessfigerprint = ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT);
        if(accessfigerprint != PackageManager.PERMISSION_GRANTED){
            throw  new FingerPrintException( context.getString(R.string.fingerprint_module_not_opened));
        }

        //再检查设备是否支持指纹
        if (!isDeviceSupported()) {
            throw new FingerPrintException( context.getString(R.string.fingerprint_device_not_support));
        }
        //再检查是否有录入指纹
        if (!hasEnrolledFingerprints()) {
            throw new FingerPrintException( context.getString(R.string.fingerprint_not_enrolled));
        }
        //检查锁屏密码是否开启
        if (!keyguardManager.isKeyguardSecure()) {
            throw new FingerPrintException( context.getString(R.string.fingerprint_lock_screen_not_opened));
        }
    }

    public boolean isHardwareEnabled() {
        return identifier.c();
    }

    public boolean isDeviceSupported() {
        return identifier.d();
    }

    public boolean hasEnrolledFingerprints() {
        return identifier.e();
    }

    /**
     * An inner class with private constructors, so only FingerPrintManager code can create it.
     */
    public class FingerPrintException extends Exception {
        private FingerPrintException(String message) { super(message);}
        private FingerPrintException(Throwable cause) { super(cause);}
    }

}
