/*
 * Shows audio news search results for one query in a RecyclerView. On first visibility, it builds
 * the search URL from the query and a SearchApiModel in its arguments, then schedules
 * fetchAudioNewsFeeds one second later. Each reply is parsed by onAudioNewsFetched and appended to
 * feeds, the list shared with AudioFragmentAdapter. onListEndReached follows mNexturl for further
 * pages, and audioItemClicked opens AudioDetailActivity for a result. mContext from onAttach and
 * the views from onCreateView are used by the network callbacks.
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
import com.fx16.models.SearchApiModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.LinkedList;

import org.json.JSONObject;

public class SearchAudioNewsFragment extends BaseFragment {

    @InjectView(R.id.lv_audio_news)
    RecyclerView lvAudioNews;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private AudioFragmentAdapter mAudioAdapter;
    /**
     * Set only when a non-empty query is fetched, so an empty query is reread from the arguments
     * on every later visible call.
     */
    private boolean areItemsLoaded = false;
    private Bundle bundle;
    private LinkedList<AudioNewsObjectModel> mFeedBatch = new LinkedList<>();
    /**
     * The adapter receives this same instance in setAdapter, so results are added in place and the
     * adapter is notified.
     */
    private LinkedList<AudioNewsObjectModel> feeds = new LinkedList<>();
    /**
     * Starts empty, so the progress check in onCreateView fails unless setUserVisibleHint has
     * already run.
     */
    private String query = "";
    private SearchApiModel searchModel;
    /**
     * Built once in setUserVisibleHint; retryClicked reuses it, which reloads the first page.
     */
    private String url;
    /**
     * Replaced by each reply's meta next URL, and set to empty when a page has no items.
     */
    private String mNexturl;

    /**
     * The keys written here must match those read in setUserVisibleHint.
     */
    public static SearchAudioNewsFragment newInstance(String query, SearchApiModel searchApiObject) {
        SearchAudioNewsFragment searchAudioNewsFragment = new SearchAudioNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serahc_query", query);
        bundle.putParcelable("search_model", searchApiObject);
        searchAudioNewsFragment.setArguments(bundle);
        return searchAudioNewsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("Newsfragment", "onCreateView");
        // Inflates with mContext, so onAttach must have run first.
        View view = View.inflate(mContext, R.layout.audio_fragment, null);
        ButterKnife.inject(this, view);
        setAdapter();
        // The spinner is shown only if a query is already known and the device is online.
        if (!query.isEmpty() && AndroidUtils.isNetworkOnline(mContext))
            mProgress.setVisibility(View.VISIBLE);
        // Pull-to-refresh is switched off, and every call in this class passes false for
        // isSwipeRefresh.
        mSwipeRefreshLayout.setEnabled(false);


        return view;
    }

    /**
     * The adapter is given feeds and this fragment.
     */
    private void setAdapter() {
        mAudioAdapter = new AudioFragmentAdapter(mContext, feeds, "English", this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvAudioNews.setLayoutManager(mLayoutManager);
        lvAudioNews.setItemAnimator(new DefaultItemAnimator());
        lvAudioNews.addItemDecoration(new DividerItemDecoration(
                ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)
        ));
        lvAudioNews.setAdapter(mAudioAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TextNewsGFFrag", "setUserVisibleHint");
        if (isVisibleToUser && !areItemsLoaded) {
            bundle = getArguments();

            query = bundle.getString("serahc_query", "");
            searchModel = bundle.getParcelable("search_model");

            // Without a search model, nothing is built or fetched, and the flag stays false.
            if (searchModel != null) {
                url = searchModel.getSearchActionUrl();
                // The query, URL-encoded, fills a format placeholder in the search URL and also
                // replaces $SEARCH_QUERY, so either template style works.
                String encodedQuery = AndroidUtils.encodeQuery(query);
                // String.format ignores extra arguments, so a template with no format specifier is
                // left as is. A template ending in q=%s gets the encoded query in place of %s.
                url = String.format(url, encodedQuery);
                Log.d("NewsFragmentFetchFeeds", "url before:: " + url);

                Log.d("NewsFragmentFetchFeeds", "url after:: " + url);

                // An empty query schedules no fetch.
                if (!query.isEmpty()) {
                    url = url.replace("$SEARCH_QUERY", encodedQuery);

                    // Deferred like the other search tabs: the pager makes the shown page visible
                    // before it is attached, when mContext is still null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchAudioNewsFeeds(url, false);
                        }
                    }, 1000);

                    areItemsLoaded = true;
                }
            }


        }
    }

    private void fetchAudioNewsFeeds(String url, final boolean isSwipeRefresh) {
        if (AndroidUtils.isNetworkOnline(mContext)) {

            // Null-checked, as in the other search tabs, in case the views are not injected yet.
            if (mProgress != null)
                mProgress.setVisibility(View.VISIBLE);
            url = AndroidUtils.formatUrl(url, mContext);
            Log.d("NewsFeedsActivity", "URL:: " + url);

            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // A null response is ignored, which leaves the spinner showing.
                    if (response != null) {
                        Log.d("NewsFeedsActivity", "Response:: " + response.toString());

                        onAudioNewsFetched(response, isSwipeRefresh);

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
                    // The dialog depends on whether the device is online when the error arrives.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else
                        showErrorDialog(mContext);
                    // The empty-state views are shown only when no results are listed yet.
                    if (feeds.size() == 0) {
                        displayNoInternet();
                    }
                }
            });
            // Each attempt may take up to 25000 ms, with Volley's default retries and backoff
            // multiplier.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            // Hides a spinner that callers such as retryClicked or onListEndReached may have just
            // shown.
            mProgress.setVisibility(View.GONE);
            showErrorDialog(mContext);
            if (feeds.size() == 0) {
                displayNoInternet();
            }
        }
    }

    /**
     * Unlike the connectivity check inside the error handler, this shows the message and retry
     * view whenever it is called, so it also appears after an online request error while feeds is
     * empty.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);


    }

    /**
     * Hides the empty-state views and refetches from the stored first-page url.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchAudioNewsFeeds(url, false);
    }

    private void onAudioNewsFetched(JSONObject response, boolean isSwipeRefresh) {
        // Gson maps the whole reply onto AudioNewsBaseModel; its meta section supplies the next
        // URL.
        AudioNewsBaseModel mNewsBaseModel = new Gson().fromJson(response.toString(), AudioNewsBaseModel.class);
        mNexturl = mNewsBaseModel.getMetaModel().getNextUrl();
        mFeedBatch = mNewsBaseModel.getAudioNewsObjects();
        // A refresh batch goes to the top of feeds; any other batch is appended after the current
        // results.
        if (isSwipeRefresh) {
            feeds.addAll(0, mNewsBaseModel.getAudioNewsObjects());

            if (mNewsBaseModel.getAudioNewsObjects().size() == 0) {

            }
        } else {

            feeds.addAll(mNewsBaseModel.getAudioNewsObjects());
        }
        mProgress.setVisibility(View.GONE);

        // An empty batch ends paging by clearing mNexturl.
        if (mNewsBaseModel.getAudioNewsObjects().size() == 0) {
            mNexturl = "";

        }
        if (feeds == null || feeds.size() == 0) {
            // With no results at all, an online device shows the no-results text and an offline
            // one gets the network dialog.
            if (AndroidUtils.isNetworkOnline(mContext)) {
                displayNoContent();
            } else
                showNetworkErrorDialog(mContext);

        } else {


            Log.d("NewsFeedsActivity", "inside feeds not null");
            // Any earlier empty-state or retry view is hidden once results exist.
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            if (mAudioAdapter != null)
                mAudioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * clickedPos indexes feeds directly. The main menu name falls back to an empty string when the
     * arguments lack it. The result returns to this fragment under request code 102.
     */
    public void audioItemClicked(int clickedPos) {
        String mainMenuName = getArguments().getString("main_menu_name_extra", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_news_detail_extra", feeds.get(clickedPos));
        bundle.putInt("news_detail_item_clicked_position", clickedPos);
        bundle.putString("main_menu_name_extra", mainMenuName);
        Intent mIntent = new Intent(mContext, AudioDetailActivity.class);
        mIntent.putExtras(bundle);
        startActivityForResult(mIntent, 102);
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        // Uses a fixed string resource rather than a message from the search model.
        noContent.setText(mContext.getString(R.string.no_results));
    }

    /**
     * There is no connectivity check here; offline, fetchAudioNewsFeeds shows the error instead.
     */
    public void onListEndReached(int position) {


        // mNexturl is a path relative to a fixed host, and an empty value means the last page has
        // been loaded.
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            String subUrl = "http://fxapp.example" + mNexturl;
            fetchAudioNewsFeeds(subUrl, false);
        }

    }


}
