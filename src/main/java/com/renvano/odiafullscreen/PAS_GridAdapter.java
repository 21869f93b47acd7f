/*
 * Supplies grid cells for a list of video models: each cell shows the model's image resource, and
 * tapping its play view opens PAS_VideoPriviewActivity with that item's url, name and position.
 * The url is also written to the static PAS_Utils.video_uri1 before that screen starts.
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

public class PAS_GridAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView read the list's current contents.
     */
    private ArrayList<PAS_VideoModel> arrayList;
    private Context context;
    private MediaController mediaController;
    String text;
    StackOverflowError stackOverflowError;
    File file;
    int id;


    public PAS_GridAdapter(PAS_FullScreenVideo_MainActivity context, ArrayList<PAS_VideoModel> arrayList) {
        this.context = context;
        mediaController=new MediaController(this.context);
        this.arrayList = arrayList;
        mediaController.show();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the model, so item and id are the
        // same number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // A recycled view keeps its inflated layout, so only a null view is inflated.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            view = mInflater.inflate(R.layout.pas_video_grid_row_layout, null);

        }

        ImageView imageView = view.findViewById(R.id.VideoImages);

        // Set on every bind, because a recycled cell still shows the image of the item it last
        // held.
        imageView.setImageResource(arrayList.get(position).getVideo_img());



        // The listener is replaced on each bind so that the captured final position matches the
        // item now in this cell.
        view.findViewById(R.id.img_paly).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PAS_VideoPriviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("video_url",
                        arrayList.get(position).getVideo_url());
                PAS_Utils.video_uri1=null;
                PAS_Utils.video_uri1=arrayList.get(position).getVideo_url();
                intent.putExtra("video_name", arrayList.get(position)
                        .getVideo_name());
                // The id is the grid position; for example, the third cell sends 2.
                intent.putExtra("video_id", position);
                context.startActivity(intent);
            }
        });
        return view;
    }


}
