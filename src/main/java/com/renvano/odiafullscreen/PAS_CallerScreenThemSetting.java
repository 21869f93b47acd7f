/*
 * Shows a grid of six bundled caller-screen videos and sets up a consent flow and banner ad around
 * it. Four parallel arrays, filled in instance initializers, are merged by index into
 * PAS_VideoModel items that PAS_CallerScreenThemeGridAdapter renders. Tapping a tile opens the
 * preview. In onCreate, the stored consent flag, network state and EEA location decide whether the
 * banner loads at once or from the consent callback. The grid is then built, and any permissions
 * not yet granted are requested.
 */
package com.renvano.odiafullscreen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.GridView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PAS_CallerScreenThemSetting extends AppCompatActivity {

    GridView video_gridView;


    /**
     * Instance initializer blocks run at construction, before onCreate, so all four arrays are
     * filled by the time prepareData reads them. Entry i of each array describes the same video.
     */
    public int[] images = new int[6];  {

        images[0] = R.drawable.t_1;
        images[1] = R.drawable.t_2;
        images[2] = R.drawable.t_3;
        images[3] = R.drawable.t_4;
        images[4] = R.drawable.t_5;
        images[5] = R.drawable.t_6;


    }
    /**
     * These values go to setVideoName, a field separate from video_name.
     */
    public String[] v_names = new String[6];{

        v_names[0]="status_1";
        v_names[1]="status_2";
        v_names[2]="status_3";
        v_names[3]="status_4";
        v_names[4]="status_5";
        v_names[5]="status_6";

    }

    /**
     * These values go to setVideo_name, which the adapter sends to the preview as the "video_name"
     * extra.
     */
    public String[] android_version_names = new String[6];{

        android_version_names[0]="status_1";
        android_version_names[1]="status_2";
        android_version_names[2]="status_3";
        android_version_names[3]="status_4";
        android_version_names[4]="status_5";
        android_version_names[5]="status_6";

    }

    public String[] android_video_urls = new String[6]; { android_video_urls[0] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_1;
        android_video_urls[1] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_2;
        android_video_urls[2] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_3;
        android_video_urls[3] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_4;
        android_video_urls[4] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_5;
        android_video_urls[5] = "android.resource://com.renvano.odiafullscreen/" + R.raw.status_6;
    }
    private ConsentSDK consentSDK;

    //Requesting Ad
    AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pas_caller_grid_activity_main);


        //          Add for Google Consent
        initConsentSDK(this);
        // The flag is written by setPref once the consent callback has fired.
        if (isConsentDone() ){
            goToMain();
        }else if(isNetworkAvailable()) {
            // EEA users get the consent check, and the banner loads only from its callback.
            // Outside the EEA, when offline, or once consent was recorded, the banner loads right
            // away.
            if (ConsentSDK.isUserLocationWithinEea(this)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Records consent first, so later launches skip the check, then closes the
                        // dialog that ConsentSDK keeps in the static Builder.dialog.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            }else {
                goToMain();
            }
        }else {
            goToMain();
        }

        Log.e("PAS_MainActivity","packageName"+ getPackageName());

        // The grid is built right after the consent branch, without waiting for the consent
        // callback.
        initViews();


        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                android.Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };


        // Requests the whole list with request code 1 if any single permission is missing.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions( this, PERMISSIONS, 1 );
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, it returns true without checking, since runtime grants do not apply there.
     */
    public static  boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }




    private void initViews(){


        video_gridView = findViewById(R.id.videoGrid);
        ArrayList<PAS_VideoModel> listVideos = prepareData();
        PAS_CallerScreenThemeGridAdapter adapter = new PAS_CallerScreenThemeGridAdapter(PAS_CallerScreenThemSetting.this, listVideos);
        video_gridView.setAdapter(adapter);
    }

    /**
     * The loop length comes from android_video_urls, so the other three arrays must be at least as
     * long or indexing throws.
     */
    private ArrayList<PAS_VideoModel> prepareData(){

        ArrayList<PAS_VideoModel> v_list = new ArrayList<>();
        for(int i=0;i<android_video_urls.length;i++){
            PAS_VideoModel videoModel = new PAS_VideoModel();
            videoModel.setVideo_name(android_version_names[i]);
            videoModel.setVideo_url(android_video_urls[i]);
            videoModel.setVideoName(v_names[i]);
            videoModel.setVideo_img(images[i]);
            v_list.add(videoModel);
        }
        return v_list;
    }






    //          Add for Google Consent
    private void initConsentSDK(Context context) {
        // The privacy policy URL and publisher id are read from string resources.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")//Add custom tag
                .addPrivacyPolicy(getString(R.string.privacy_link))//Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id))//Add your admob publisher id
                .build();
    }

    //          Add for Google Consent
    private void goToMain() {
        loadBanner();
    }


    //          Add for Google Consent
    void setPref() {
        // The "consentpreff" file and "isDone" key must match those read in isConsentDone. apply()
        // writes to disk asynchronously.
        SharedPreferences sp=getSharedPreferences("consentpreff",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isDone",true);
        editor.apply();
    }

    //          Add for Google Consent
    boolean isConsentDone() {
        SharedPreferences sp=getSharedPreferences("consentpreff",MODE_PRIVATE);
        return sp.getBoolean("isDone",false);
    }

    //          Add for Google Consent
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return info != null && info.isConnected();
    }


    //Loading Ad
    private void loadBanner() {
        // The AdView comes from the content layout set in onCreate, and the request is built by
        // ConsentSDK for this activity.
        adView = findViewById(R.id.adView);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }


}
