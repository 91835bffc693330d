/*
 * Shows video search results in a two-column grid, loading them page by page from a search API.
 * newInstance stores the query and search model as arguments. The first time the page becomes
 * visible, setUserVisibleHint builds the request URL and, after a one-second delay, fetchVideos
 * queues a Volley request. onVideosFetched parses the JSON with Gson into the videos list, which
 * the adapter displays, and keeps the next-page path that onListEndReached requests. Failures and
 * empty results swap the grid state for a message, with a retry prompt when nothing is listed.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fx16.Views.SpacesItemDecoration;
import com.fx16.activities.VideoNewsDetailActivity;
import com.fx16.adapters.VideoNewsAdapter;
import com.fx16.models.SearchApiModel;
import com.fx16.models.VideoNewsBaseModel;
import com.fx16.models.VideoNewsObjectModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchVideoNewsFragment extends BaseFragment {


    /**
     * These view fields are filled by ButterKnife.inject in onCreateView and stay null until then.
     */
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.lvVideo)
    RecyclerView lvVideo;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    /**
     * Built once in setUserVisibleHint; retryClicked reuses it, so a retry always asks for the
     * first page again.
     */
    private String url;
    private Context mContext;
    private VideoNewsAdapter mRecyclerAdapter;
    /**
     * The adapter gets this same list instance, so results are added to it in place and the
     * adapter is then notified; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<VideoNewsObjectModel> videos = new ArrayList<VideoNewsObjectModel>();
    private Bundle bundle;
    /**
     * Becomes true once a load has been scheduled, which stops later visibility changes from
     * fetching again.
     */
    private boolean areItemsLoaded = false;
    private String query = "";
    private SearchApiModel searchModel;
    private int mClickedPos;
    private String mNexturl;

    /**
     * The argument keys written here must match the ones setUserVisibleHint reads back.
     */
    public static SearchVideoNewsFragment newInstance(String searchQuery, SearchApiModel searchApiModel) {
        SearchVideoNewsFragment myFragment = new SearchVideoNewsFragment();
        Bundle args = new Bundle();
        args.putString("serahc_query", searchQuery);
        args.putParcelable("search_model", searchApiModel);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NewsFragmentFetchFeeds", "onCreateView");
        // Inflates with the context stored in onAttach and no parent, so onAttach must already
        // have run.
        View view = View.inflate(mContext, R.layout.video_news_fragment, null);
        ButterKnife.inject(this, view);
        setAdapter();
        // query stays empty until setUserVisibleHint reads the arguments, so the spinner appears
        // here only when the page was made visible before its view was created and the device is
        // online.
        if (!query.isEmpty() && AndroidUtils.isNetworkOnline(mContext)) {
            mProgress.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh is disabled, so each fetch in this class passes false and appends
        // results.
        mSwipeRefreshLayout.setEnabled(false);
        setMarginsForRecyclerView();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until a load has been scheduled, the arguments are read again each time the page becomes
        // visible.
        if (isVisibleToUser && !areItemsLoaded) {
            bundle = getArguments();
            query = bundle.getString("serahc_query", "");
            searchModel = bundle.getParcelable("search_model");
            // Without a search model no URL is built and nothing is fetched.
            if (searchModel != null) {
                // The action URL is used both as a format pattern (%s) and with a $SEARCH_QUERY
                // placeholder, so either template style receives the URL-encoded query.
                String encodedQuery = AndroidUtils.encodeQuery(query);
                url = String.format(searchModel.getSearchActionUrl(), encodedQuery);
                Log.d("NewsFragmentFetchFeeds", "url:: " + url);
                if (!query.isEmpty()) {
                    url = url.replace("$SEARCH_QUERY", encodedQuery);
                    // Search results are loaded once, shortly after the page becomes visible
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchVideos(url, false);
                        }
                    }, 1000);
                    // Set when the fetch is scheduled, not when it succeeds, so after a failure
                    // only the retry view loads again.
                    areItemsLoaded = true;
                }
            }
        }

    }

    /**
     * Applies one margin to all four sides of the grid, using a different dimension from Lollipop
     * on.
     */
    private void setMarginsForRecyclerView() {
        if (lvVideo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) lvVideo.getLayoutParams();
            int margin;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin_l);
            else
                margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin);
            p.setMargins(margin, margin, margin, margin);
            lvVideo.requestLayout();
        }
    }

    /**
     * The adapter position indexes videos directly, so it must match the adapter's order. The
     * detail screen is started with request code 102, and the menu name falls back to an empty
     * string when the arguments lack it.
     */
    public void videoItemClicked(int adapterPosition) {
        mClickedPos = adapterPosition;
        String mainMenuName = getArguments().getString("main_menu_name_extra", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_news_detail_extra", videos.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        Intent intent = new Intent(mContext, VideoNewsDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 102);
    }

    /**
     * The URL first passes through AndroidUtils.formatUrl. The progress bar is shown now and
     * hidden in whichever callback runs.
     */
    private void fetchVideos(String url, final boolean isSwipeToRefresh) {
        Log.d("SearchVideoActivityResponse", "fetchVideos::" + url);
        final String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        if (mProgress != null)
            mProgress.setVisibility(View.VISIBLE);
        Log.d("VideoActivityResponse", "fetchVideos::" + formattedUrl);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET,
                formattedUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("VideoActivityResponse", "RESPONSE::" + response);
                mProgress.setVisibility(View.GONE);
                if (response != null) {
                    onVideosFetched(response, isSwipeToRefresh);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                // Picks the dialog by connectivity. Either way the retry prompt is shown when
                // nothing is listed yet.
                if (AndroidUtils.isNetworkOnline(mContext))
                    showNetworkErrorDialog(mContext);
                else
                    showErrorDialog(mContext);
                // The retry prompt appears only when nothing is listed, so a failed next-page load
                // keeps the results already shown.
                if (videos.size() == 0)
                    displayNoInternet();
                Log.d("VideoActivityResponse", "ERROR::" + error);
            }
        });
        // Sets a 15000 ms timeout and keeps Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    /**
     * A refresh inserts the new items at index 0, and every other load appends them. For example,
     * 10 listed items plus a page of 10 makes 20, and the adapter is then notified.
     */
    private void onVideosFetched(JSONObject response, boolean isSwipeToRefresh) {
        VideoNewsBaseModel videoNewsBaseModel = new Gson().fromJson(response.toString(), VideoNewsBaseModel.class);
        mNexturl = videoNewsBaseModel.getMetaModel().getNextUrl();
        if (isSwipeToRefresh)
            videos.addAll(0, videoNewsBaseModel.getVideoNewsObjects());
        else
            videos.addAll(videoNewsBaseModel.getVideoNewsObjects());

        Log.d("VideoNewsFragmet", "Response:: " + videos.toString());
        mProgress.setVisibility(View.GONE);
        // An empty page clears the next-page path, and onListEndReached then stops requesting
        // pages.
        if (videoNewsBaseModel.getVideoNewsObjects().size() == 0)
            mNexturl = "";
        // An empty list shows the no-content message. Otherwise both prompts are hidden and the
        // grid is refreshed.
        if (videos == null || videos.size() == 0) {
            displayNoContent();
        } else {
            Log.d("VideoNewsFragmet", "inside videos not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mRecyclerAdapter != null)
                mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the search model's blank-result message when there is a model, and otherwise the
     * no_results string.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if (searchModel != null)
            noContent.setText(searchModel.getMessageWhenBlank());
        else
            noContent.setText(mContext.getResources().getString(R.string.no_results));
    }

    /**
     * Hides both prompts and requests the stored first-page URL again; the results are appended to
     * the list.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchVideos(url, false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Builds a two-column grid. The span lookup returns 2 for position 0 and 1 for every other
     * position, so the first video fills a whole row and, for example, items 1 and 2 share the
     * second row.
     */
    public void setAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The first item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0) ? 2 : 1;
            }
        });
        mRecyclerAdapter = new VideoNewsAdapter(mContext, videos, this);
        lvVideo.setLayoutManager(layoutManager);
        lvVideo.setItemAnimator(new DefaultItemAnimator());
        // The item spacing dimensions depend on the API level, the same way the grid margins do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical_l, R.dimen.grid_spacing_videos_horizontal_l));
            Log.d("SpacesItemDecoration", "spaceVertical:: 2131099794");
            Log.d("SpacesItemDecoration", "spaceHorizontal:: 2131099792");
        } else {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical, R.dimen.grid_spacing_videos_horizontal));
            Log.d("SpacesItemDecoration", "spaceVertical:: 2131099794");
            Log.d("SpacesItemDecoration", "spaceHorizontal:: 2131099792");
        }

        lvVideo.setAdapter(mRecyclerAdapter);
    }

    /**
     * The position argument is ignored. The stored relative next-page path is appended to a fixed
     * host, and an empty path means there are no more pages.
     */
    public void onListEndReached(int position) {
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            fetchVideos("http://videoapp.example" + mNexturl, false);
        }
    }

    /**
     * Rebinds every item so that the list redraws after the mode change.
     */
    public void notifyNightModeSwitch() {
        if (mRecyclerAdapter != null)
            mRecyclerAdapter.notifyDataSetChanged();
    }
}
