/*
 * Shows one sub-menu's list of text news in a RecyclerView, loading pages over the network and
 * falling back to a JSON cache file on external storage when offline. The first time the tab
 * becomes visible it fetches the sub-menu's action URL. The first network response replaces any
 * cached items and, after a storage-permission check, is written to the cache file. Later
 * responses append pages or, on pull-to-refresh, prepend newer items to the feeds list handed to
 * the adapter, and each change is followed by notifyDataSetChanged. Tapping an item opens the
 * detail screen with a window of nearby items, and bookmark ids removed there are dropped from the
 * list on return.
 */
package com.fx16.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.TextNewsDetailActivityNew;
import com.fx16.adapters.RecyclerViewAdapter;
import com.fx16.models.NativeAd;
import com.fx16.models.SubMenuItem;
import com.fx16.models.TextNewsBaseModel;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Constants;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public class TextNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    @InjectView(R.id.lv_news)
    RecyclerView rvNews;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private static final int REQCODE_TEXT_NEWS_DETAIL = 100;
    /**
     * Number of items taken before the tapped one, and the upper bound of the window after it,
     * when building the detail batch.
     */
    private static final int FEEDS_BUNDLE_COUNT = 10;
    public static final int ITEMS_PER_AD = 8;
    private Context mContext;
    /**
     * Every item shown in the list. The adapter is handed this same list object, and the code only
     * changes it in place (clear, addAll, removeAll), each time followed by a notify.
     */
    private LinkedList<TextNewsObjectsModel> feeds = new LinkedList<>();
    private boolean isNoContent = false;
    /**
     * Next-page address from the last non-refresh response; empty means there is no further page,
     * which stops onListEndReached from fetching.
     */
    private String mNexturl = "";
    private SubMenuItem mSubMenuItem;
    /**
     * Set as soon as the first load is scheduled, so later visibility changes do not schedule it
     * again.
     */
    private boolean areItemsLoaded = false;
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission.
     */
    private int EXT_STORAGE_PERMISSION_CODE_IMAGE = 2880;
    private boolean isPermissionGranted = false;
    private Bundle bundle;
    /**
     * Set when the cache file is missing, so the next onCreateView shows the offline message once
     * and then resets the flag.
     */
    private boolean isDisplayNoInternetTxt = false;
    private RecyclerViewAdapter mRecyclerAdapter;
    /**
     * Holds the items of the latest parsed response, and on each tap is cleared and refilled with
     * the window passed to the detail screen.
     */
    private LinkedList<TextNewsObjectsModel> mFeedBatch = new LinkedList<>();
    /**
     * True until the first network response arrives. That response clears cached items and is
     * saved to the cache, and while this is still true onRefresh does a full load instead of a
     * timestamp refresh.
     */
    private boolean isFirstCall = true;
    /**
     * Latest network response. While it is non-null, the permission path writes it to the cache
     * file instead of reading the cache.
     */
    private JSONObject mResponse;
    private ArrayList<Object> mRecyclerViewItems = new ArrayList<>();
    private int mOrder;
    private int mPagerTabPosition;

    /**
     * Stores the sub-menu, main menu name, order and tab position as arguments; setAdapter,
     * setUserVisibleHint and the cache file name read them back by these keys.
     */
    public static TextNewsFragment newInstance(SubMenuItem subMenuItem,String mainMenuName,int mOrder,int pagerTabPosition) {
        TextNewsFragment myFragment = new TextNewsFragment();
        Log.d("TextNewsFragment: :","newInstance");
        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name",mainMenuName);
        args.putInt("m_order",mOrder);
        args.putInt("pager_tab_position",pagerTabPosition);
        myFragment.setArguments(args);
        return myFragment;
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TextNewsFragment: :","onCreateView");
        // Inflated with mContext, which onAttach sets before this callback runs.
        View view = View.inflate(mContext, R.layout.news_fragment, null);
        ButterKnife.inject(this, view);
        // Must run before checkDirectory, because setAdapter fills bundle and mSubMenuItem, which
        // the cache lookup needs for the file name.
        setAdapter();
        // Resets a counter in the app's shared preferences each time this view is built.
        mContext.getSharedPreferences("fx16_prefs", Context.MODE_PRIVATE).edit().putInt("top_banner_count", 0).apply();

        // Lists cached items, if there are any, before any network load has run.
        checkDirectory();

        if (isDisplayNoInternetTxt) {
            displayNoInternet();
            isDisplayNoInternetTxt = false;
        } else {
            noContent.setVisibility(View.GONE);
        }
        // The spinner is shown only when a network load can happen; offline, the cached items or
        // the offline message show instead.
        if (AndroidUtils.isNetworkOnline(mContext)) {
            mProgress.setVisibility(View.VISIBLE);
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TextNewsFragment: :","onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TextNewsFragment: :","setUserVisibleHint");
        Log.d("TextNewsGFFrag", "setUserVisibleHint" + isVisibleToUser);
        Log.d("TextNewsGFFrag", "setUserVisibleHint" + areItemsLoaded);

        // Loads only on the first visible call. areItemsLoaded is set right after scheduling, so
        // the fetch is scheduled only once even if visibility toggles during the delay.
        if (isVisibleToUser && !areItemsLoaded) {

            bundle = getArguments();
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            mOrder = (int) bundle.get("m_order");
            mPagerTabPosition = (int) bundle.get("pager_tab_position");

            String url = mSubMenuItem.getSubMenuActionUrl();
            Log.d("NewsFragmentFetchFeeds", "url before:: " + url);
            Log.d("NewsFragmentFetchFeeds", "url after:: " + url);
            // The fetch runs one second later, on the thread that created this Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchNewsFeeds(url, false);
                }
            }, 1000);
            areItemsLoaded = true;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("TextNewsFragment: :","onAttach");
        mContext = context;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // Hides the offline message and retry label, then repeats the initial non-refresh load;
        // when offline, that goes down the cache path again.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchNewsFeeds(mSubMenuItem.getSubMenuActionUrl(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void newsItemClicked(int position) {
        Intent menuIntent = new Intent(mContext, TextNewsDetailActivityNew.class);
        menuIntent.putExtra("m_order",mOrder);
        menuIntent.putExtra("pager_tab_position",mPagerTabPosition);
            // Pass a window of feeds around the clicked item to the detail screen
            int currentScrollCount = position;
            // Worked example: with 30 items, position 25 gives indices 15 to 29 (15 items) with
            // the tapped item at batch index 10. Position 3 clamps to indices 0 to 12, with the
            // tapped item at index 3.
            int prevOffset = currentScrollCount - FEEDS_BUNDLE_COUNT;
            int nextOffset = currentScrollCount + FEEDS_BUNDLE_COUNT;
            if (prevOffset < 0) {
                prevOffset = 0;
            }
            if (nextOffset > feeds.size()) {
                nextOffset = feeds.size();
            }

            mFeedBatch.clear();
            for (int i = prevOffset; i < nextOffset; i++) {
                mFeedBatch.add(feeds.get(i));
            }
            // indexOf compares with equals and returns the first equal item in the batch, which is
            // normally position minus prevOffset.
            int batchClickPosition = mFeedBatch.indexOf(feeds.get(position));
            // Sent as the ArrayList the detail screen reads back with getParcelableArrayListExtra.
            if (mFeedBatch.size()!=0) {
                menuIntent.putParcelableArrayListExtra("text_news_detail_feeds", new ArrayList<>(mFeedBatch));
            }
        // bundle was filled by setAdapter during onCreateView.
        String mainMenuName = bundle.getString("main_menu_name");
        menuIntent.putExtra("main_menu_name_extra",mainMenuName);
        Log.d("TextNewsFragment::","mainMenuName: "+mainMenuName);
        menuIntent.putExtra("sub_menu_name_extra",mSubMenuItem.getSubMenuName());
        menuIntent.putExtra("news_detail_item_clicked_position", batchClickPosition);
        // The request code lets onActivityResult recognise this screen's reply.
        startActivityForResult(menuIntent, REQCODE_TEXT_NEWS_DETAIL);
    }


    /**
     * Reads the offline cache. If external storage is mounted and the cache folder exists, the
     * file named by the main menu name plus the sub-menu name is read whole into a JSON object and
     * listed like a first page. A folder that has just been created has no file yet, so nothing is
     * read on that call.
     */
    private void checkDirectory() {
        String mainMenuName = bundle.getString("main_menu_name");
        Log.d("FxNEWSException", "CheckDirectory::");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!Constants.FX16_NEWS_PATH.exists()) {
                Constants.FX16_NEWS_PATH.mkdirs();
            } else {
                File file = new File(Constants.FX16_NEWS_PATH + "/" + mainMenuName + mSubMenuItem.getSubMenuName());
                if (file.exists()) {
                    try {
                        FileInputStream fIn = new FileInputStream(file);
                        BufferedReader myReader = new BufferedReader(
                                new InputStreamReader(fIn));
                        String aBuffer = "";
                        String aDataRow;
                        // Reads line by line, putting back the newline that readLine strips.
                        while ((aDataRow = myReader.readLine()) != null) {
                            aBuffer += aDataRow + "\n";
                        }
                        // A read or parse failure lands in the catch below and is ignored, leaving
                        // the list as it was.
                        final JSONObject jsonObject = new JSONObject(aBuffer);
                        // The cache replaces what is listed, so reading it again (the offline fetch)
                        // shows it once; the first network response clears it in turn.
                        feeds.clear();
                        onNewsFetched(jsonObject, false);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                } else {
                    // No cache file: remember to show the offline message when the view is next
                    // built. It is also shown now for any sub-menu whose order id is not 1, though
                    // displayNoInternet only acts while offline.
                    isDisplayNoInternetTxt = true;
                    if (mSubMenuItem.getSubMenuOrderId() != 1) {
                        displayNoInternet();

                    }
                }
            }
        } else {
            Log.d("FxNEWSException", "MediaMountedEXception::");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Starts as denied and becomes true only if the storage write permission appears among the
        // granted results.
        isPermissionGranted = false;

        if (requestCode == EXT_STORAGE_PERMISSION_CODE_IMAGE) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                }
            }

            // Granted: save the latest response if one exists, otherwise read the cache, the same
            // choice checkPermissions makes.
            if (isPermissionGranted) {
                if(mResponse != null){
                    createFile(Constants.FX16_NEWS_PATH,mResponse.toString());
                }else {
                    checkDirectory();
                }
            } else {

                // Without storage access there is no cache to use, so an error dialog is shown
                // instead.
                showNetworkErrorDialog(mContext);

            }

        }

    }

    /**
     * Checks only the first permission in the array. If it is already granted, this goes straight
     * to writing or reading the cache; otherwise the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions(String[] permissionString, int extStoragePermissionCode) {
        boolean isGiven = isPermissionGiven(permissionString[0]);

        if (!isGiven) {
            requestPermission(permissionString, extStoragePermissionCode);
        } else {
            isPermissionGranted = true;
            if(mResponse != null){
                createFile(Constants.FX16_NEWS_PATH,mResponse.toString());
            }else {
                checkDirectory();
            }

        }
    }

    private void checkPermissions() {
        // Below Android M permissions are granted at install time, so the cache step runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},EXT_STORAGE_PERMISSION_CODE_IMAGE);
        } else {
            if(mResponse != null){
                createFile(Constants.FX16_NEWS_PATH,mResponse.toString());
            }else {
                checkDirectory();
            }
        }
    }

    private void requestPermission(String[] permissionString, int extStoragePermissionCode) {
        for (int i = 0; i < permissionString.length; i++) {
            if (getActivity() != null && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissionString[i])) {
            }
        }
        // The request is made only while the fragment is attached to an activity.
        if (getActivity() != null) {
            requestPermissions(permissionString, extStoragePermissionCode);
        }
    }

    private boolean isPermissionGiven(String permissionString) {
        int result = ContextCompat.checkSelfPermission(mContext, permissionString);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the sub-menu's own empty-list message; unlike displayNoInternet, it leaves the retry
     * label as it is.
     */
    private void displayNoContent() {
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mSubMenuItem.getNoContentMessage());

    }

    /**
     * Does nothing while online, so callers can use it whenever the list may be empty.
     */
    private void displayNoInternet() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mContext.getString(R.string.please_check_internet));
            mRetryTv.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, this takes the permission path, which reads the cache if no response has arrived
     * yet, or otherwise rewrites the cache with the last response. Online, it issues a GET for the
     * formatted URL and hands the JSON to onNewsFetched, where isSwipeRefresh decides whether
     * items are prepended or appended.
     */
    private void fetchNewsFeeds(String url, boolean isSwipeRefresh) {
        Log.d("TextNewsFragment::", "mContext" + mContext);
        Log.d("TextNewsFragment::", "getActivity" + getActivity());
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            checkPermissions();

        } else {
            String formattedUrl = AndroidUtils.formatUrl(url, mContext);
            Log.d("NewsFeedsActivity", "url::" + formattedUrl);
            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Log.d("NewsFeedsActivity", "Response:: " + response.toString());
                        // Stored before checkPermissions runs, so the cache write it triggers
                        // saves this response.
                        mResponse = response;
                        // Only the first response clears the list, dropping the cached items so
                        // they are not shown twice, and saves itself to the cache.
                        if(isFirstCall){
                            isFirstCall = false;
                            if(feeds.size()!=0){
                                feeds.clear();
                            }
                            checkPermissions();
                        }
                        onNewsFetched(response, isSwipeRefresh);
                        mProgress.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("NewsFeedsActivity", "Error:: " + error.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);
                    // A failure while online and a failure while offline get different dialogs.
                    if (AndroidUtils.isNetworkOnline(mContext))
                        showNetworkErrorDialog(mContext);
                    else
                        showErrorDialog(mContext);

                    // With nothing listed, the offline message and retry label appear, but only
                    // when offline.
                    if (feeds.size() == 0) {
                        displayNoInternet();
                    }
                }
            });
            // A 25-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(
                    25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        }
    }

    /**
     * Parses the response with Gson. A refresh puts its items at the front so the newest stay on
     * top. A normal page adds them at the end and records the next-page address, which is cleared
     * when the page is empty so paging stops. Then an empty list shows the no-content message or
     * an error dialog, and a non-empty one hides both messages and redraws.
     */
    private void onNewsFetched(JSONObject response, boolean isSwipeRefresh) {

        Gson gson = new Gson();
        TextNewsBaseModel textNewsBaseModel = gson.fromJson(response.toString(), TextNewsBaseModel.class);

        mFeedBatch = textNewsBaseModel.getTextNewsObjects();
        if (isSwipeRefresh) {
            feeds.addAll(0, textNewsBaseModel.getTextNewsObjects());
            if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
            }
        } else {
            feeds.addAll(textNewsBaseModel.getTextNewsObjects());

            mNexturl = textNewsBaseModel.getMetaModel().getNextUrl();
            if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
                mNexturl = "";
            }
        }

        mProgress.setVisibility(View.GONE);

        // An empty list here means, when online, that the sub-menu has no items; when offline,
        // that the cache held none.
        if (feeds == null || feeds.size() == 0) {
            if (AndroidUtils.isNetworkOnline(mContext))
                displayNoContent();

            else
                showNetworkErrorDialog(mContext);

        } else {
            Log.d("NewsFeedsActivity", "inside feeds not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the arguments into bundle and mSubMenuItem; the adapter is set up only when a sub-menu
     * was passed.
     */
    private void setAdapter() {
        bundle = getArguments();
        mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
        if (mSubMenuItem != null) {
            ArrayList<NativeAd> nativeAds = mSubMenuItem.getNativeAds();
            Log.d("TextNewsFragment::", "setAdapter" + nativeAds.size());
            setNormalAdapter();
        }
    }

    private void setNormalAdapter() {
        Log.d("TextNewsFragment::", "normalAdapter::");
        // The adapter receives the feeds list itself and this fragment.
        mRecyclerAdapter = new RecyclerViewAdapter(mContext, feeds, "English", this);
        // A boolean resource picks a two-column grid or a single-column list. In the grid the
        // first item spans both columns, so positions 1 and 2 share the second row.
        if (mContext.getResources().getBoolean(R.bool.column_bool)) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first item spans both columns
                return position == 0 ? 2 : 1;
            }
        });
        rvNews.setLayoutManager(layoutManager);
        }else{
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            rvNews.setLayoutManager(mLayoutManager);
        }
        rvNews.setItemAnimator(new DefaultItemAnimator());
        rvNews.setAdapter(mRecyclerAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Writes input to the file named by the main menu name plus the sub-menu name inside ddPath,
     * creating the cache folder and the file first when missing. Every caller passes the cache
     * folder, so this is the file checkDirectory reads.
     */
    private void createFile(File ddPath, String input) {

        if (!Constants.FX16_NEWS_PATH.exists()) {
            Constants.FX16_NEWS_PATH.mkdirs();

        }
        String mainMenuName = bundle.getString("main_menu_name");
        File file = new File(ddPath + "/" + mainMenuName + mSubMenuItem.getSubMenuName());
        if (file.exists()) {
            writeToFile(file, input);
            Log.d("TextNewsFrag", "fileexists");
        } else {
            try {
                boolean createFileBool = file.createNewFile();
                Log.d("TextNewsFrag", "createFileBool:: " + createFileBool);
                writeToFile(file, input);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }


    }

    /**
     * Opening the stream without the append flag replaces the file's whole content; any write
     * failure is ignored.
     */
    private void writeToFile(File file, String input) {
        try {

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(input);

            myOutWriter.close();

            fOut.close();

        } catch (Exception e) {

        }
    }

    /**
     * Before the first network response, this does a full initial load. After it, the refresh
     * URL's $LATEST_PUBLISH_TIMESTAMP placeholder is filled with the top item's publish time, and
     * the results are prepended. Each branch that does not fetch stops the spinner itself. When
     * the top item is a bookmark, no refresh is made and a toast says there are no updates.
     */
    public void onRefresh() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            if (isFirstCall) {

                fetchNewsFeeds(mSubMenuItem.getSubMenuActionUrl(), false);
            } else {
                String url = mSubMenuItem.getSubMenuRefreshUrl();
                if (!url.isEmpty()) {
                    if (feeds.size() != 0) {
                        if (!(feeds.get(0).getSectionName().equals("bookmark"))) {
                            url = url.replace("$LATEST_PUBLISH_TIMESTAMP", feeds.get(0).getPublishDateTime());
                            Log.d("TextNewsFragment::", "onRefresh");
                            mSwipeRefreshLayout.setRefreshing(true);
                            fetchNewsFeeds(url, true);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(mContext, "No updates!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }
        }
    }

    /**
     * Loads the next page only when online and a next address is known, appending it through a
     * non-refresh fetch of the stored address joined to a fixed base address.
     */
    public void onListEndReached(int pos) {

        if (AndroidUtils.isNetworkOnline(mContext) && !mNexturl.isEmpty()) {

            mProgress.setVisibility(View.VISIBLE);
            fetchNewsFeeds("http://news.example" + mNexturl, false);
        }
    }

    /**
     * Redraws every row so each one picks up the new mode.
     */
    public void notifyNightModeSwitch() {
        notifyAdapters();
    }

    private void notifyAdapters() {

        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * On return from the detail screen, drops the items whose ids appear in removed_ids and
     * redraws. The empty-message check at the end runs for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TextNewsDetailActivity", "onActivityResult" + requestCode);
        Log.d("TextNewsDetailActivity", "onActivityResult" + resultCode);
        if (requestCode == REQCODE_TEXT_NEWS_DETAIL) {
            if (data != null) {
                Log.d("TextNewsDetailActivity", "data not null");

                if (data.hasExtra("removed_ids")) {
                    Log.d("TextNewsDetailActivity", "has extra");
                    ArrayList<Integer> removedBookmarkIds = data.getIntegerArrayListExtra("removed_ids");
                    ArrayList<TextNewsObjectsModel> removedBookmarkNews = new ArrayList<>();
                    if (removedBookmarkIds.size() != 0) {
                        // For each removed id, the first item with that id is collected, and ids
                        // not in the list are skipped; removeAll then drops every item equal to a
                        // collected one.
                        for (int id : removedBookmarkIds) {

                            for (TextNewsObjectsModel object : feeds) {
                                if (id == object.getId()) {
                                    removedBookmarkNews.add(object);

                                    break;
                                }
                            }
                        }
                        feeds.removeAll(removedBookmarkNews);
                        notifyAdapters();

                    }
                }
            }

        }

        if (feeds != null) {
            if (feeds.size() < 1) {
                displayNoContent();
            } else {
                noContent.setVisibility(View.GONE);
                mRetryTv.setVisibility(View.GONE);
            }
        }
    }
}
