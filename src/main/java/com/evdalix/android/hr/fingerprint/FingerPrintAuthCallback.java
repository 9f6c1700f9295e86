/*
 * Wraps the platform FingerprintManager for one authentication attempt at a time and forwards its
 * outcomes to a FingerPrintAuthListener. startAuthentication creates a fresh CancellationSignal
 * and registers this object as the callback. cancelAuthentication raises the cancelled flag before
 * cancelling, so the error that the platform reports for that cancellation is not passed on.
 */
package com.evdalix.android.hr.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

@TargetApi(23)
public class FingerPrintAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Set true only by cancelAuthentication and reset to false on every start, so a later attempt
     * still forwards its own errors.
     */
    private boolean cancelled;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private FingerPrintAuthListener listener;
    private Context context;

    public FingerPrintAuthCallback(Context context,FingerprintManager fingerprintManager,FingerPrintAuthListener listener) {
        this.context=context;
        this.listener=listener;
        this.fingerprintManager=fingerprintManager;
    }

    /**
     * Does nothing, and never calls the listener, when USE_FINGERPRINT is not granted. A new
     * CancellationSignal is made each time because a signal stays cancelled once cancelled.
     */
    public void startAuthentication(FingerprintManager.CryptoObject cryptoObject){
        int accessfigerprint = ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT);
        if(accessfigerprint== PackageManager.PERMISSION_GRANTED){
            cancellationSignal = new CancellationSignal();
            cancelled = false;
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }
    /**
     * Clearing the signal makes repeated calls, or a call before any start, a no-op.
     */
    public void cancelAuthentication(){
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only errors that arrive while no cancellation is pending reach the listener.
        if (!cancelled) {
            listener.onAuthError(errorCode, errString.toString());
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Forwarded without the cancelled check, unlike errors.
        listener.onAuthFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help messages are not passed to the listener.
        super.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.onAuthSuccess();
    }




    public interface FingerPrintAuthListener{
        void onAuthError(int errorCode, String errorMessage);
        void onAuthSuccess();
        void onAuthFailed();
    }

}
