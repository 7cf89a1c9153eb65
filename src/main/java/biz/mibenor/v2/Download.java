/*
 * Shows a page in a WebView with JavaScript enabled and lets that page start downloads through a
 * bridge named Android. onCreate reads url and title from the launching intent's extras, and title
 * is later copied into the intent that openAdm builds. openDown hands a link to any app that
 * accepts ACTION_VIEW. openAdm targets the single package set on its intent and marks the data as
 * video/mp4.
 */
package biz.mibenor.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tv.mibenor.app.R;

public class Download extends Activity {

    public WebView webView;
    public String url, title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        webView = findViewById(R.id.download);
        WebSettings settings = this.webView.getSettings();
        webView.requestFocus();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new DownloadJsBridge(), "Android");
        webView.setWebViewClient(new DownloadPageClient());
        webView.setWebChromeClient(new DownloadChromeClient());

        //recebe o link do video
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, which makes this line throw, so
        // the caller must supply a url extra.
        url = extras.getString("url");
        title = extras.getString("title");

        //Abre o Download
        webView.loadUrl(url);
    }

    public class DownloadJsBridge {
        @JavascriptInterface public void openDown(String video) {
            // No type or package is set, so the system chooses the handler from the URI alone;
            // with no matching activity, startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video))); }
        @JavascriptInterface public void openAdm(String video, String sub) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(video), "video/mp4");
            // Restricting the intent to one package means startActivity fails with
            // ActivityNotFoundException when that app is not installed. Fembed.startDownload
            // checks for this package first and passes the result to the page as status.
            intent.setPackage("com.dv.adm");
            intent.putExtra("title", title);
            startActivity(intent);  }
    }

    public static final class DownloadChromeClient extends WebChromeClient {
        @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult res) {
            // Cancelling and returning true answers every JavaScript confirm() with false, without
            // showing a dialog.
            res.cancel(); return true; }
    }

    public static class DownloadPageClient extends WebViewClient {
        @Override public void onPageFinished(WebView view, String url) { }
    }
}
