/*
 * Carries one diagnostics result, a code and an exception, so that the callback can be invoked
 * later on whichever thread runs this Runnable. Nothing is computed here; both values are fixed
 * when the object is built.
 */
package androidx.profileinstaller;

import android.content.pm.PackageManager;

public final class ResultReceivedRunnable implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback f;
    public final int g;
    public final PackageManager.NameNotFoundException h;

    public ResultReceivedRunnable(ProfileInstaller.DiagnosticsCallback reporter, int code, PackageManager.NameNotFoundException nameNotFoundException) {
        this.f = reporter;
        this.g = code;
        this.h = nameNotFoundException;
    }

    /**
     * Hands the stored code and exception to the reporter.
     */
    @Override // java.lang.Runnable
    public final void run() {
        this.f.onResultReceived(this.g, this.h);
    }
}
