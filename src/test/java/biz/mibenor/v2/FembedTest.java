/*
 * Robolectric tests of the Fembed screen. It loads the url extra in a WebView, injects a
 * javascript: script chosen by the type extra once the page has finished, and exposes a bridge
 * named Android whose methods the tests call as that script would. Each bridge method is expected
 * to finish the screen and start the next one: PlayerVideo with a player.html URL, an external
 * player or casting app given the video, or Download with a download.html URL. The helpers start a
 * screen from String extras, fetch its bridge, and take the Intent it started.
 */
package biz.mibenor.v2;

import static biz.mibenor.v2.ScreensTest.VIDEO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebViewClient;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import tv.mibenor.app.R;

@RunWith(RobolectricTestRunner.class)
public class FembedTest {
    static final String SUB = "https://cdn.example.com/s.srt";
    static final String STREAM = "https://host.example/e/xyz";
    static final String FEURL = "https://feurl.com/v/abc";

    /**
     * Always uses title Filme and poster p.jpg. sub is a subtitle URL, or false for none; with
     * false, no sub parameters appear in the expected URLs.
     */
    static Fembed fembed(String url, String type, String sub) {
        return ScreensTest.start(Fembed.class,
                "url", url, "type", type, "title", "Filme", "poster", "p.jpg", "sub", sub);
    }

    static Fembed.FembedJsBridge bridge(Fembed fembed) {
        return (Fembed.FembedJsBridge) shadowOf(fembed.webView).getJavascriptInterface("Android");
    }

    /**
     * getNextStartedActivity removes the Intent it returns from Robolectric's queue, so repeated
     * calls walk through the started Intents in order.
     */
    static Intent started(Fembed fembed) {
        assertTrue(fembed.isFinishing());
        return shadowOf(fembed).getNextStartedActivity();
    }

