/*
 * Resolves a video page into a playable link and hands it to a player, a downloader or another
 * app. onCreate reads the extras and keeps the WebView hidden; it then either shows a loaded
 * interstitial ad first or calls loadVideo at once. loadVideo loads url, and when the page
 * finishes, FembedPageClient injects JavaScript chosen by type. That script scrapes the link from
 * the page or its /api/source endpoint and calls back into FembedJsBridge, which routes to
 * startDownload, openWebPlayer, openMxPlayer or openCastPlayer. Each of these starts another
 * activity and finishes this one, and all of them share the fields set in onCreate.
 */
package biz.mibenor.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import tv.mibenor.app.R;

public class Fembed extends Activity {

    public WebView webView;
    /**
     * All five fields come from the launching intent in onCreate. type chooses the injected
     * script, and subtitle must be non-null because several methods call isEmpty on it.
     */
    public String url, type, title, poster, subtitle;
    /**
     * Set by the first back press and never cleared, so any later press finishes the activity.
     */
    public Boolean backPressed = false;

    public void startDownload(String url, String base){
        // url and title are URI-encoded but base is appended as given, so callers pass only the
        // literal "yes" or "no".
        String fullUrl = "file:///android_asset/www/download.html?video=" + Uri.encode(url) + "&title=" + Uri.encode(title) + "&base=" + base;

        String adm_exist = "false";
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // adm_exist at "false"; the page receives the result as status=true or status=false.
            getPackageManager().getPackageInfo("com.dv.adm", 0);
            adm_exist = "true";
        } catch (PackageManager.NameNotFoundException ignored) { }

        fullUrl += "&status="+adm_exist;

        // The literal "false" is treated like an empty string, meaning no subtitle, and neither
        // one adds sub parameters.
        if(!subtitle.isEmpty() && !subtitle.equals("false")) { fullUrl += "&sub=yes&sub_url="+ Uri.encode(subtitle); }

