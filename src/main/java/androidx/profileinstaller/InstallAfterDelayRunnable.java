/*
 * Schedules a profile write on the main looper a few seconds after it runs, with random jitter
 * added to the delay. It builds a Handler for the main looper, then posts a WriteProfileRunnable
 * of kind 0, which moves the write itself to a background thread. The context it holds is passed
 * through unchanged.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public final class InstallAfterDelayRunnable implements Runnable {
    public final ProfileInstallerInitializer f;
    public final Context g;

    public InstallAfterDelayRunnable(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.f = profileInstallerInitializer;
        this.g = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int nextInt;
        Handler handler;
        this.f.getClass();
        // createAsync needs API 28 or later. Older versions get a plain Handler on the main
        // looper.
        if (Build.VERSION.SDK_INT >= 28) {
            // Messages from an async Handler are not held back by the looper's sync barriers.
            handler = Handler.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        // Schedule the install on the main looper after a randomized delay
        nextInt = new Random().nextInt(Math.max(1000, 1));
        // Math.max(1000, 1) is 1000, so nextInt is between 0 and 999. The install then runs
        // between 5000 and 5999 ms later.
        handler.postDelayed(new WriteProfileRunnable(this.g, 0), nextInt + 5000);
    }
}
