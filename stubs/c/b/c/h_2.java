// Stand-in for the app's base activity (an obfuscated AppCompatActivity that is not served):
// a plain Activity, so that the screens run under Robolectric.
package c.b.c;

import android.app.Activity;

public class h_2 extends Activity {
}