    static void assertExternal(Intent intent, String app, String title) {
        assertEquals(app, intent.getPackage());
        assertEquals(Uri.parse(VIDEO), intent.getData());
        assertEquals("video/mp4", intent.getType());
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void injectsTheScriptOfItsTypeWhenThePageHasFinished() {
        // Each row holds a page URL, a type and a fragment the injected script must contain. For
        // the feurl.com and femax20.com pages the script calls a dedicated method with video1. For
        // the host.example page it calls openStream with a mode, where type down maps to download
        // and stream maps to jw.
        String[][] cases = {
                {STREAM, "mx", "Android.openStream(url, 'mx')"},
                {FEURL, "mx", "Android.openMx(video1)"},
                {STREAM, "cast", "Android.openStream(url, 'cast')"},
                {FEURL, "cast", "Android.openCast(video1)"},
                {STREAM, "down", "Android.openStream(url, 'download')"},
                {"https://www.femax20.com/v/abc", "down", "Android.openDownload(video1)"},
                {FEURL, "fembed", "Android.openJwPlayer(video1, video2, video3, '')"},
                {STREAM, "stream", "Android.openStream(url, 'jw')"}};
        for (String[] c : cases) {
            Fembed fembed = fembed(c[0], c[1], "false");
            ShadowWebView page = shadowOf(fembed.webView);
            assertEquals(c[0], page.getLastLoadedUrl());
            // Robolectric's WebView runs no page, so onPageFinished is sent by hand. The injected
            // script then shows up as the last loaded URL.
            page.getWebViewClient().onPageFinished(fembed.webView, c[0]);
            String script = page.getLastLoadedUrl();
            assertTrue(script, script.startsWith("javascript:") && script.contains(c[2]));
        }

        // With an interstitial reported as loaded, the screen is expected to wait and load
        // nothing. The show-failed callback must then load the page and clear the registered
        // callbacks.
        Appodeal.loaded = true;
        try {
            Fembed fembed = fembed(STREAM, "stream", "false");
            assertNull(shadowOf(fembed.webView).getLastLoadedUrl());
            Appodeal.interstitialCallbacks.onInterstitialShowFailed();
            assertEquals(STREAM, shadowOf(fembed.webView).getLastLoadedUrl());
            assertNull(Appodeal.interstitialCallbacks);
        } finally {
            // Appodeal's fields are static, so the flag is reset here to keep later tests from
            // seeing a loaded ad.
            Appodeal.loaded = false;
        }
    }

    @Test
    public void webPlayerRoutesOpenPlayerVideo() {
        Fembed fembed = fembed(FEURL, "fembed", SUB);
        bridge(fembed).openJwPlayer("a.mp4", "b.mp4", "c.mp4", "");
        Intent player = started(fembed);
        assertEquals(PlayerVideo.class.getName(), player.getComponent().getClassName());
        // With a subtitle set, sub=yes and the encoded subtitle URL are appended. id_time is
        // expected to be feurlabc for this page and streamxyz for the stream page below.
        assertEquals("file:///android_asset/www/player.html?video1=a.mp4&video2=b.mp4&video3=c.mp4&poster=p.jpg"
                + "&base=no&sub=yes&sub_url=" + Uri.encode(SUB) + "&id_time=feurlabc", player.getStringExtra("url"));

        fembed = fembed(STREAM, "stream", "false");
        // In mode jw the &amp; entity is expected to become &, then the video is Base64-encoded
        // and URL-encoded into video1, with empty video2 and video3 and base=yes. Base64.DEFAULT
        // ends with a newline, which Uri.encode writes as %0A.
        bridge(fembed).openStream(VIDEO + "?a=1&amp;b=2", "jw");
        String video = Uri.encode(Base64.encodeToString((VIDEO + "?a=1&b=2").getBytes(), Base64.DEFAULT));
        assertEquals("file:///android_asset/www/player.html?video1=" + video + "&video2=&video3=&poster=p.jpg"
                + "&base=yes&id_time=streamxyz", started(fembed).getStringExtra("url"));

        fembed = fembed(FEURL, "fembed", "false");
        // openVideoPlayer is expected to pass its four values as separate extras instead of a url,
        // so PlayerVideo builds the page itself.
        bridge(fembed).openVideoPlayer("a.mp4", "b.mp4", "", "q.jpg");
        player = started(fembed);
        assertEquals(PlayerVideo.class.getName(), player.getComponent().getClassName());
        assertEquals("b.mp4", player.getStringExtra("videoUrl_2"));
        assertEquals("q.jpg", player.getStringExtra("poster"));
    }

    @Test
    public void mxRoutesOpenMxPlayerWithTheSubtitle() {
        Fembed fembed = fembed(STREAM, "mx", SUB);
        bridge(fembed).openMx(VIDEO);
        // openMx and openStream in mode mx each start one Intent. The loop takes them in order and
        // expects both to target the external player, carrying the subtitle as a one-element Uri
        // array under subs.
        bridge(fembed).openStream(VIDEO, "mx");
        for (int i = 0; i < 2; i++) {
            Intent mx = started(fembed);
            assertExternal(mx, "com.mxtech.videoplayer.ad", "MibeNor - Filme");
            assertArrayEquals(new Uri[] {Uri.parse(SUB)}, mx.getParcelableArrayExtra("subs"));
        }

        // On an mx screen, openChromeCastActivity is expected to open the same player, but without
        // the subs extra.
        bridge(fembed).openChromeCastActivity(VIDEO);
        Intent mx = started(fembed);
        assertExternal(mx, "com.mxtech.videoplayer.ad", "MibeNor - Filme");
        assertNull(mx.getParcelableArrayExtra("subs"));

        Fembed noScheme = fembed(STREAM, "mx", "legenda.srt");
        // A subtitle without a scheme is expected to make openMx throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> bridge(noScheme).openMx(VIDEO));
    }

    @Test
    public void castRoutesOpenTheCastPlayer() {
        Fembed fembed = fembed(STREAM, "cast", SUB);
        bridge(fembed).openCast(VIDEO);
        bridge(fembed).openStream(VIDEO, "cast");
        bridge(fembed).openChromeCastActivity(VIDEO);
        // On a cast screen all three routes must start the same casting-app Intent, with the
        // subtitle as a plain String extra.
        for (int i = 0; i < 3; i++) {
            Intent cast = started(fembed);
            assertExternal(cast, "com.instantbits.cast.webvideo", "Super Filmes HD - Filme");
            assertEquals(SUB, cast.getStringExtra("subtitle"));
        }
    }

    @Test
    public void downloadRoutesOpenDownloadWithAdmStatus() {
        String page = "file:///android_asset/www/download.html?video=";
        Fembed fembed = fembed(STREAM, "down", "false");
        bridge(fembed).openDownload(VIDEO);
        Intent download = started(fembed);
        assertEquals(Download.class.getName(), download.getComponent().getClassName());
        // Without the downloader package installed, status is false, and the video is only
        // URL-encoded, with base=no.
        assertEquals(page + Uri.encode(VIDEO) + "&title=Filme&base=no&status=false", download.getStringExtra("url"));
        assertEquals("Filme", download.getStringExtra("title"));

        PackageInfo adm = new PackageInfo();
        adm.packageName = "com.dv.adm";
        // Once this package is installed, a screen started afterwards is expected to report
        // status=true.
        shadowOf(fembed.getPackageManager()).installPackage(adm);
        fembed = fembed(STREAM, "down", SUB);
        bridge(fembed).openStream(VIDEO, "download");
        String video = Uri.encode(Base64.encodeToString(VIDEO.getBytes(), Base64.DEFAULT));
        assertEquals(page + video + "&title=Filme&base=yes&status=true&sub=yes&sub_url=" + Uri.encode(SUB),
                started(fembed).getStringExtra("url"));
        // openChromeCastActivity on a down screen sends the plain URL-encoded video with base=no,
        // while openStream in mode download sent the Base64 form.
        bridge(fembed).openChromeCastActivity(VIDEO);
        assertEquals(page + Uri.encode(VIDEO) + "&title=Filme&base=no&status=true&sub=yes&sub_url=" + Uri.encode(SUB),
                started(fembed).getStringExtra("url"));
    }

    @Test
    public void backTwiceFinishesAndOtherHostsAreNotFollowed() {
        Fembed fembed = fembed(STREAM, "stream", "false");
        WebViewClient client = shadowOf(fembed.webView).getWebViewClient();
        // Returning true means the WebView does not follow the link: a link to another host is
        // expected to be refused, leaving STREAM loaded.
        assertTrue(client.shouldOverrideUrlLoading(fembed.webView, "https://ads.example/e/xyz"));
        assertEquals(STREAM, shadowOf(fembed.webView).getLastLoadedUrl());
        // A link on the same host is expected to be loaded.
        client.shouldOverrideUrlLoading(fembed.webView, "https://host.example/e/next");
        assertEquals("https://host.example/e/next", shadowOf(fembed.webView).getLastLoadedUrl());

        // The first back press only shows the cancelar toast; the second one finishes the screen.
        fembed.onBackPressed();
        assertEquals(fembed.getString(R.string.cancelar), ShadowToast.getTextOfLatestToast());
        assertFalse(fembed.isFinishing());
        fembed.onBackPressed();
        assertTrue(fembed.isFinishing());
    }
}
