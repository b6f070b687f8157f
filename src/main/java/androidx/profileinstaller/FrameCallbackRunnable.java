/*
 * Adapts a Runnable into a Choreographer.FrameCallback, so work can be posted to run on the
 * Choreographer's thread when a coming display frame is produced.
 */
package androidx.profileinstaller;

import android.view.Choreographer;

public final class FrameCallbackRunnable implements Choreographer.FrameCallback {
    public final Runnable f;

    public FrameCallbackRunnable(Runnable runnable) {
        this.f = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        // The frame time is ignored. The wrapped runnable runs once for each frame this callback
        // is posted for.
        this.f.run();
    }
}
