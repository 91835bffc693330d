/*
 * Shows one or more text news items in a swipeable pager, filled from one of three sources. The
 * source is a parcelled list passed in the intent, a single item fetched from a relative link, or
 * a single item fetched for a deep link's id. For a deep link, the per-section URL template is
 * taken from Fx16DataManager, and a network fetch of all templates runs first when none is stored.
 * A static map of bookmarked ids is filled when a list is passed in. It is read and emptied on
 * back press, so the removed ids can be returned to the caller when the list came from the
 * bookmark section.
 */
package com.fx16.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.adapters.TextNewsViewPagerAdapter;
import com.fx16.models.DeeplinkBaseModel;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextNewsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Animation.AnimationListener {

    private static final String TAG = "NewsDetailActivity:: ";
    /**
     * Ids whose bookmark was removed on this screen, sent back on the back press from the bookmark
     * section.
     */
    private ArrayList<Integer> bookmarkRemovedIds = new ArrayList<Integer>();
    @InjectView(R.id.viewPager)
    ViewPager mNewsPager;

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    private Animation animation1;
    private Animation animation2;
    private boolean isLogoEnglish;

    private ArrayList<TextNewsObjectsModel> feeds = new ArrayList<>();
    private int itemClickedPosition;
    private Context mContext;

    private String targetLink;
    private int mOrder;
    private int mPagerTabPosition;
    private boolean refreshPager = false;
    /**
     * Static, so it is shared by every instance and outlives this screen. Keys are news ids.
     * Entries whose value is false when back is pressed are reported as removed bookmarks.
     */
    public static HashMap<Integer, Boolean> bookmarkedList = new HashMap<Integer, Boolean>();
    private static final int RESULT_0 = 101;

    @InjectView(R.id.include_help)
    RelativeLayout mHelpLayout;
    private String mainMenuName = "";
    private String subMenuName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket super.onCreate and setContentView in this order, so the night
        // theme hooks see the layout being created.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_text_news_detail);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView, because the injected views are looked up in the inflated
        // layout and the toolbar is used just below.
        ButterKnife.inject(this);
        isLogoEnglish = true;
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mToolBar.setContentInsetsAbsolute(0, 0);
        // Any intent carrying a data string takes this path, which skips the help overlay, the
        // extras, the logo animation and screen logging.
        if(checkIfDeepLink(getIntent())){
            onNewDeeplinkIntent(getIntent());
        } else {
            // The help overlay appears only on the first non-deep-link visit, because the shown
            // flag is stored at once.
            if (!Fx16DataManager.isHelpScreenFirstTimeShown()) {
                mHelpLayout.setVisibility(View.VISIBLE);
                Fx16DataManager.setHelpScreenShownFlag(true);
            } else {
                mHelpLayout.setVisibility(View.GONE);
            }
            if (getIntent().hasExtra("m_order")) {
                mOrder = getIntent().getIntExtra("m_order", 0);
            }
            if (getIntent().hasExtra("pager_tab_position")) {
                mPagerTabPosition = getIntent().getIntExtra("pager_tab_position", 0);
            }
            if (getIntent().hasExtra("text_news_detail_feeds")) {
                feeds = getIntent().getParcelableArrayListExtra("text_news_detail_feeds");

            }
            if (getIntent().hasExtra("news_detail_item_clicked_position")) {
                itemClickedPosition = getIntent().getIntExtra("news_detail_item_clicked_position", 0);

            }
            if (getIntent().hasExtra("text_news_detail_link")) {
                targetLink = getIntent().getStringExtra("text_news_detail_link");
                Log.d(TAG, "Feed Position::" + targetLink);
            }
            animateLogo();
            // With no list passed, the relative link is prefixed with the API host; for example,
            // "/news/7" becomes host + "/news/7". A missing or empty link goes straight to the
            // error dialog.
            if (feeds.size() == 0) {
                if (targetLink != null && !targetLink.isEmpty()) {
                    targetLink = "http://news-api.example" + targetLink;
                    fetchTextNewsDetailObject(targetLink);
                } else {
                    showErrorDialog(mContext);
                }
            } else {
                setViewPager();
                // Every passed item is marked bookmarked, so later changes to the map can mark one
                // false for the back-press report.
                for (int i = 0; i < feeds.size(); i++) {
                    bookmarkedList.put(feeds.get(i).getId(), true);
                }
            }
            GAUtils.logScreenName(getString(R.string.text_news_detail_screen));
            if (getIntent().hasExtra("main_menu_name_extra") && getIntent().hasExtra("sub_menu_name_extra")) {
                mainMenuName = getIntent().getStringExtra("main_menu_name_extra");
                subMenuName = getIntent().getStringExtra("sub_menu_name_extra");
                //GA (an item fetched by link is logged when it arrives)
                if (!feeds.isEmpty()) {
                    // itemClickedPosition defaults to 0 when the extra is absent, and it must
                    // index into feeds. Items fetched by link are logged in the fetch callback
                    // instead.
                    GAUtils.logViewEvent(getString(R.string.news_views), (mainMenuName + "-" + subMenuName), feeds.get(itemClickedPosition).getNewsTitle());
                }
            }
        }
    }

    /**
     * Only the presence of data decides this; the action is checked later in onNewDeeplinkIntent.
     */
    private boolean checkIfDeepLink(Intent intent){
        boolean isDeepLink = false;
        if(intent != null) {
            String data = intent.getDataString();
            if (data != null) {
                isDeepLink = true;
            }
        }
        return isDeepLink;
    }

    /**
     * Only ACTION_VIEW is handled; any other action fetches nothing and shows no error. The data
     * is read from getIntent(), not from the parameter.
     */
    private void onNewDeeplinkIntent(Intent intent){
        if(intent != null) {
            final String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                final Uri data = getIntent().getData();
                Log.d("VideoNewsDetailActivity", "data:: " + data);
                String detailId = data.getQueryParameter("id");
                if (detailId == null) {
                    showErrorDialog(mContext);
                    return;
                }
                // An empty result means no Text News template is stored yet, so the templates are
                // fetched first and the item is fetched in that callback.
                String deepLinkUrl = getDeepLinkUrl(detailId);
                if(deepLinkUrl.isEmpty()){
                    //GET DEEP LINK URLS
                    fetchDeeplinkUrls(detailId);
                } else {
                    fetchTextNewsDetailObject(deepLinkUrl);
                    Log.d("VideoNewsDetailActivity", "detailId1:: " + detailId);
                }
            }
        }
    }

    /**
     * Fills the stored template by replacing $RESOURCE_ID with the id; for example,
     * ".../item/$RESOURCE_ID/" with id "42" gives ".../item/42/". An empty template is returned
     * unchanged as the "not stored" signal.
     */
    private String getDeepLinkUrl(String detailId) {
        String url = Fx16DataManager.getDeeplinkUrl("Text News");
        if(!url.isEmpty()){
            url = url.replace("$RESOURCE_ID", detailId);
        }
        return url;
    }

    /**
     * Starts an endless two-step loop, with each end handled in onAnimationEnd. Both animations
     * report to this activity, which tells them apart by identity.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The end of animation1 starts animation2, and the end of animation2 flips isLogoEnglish and
     * restarts animation1. The 5000 ms start offset is set when animation1 ends with the flag
     * true, and it stays on that object, so every later run of animation1 waits five seconds
     * first.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        } else {
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    //Method to fetch text news
    private void fetchTextNewsDetailObject(String targetLink) {
        Log.d("TextNewsDetailActivity", "targetLink" + targetLink);
        mProgress.setVisibility(View.VISIBLE);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET,
                targetLink,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TextNewsDetailActivity", "Response" + response.toString());
                        mProgress.setVisibility(View.GONE);
                        if (response != null) {
                            TextNewsObjectsModel feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                            feeds.add(feed);
                            setViewPager();
                            // For a fetched item, itemClickedPosition is still 0 unless an extra
                            // set it, so this logs the first item in feeds.
                            GAUtils.logViewEvent(getString(R.string.news_views), getString(R.string.notification), feeds.get(itemClickedPosition).getNewsTitle());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mProgress.setVisibility(View.GONE);
                        showErrorDialog(mContext);
                    }
                }
        );
        // The request runs asynchronously on the shared queue, so the callbacks above fire later
        // on the main thread.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    @OnClick(R.id.ok_tv)
    public void helpOkClicked() {
        mHelpLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @Override
    protected void onDestroy() {
        // Resets the app locale to English whenever this screen is destroyed, before the base
        // class tears down.
        AndroidUtils.setLocale("en", mContext);
        super.onDestroy();
    }

    //Set the pager adapter
    private void setViewPager() {
        // A new adapter is built over the current feeds list on each call, so items appended after
        // a fetch become visible.
        TextNewsViewPagerAdapter newsPagerAdapter = new TextNewsViewPagerAdapter(getSupportFragmentManager(), feeds, mainMenuName, subMenuName);
        mNewsPager.setAdapter(newsPagerAdapter);
        mNewsPager.addOnPageChangeListener(this);
        // Opens on the item that was tapped in the list, or on the first item by default.
        mNewsPager.setCurrentItem(itemClickedPosition);
        mNewsPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }


    @OnClick(R.id.back_iv)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A result intent is built only when items exist and the first item's section name is
        // "bookmark". Otherwise no result is set before finishing.
        if ((feeds.size() != 0)) {
            Log.d("TextNewsDetailActivity", "feedsSizeNot0");
            if ((feeds.get(0).getSectionName().equals("bookmark"))) {
                Log.d("TextNewsDetailActivity", "BookmarksSection");
                Intent intent = new Intent();
                // Each entry is removed as it is visited, so the shared static map is left empty
                // for the next screen. Removing through the iterator keeps the loop valid.
                Iterator iterator = bookmarkedList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    // Values are compared through their text form, so only a Boolean false counts
                    // as a removed bookmark.
                    if (pair.getValue().toString().equals("false")) {
                        bookmarkRemovedIds.add(Integer.parseInt(pair.getKey().toString()));
                    }
                    iterator.remove(); // avoids a ConcurrentModificationException
                }
                intent.putExtra("removed_ids", bookmarkRemovedIds);
                // RESULT_CANCELED is returned together with data, so the caller must read
                // removed_ids regardless of the result code.
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Defers the refresh: the flag makes the next page selection call notifyDataSetChanged once
     * and then clear it.
     */
    public void refreshPager() {
        Log.d(TAG, "refreshPager::");
        refreshPager = true;


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (refreshPager) {
            mNewsPager.getAdapter().notifyDataSetChanged();
            refreshPager = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches the section URL templates with a 25 second timeout. On a non-empty "objects" array
     * it stores them, then builds and fetches the item URL for detailId. An empty array, a JSON
     * error or a network error only hides the progress bar.
     */
    public void fetchDeeplinkUrls(final String detailId) {
        mProgress.setVisibility(View.VISIBLE);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, "http://news-api.example/cache_request/fx16_api_v1/get_deep_link_base_url/", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgress.setVisibility(View.GONE);
                        Log.d("SplashBaseActivity::", "Share details Response::" + response.toString());
                        try {
                            JSONArray jsonArray = response.getJSONArray("objects");
                            if (jsonArray.length() != 0) {
                                onDeeplinkUrlFetched(jsonArray);
                                //Fetch the text news for the deep link
                                String deepLinkUrl = getDeepLinkUrl(detailId);
                                fetchTextNewsDetailObject(deepLinkUrl);
                                Log.d("VideoNewsDetailActivity", "detailId1:: " + detailId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                Log.d(TAG, "Share details Error::" + error.toString());
            }
        });

        //Setting the retry policy for the request
        request.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Fx16RequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Parses the array into models and stores the URL of each entry whose section is Text News,
     * Video Static or Audio Static. Entries for any other section are ignored.
     */
    private void onDeeplinkUrlFetched(JSONArray jsonArray) {
        Type listType = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkList = new Gson().fromJson(jsonArray.toString(), listType);
        for (DeeplinkBaseModel deepLink : deepLinkList) {
            switch (deepLink.getSection()) {
                case "Text News":
                    Fx16DataManager.saveDeeplinkUrl("Text News", deepLink.getDeeplinkUrl());
                    break;
                case "Video Static":
                    Fx16DataManager.saveDeeplinkUrl("Video Static", deepLink.getDeeplinkUrl());
                    break;
                case "Audio Static":
                    Fx16DataManager.saveDeeplinkUrl("Audio Static", deepLink.getDeeplinkUrl());
                    break;
            }
        }
    }
}
