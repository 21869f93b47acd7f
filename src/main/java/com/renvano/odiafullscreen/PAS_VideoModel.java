/*
 * Plain holder for one grid entry. It has a display name, a url string the players open, and a
 * drawable id for the thumbnail, each set by the screen that builds the grid.
 */
package com.renvano.odiafullscreen;

/**
 * One bundled video as the grids show it: its names, its url and its thumbnail.
 */
public class PAS_VideoModel {
    private String video_name;
    /**
     * Holds a Uri string, such as an android.resource url, not a file path.
     */
    private String video_url;
    private String videoName;
    /**
     * Holds a drawable resource id, not image data, and stays 0 until set.
     */
    private int video_img;

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideo_img() {
        return video_img;
    }

    public void setVideo_img(int video_img) {
        this.video_img = video_img;
    }
}
