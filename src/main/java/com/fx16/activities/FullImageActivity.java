/*
 * Shows one remote image full screen and lets the user save it to external storage. onCreate reads
 * the "image_url" extra, derives a file name from it, loads the image, starts an endless logo flip
 * animation and registers a receiver for DownloadManager completion. A download click checks
 * storage permission on M and later, requesting it if needed, and onRequestPermissionsResult
 * resumes the flow. downloadImage then checks the network, shows the progress bar and enqueues a
 * DownloadManager request. If building that request throws, the downloadFailed flag moves success
 * reporting from the receiver to a Picasso target, which writes a JPEG on a background thread.
 */
package com.fx16.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.GAUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity is its own animation listener, so onAnimationEnd chains the two logo animations
 * into a loop.
 */
public class FullImageActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * These four fields stay null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.full_screen_image)
    SimpleDraweeView mFullScreenImage;
    @InjectView(R.id.toolbar)
    Toolbar mToolBar;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.logo)
    ImageView ddLogo;

    private String imageUrl;
    private Context mContext;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the storage request.
     */
    private static final int EXT_STORAGE_PERMISSION_CODE_IMAGE = 2900;
    /**
     * Set true when the permission is found or granted. Each permission result resets it before it
     * is checked again.
     */
    private boolean isPermissionGranted = false;
    /**
     * This is the last path segment of imageUrl, used both as the DownloadManager destination name
     * and as the fallback file name.
     */
    private String fileName;

    /**
     * animation1 (to_middle) and animation2 (from_middle) alternate on ddLogo, one starting as the
     * other ends.
     */
    private Animation animation1, animation2;
    private boolean isLogoEnglish = true;
    private BroadcastReceiver onComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        NightOwl.owlAfterCreate(this);
        // Injection must follow setContentView, because the views are found by id in the inflated
        // layout. animateLogo just below depends on ddLogo being bound.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;

        // The resource boolean picks the lock. If portrait_only is true the screen is fixed to
        // portrait; otherwise it is fixed to landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        animateLogo();

        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("image_url")) {
                imageUrl = intent.getStringExtra("image_url");
                Log.d("FullImageActivity::", "Image url::" + imageUrl);
                // For a URL ending in ".../photos/pic.jpg" this gives "pic.jpg". With no slash at
                // all, lastIndexOf returns -1, so the whole string is used.
                fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                mFullScreenImage.setImageURI(Uri.parse(imageUrl));
            }
        }

        // Fires on every DownloadManager completion broadcast until onDestroy unregisters it. Once
        // the Picasso fallback has been taken, it stays silent, because that path hides the
        // progress bar and shows its own dialog. Success is told only for a download that the
        // DownloadManager reports successful; a failed or cancelled one shows the error dialog.
        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                Log.d("FullImageActivity::", "OnReceive::");

                if (!downloadFailed) {
                    mProgressBar.setVisibility(View.GONE);
                    // A broadcast without a download id yields -1. That query matches no row, so
                    // moveToFirst fails and the error dialog is shown.
                    Cursor download = ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query()
                            .setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)));
                    if (download.moveToFirst() && download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        showDialog(mContext, mContext.getResources().getString(R.string.image_download_successfully));
                    } else {
                        showErrorDialog(mContext);
                    }
                    // The cursor is closed after either branch.
                    download.close();
                }
            }
        };
        // Registered on every onCreate and unregistered in onDestroy, so each instance has exactly
        // one live receiver.
        this.registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        GAUtils.logScreenName(getString(R.string.full_image_screen));
    }

    /**
     * Starts only the first half of the flip. onAnimationEnd keeps the cycle going.
     */
    private void animateLogo()
    {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this,R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Trace: animation1 ends, the image is set and animation2 starts; animation2 ends,
        // isLogoEnglish flips and animation1 starts again. The offset set here persists on
        // animation1. From the first cycle that ends while isLogoEnglish is true, every later
        // animation1 waits 5000 ms before it runs.
        if(animation == animation1)
        {
               if(isLogoEnglish)
               {
                   ddLogo.setImageResource(R.drawable.toolbar_icon);
                   animation1.setStartOffset(5000L);
               }

               else
               {
                   ddLogo.setImageResource(R.drawable.toolbar_icon);
               }

               // The finished animation is detached before the next one is attached and started.
               ddLogo.clearAnimation();
               ddLogo.setAnimation(animation2);
               ddLogo.startAnimation(animation2);
           }

           else
           {
               isLogoEnglish = !isLogoEnglish;
               ddLogo.clearAnimation();
               ddLogo.setAnimation(animation1);
               ddLogo.startAnimation(animation1);

           }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @OnClick(R.id.back_iv)
    public void onBackClicked(){
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        // The transition is overridden after super.onBackPressed finishes the activity, so the
        // back animations apply to that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    @OnClick({R.id.download_image, R.id.download_tv})
    public void downloadImageClicked(){

        GAUtils.logClickEvent(getString(R.string.image_downloads),getString(R.string.download),getString(R.string.full_image_screen));

        // Runtime permission is requested only from M on. Earlier versions grant it at install, so
        // the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXT_STORAGE_PERMISSION_CODE_IMAGE);

        } else {
            downloadImage();

        }
    }

    private void checkPermissions(String permissionString[], int extStoragePermissionCode ){

        // Only the first entry is checked; the single caller passes a one-element array.
        boolean isGiven =  isPermissionGiven(permissionString[0]);

        if (!(isGiven)) {

            requestPermission(permissionString, extStoragePermissionCode);

        }else {
            isPermissionGranted = true;
            downloadImage();
        }
    }

    public void downloadImage(){
            // When offline, only the network dialog is shown, and the progress bar and download
            // are not started.
            if(!(AndroidUtils.isNetworkOnline(mContext))){
                showNetworkErrorDialog(mContext);
            }else{
                mProgressBar.setVisibility(View.VISIBLE);
                downloadFile(imageUrl);
            }
    }

    private void requestPermission(String permissionString[], int extStoragePermissionCode) {

        for(int i=0 ; i<permissionString.length ; i++ ) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionString[i])) {

            }
        }

        // The answer arrives asynchronously in onRequestPermissionsResult under the same request
        // code.
        ActivityCompat.requestPermissions(this, permissionString, extStoragePermissionCode);
    }

    private boolean isPermissionGiven(String permissionString){
        int result = ContextCompat.checkSelfPermission(this, permissionString);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        // Reset first so that a denial now reads as false even after an earlier grant.
        isPermissionGranted = false;

        switch (requestCode) {

            case EXT_STORAGE_PERMISSION_CODE_IMAGE: {
                // The download proceeds only if WRITE_EXTERNAL_STORAGE is among the granted
                // results. On a denial nothing further happens.
                for(int i=0 ; i<permissions.length ; i++ ) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) && (grantResults[i] == PackageManager
                            .PERMISSION_GRANTED)) {

                        isPermissionGranted = true;
                    }
                }

                if (isPermissionGranted) {
                    downloadImage();

                }
                break;

            }
        }
    }

     public void downloadFile(String url){
         // A Fx16 folder is created at the external storage root. The DownloadManager destination
         // below is a separate folder under Pictures.
         File direct = new File(Environment.getExternalStorageDirectory() + "/Fx16");

        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        // If any setter throws, downloadFailed switches success reporting to the Picasso target.
        // The first argument must be a standard public directory, so the images go to Pictures/Fx16/Images.
        try{
            // Wi-Fi and mobile data are both allowed, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.
                    NETWORK_MOBILE).setAllowedOverRoaming(false).setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES, "Fx16/Images/" + fileName);
           }catch(Exception e){
            // Destination rejected: fall back to saving the bitmap through Picasso
            downloadFailed = true;
            // Picasso loads asynchronously and delivers the bitmap to mTarget later.
            Picasso.with(this).load(url).into(mTarget);

        }
        // Completion is reported by the ACTION_DOWNLOAD_COMPLETE broadcast to onComplete.
        mgr.enqueue(request);

    }

    /**
     * Once set it is never cleared, so for the rest of this activity's life the receiver stays
     * silent.
     */
    private boolean downloadFailed = false;

    /**
     * Kept in a field because Picasso holds targets only weakly. A local target could be collected
     * before the bitmap arrives.
     */
    private Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The file write runs on a new thread to keep disk I/O off the main thread. UI changes
            // are posted back with runOnUiThread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The file goes to the external storage root under fileName, not into the Fx16
                    // or Pictures folders.
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
                    try {
                        file.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(file);
                        // The bitmap is always re-encoded as JPEG at quality 100, whatever the
                        // source format.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setVisibility(View.GONE);
                                showDialog(mContext, mContext.getResources().getString(R.string
                                        .image_download_successfully));
                            }
                        });

                    } catch (Exception e) {
                        // On any write failure only the stack trace is printed; the success dialog
                        // is never shown.
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
