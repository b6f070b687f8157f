/*
 * Runs the profile write in one of two ways, chosen by the kind stored in f. Kind 0 hands a kind-1
 * copy to a new pool of at most one thread and returns at once. Any other kind calls
 * ProfileInstaller.writeProfile on the current thread. Posted with kind 0, the work therefore hops
 * from the posting thread to a background thread before the write happens.
 */
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WriteProfileRunnable implements Runnable {
    public final int f;
    public final Context g;

    public WriteProfileRunnable(Context context, int i) {
        this.f = i;
        this.g = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.f) {
            // Kind 0 moves kind 1 to a pool with no core threads and a zero keep-alive, so its
            // single thread ends once idle.
            case 0:
                // Move the work off the main thread
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new WriteProfileRunnable(this.g, 1));
                return;
            // Every kind other than 0 calls writeProfile directly on the calling thread.
            default:
                ProfileInstaller.writeProfile(this.g);
                return;
        }
    }
}
