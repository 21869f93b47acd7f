/*
 * Adapts the list of PAS_VideoModel items to grid tiles that show each thumbnail. Tapping a tile
 * opens PAS_CallerScreenPriview for that video. The click passes the URL, name and position as
 * extras and also stores the URL in the static PAS_Utils.video_uri1.
 */
package com.renvano.odiafullscreen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;

import java.io.File;
import java.util.ArrayList;

public class PAS_CallerScreenThemeGridAdapter extends BaseAdapter{

    private Context context;
    File file;
    private ArrayList<PAS_VideoModel> arrayList;
    int id;
    String text;
    PAS_SessionManager PASSessionManager;

    private MediaController mediaController;

    public PAS_CallerScreenThemeGridAdapter(PAS_CallerScreenThemSetting call, ArrayList<PAS_VideoModel> listVideos) {
        context = call;
        // The MediaController is created with the activity context and shown as soon as the
        // adapter is built.
        mediaController = new MediaController(context);
        arrayList = listVideos;
        mediaController.show();
        PASSessionManager= new PAS_SessionManager(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the model at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    StackOverflowError error;


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // Reuses a recycled row when the GridView supplies one and inflates a new one only when it
        // does not.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout_ attributes from XML are not
            // applied and the GridView supplies its own.
            view = inflater.inflate(R.layout.pas_theme_video_grid_row_layout, null);
        }
        final ImageView image = view.findViewById(R.id.video_images);
        image.setImageResource(arrayList.get(i).getVideo_img());

        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // video for its current position i.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context,PAS_CallerScreenPriview.class);
                // Adds the new-task flag to the launch of the preview activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("video_url",arrayList.get(i).getVideo_url());

                PAS_Utils.video_uri1=null;

                PAS_Utils.video_uri1 =arrayList.get(i).getVideo_url();
                intent.putExtra("video_name",arrayList.get(i).getVideo_name());
                // Position i equals the index into the setting screen's arrays, because
                // prepareData adds the items in array order.
                intent.putExtra("video_id",i);

                context.startActivity(intent);
            }
        });
        return view;
    }
}
