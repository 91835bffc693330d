/*
 * Shows one sub-menu tab's video news as a paged grid, fetched as JSON with Volley and parsed with
 * Gson into a list that the adapter displays. Loading starts once, a second after the tab first
 * becomes visible. onListEndReached appends later pages, and swipe-to-refresh puts newer items on
 * top. Both paths go through fetchVideos, whose callbacks switch between the progress bar, the
 * list and the empty or retry message. videoItemClicked opens a detail screen for a result, and a
 * reported removal drops that item. mContext comes from onAttach, and mSubMenuItem is set only on
 * first visibility, so retry, refresh and empty messages depend on both.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.Views.SpacesItemDecoration;
import com.fx16.activities.VideoNewsDetailActivity;
import com.fx16.adapters.VideoNewsAdapter;
import com.fx16.models.SubMenuItem;
import com.fx16.models.VideoNewsBaseModel;
import com.fx16.models.VideoNewsObjectModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.lvVideo)
    RecyclerView lvVideo;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;

    /**
     * The same list object is given to the adapter. Items are added or removed here, and then the
     * adapter is notified.
     */
    private ArrayList<VideoNewsObjectModel> videos = new ArrayList<>();
    private VideoNewsAdapter mRecyclerAdapter;
    private SubMenuItem mSubMenuItem;
    private Context mContext;
    /**
     * Holds the relative path of the next page from the last paged response. Empty means no
     * further page, so onListEndReached fetches nothing.
     */
    private String mNexturl = "";
    /**
     * Set when the first load is scheduled, so later visibility changes never fetch again.
     */
    private boolean areItemsLoaded = false;
    GridLayoutManager layoutManager;
    private Bundle bundle;
    private boolean fetchThings = true;
    /**
     * Index of the item opened in the detail screen, used to remove it if the result says it was
     * removed.
     */
    private int mClickedPos;
    private int mPagerTabPosition;
    private int mOrder;

    /**
     * The argument keys written here must match the reads in setUserVisibleHint and
     * videoItemClicked.
     */
    public static VideoNewsFragment newInstance(SubMenuItem subMenuItem, String mainMenuname,
                                             int mainMenuOrder, int pagerTabPosition) {
        VideoNewsFragment myFragment = new VideoNewsFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name_extra", mainMenuname);
        args.putInt("m_order", mainMenuOrder);
        args.putInt("pager_tab_position", pagerTabPosition);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NewsFragmentFetchFeeds", "onCreateView");

        // Inflated with the context saved in onAttach and no parent, so onAttach must already have
        // run.
        View view = View.inflate(mContext, R.layout.video_news_fragment, null);
        ButterKnife.inject(this, view);

        // The adapter is attached before any response arrives, and the progress bar stays up until
        // the first response or error. A view made again after items are listed shows no progress.
        setAdapter();
        if (videos.isEmpty())
            mProgress.setVisibility(View.VISIBLE);
        setMarginsForRecyclerView();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        return view;
    }

    /**
     * Applies one margin to all four sides, using the API 21+ dimension on Lollipop and later.
     * Nothing changes if the list's layout params do not carry margins.
     */
    private void setMarginsForRecyclerView() {
        if (lvVideo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lvVideo.getLayoutParams();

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
     * Hides the error text and retry label, shows progress and refetches the first page as a paged
     * load. mSubMenuItem must already be set by the first visible-tab event.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        fetchVideos(mSubMenuItem.getSubMenuActionUrl(), false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the list only once, the first time the tab becomes visible
        if (isVisibleToUser && !areItemsLoaded) {
            fetchThings = false;
            // Arguments are read here rather than at creation, so mSubMenuItem, mOrder and
            // mPagerTabPosition stay unset until the tab has been shown once.
            bundle = getArguments();
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            mOrder = (int) bundle.get("m_order");
            mPagerTabPosition = (int) bundle.get("pager_tab_position");
            final String url = mSubMenuItem.getSubMenuActionUrl();
            Log.d("NewsFragmentFetchFeeds", "url:: " + url);
            // The fetch runs 1000 ms later, but areItemsLoaded is set straight away, so another
            // visible event within that second queues no second fetch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchVideos(url, false);
                }
            }, 1000);

            areItemsLoaded = true;
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fetchThings) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * adapterPosition indexes videos directly. It is saved so onActivityResult can remove the same
     * index when the detail screen reports a removal.
     */
    public void videoItemClicked(int adapterPosition) {
        mClickedPos = adapterPosition;

        String mainMenuName = getArguments().getString("main_menu_name_extra", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_news_detail_extra", videos.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        bundle.putString("sub_menu_name_extra", mSubMenuItem.getSubMenuName());

        Intent intent = new Intent(mContext, VideoNewsDetailActivity.class);
        intent.putExtra("m_order", mOrder);
        intent.putExtra("pager_tab_position", mPagerTabPosition);
        intent.putExtras(bundle);
        // Request code 102 is what onActivityResult checks to link the result to this click.
        startActivityForResult(intent, 102);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && data != null) {
            Log.d("VideoNewsFragment", "data not null");
            // The detail screen reports whether the opened item was removed
            if (data.hasExtra("removed_ids")
                    && data.getBooleanExtra("removed_ids", false)) {
                videos.remove(mClickedPos);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }

        // Runs after every activity result, not only 102. With 0 items the sub-menu's no-content
        // message shows; otherwise both messages are hidden.
        if (videos != null) {
            if (videos.size() < 1) {
                displayNoContent();
            } else {
                noContent.setVisibility(View.GONE);
                mRetryTv.setVisibility(View.GONE);
            }
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * formatUrl adjusts the URL first. isSwipeToRefresh decides how onVideosFetched merges the
     * items and whether the refresh spinner is stopped.
     */
    private void fetchVideos(String url, final boolean isSwipeToRefresh) {
        url = AndroidUtils.formatUrl(url, mContext);
        final String finalUrl = url;
        Log.d("VideoActivityResponse", "fetchVideos::" + finalUrl);

        Utf8JsonRequest request = new Utf8JsonRequest(com.android.volley.Request.Method.GET, finalUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("VideoActivityResponse", "RESPONSE::" + response);
                        // With a null response nothing changes, so the progress bar and spinner
                        // stay as they were.
                        if (response != null) {
                            onVideosFetched(response, isSwipeToRefresh);

                            if (isSwipeToRefresh)
                                mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the network reports online, the failure shows the network error dialog;
                // offline, it shows the general error dialog.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }

                mProgress.setVisibility(View.GONE);
                if (isSwipeToRefresh)
                    mSwipeRefreshLayout.setRefreshing(false);
                // The no-internet text and retry label appear only when nothing is listed. A
                // failed next page or refresh leaves the existing items on screen.
                if (videos.size() == 0) {
                    displayNoInternet();
                }
                Log.d("VideoActivityResponse", "ERROR::" + error);
            }
        });

        // Each attempt times out after 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void onVideosFetched(JSONObject response, boolean isSwipeToRefresh) {
        // Gson maps the whole response onto VideoNewsBaseModel. Its item list and its meta next
        // URL drive the merge below.
        VideoNewsBaseModel videoNewsBaseModel = new Gson().fromJson(response.toString(), VideoNewsBaseModel.class);

        // Refreshed items go on top; paged items are appended
        if (isSwipeToRefresh) {
            // Items are inserted at index 0 in response order. With 10 listed and 3 new, the new
            // ones take 0..2 and the old first item moves to 3.
            videos.addAll(0, videoNewsBaseModel.getVideoNewsObjects());
        } else {
            videos.addAll(videoNewsBaseModel.getVideoNewsObjects());
            // Only paged loads update the next path. If a page returns 0 items the path is
            // cleared, which stops further fetches even when meta still names a next URL.
            mNexturl = videoNewsBaseModel.getMetaModel().getNextUrl();
            if (videoNewsBaseModel.getVideoNewsObjects().size() == 0)
                mNexturl = "";
        }
        mProgress.setVisibility(View.GONE);

        if (videos != null && videos.size() != 0) {
            Log.d("VideoNewsFragmet", "inside videos not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            displayNoContent();
        }
    }

    public void setAdapter() {
        // The first item spans the whole row
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // A portrait-only resource gives 2 columns; otherwise there are 4. With 2 columns,
            // item 0 fills row one, and items 1 and 2 share row two.
            layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
        } else {
            layoutManager = new GridLayoutManager(mContext, 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 4 : 1;
                }
            });
        }
        // A new layout manager, adapter and spacing decoration are built on each call, which
        // happens on every onCreateView.
        mRecyclerAdapter = new VideoNewsAdapter(mContext, videos, this);
        lvVideo.setLayoutManager(layoutManager);
        lvVideo.setItemAnimator(new DefaultItemAnimator());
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
     * Does nothing while the next path is empty. Otherwise the relative path is appended to a
     * fixed base URL and fetched as a paged, non-refresh load.
     */
    public void onListEndReached(int position) {
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            String url = "http://api.videonews.example" + mNexturl;
            fetchVideos(url, false);
        }
    }

    /**
     * Rebinds every row without changing the list.
     */
    public void notifyNightModeSwitch() {
        if (mRecyclerAdapter != null)
            mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Every branch that does not fetch stops the spinner at once, so it never stays spinning
        // without a request.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            mSwipeRefreshLayout.setRefreshing(false);
            showErrorDialog(mContext);
        } else {
            String url = mSubMenuItem.getSubMenuRefreshUrl();
            if (!url.isEmpty()) {

                if (videos.size() != 0) {
                    // Bookmarks have nothing newer to fetch
                    if (!videos.get(0).getSectionName().equals("bookmark")) {
                        // The refresh URL's $LATEST_PUBLISH_TIMESTAMP placeholder is replaced with
                        // the publish date of item 0, the newest listed item, so only items after
                        // it are requested.
                        url = url.replace("$LATEST_PUBLISH_TIMESTAMP", videos.get(0).getPublishDate());
                        Log.d("TextNewsFragment::", "onRefresh");
                        mSwipeRefreshLayout.setRefreshing(true);
                        fetchVideos(url, true);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mContext, "No updates!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With an empty list there is no date to fill in, so nothing is fetched.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
