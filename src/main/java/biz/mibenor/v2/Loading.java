/*
 * Shows a loading screen, optionally plays an interstitial ad, and then opens PlayerNativo with
 * the url and title from its own launching intent. If an interstitial is already loaded, it is
 * shown, and openNativePlayer runs when the ad closes, fails to load or fails to show. Otherwise
 * openNativePlayer runs at once.
 */
package biz.mibenor.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import tv.mibenor.app.R;

public class Loading extends Activity {
    public String url, title;

    public void openNativePlayer(){
        // Removing the listener before leaving stops further ad events from calling this method
        // again.
        Appodeal.setInterstitialCallbacks(null);
        Intent intent = new Intent(this, PlayerNativo.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.i.b.b_2.I0(getWindow());

        setContentView(R.layout.activity_loading);

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, since getExtras returns null otherwise and this line
        // throws.
        url = extras.getString("url");
        title = extras.getString("title");

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            Appodeal.show(this, Appodeal.INTERSTITIAL);

            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean b) { }
                @Override
                public void onInterstitialFailedToLoad() { openNativePlayer(); }
                @Override
                public void onInterstitialShown() { }
                @Override
                public void onInterstitialShowFailed() { openNativePlayer(); }
                @Override
                public void onInterstitialClicked() { }
                @Override
                public void onInterstitialClosed() { openNativePlayer(); }
                @Override
                public void onInterstitialExpired() { }
            });

        }else{
            openNativePlayer();
        }
    }
}
