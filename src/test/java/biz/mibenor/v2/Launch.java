/*
 * Builds the Intent from system properties and sets the activity up through Robolectric. It then
 * walks the decor view tree: a VideoView prints its URI, a WebView gets a manual onPageFinished
 * and the requested bridge call by reflection, and any other ViewGroup is searched child by child.
 * Finally it prints the first Intent the screen started, with its extras, followed by the latest
 * toast and whether the screen is finishing.
 */
package biz.mibenor.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: mvn -q test -Dtest=Launch -Dactivity=NAME [-Dextra.KEY=VALUE ...] [-Dcall=METHOD,ARG,...]
 * starts screen NAME from an Intent holding each extra.* property as a String extra, as Android does,
 * lets its pages finish loading, calls the page's Android bridge as the page would, and prints what
 * the screen did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                // substring(6) drops the extra. prefix, so -Dextra.url=X becomes the extra url
                // with value X.
                intent.putExtra(name.substring(6), System.getProperty(name));
            }
        }
        // Without an activity property the name becomes biz.mibenor.v2.null, and Class.forName
        // throws ClassNotFoundException. A class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Activity activity = Robolectric.buildActivity(Class.forName("biz.mibenor.v2."
                + System.getProperty("activity")).asSubclass(Activity.class), intent).setup().get();
        report(activity.getWindow().getDecorView());

        // Only the first started Intent is printed. An implicit Intent has no component, so it is
        // described by action, package, data and type.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getPackage() + " " + started.getData() + " " + started.getType()));
            Bundle extras = started.getExtras() != null ? started.getExtras() : new Bundle();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Array extras, such as a Uri array, are printed element by element.
                System.out.println("  " + key + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
            }
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("finished: " + activity.isFinishing());
    }

    private static void report(View view) throws Exception {
        if (view instanceof VideoView) {
            System.out.println("VideoView plays: " + shadowOf((VideoView) view).getVideoURIString());
        } else if (view instanceof WebView) {
            ShadowWebView page = shadowOf((WebView) view);
            String url = page.getLastLoadedUrl();
            System.out.println("WebView loaded: " + url);
            if (page.getWebViewClient() != null) {
                // Sends onPageFinished with the loaded URL so the screen injects its script; the
                // second print shows that script.
                page.getWebViewClient().onPageFinished((WebView) view, url);
                System.out.println("page finished, WebView loaded: " + page.getLastLoadedUrl());
            }
            Object bridge = page.getJavascriptInterface("Android");
            // The limit -1 keeps trailing empty strings, so -Dcall=openAdm,url, passes two
            // arguments, the second one empty. Without call, call[0] is empty, no method name
            // matches, and nothing is invoked.
            String[] call = System.getProperty("call", "").split(",", -1);
            Object[] args = Arrays.copyOfRange(call, 1, call.length);
            for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                // Methods are matched by name and argument count only, and every argument is
                // passed as a String. Each overload that matches is invoked.
                if (method.getName().equals(call[0]) && method.getParameterCount() == args.length) {
                    System.out.println("page calls Android." + call[0] + Arrays.toString(args));
                    method.invoke(bridge, args);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses so that players nested at any depth are found.
                report(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
