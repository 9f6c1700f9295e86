// Stand-in for FingerprintIdentify's obfuscated base module com.wei.android.lib.fingerprintidentify
// .base.a_2 (decompiled reference to BaseFingerprint; the library is not served by any registry):
// only its two listener types are used.
package com.wei.android.lib.fingerprintidentify.base;

public class a_2 {

    /** ExceptionListener: a() is onCatchException. */
    public interface d_2 {
        void a(Throwable exception);
    }

    /**
     * IdentifyListener: a() onSucceed, b(deviceLocked) onFailed, c() onStartFailedByDeviceLocked,
     * d(availableTimes) onNotMatch.
     */
    public interface e_2 {
        void a();

        void b(boolean isDeviceLocked);

        void c();

        void d(int availableTimes);
    }
}
