/*
 * Fills the video grid with one PAS_VideoModel per bundled raw video. Each model gets the name
 * status_1 onward, a url pointing at its raw resource and the thumbnail at the same index.
 * PAS_GridAdapter then draws them.
 */
package com.renvano.odiafullscreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Grid of the bundled videos that can be set as the live wallpaper.
 */
public class PAS_FullScreenVideo_MainActivity extends AppCompatActivity {

    /**
     * videos and images are parallel arrays, so entry i of each belongs to the same item. The loop
     * runs over videos.length, so images must be at least as long.
     */
    int[] videos = {R.raw.status_1, R.raw.status_2, R.raw.status_3, R.raw.status_4, R.raw.status_5, R.raw.status_6};
    int[] images = {R.drawable.t_1, R.drawable.t_2, R.drawable.t_3, R.drawable.t_4, R.drawable.t_5, R.drawable.t_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pas_caller_grid_activity_main);

        ArrayList<PAS_VideoModel> listVideos = new ArrayList<>();
        for (int i = 0; i < videos.length; i++) {
            PAS_VideoModel videoModel = new PAS_VideoModel();
            videoModel.setVideo_name("status_" + (i + 1));
            videoModel.setVideo_url("android.resource://" + getPackageName() + "/" + videos[i]);
            videoModel.setVideo_img(images[i]);
            listVideos.add(videoModel);
        }
        GridView video_gridView = findViewById(R.id.videoGrid);
        video_gridView.setAdapter(new PAS_GridAdapter(this, listVideos));
    }
}
