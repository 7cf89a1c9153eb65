/*
 * Robolectric tests of the simpler screens. Loading hands its url and title on to PlayerNativo,
 * which plays its url; Download loads its page and passes videos to a viewer or a downloader;
 * PlayerVideo loads its url or builds its player page. The start helper, also used by FembedTest,
 * builds each screen from an Intent of String extras and runs it through creation.
 */
package biz.mibenor.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final String VIDEO = "https://cdn.example.com/v.mp4";

    /**
     * extras alternate key and value; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException. setup() takes the activity through create, start,
     * postCreate, resume and visible, so all of onCreate's work is done on return.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void loadingOpensTheNativePlayerAndFinishes() {
        Loading loading = start(Loading.class, "url", VIDEO, "title", "Filme");
        Intent player = shadowOf(loading).getNextStartedActivity();
        assertEquals(PlayerNativo.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra("url"));
        assertEquals("Filme", player.getStringExtra("title"));
        assertTrue(loading.isFinishing());

        // With an ad reported as loaded, Loading is expected to hold back the player. The
        // show-failed callback must then start it and clear the registered callbacks.
        Appodeal.loaded = true;
        try {
            loading = start(Loading.class, "url", VIDEO, "title", "Filme");
            assertNull(shadowOf(loading).getNextStartedActivity());
            Appodeal.interstitialCallbacks.onInterstitialShowFailed();
            assertEquals(VIDEO, shadowOf(loading).getNextStartedActivity().getStringExtra("url"));
            assertNull(Appodeal.interstitialCallbacks);
        } finally {
            Appodeal.loaded = false;
        }
    }

    @Test
    public void playerNativoPlaysItsUrl() {
        PlayerNativo player = start(PlayerNativo.class, "url", VIDEO, "title", "Filme");
        assertEquals(VIDEO, shadowOf(player.videoView).getVideoURIString());
        // isPlaying is true because PlayerNativo calls start in onCreate.
        assertTrue(player.videoView.isPlaying());
        assertEquals("Filme", player.getTitle());
    }

    @Test
    public void downloadLoadsItsPageAndHandsTheVideoOn() {
        String page = "file:///android_asset/www/download.html?video=" + VIDEO + "&title=Filme&base=no&status=true";
        Download download = start(Download.class, "url", page, "title", "Filme");
        assertEquals(page, shadowOf(download.webView).getLastLoadedUrl());
        Download.DownloadJsBridge bridge =
                (Download.DownloadJsBridge) shadowOf(download.webView).getJavascriptInterface("Android");

        // openDown is expected to hand the video to any viewer through an ACTION_VIEW Intent.
        // openAdm sends it to the downloader package with type video/mp4 and the screen's title.
        bridge.openDown(VIDEO);
        Intent view = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(VIDEO), view.getData());

        bridge.openAdm(VIDEO, "");
        Intent adm = shadowOf(download).getNextStartedActivity();
        assertEquals("com.dv.adm", adm.getPackage());
        assertEquals(Uri.parse(VIDEO), adm.getData());
        assertEquals("video/mp4", adm.getType());
        assertEquals("Filme", adm.getStringExtra("title"));
    }

    @Test
    public void playerVideoLoadsItsUrlOrThePlayerPageOfItsVideos() {
        String page = "file:///android_asset/www/player.html?video1=" + VIDEO;
        assertEquals(page, shadowOf(start(PlayerVideo.class, "url", page).webView).getLastLoadedUrl());

        // Without a url extra, PlayerVideo builds player.html itself. Only VIDEO changes under
        // Uri.encode, and the empty videoUrl_3 stays empty.
        PlayerVideo player = start(PlayerVideo.class,
                "videoUrl_1", VIDEO, "videoUrl_2", "b.mp4", "videoUrl_3", "", "poster", "p.jpg");
        assertEquals("file:///android_asset/www/player.html?video1=" + Uri.encode(VIDEO)
                + "&video2=b.mp4&video3=&poster=p.jpg&base=no", shadowOf(player.webView).getLastLoadedUrl());
    }
}
