/*
 * Shows text-news search results in a RecyclerView, loading them page by page as JSON through the
 * shared Volley queue. The query and search model stored by newInstance are read the first time
 * the fragment becomes visible, turned into a URL, and a fetch is posted one second later. Each
 * response is parsed with Gson and appended to feeds, the same list the adapter built in
 * onCreateView reads. The relative path of the next page is kept for onListEndReached. Failures
 * show a message and a retry view that reissues the last search URL, and a tapped item opens a
 * detail screen with its neighbouring items.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.fx16.models.SearchApiModel;
import com.fx16.models.TextNewsBaseModel;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public class SearchTextNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Request code passed to startActivityForResult when the detail screen is opened.
     */
    private static final int REQCODE_TEXT_NEWS_DETAIL = 100;
    /**
     * Half-width of the window sent to the detail screen: items from position - 5 up to position +
     * 4.
     */
    private static final int FEEDS_BUNDLE_COUNT = 5;
    private Context mContext;
    /**
     * Every result fetched so far. The adapter holds this same instance, so it is only changed in
     * place and never reassigned.
     */
    private LinkedList<TextNewsObjectsModel> feeds;
    @InjectView(R.id.lv_news)
    RecyclerView lvNews;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    private Bundle bundle;
    private RecyclerViewAdapter mRecyclerAdapter;
    /**
     * Relative path of the next page from the last response. Empty means there are no more pages,
     * and onListEndReached then sends nothing.
     */
    private String mNexturl = "";
    private SearchApiModel searchModel;
    /**
     * Set once a fetch has been scheduled, so later visibility changes do not search again.
     */
    private boolean areItemsLoaded = false;
    /**
     * onNewsFetched replaces this with the latest page's list, and newsItemClicked clears and
     * refills whichever list it holds.
     */
    private LinkedList<TextNewsObjectsModel> mFeedBatch = new LinkedList<>();
    /**
     * The first successful response empties feeds before appending to it.
     */
    private boolean isFirstCall = true;
    /**
     * Last search URL that was built; retryClicked requests it again.
     */
    private String url;
    private String query = "";

    public SearchTextNewsFragment() {
        feeds = new LinkedList<>();
    }

    /**
     * The argument keys written here must match the ones setUserVisibleHint reads, including
     * "serahc_query" as spelled.
     */
    public static SearchTextNewsFragment newInstance(String searchQuery, SearchApiModel searchApiModel) {
        SearchTextNewsFragment myFragment = new SearchTextNewsFragment();
        Bundle args = new Bundle();
        args.putString("serahc_query", searchQuery);
        args.putParcelable("search_model", searchApiModel);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("SearchTextNewsFragment", "onCreateView");
        // Inflates with no parent, using the context saved in onAttach.
        View view = View.inflate(mContext, R.layout.news_fragment, null);
        // inject must come before setAdapter, which uses lvNews.
        ButterKnife.inject(this, view);
        setAdapter();
        // The spinner shows only if setUserVisibleHint has already read a non-empty query and the
        // device is online.
        if (!query.isEmpty() && AndroidUtils.isNetworkOnline(mContext)) {
            mProgress.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh is turned off, and every fetch in this class passes false for
        // isSwipeRefresh.
        mSwipeRefreshLayout.setEnabled(false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("SearchTextNewsFragment", "setUserVisibleHint" + isVisibleToUser);
        if (isVisibleToUser) {
            if (!areItemsLoaded) {
                bundle = getArguments();
                // The "" default keeps query non-null, so isEmpty below is always safe to call.
                query = bundle.getString("serahc_query", "");
                searchModel = bundle.getParcelable("search_model");
                // With no search model no URL is built and nothing is fetched.
                if (searchModel != null) {
                    // The action URL is used as a format string. Any literal percent sign in it
                    // must be written as %%, or String.format throws. The query goes in
                    // URL-encoded.
                    String encodedQuery = AndroidUtils.encodeQuery(query);
                    url = String.format(searchModel.getSearchActionUrl(), encodedQuery);
                    Log.d("SearchTextNewsFragment", "url before:: " + url);
                    Log.d("SearchTextNewsFragment", "url after:: " + url);
                    //Only send a request when there is a search query
                    if (!query.isEmpty()) {
                        // This also covers action URLs that use the $SEARCH_QUERY placeholder
                        // instead of a format specifier. Both forms receive the same encoded text.
                        url = url.replace("$SEARCH_QUERY", encodedQuery);
                        // The Handler runs on the thread that calls this method and fires 1000 ms
                        // later. areItemsLoaded is set at once, so another visible call within
                        // that second does not schedule a second fetch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchNewsFeeds(url, false);
                            }
                        }, 1000);
                        // When the query is empty this stays false, so the arguments are read
                        // again the next time the fragment becomes visible.
                        areItemsLoaded = true;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);
        fetchNewsFeeds(url, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Builds the window around the tapped item. Example: with 12 feeds and position 9, prev is 4
     * and next is 14, clamped to 12, so items 4 to 11 are sent and the tapped one is at batch
     * index 5.
     */
    public void newsItemClicked(int adapterPosition) {
        Intent intent = new Intent(mContext, TextNewsDetailActivityNew.class);
        int prevFeeds = adapterPosition - FEEDS_BUNDLE_COUNT;
        int nextFeeds = adapterPosition + FEEDS_BUNDLE_COUNT;
        //Check for the boundaries
        if (prevFeeds < 0) prevFeeds = 0;
        if (nextFeeds > feeds.size()) nextFeeds = feeds.size();
        mFeedBatch.clear();
        for (int i = prevFeeds; i < nextFeeds; i++) {
            mFeedBatch.add(feeds.get(i));
        }

        // indexOf compares with equals and returns the first match in the batch.
        int batchClickPosition = mFeedBatch.indexOf(feeds.get(adapterPosition));// in the batch

        if (mFeedBatch.size() != 0) {
            intent.putParcelableArrayListExtra("text_news_detail_feeds", new ArrayList<>(mFeedBatch));
        }
        // getString returns null when the arguments have no "main_menu_name" key.
        String mainMenuName = bundle.getString("main_menu_name");
        intent.putExtra("main_menu_name_extra", mainMenuName);
        intent.putExtra("news_detail_item_clicked_position", batchClickPosition);

        startActivityForResult(intent, REQCODE_TEXT_NEWS_DETAIL);
    }


    /**
     * Uses the search model's blank-result message and falls back to the no_results string when
     * there is no model.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if (searchModel != null) {
            noContent.setText(searchModel.getMessageWhenBlank());
        } else {
            noContent.setText(mContext.getResources().getString(R.string.no_results));
        }
    }

    /**
     * Also shows the retry view and hides the spinner, so the user can send the request again.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * While offline no request is sent; the else branch shows what a failed request shows.
     */
    private void fetchNewsFeeds(String url, final boolean isSwipeRefresh) {
        if (AndroidUtils.isNetworkOnline(mContext)) {

            // The URL goes through AndroidUtils.formatUrl with the context before the request is
            // sent.
            String formattedUrl = AndroidUtils.formatUrl(url, mContext);
            Log.d("SearchTextNewsFragment", "url::" + formattedUrl);

            // mProgress is null whenever the views are not bound.
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }

            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Log.d("SearchTextNewsFragment", "Response:: " + response.toString());
                        // Only the first successful response clears feeds. Later pages append to
                        // it.
                        if (isFirstCall) {
                            isFirstCall = false;
                            if (feeds.size() != 0) {
                                feeds.clear();
                            }
                        }
                        onNewsFetched(response, isSwipeRefresh);
                        mProgress.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("SearchTextNewsFragment", "Error:: " + error.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);
                    // When the device is still online the network-error dialog is shown, and
                    // otherwise the general error dialog. The inline message appears only while
                    // the list is empty, so a failed later page keeps the results already on
                    // screen.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }
                    if (feeds.size() == 0) {
                        displayNoInternet();
                    }
                    Log.d("SearchTextNewsFragment", "Error:: " + feeds.size());

                }
            });

            // 25000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            showErrorDialog(mContext);
            if (feeds.size() == 0) {
                displayNoInternet();
            }
        }
    }

    /**
     * Parses the response with Gson, records the next-page path, and appends the page to feeds, or
     * prepends it on a swipe refresh.
     */
    private void onNewsFetched(JSONObject response, boolean isSwipeRefresh) {
        TextNewsBaseModel textNewsBaseModel = new Gson().fromJson(response.toString(), TextNewsBaseModel.class);
        mNexturl = textNewsBaseModel.getMetaModel().getNextUrl();
        mFeedBatch = textNewsBaseModel.getTextNewsObjects();
        if (isSwipeRefresh) {
            feeds.addAll(0, textNewsBaseModel.getTextNewsObjects());
            if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
            }
        } else {
            feeds.addAll(textNewsBaseModel.getTextNewsObjects());
        }
        mProgress.setVisibility(View.GONE);
        // An empty page clears the next path, which stops paging. Example: a response with 0 items
        // sets mNexturl to "", and onListEndReached then sends nothing.
        if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
            mNexturl = "";
        }
        if (feeds == null || feeds.size() == 0) {
            // With no results, an online device shows the blank-search message and an offline one
            // shows the network-error dialog.
            if (AndroidUtils.isNetworkOnline(mContext)) {
                displayNoContent();
            } else {
                showNetworkErrorDialog(mContext);
            }

        } else {
            Log.d("SearchTextNewsFragment", "inside feeds not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mRecyclerAdapter != null) {
                // The adapter reads feeds directly, so a notify is enough to redraw the appended
                // rows.
                mRecyclerAdapter.notifyDataSetChanged();
            }

        }

    }

    private void setAdapter() {
        setNormalAdapter();
    }

    private void setNormalAdapter() {
        mRecyclerAdapter = new RecyclerViewAdapter(mContext, feeds, "English", this);
        // The column_bool resource chooses between a two-column grid and a single-column list.
        if (mContext.getResources().getBoolean(R.bool.column_bool)) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In the grid, the first item spans both columns and every other item takes
                    // one.
                    if (position == 0) {
                        return 2;
                    }
                    return 1;
                }
            });
            lvNews.setLayoutManager(layoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            lvNews.setLayoutManager(mLayoutManager);
        }
        lvNews.setItemAnimator(new DefaultItemAnimator());
        lvNews.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Requests the next page by putting the host in front of the stored relative path. It does
     * nothing when the device is offline or there is no next path.
     */
    public void onListEndReached(int position) {
        if (AndroidUtils.isNetworkOnline(mContext)) {
            if (!mNexturl.isEmpty()) {
                mProgress.setVisibility(View.VISIBLE);
                fetchNewsFeeds("http://newsfeed.example" + mNexturl, false);
            }
        }
    }

    public void notifyNightModeSwitch() {
        notifyAdapters();
    }

    /**
     * Redraws every row through the adapter, if one has been created.
     */
    private void notifyAdapters() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

}
