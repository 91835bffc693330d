/*
 * Shows one or more text news items in a swiping pager, taken from the launching intent, from a
 * single detail request, or from a deep link. onCreate picks the path. A data URI goes through
 * onNewDeeplinkIntent, which fills the "$RESOURCE_ID" placeholder of a cached template, or first
 * fetches and stores the templates with fetchDeeplinkUrls and then requests the item. Otherwise
 * intent extras supply the item list, the start page and a relative link. Each successful fetch
 * appends to feeds and rebuilds the pager with setViewPager. The static bookmarkedList is shared
 * state: ids are marked true on load, and onBackPressed reports the ids whose value is false to
 * the caller and empties the map.
 */
package com.fx16.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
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
import com.fx16.Views.RobotoTextView;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextNewsDetailActivityNew extends TextNewsDetailBaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "TextNewsDetailActivityNew:: ";
    private static final int RESULT_0 = 101;
    String newsBody = "";
    @InjectView(R.id.toolbar_txt)
    RobotoTextView mToolbarText;
    @InjectView(R.id.toolbar)
    Toolbar mToolBar;
    @InjectView(R.id.include_help)
    RelativeLayout mHelpLayout;

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    @InjectView(R.id.viewPager)
    ViewPager mNewsPager;
    /**
     * Items the pager shows, in page order; index 0 decides the bookmark path in onBackPressed and
     * supplies the share text in invokeApplication.
     */
    private ArrayList<TextNewsObjectsModel> feeds = new ArrayList<>();
    /**
     * Set by refreshPager and consumed on the next page selection, when the adapter is told to
     * redraw once and the flag clears.
     */
    private boolean refreshPager = false;
    private Context mContext;
    private boolean isOkClicked = false;
    private String mainMenuName = "";
    private String subMenuName = "";
    private boolean isLogoEnglish = true;
    private int progressGlobal = 25;
    private Animation animation1;
    private Animation animation2;
    private TextNewsObjectsModel mFeed;
    boolean isBookmarked = false;
    private String mToolbarTitle = "";
    private int mPagerTabPosition;
    private int mOrder;
    /**
     * Page that setViewPager opens first; it stays 0 when the extra is absent.
     */
    private int itemClickedPosition;
    private ArrayList<Integer> bookmarkRemovedIds = new ArrayList<>();
    /**
     * Static, so it outlives this activity and can be read or changed elsewhere in the process;
     * keys are item ids, and values say whether the item still counts as bookmarked.
     */
    public static HashMap<Integer, Boolean> bookmarkedList = new HashMap<>();
    /**
     * Relative path from the intent; onCreate prefixes the API host before fetching it.
     */
    private String targetLink;


    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        // NightOwl's before and after hooks wrap super.onCreate and setContentView, in that order.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_text_news_detail);
        NightOwl.owlAfterCreate(this);
        // Views are injected after setContentView because the injector looks them up in the
        // inflated layout; setToolBarText and the help layout below depend on them.
        ButterKnife.inject(this);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (getIntent().hasExtra("sub_menu_name_extra")) {
            mToolbarTitle = getIntent().getStringExtra("sub_menu_name_extra");
            Log.d(TAG, "toolbarName: " + mToolbarTitle);
        }
        setToolBarText();
        // A data URI on the intent marks a deep link; that path skips the help screen, the intent
        // extras, the screen logging and the landscape margins.
        if(checkIfDeepLink(getIntent())){
            onNewDeeplinkIntent(getIntent());
        } else {
            // The help overlay shows only on the first visit, and the flag is saved at once so
            // later visits hide it.
            if (!Fx16DataManager.isHelpScreenFirstTimeShown()) {
                mHelpLayout.setVisibility(View.VISIBLE);
                Fx16DataManager.setHelpScreenShownFlag(true);
            } else {
                mHelpLayout.setVisibility(View.GONE);
            }
            if (getIntent().hasExtra("m_order")) {
                mOrder = getIntent().getIntExtra("m_order", 0);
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
            // With no items passed in, a non-empty relative link is made absolute and fetched;
            // with neither, the error dialog shows.
            if (feeds.size() == 0) {
                if(targetLink != null && !targetLink.isEmpty()) {
                    targetLink = "http://news-api.example" + targetLink;
                    fetchTextNewsDetailObject(targetLink);
                } else {
                    showErrorDialog(mContext);
                }
            } else {
                setViewPager();
                // Each passed-in item id is marked bookmarked in the shared map; an id that
                // appears twice in the list just overwrites its entry.
                for (int i = 0; i < feeds.size(); i++) {
                    bookmarkedList.put(feeds.get(i).getId(), true);
                }

            }


            GAUtils.logScreenName(getString(R.string.text_news_detail_screen));

            // Menu names are read only when both extras exist. For passed-in items setViewPager
            // has already run above, so that adapter was built with the empty defaults; a pager
            // built later by a fetch callback gets these values.
            if (getIntent().hasExtra("main_menu_name_extra") && getIntent().hasExtra("sub_menu_name_extra")) {
                mainMenuName = getIntent().getStringExtra("main_menu_name_extra");
                subMenuName = getIntent().getStringExtra("sub_menu_name_extra");
            }


            // In landscape the pager gets margins of 100 on its left and right sides.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AndroidUtils.setMarigins(mNewsPager, 100, 0, 100, 0);
            }
        }


    }

    /**
     * Returns true only when the intent carries a data string; a null intent or missing data gives
     * false.
     */
    private boolean checkIfDeepLink(Intent intent) {
        boolean isDeepLink = false;
        if(intent != null){
            String data = intent.getDataString();
            if(data != null)
                isDeepLink = true;
        }

        return isDeepLink;
    }

    /**
     * Acts only on ACTION_VIEW intents; the item id comes from the URI's "id" query parameter, and
     * a missing id shows the error dialog.
     */
    private void onNewDeeplinkIntent(Intent intent){
        if(intent != null){
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri dataUrl = getIntent().getData();
                Log.d("VideoNewsDetailActivity", "data:: " + dataUrl);
                String detailId = dataUrl.getQueryParameter("id");
                if (detailId == null) {
                    showErrorDialog(mContext);
                    return;
                }
                String deepLinkUrl = getDeepLinkUrl(detailId);
                // An empty result means no "Text News" template is cached yet, so the templates
                // are fetched first and the detail request is made from that callback.
                if(deepLinkUrl.isEmpty()){
                    fetchDeeplinkUrls(detailId);
                } else {
                    fetchTextNewsDetailObject(deepLinkUrl);
                    Log.d("VideoNewsDetailActivity","detailId1:: "+detailId);
                }
            }
        }
    }

    /**
     * Fills the cached "Text News" template by replacing "$RESOURCE_ID" with the id; for example,
     * a template ending in "?item=$RESOURCE_ID" with id 42 ends in "?item=42". An empty template
     * is returned empty.
     */
    private String getDeepLinkUrl(String detailId) {
        String deeplinkUrl = Fx16DataManager.getDeeplinkUrl("Text News");
        if(!deeplinkUrl.isEmpty()){
            deeplinkUrl = deeplinkUrl.replace("$RESOURCE_ID", detailId);
        }
        return deeplinkUrl;
    }

    /**
     * Requests one item as JSON, maps it with Gson to a TextNewsObjectsModel, appends it to feeds
     * and rebuilds the pager. The spinner stays visible until one of the callbacks hides it, and a
     * failure shows the error dialog.
     */
    @SuppressLint("LongLogTag")
    private void fetchTextNewsDetailObject(String targetLink) {
        Log.d(TAG, "targetLink" + targetLink);
        mProgress.setVisibility(View.VISIBLE);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET,
                targetLink, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"Response" + response.toString());
                mProgress.setVisibility(View.GONE);
                if(response != null) {
                    TextNewsObjectsModel feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                    feeds.add(feed);
                    setViewPager();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                showErrorDialog(mContext);
            }
        });

        // The request goes on the shared app queue; Volley delivers both callbacks on the main
        // thread, so they can update views directly.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    @OnClick({R.id.ok_tv})
    public void helpOkClicked() {
        mHelpLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Restores the English locale through AndroidUtils before the activity is torn down.
        AndroidUtils.setLocale("en", mContext);
        super.onDestroy();
    }

    @OnClick(R.id.back_iv)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBackPressed() {

        // Only a list whose first item has the section name "bookmark" reports changes; any other
        // list just finishes.
        if(feeds.size() != 0) {
            Log.d(TAG, "feedsSizeNot0");
            if (feeds.get(0).getSectionName().equals("bookmark")) {
                Log.d(TAG, "BookmarksSection");
                Intent intent = new Intent();

                // Each entry is removed as it is read, so the shared map is empty afterwards, and
                // keys whose value reads false go into bookmarkRemovedIds. Example: {5=true,
                // 9=false} yields removed_ids [9].
                Iterator iterator = bookmarkedList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    if (pair.getValue().toString().equals("false")) {
                        bookmarkRemovedIds.add(Integer.parseInt(pair.getKey().toString()));
                    }
                    iterator.remove(); // avoids a ConcurrentModificationException
                }

                intent.putExtra("removed_ids", bookmarkRemovedIds);
                // The result code is RESULT_CANCELED even though removed_ids is attached, so the
                // caller has to read the extras rather than test for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
        // The back animations are applied right after finish so that this exit uses them.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A pending refresh is applied once, on the next page change, not at the moment
        // refreshPager is called.
        if (refreshPager) {
            mNewsPager.getAdapter().notifyDataSetChanged();
            refreshPager = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only sets the flag; the redraw waits for onPageSelected.
     */
    @SuppressLint("LongLogTag")
    public void refreshPager() {
        Log.d(TAG, "refreshPager::");
        refreshPager = true;
    }

    /**
     * Loads the deep-link base templates, stores them through onDeeplinkUrlFetched, then builds
     * and requests the item for detailId. An empty objects array, a JSON error or a failed request
     * only hides the spinner, so nothing loads and no dialog appears.
     */
    public void fetchDeeplinkUrls(final String detailId) {
        mProgress.setVisibility(View.VISIBLE);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET,
                "http://news-api.example/cache_request/fx16_api_v1/get_deep_link_base_url/", null, new Response.Listener<JSONObject>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(JSONObject response) {
                mProgress.setVisibility(View.GONE);
                Log.d(TAG, "Share details Response::" + response.toString());

                try {
                    JSONArray arrayObject = response.getJSONArray("objects");

                    if (arrayObject.length() != 0) {
                        onDeeplinkUrlFetched(arrayObject);
                        String deepLinkUrl = getDeepLinkUrl(detailId);
                        fetchTextNewsDetailObject(deepLinkUrl);
                        Log.d(TAG,"detailId1:: "+detailId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {

                mProgress.setVisibility(View.GONE);
                Log.d(TAG, "Share details Error::" + error.toString());
            }
        });

        // Initial timeout of 25000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Fx16RequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Parses the array into DeeplinkBaseModel entries and saves the URL of each entry whose
     * section is one of three known names. Other sections are ignored, and a later entry for the
     * same section overwrites an earlier one.
     */
    private void onDeeplinkUrlFetched(JSONArray arrayObject) {
        Type listType = new TypeToken<ArrayList<DeeplinkBaseModel>>(){}.getType();
        ArrayList<DeeplinkBaseModel> deepLinkBaseModelList = new Gson().fromJson(arrayObject.toString(), listType);

        for(DeeplinkBaseModel deeplinkBaseModel : deepLinkBaseModelList){
            switch (deeplinkBaseModel.getSection()){
                case "Text News":
                    Fx16DataManager.saveDeeplinkUrl("Text News", deeplinkBaseModel.getDeeplinkUrl());
                    break;
                case "Video Static":
                    Fx16DataManager.saveDeeplinkUrl("Video Static", deeplinkBaseModel.getDeeplinkUrl());
                    break;
                case "Audio Static":
                    Fx16DataManager.saveDeeplinkUrl("Audio Static", deeplinkBaseModel.getDeeplinkUrl());
                    break;
            }
        }
    }

    /**
     * Lists every activity that accepts plain-text ACTION_SEND and passes the package names and
     * ResolveInfo entries to invokeApplication in the same order, because that method pairs them
     * by index.
     */
    @SuppressLint("LongLogTag")
    public void shareDialog() {
        List<String> packageNameList = new ArrayList<String>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        int i = 0;
        List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(intent, 0);
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {

                String packageName = resInfo.activityInfo.packageName;
                Log.d("TextNewsDetailsActivityNew::", "Package name:" + packageName);
                packageNameList.add(packageName);

                i += 1;
            }
        }

        invokeApplication(packageNameList, resInfos);
    }

    @SuppressLint("LongLogTag")
    private void invokeApplication(List<String> packageNameList, List<ResolveInfo> resInfos) {

        // The share text is the link, a blank line, the title, a blank line and a source tag. It
        // comes from the first item in feeds, or from mFeed when feeds is empty.
        String shareUrl;
        String desc;
        if (feeds.isEmpty()) {
            shareUrl = mFeed.getShareLink();
            desc = mFeed.getNewsTitle();
            Log.d(TAG, "newsTitle:if: " + desc + ", url:" + shareUrl);
        } else {
            desc = feeds.get(0).getNewsTitle();
            shareUrl = feeds.get(0).getShareLink();
            Log.d(TAG, "newsTitle:else: " + desc + ", url:" + shareUrl);
        }

        String completeShareMsg = shareUrl + "\n\n" + desc + "\n\n" + "Source : FX16 News";


        List<LabeledIntent> intentList = new ArrayList<>();

        Intent mainIntent = new Intent();

        Intent openInChooser = Intent.createChooser(mainIntent, "Share Via");

        mainIntent.setAction(Intent.ACTION_SEND);
        mainIntent.setType("text/plain");
        mainIntent.putExtra(Intent.EXTRA_TEXT, completeShareMsg);
        mainIntent.putExtra(Intent.EXTRA_SUBJECT, desc + " | FX16NEWS");

        // Each resolved activity gets an explicit copy of mainIntent aimed at its component,
        // labelled with that app's label and icon, and offered as an initial choice in the
        // chooser.
        for (int i = 0; i < packageNameList.size(); i++) {
            Intent target = new Intent(mainIntent);
            target.setComponent(new ComponentName(
                    packageNameList.get(i),
                    resInfos.get(i).activityInfo.name));
            target.setPackage(packageNameList.get(i));
            intentList.add(new LabeledIntent(target, packageNameList.get(i),
                    resInfos.get(i).loadLabel(mContext.getPackageManager()),
                    resInfos.get(i).icon));
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Builds a new adapter over the current feeds on each call, registers this activity for page
     * changes, jumps to itemClickedPosition and sets the zoom-out transition.
     */
    @SuppressLint("LongLogTag")
    private void setViewPager() {
        Log.d(TAG, "setViewPager");
        TextNewsViewPagerAdapter newsPagerAdapter = new TextNewsViewPagerAdapter(getSupportFragmentManager(), feeds, mainMenuName, subMenuName);
        mNewsPager.setAdapter(newsPagerAdapter);
        mNewsPager.addOnPageChangeListener(this);
        mNewsPager.setCurrentItem(itemClickedPosition);
        mNewsPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @SuppressLint("LongLogTag")
    private void setToolBarText() {
        Log.d(TAG, "mOrder: " + mOrder);
        mToolbarText.setText(mToolbarTitle);
    }
}
