// Stand-in for the app's obfuscated full-screen helper: hides the status and navigation bars
// (immersive, they come back for a while on a swipe).
package c.i.b;

import android.view.View;
import android.view.Window;

public class b_2 {
    public static void I0(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
