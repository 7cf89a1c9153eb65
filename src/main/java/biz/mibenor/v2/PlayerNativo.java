/*
 * Activity that plays the video at the url extra in a VideoView with a MediaController, titling
 * the screen with the title extra; all work happens once in onCreate, and playback starts without
 * any user input.
 */
package biz.mibenor.v2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import tv.mibenor.app.R;

public class PlayerNativo extends Activity {

    public VideoView videoView;
    public String url, title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.i.b.b_2.I0(getWindow());

        setContentView(R.layout.activity_player_nativo);

        //recebe o link do video
        Bundle extras = getIntent().getExtras();
        // getExtras gives null for an Intent without extras, and a null url makes Uri.parse throw.
        url = extras.getString("url");
        title = extras.getString("title");
        setTitle(title);

        //Abre o video
        videoView = findViewById(R.id.video);
        MediaController controller = new MediaController(this);
        // Anchoring puts the controller's bar over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
