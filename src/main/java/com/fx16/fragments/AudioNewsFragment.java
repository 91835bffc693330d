/*
 * Shows one pager tab's list of audio news. The first time the tab becomes visible, the sub-menu,
 * order and tab position are read from the arguments and a delayed fetch loads the first page.
 * fetchAudioNewsFeeds queues a Volley GET and passes each response to onAudioNewsFetched, which
 * parses it with Gson into feeds, the list given to the RecyclerView adapter. Reaching the end of
 * the list appends the page at mNexturl, and pull-to-refresh puts newer items in front. Failures
 * or empty results show a message, with a retry link when nothing is loaded; tapping a row opens
 * the detail screen.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fx16.Views.DividerItemDecoration;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.AudioDetailActivity;
import com.fx16.adapters.AudioFragmentAdapter;
import com.fx16.models.AudioNewsBaseModel;
import com.fx16.models.AudioNewsObjectModel;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.LinkedList;

import org.json.JSONObject;

public class AudioNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private AudioFragmentAdapter mAudioAdapter;
    @InjectView(R.id.lv_audio_news)
    RecyclerView lvAudioNews;

    @InjectView(R.id.no_content)
    RobotoTextView noContent;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Context mContext;
    /**
     * Relative path of the next page. It is set only by a successful non-refresh fetch and becomes
     * empty when such a fetch returns no items, which stops onListEndReached.
     */
    private String mNexturl;

    private Bundle bundle;
    private SubMenuItem mSubMenuItem;
    /**
     * Makes setUserVisibleHint's setup and first fetch run once per instance.
     */
    private boolean areItemsLoaded = false;
    private JSONObject mResponse;
    private int mPagerTabPosition;
    private int mOrder;

    private LinkedList<AudioNewsObjectModel> mFeedBatch = new LinkedList<>();

    /**
     * Build the fragment here: setUserVisibleHint unboxes m_order and pager_tab_position from
     * these arguments, and audioItemClicked reads main_menu_name from them.
     */
    public static AudioNewsFragment newInstance(SubMenuItem subMenuItem, String mainMenuName, int Order, int tabPosition) {
        AudioNewsFragment myFragment = new AudioNewsFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name", mainMenuName);
        args.putInt("m_order", Order);
        args.putInt("pager_tab_position", tabPosition);
        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("Newsfragment", "onCreateView");
        // mContext was set in onAttach, which runs before onCreateView.
        View view = View.inflate(mContext, R.layout.audio_fragment, null);
        // Binding has to come before setAdapter, which configures lvAudioNews.
        ButterKnife.inject(this, view);
        setAdapter();
        // The spinner stays visible until the first fetch's response, its error listener or the
        // offline branch hides it.
        mProgress.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        return view;
    }

    private void setAdapter() {
        // feeds is initialised when the fragment is constructed, even though it is declared below,
        // so it is not null here. Fetched items are added to it, and then the adapter is told to
        // redraw.
        mAudioAdapter = new AudioFragmentAdapter(mContext, feeds, "English", this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvAudioNews.setLayoutManager(mLayoutManager);
        lvAudioNews.setItemAnimator(new DefaultItemAnimator());
        lvAudioNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
        lvAudioNews.setAdapter(mAudioAdapter);
    }

    private LinkedList<AudioNewsObjectModel> feeds = new LinkedList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TextNewsGFFrag", "setUserVisibleHint");
        // areItemsLoaded is set as soon as the fetch is scheduled. Later visibility changes,
        // including ones before the delayed fetch runs, schedule nothing more; retry, paging and
        // refresh handle later loads.
        if (isVisibleToUser && !areItemsLoaded) {
            bundle = getArguments();
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            mOrder = (Integer) bundle.get("m_order");
            mPagerTabPosition = (Integer) bundle.get("pager_tab_position");

            String url = mSubMenuItem.getSubMenuActionUrl();
            Log.d("NewsFragmentFetchFeeds", "url before:: " + url);

            Log.d("NewsFragmentFetchFeeds", "url after:: " + url);
            // Deferred like the other tabs: the pager makes the first page visible before it is
            // attached, when mContext is still null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs about 1000 ms later on the Handler's looper. It is a non-refresh fetch,
                    // so items are appended and mNexturl is set.
                    fetchAudioNewsFeeds(url, false);
                }
            }, 1000);
            areItemsLoaded = true;
        }
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // Retry is shown only while feeds is empty. The non-refresh fetch therefore loads the
        // first page again, and its items are appended to the empty list.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchAudioNewsFeeds(mSubMenuItem.getSubMenuActionUrl(),
                false);
    }

    private void fetchAudioNewsFeeds(String url, final boolean isSwipeRefresh) {

        // When offline nothing is queued; the else branch shows what a failed request shows.
        if (AndroidUtils.isNetworkOnline(mContext)) {
            // The request goes to the address produced by AndroidUtils.formatUrl, not to url as
            // passed.
            String mUrl = AndroidUtils.formatUrl(url, mContext);
            Utf8JsonRequest requestUtf = new Utf8JsonRequest(
                    Request.Method.GET,
                    mUrl,
                    null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // the response is already constructed as a JSONObject!

                            if (response != null) {
                                // A null response leaves both spinners running.
                                Log.d("NewsFeedsActivity", "Response:: " + response.toString());
                                mResponse = response;
                                onAudioNewsFetched(response, isSwipeRefresh);
                                mProgress.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("NewsFeedsActivity", "Error:: " + error.toString());
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgress.setVisibility(View.GONE);

                            // The dialog depends on connectivity when the request fails:
                            // showNetworkErrorDialog if still online, showErrorDialog if offline.
                            // Rows already loaded stay visible; the no-internet text and retry
                            // link appear only when feeds is empty.
                            if (AndroidUtils.isNetworkOnline(mContext)) {
                                showNetworkErrorDialog(mContext);
                            } else {
                                showErrorDialog(mContext);
                            }
                            if (feeds.size() == 0) {
                                displayNoInternet();
                            }
                        }
                    });

            // Each attempt gets an initial timeout of 25000 ms, with Volley's default retry count
            // and backoff multiplier.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley delivers both callbacks on the main thread, and they update the views
            // directly.
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            // Offline: the spinner stops and the error dialog shows. The swipe spinner is left
            // alone here because onRefresh already handles the offline case.
            mProgress.setVisibility(View.GONE);
            showErrorDialog(mContext);
            if (feeds.size() == 0) {
                displayNoInternet();
            }
        }

    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void onAudioNewsFetched(JSONObject response, boolean isSwipeRefresh) {

        // The whole JSON is parsed into AudioNewsBaseModel, and its audio objects become this
        // batch.
        AudioNewsBaseModel audioNewsBaseModel = new Gson().fromJson(response.toString(), AudioNewsBaseModel.class);

        mFeedBatch = audioNewsBaseModel.getAudioNewsObjects();

        // Refresh results go to the front. For example, 3 new items over 10 loaded give 13, with
        // the new ones at indexes 0 to 2. The next refresh takes its timestamp from the first of
        // them, and mNexturl keeps the value set by the last page fetch.
        if (isSwipeRefresh) {
            feeds.addAll(0, audioNewsBaseModel.getAudioNewsObjects());
            if (audioNewsBaseModel.getAudioNewsObjects().size() == 0) {
            }
        } else {
            // First-page and later-page results are appended and move mNexturl forward. An empty
            // batch sets it to "", so onListEndReached stops asking for pages.
            feeds.addAll(audioNewsBaseModel.getAudioNewsObjects());
            mNexturl = audioNewsBaseModel.getMetaModel().getNextUrl();
            if (audioNewsBaseModel.getAudioNewsObjects().size() == 0) {
                mNexturl = "";
            }
        }

        mProgress.setVisibility(View.GONE);

        if (feeds == null || feeds.size() == 0) {
            // With nothing loaded, being online means the source really has no items, so the
            // sub-menu's own message is shown. Offline, the network dialog is shown instead.
            if (AndroidUtils.isNetworkOnline(mContext)) {
                displayNoContent();
            } else {
                showNetworkErrorDialog(mContext);
            }
        } else {
            Log.d("NewsFeedsActivity", "inside feeds not null");
            // Once there is at least one item, any earlier message and the retry link are hidden.
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mAudioAdapter != null)
                mAudioAdapter.notifyDataSetChanged();
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        // The retry link keeps whatever visibility it already had.
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * adapterPosition must be a valid index into feeds. The detail screen receives that item, its
     * position, the main and sub-menu names, and the order and tab position as separate extras. It
     * is started with request code 102; the main menu name defaults to "".
     */
    public void audioItemClicked(int adapterPosition) {
        String mainMenuName = getArguments().getString("main_menu_name", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_news_detail_extra", feeds.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        bundle.putString("sub_menu_name_extra", mSubMenuItem.getSubMenuName());
        Intent intent = new Intent(mContext, AudioDetailActivity.class);
        intent.putExtra("m_order", mOrder);
        intent.putExtra("pager_tab_position", mPagerTabPosition);
        intent.putExtras(bundle);
        startActivityForResult(intent, 102);
    }


    public void onListEndReached(int position) {

        // The position argument is not used. A fetch happens only when mNexturl is non-empty, and
        // the relative path is prefixed with a fixed base address. mNexturl is first set by the
        // initial page load, so this relies on that load having succeeded.
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            fetchAudioNewsFeeds("http://news-app.example" + mNexturl,
                    false);
        }
    }

    @Override
    public void onRefresh() {

        // When offline, the pull ends at once with the error dialog and nothing is fetched.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            String url = mSubMenuItem.getSubMenuRefreshUrl();

            // An empty refresh url stops the spinner at once. A non-empty url with no items loaded
            // yet fetches nothing and stops it too.
            if (!url.isEmpty()) {

                if (feeds.size() != 0) {
                    // The first item is the front of the list, where the last refresh put its
                    // items. Its publish date replaces the $LATEST_PUBLISH_TIMESTAMP placeholder,
                    // and the fetch runs as a refresh, so the results are put in front.
                    url = url.replace("$LATEST_PUBLISH_TIMESTAMP", feeds.get(0).getPublishDate());

                    Log.d("TextNewsFragment::", "onRefresh");
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchAudioNewsFeeds(url, true);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public void notifyNightModeSwitch() {

        // Only redraws the rows and leaves feeds unchanged. The null check covers calls made
        // before onCreateView has created the adapter.
        if (mAudioAdapter != null) {
            mAudioAdapter.notifyDataSetChanged();
        }
    }
}