        Intent intent = new Intent(this, Download.class);
        intent.putExtra("url", fullUrl);
        intent.putExtra("title", title);
        startActivity(intent);
        finish();
    }

    public void openWebPlayer(String video1, String video2, String video3, String esub, String base){
        String fullUrl = "file:///android_asset/www/player.html?video1=" + Uri.encode(video1) + "&video2=" + Uri.encode(video2) + "&video3=" + Uri.encode(video3) + "&poster=" + Uri.encode(poster) + "&base=" + base;

        if(!esub.isEmpty() && !esub.equals("false")) { fullUrl += "&sub=yes&sub_url="+ Uri.encode(esub); }

        if(type.equals("fembed")){
            String[] parts = url.split("/v/");
            fullUrl += "&id_time=" + "feurl"+ parts[1];
         }else if(type.equals("stream")){
            String[] parts = url.split("/e/");
            fullUrl += "&id_time=" + "stream"+ parts[1];
        }

        Intent intent = new Intent(this, PlayerVideo.class);
        intent.putExtra("url", fullUrl);
        Toast.makeText(getApplicationContext(),"Abrindo Player",Toast.LENGTH_SHORT).show();
        // setFlags replaces any flags already on the intent, and the two addFlags calls then add
        // to that set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    public void loadVideo(){
        // Clearing the callbacks first stops any further ad event from this listener from calling
        // loadVideo again.
        Appodeal.setInterstitialCallbacks(null);
        webView.loadUrl(url);
    }

    /**
     * The parameters shadow the fields of the same names, so the caller decides which title and
     * subtitle are used. openChromeCastActivity passes an empty subtitle to skip the subtitle
     * extras.
     */
    public void openMxPlayer(String url, String title, String subtitle){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        intent.putExtra("title", "MibeNor - " + title);

        if(!subtitle.isEmpty() && !subtitle.equals("false")) {
            Uri subtitleUri = Uri.parse(subtitle);
            // A subtitle string without a scheme, such as a bare path, throws
            // IllegalStateException here, before any activity is started.
            if (subtitleUri.getScheme() == null) {
                throw new IllegalStateException("Scheme is missed for subtitle URI " + subtitleUri);
            }
            Parcelable[] subs = {subtitleUri};
            String[] subsName = {"Portuguese"};
            String[] subsFilename = {title + ".srt"};
            intent.putExtra("subs", subs);
            intent.putExtra("subs.name", subsName);
            intent.putExtra("subs.filename", subsFilename);
            intent.putExtra("subs.enable", subs);
        }

        intent.setPackage("com.mxtech.videoplayer.ad");
        Toast.makeText(getApplicationContext(),"Abrindo MXPlayer",Toast.LENGTH_SHORT).show();
        startActivity(intent);
        finish();
    }

    public void openCastPlayer(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        intent.setPackage("com.instantbits.cast.webvideo");
        intent.putExtra("title", "Super Filmes HD" + " - " + title);
        if(!subtitle.isEmpty() && !subtitle.equals("false")) {
            intent.putExtra("subtitle", subtitle);
        }
        Toast.makeText(getApplicationContext(),"Abrindo Player Externo",Toast.LENGTH_SHORT).show();
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Two presses are needed to leave: the first only shows the cancel message, and
        // super.onBackPressed is never called.
        if (backPressed) {
            finish();
        } else {
            backPressed = true;
            Toast.makeText(this, R.string.cancelar, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fembed);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        c.i.b.b_2.I0(getWindow());

        webView = findViewById(R.id.vs);
        WebSettings settings = this.webView.getSettings();

        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE together with clearCache(true) makes each page load come from the network
        // rather than from an earlier copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.setWebChromeClient(new FembedChromeClient());
        webView.setWebViewClient(new FembedPageClient());
        // Nothing in this class makes the WebView visible again; it only runs the scraping
        // scripts, while the user sees the ad or the toasts.
        webView.setVisibility(View.GONE);
        webView.addJavascriptInterface(new FembedJsBridge(this), "Android");

        //recebe o link do video
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        type = extras.getString("type");
        title = extras.getString("title");
        poster = extras.getString("poster");
        subtitle = extras.getString("sub");

        // When an interstitial is ready it is shown first, and the page loads only after the ad
        // closes or fails. Otherwise the page loads immediately.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            Appodeal.show(this, Appodeal.INTERSTITIAL);

            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean b) { }
                @Override
                public void onInterstitialFailedToLoad() { loadVideo(); }
                @Override
                public void onInterstitialShown() { }
                @Override
                public void onInterstitialShowFailed() { loadVideo(); }
                @Override
                public void onInterstitialClicked() { }
                @Override
                public void onInterstitialClosed() { loadVideo(); }
                @Override
                public void onInterstitialExpired() { }
            });

        }else{
            loadVideo();
        }

    }

    public static final class FembedChromeClient extends WebChromeClient {
        @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult res) {
            // Cancelling answers every page confirm() with false and suppresses the dialog, so the
            // hidden page is never left waiting for a reply.
            res.cancel(); return true; }
    }

    public class FembedJsBridge {
        public Context context;
        public FembedJsBridge(Context context){
            this.context = context;
        }
        @JavascriptInterface public void openDownload(String video1) {
            startDownload(video1, "no");
        }
        @JavascriptInterface public void openMx(String video1) {
            openMxPlayer(video1, title, subtitle);
        }
        @JavascriptInterface public void openCast(String video1) {
            openCastPlayer(video1);
        }
        @JavascriptInterface public void openStream(String video1, String link) {
            // jQuery's html() returns the link text with ampersands escaped as &amp;, so they are
            // restored before the URL is used.
            video1 = video1.replace("&amp;", "&");
            if(link.equals("jw")){
                // For the jw and download routes, the link is Base64-encoded and sent with base
                // "yes". Base64.DEFAULT inserts line breaks, which Uri.encode in the receiving
                // methods escapes.
                String video = Base64.encodeToString(video1.getBytes(), Base64.DEFAULT);
                openWebPlayer(video, "", "", subtitle, "yes");
            }else if(link.equals("cast")){
                openCastPlayer(video1);
            }else if(link.equals("mx")){
                openMxPlayer(video1, title, subtitle);
            }else if(link.equals("download")){
                String video = Base64.encodeToString(video1.getBytes(), Base64.DEFAULT);
                startDownload(video, "yes");
            }
        }
        @SuppressLint("WrongConstant")
        @JavascriptInterface public void openVideoPlayer(String video1, String video2, String video3, String poster) {
            Toast.makeText(context,"Abrindo Player",Toast.LENGTH_SHORT).show();
            // Unlike openWebPlayer, this passes the three links and the poster as separate extras
            // instead of one player.html URL, and it sets no flags.
            Intent intent = new Intent(Fembed.this, PlayerVideo.class);
            intent.putExtra("videoUrl_1", video1);
            intent.putExtra("videoUrl_2", video2);
            intent.putExtra("videoUrl_3", video3);
            intent.putExtra("poster", poster);
            startActivity(intent);
            finish();
        }
        @JavascriptInterface public void openJwPlayer(String video1, String video2, String video3, String facebookUrl) {
            // The links are forwarded as plain text with base "no", unlike openStream's jw route,
            // which sends Base64.
            openWebPlayer(video1, video2, video3, subtitle, "no");
        }
        @SuppressLint("WrongConstant")
        @JavascriptInterface public void openChromeCastActivity(String url) {
            Toast.makeText(context,"Abrindo Player Externo",Toast.LENGTH_SHORT).show();
            Log.e("Teste: ", type);
            // Routes by the type field rather than by any argument. down starts a download and
            // cast opens the cast app. Every other type, including fembed and stream, goes to
            // openMxPlayer with no subtitle.
            if(type.equals("down")){
                startDownload(url, "no");
            }else if(type.equals("cast")){
                openCastPlayer(url);
            }else{
                openMxPlayer(url, title, "");
            }
        }
    }

    public class FembedPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Each branch injects a script after the page loads, and every script relies on jQuery
            // ($) being present on the loaded page.
            if(type.equals("mx")){
                // Pages whose url contains neither femax20 nor feurl expose the link in a
                // #videolink element; the script prefixes it with https: and appends &stream=1.
                // Other pages are queried through /api/source.
                if(!Fembed.this.url.contains("femax20") && !Fembed.this.url.contains("feurl")) {
                    view.loadUrl("javascript: url = 'https:' + $('#videolink').html() + '&stream=1';  Android.openStream(url, 'mx');");
                }else{
                    view.loadUrl("javascript: url = window.location.href; url = (url.split('/v/').pop()).split('/')[0]; " +
                        "$.post('/api/source/'+url, function(o){var e=o.data.slice(-1).pop(); var video1 = e.file; Android.openMx(video1);});");
                }
            }else if(type.equals("cast")){
                if(!Fembed.this.url.contains("femax20") && !Fembed.this.url.contains("feurl")) {
                    view.loadUrl("javascript: url = 'https:' + $('#videolink').html() + '&stream=1';  Android.openStream(url, 'cast');");
                }else{
                    view.loadUrl("javascript: url = window.location.href; url = (url.split('/v/').pop()).split('/')[0]; " +
                        "$.post('/api/source/'+url, function(o){var e=o.data.slice(-1).pop(); var video1 = e.file; Android.openCast(video1);});");
                }
            }else if(type.equals("down")){
                if(!Fembed.this.url.contains("femax20") && !Fembed.this.url.contains("feurl")) {
                    view.loadUrl("javascript: url = 'https:' + $('#videolink').html() + '&stream=1';  Android.openStream(url, 'download');");
                }else{
                    view.loadUrl("javascript: url = window.location.href; url = (url.split('/v/').pop()).split('/')[0]; " +
                        "$.post('/api/source/'+url, function(o){var e=o.data.slice(-1).pop(); var video1 = e.file; Android.openDownload(video1);});");
                }
            }else if(type.equals("fembed")){
                // Up to three entries are read, each missing one becomes an empty string, and all
                // three go to openJwPlayer.
                view.loadUrl("javascript: url = window.location.href; url = (url.split('/v/').pop()).split('/')[0]; " +
                        "$.post('/api/source/'+url, function(o){var e=o.data; " +
                        "var video1 = (e[0]) ? e[0].file : ''; var video2 = (e[1]) ? e[1].file : ''; var video3 = (e[2]) ? e[2].file : ''; " +
                        "Android.openJwPlayer(video1, video2, video3, '');});");
            }else if(type.equals("stream")){
                view.loadUrl("javascript: url = 'https:' + $('#videolink').html() + '&stream=1';  Android.openStream(url, 'jw');");
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only navigations to the same host as url that are not data:text/html pages are
            // reloaded into the view; everything else is dropped.
            if(!url.contains("data:text/html") && isSameHost(url)){
                view.loadUrl(url);
            }
            // Returning true for every URL stops the WebView from navigating on its own, so the
            // explicit loadUrl above is the only way a link is followed.
            return true;
        }

        private boolean isSameHost(String target) {
            String host = Uri.parse(target).getHost();
            String baseHost = Uri.parse(Fembed.this.url).getHost();
            // A target without a host, or a url without one, gives false. Hosts are compared
            // case-insensitively, so HOST.com matches host.com.
            return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
        }
    }

}
