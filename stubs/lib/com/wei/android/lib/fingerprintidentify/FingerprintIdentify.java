// Stand-in for FingerprintIdentify (com.wei.android.lib.fingerprintidentify, not served by any
// registry) over the platform FingerprintManager; the decompiled callers use obfuscated names:
// h setSupportAndroidL, g setExceptionListener, b init, c isHardwareEnable, d isFingerprintEnable
// (hardware present and fingerprints enrolled), e isRegisteredFingerprint, i startIdentify(max
// attempts, listener), a cancelIdentify.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.a_2;

public class FingerprintIdentify {
    private final Context context;
    private FingerprintManager manager;
    private a_2.d_2 exceptionListener;
    private CancellationSignal cancellation;
    private int failedTimes;

    public FingerprintIdentify(Context context) {
        this.context = context;
    }

    /** Whether Android L devices are supported as well; the platform manager decides here. */
    public void h(boolean supportAndroidL) {
    }

    public void g(a_2.d_2 listener) {
        this.exceptionListener = listener;
    }

    /** Looks up the platform fingerprint manager. */
    public void b() {
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Throwable e) {
            report(e);
        }
    }

    public boolean c() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable e) {
            report(e);
            return false;
        }
    }

    public boolean e() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            report(e);
            return false;
        }
    }

    public boolean d() {
        return c() && e();
    }

    /**
     * Listens for fingerprints until one matches or maxAvailableTimes did not match; a locked
     * sensor ends it at once.
     */
    public void i(final int maxAvailableTimes, final a_2.e_2 listener) {
        if (!d()) {
            return;
        }
        failedTimes = 0;
        cancellation = new CancellationSignal();
        try {
            manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    listener.a();
                }

                @Override
                public void onAuthenticationFailed() {
                    failedTimes++;
                    int left = maxAvailableTimes - failedTimes;
                    if (left <= 0) {
                        a();
                        listener.b(false);
                    } else {
                        listener.d(left);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        if (failedTimes == 0) {
                            listener.c();
                        } else {
                            listener.b(true);
                        }
                    }
                }
            }, null);
        } catch (Throwable e) {
            report(e);
            listener.b(false);
        }
    }

    public void a() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }

    private void report(Throwable e) {
        if (exceptionListener != null) {
            exceptionListener.a(e);
        }
    }
}
