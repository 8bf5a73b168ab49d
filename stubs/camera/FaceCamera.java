// Stand-in for the front camera and its face detector/matcher, a device that is not here.
// While started it reports one frame every FRAME_MS on the main thread: whether a face is seen
// (training) or the trained face is matched (unlock). The answer is true unless a test sets it.
package camera;

import android.os.Handler;
import android.os.Looper;

public final class FaceCamera {

    public interface Listener {
        void onFrame(boolean face);
    }

    private static final long FRAME_MS = 500;
    private static boolean result = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            handler.postDelayed(this, FRAME_MS);
            listener.onFrame(result);
        }
    };

    // For tests only: what every following frame reports.
    public static void setResult(boolean face) {
        result = face;
    }

    public void start(Listener listener) {
        stop();
        this.listener = listener;
        handler.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        listener = null;
        handler.removeCallbacks(frame);
    }
}
