/*
 * Wraps the support-library fingerprint manager and the keyguard service to run one fingerprint
 * check at a time. callFingerPrintVerify stores the listener and reports the first failed device
 * precondition and stops; otherwise it starts authentication with a fresh CancellationSignal. The
 * shared callback then forwards each system result to whatever listener is stored at that moment.
 * cancel stops the pending scan, and onDestroy also clears the listener so that late system
 * callbacks are dropped.
 */
package com.ixvavia.library.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * 指纹识别：检查设备条件后开始识别，结果交给 IFingerprintResultListener
 */
public class FingerprintUtil {

    private FingerprintManagerCompat mFingerprintManager;
    private KeyguardManager mKeyguardManager;
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mListener;

    /**
     * Created once and reused for every authentication. Each method checks the listener for null
     * because onDestroy may have cleared it while the system still delivers results.
     */
    private final FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (mListener != null) {
                mListener.onAuthenticateError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (mListener != null) {
                mListener.onAuthenticateHelp(helpMsgId, helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            if (mListener != null) {
                mListener.onAuthenticateSucceeded(result);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (mListener != null) {
                mListener.onAuthenticateFailed();
            }
        }
    };

    public FingerprintUtil(Context context) {
        mFingerprintManager = FingerprintManagerCompat.from(context);
        // May be null when the service is unavailable, which isKeyguardSecure treats as having no
        // secure lock screen.
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * 依次检查：有指纹硬件（否则 onUnSupport）、设置了锁屏密码（否则 onInSecurity）、录入了指纹（否则 onNoEnroll），
     * 都满足时 onAuthenticateStart 并开始识别
     */
    public void callFingerPrintVerify(IFingerprintResultListener listener) {
        // Replaces any earlier listener, so results from a scan that is still running go to the
        // new one.
        mListener = listener;
        if (!isHardwareDetected()) {
            if (mListener != null) {
                mListener.onUnSupport();
            }
            return;
        }
        if (!isKeyguardSecure()) {
            if (mListener != null) {
                mListener.onInSecurity();
            }
            return;
        }
        if (!isHasEnrolledFingerprints()) {
            if (mListener != null) {
                mListener.onNoEnroll();
            }
            return;
        }
        if (mListener != null) {
            mListener.onAuthenticateStart();
        }
        mCancellationSignal = new CancellationSignal();
        // Passes no crypto object and flags 0. The signal is kept in a field so that cancel can
        // stop this request later.
        mFingerprintManager.authenticate(null, 0, mCancellationSignal, mAuthenticationCallback, null);
    }

    public boolean isHardwareDetected() {
        return mFingerprintManager.isHardwareDetected();
    }

    public boolean isHasEnrolledFingerprints() {
        return mFingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isKeyguardSecure() {
        return mKeyguardManager != null && mKeyguardManager.isKeyguardSecure();
    }

    /**
     * 取消正在进行的识别
     */
    public void cancel() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Cleared after cancelling, so a second cancel or onDestroy does nothing.
            mCancellationSignal = null;
        }
    }

    /**
     * 取消识别并不再回调
     */
    public void onDestroy() {
        cancel();
        mListener = null;
    }

    /**
     * With a non-null listener, exactly one of the first four callbacks is sent per verify call,
     * before any authentication result. The last four mirror the system callback.
     */
    public interface IFingerprintResultListener {
        /**
         * 没有设置锁屏密码
         */
        void onInSecurity();

        /**
         * 没有录入指纹
         */
        void onNoEnroll();

        /**
         * 设备不支持指纹
         */
        void onUnSupport();

        void onAuthenticateStart();

        void onAuthenticateError(int errMsgId, CharSequence errString);

        void onAuthenticateFailed();

        void onAuthenticateHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticateSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }
}
