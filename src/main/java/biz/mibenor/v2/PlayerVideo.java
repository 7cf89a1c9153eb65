/*
 * Activity that shows a full-screen WebView with JavaScript and DOM storage on. It loads either
 * the url extra as given or, when that is absent, the bundled player.html page built from three
 * video URLs and a poster.
 */
package biz.mibenor.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import tv.mibenor.app.R;

public class PlayerVideo extends Activity {

    public WebView webView;
    public String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        c.i.b.b_2.I0(getWindow());

        webView = findViewById(R.id.player);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //recebe o link do player, ou os videos de openVideoPlayer
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        if (url == null) {
            url = "file:///android_asset/www/player.html?video1=" + Uri.encode(extras.getString("videoUrl_1"))
                    + "&video2=" + Uri.encode(extras.getString("videoUrl_2"))
                    + "&video3=" + Uri.encode(extras.getString("videoUrl_3"))
                    + "&poster=" + Uri.encode(extras.getString("poster")) + "&base=no";
        }

        //Abre o Player
        webView.loadUrl(url);
    }
}
