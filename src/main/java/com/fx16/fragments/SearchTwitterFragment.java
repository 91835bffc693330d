/*
 * Shows search results as items in a ListView, loading them page by page as JSON through the
 * shared Volley queue. The query and search model are read from the arguments the first time the
 * fragment becomes visible. The URL is built by filling in the placeholder, and a fetch is posted
 * one second later. The adapter created in onActivityCreated reads twitterItems, and each response
 * appends to that list before notifying it. The stored next path feeds onListEndReached, and retry
 * reissues the search URL.
 */
package com.fx16.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.TwitterAdapter;
import com.fx16.models.SearchApiModel;
import com.fx16.models.TwitterBaseModel;
import com.fx16.models.TwitterItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchTwitterFragment extends BaseFragment {

    /**
     * Log tag used for the request URL.
     */
    public static final String TAG = "TwitterFragment";
    @InjectView(R.id.twitter_list)
    ListView mTwitterList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    private Bundle bundle;
    private String mSearchQuery;
    /**
     * List shared with the adapter. It is only changed in place, so notifyDataSetChanged reflects
     * each page.
     */
    private ArrayList<TwitterItem> twitterItems;
    private TwitterAdapter twitterAdapter;
    /**
     * Set before the delayed fetch is posted, so the search runs once per fragment.
     */
    private boolean areItemsLoaded = false;
    /**
     * Relative path of the next page. Empty stops onListEndReached from fetching.
     */
    private String mNextUrl = "";
    private SearchApiModel mSearchApiModel;
    private Context mContext;
    private String url;

    public SearchTwitterFragment() {
        twitterItems = new ArrayList<>();
    }

    /**
     * The argument keys must match those read in setUserVisibleHint and setAdapter.
     */
    public static SearchTwitterFragment newInstanceSearch(String searchQuery, SearchApiModel searchApiModel) {
        SearchTwitterFragment myFragment = new SearchTwitterFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_api_data", searchApiModel);
        args.putString("serahc_query", searchQuery);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter, null);
        ButterKnife.inject(this, view);
        // The spinner shows as soon as the view is created, before any request has been sent.
        mProgressBar.setVisibility(View.VISIBLE);
        hideNoContent();

        // Pull-to-refresh is turned off, and every fetch here passes false for isSwipeToRefresh.
        mSwipeRefreshLayout.setEnabled(false);
        Log.d("TwitterFrag", "createView");


        return view;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);
        fetchTwitterMessages(url, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!areItemsLoaded) {
                bundle = getArguments();
                if (bundle != null) {
                    // Both the search model and the query are dereferenced without checks, so the
                    // arguments must contain both.
                    mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");
                    mSearchQuery = bundle.getString("serahc_query");
                    // The URL is not passed through String.format. Only the $SEARCH_QUERY
                    // placeholder is replaced, by the URL-encoded query.
                    url = mSearchApiModel.getSearchActionUrl();
                    if (!mSearchQuery.isEmpty()) {
                        // Example: an action URL with $SEARCH_QUERY gets the encoded query put in
                        // place of that placeholder.
                        url = url.replace("$SEARCH_QUERY", AndroidUtils.encodeQuery(mSearchQuery));
                        areItemsLoaded = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchTwitterMessages(url, false);
                            }
                        }, 1000);
                    }
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the request without a connectivity check, so offline failures arrive through the error
     * listener.
     */
    private void fetchTwitterMessages(String url, final boolean isSwipeToRefresh) {
        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        Log.d(TAG, "Url::" + formattedUrl);
        Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);

                TwitterBaseModel twitterBaseModel = new Gson().fromJson(response.toString(), TwitterBaseModel.class);
                // A swipe refresh prepends and keeps the old next path. A normal load appends and
                // takes the new path, and an empty page clears it so that paging stops.
                if (isSwipeToRefresh) {
                    twitterItems.addAll(0, twitterBaseModel.getTwitterItems());
                } else {
                    twitterItems.addAll(twitterBaseModel.getTwitterItems());
                    mNextUrl = twitterBaseModel.getMetaModel().getNextUrl();
                    if (twitterBaseModel.getTwitterItems().size() == 0) {
                        mNextUrl = "";
                    }

                }
                if (twitterAdapter != null) {
                    twitterAdapter.notifyDataSetChanged();
                }
                // Shows the blank-result message while the list is empty, and hides the message
                // and retry view otherwise.
                if (twitterItems.size() == 0) {
                    displayNoContent();
                } else {
                    hideNoContent();
                }
                mSwipeRefreshLayout.setRefreshing(false);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);

                // An online device gets the network-error dialog and an offline one the general
                // error dialog. The inline message appears only when nothing is listed yet.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                if (twitterItems.size() == 0) {
                    displayNoInternet();
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        // No retry policy is set, so Volley's default timeout and retries apply.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
    }

    /*
    * Shows the no-content message
    * */
    private void displayNoContent() {
        // Uses the search model's blank message and falls back to the no_results string when there
        // is no model.
        noContent.setVisibility(View.VISIBLE);
        if (mSearchApiModel != null) {
            noContent.setText(mSearchApiModel.getMessageWhenBlank());
        } else {
            noContent.setText(mContext.getResources().getString(R.string.no_results));
        }
    }

    private void displayNoInternet() {
        // Shows the offline text and the retry view. The spinner is hidden by the error listener
        // before this is called.
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The adapter is attached here, after onCreateView has bound mTwitterList.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();

    }

    private void setAdapter() {
        twitterAdapter = new TwitterAdapter(mContext, twitterItems, this);
        bundle = getArguments();
        // Reads the search model early, so displayNoContent can use its message even before
        // setUserVisibleHint runs. This requires arguments to be set.
        mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");
        mTwitterList.setAdapter(twitterAdapter);
    }

    /**
     * Appends the host to the stored relative path. No request is sent once the path is empty.
     */
    public void onListEndReached(int position) {
        if (!mNextUrl.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchTwitterMessages("http://newsfeed.example" + mNextUrl, false);
        }
    }

    public void notifyNightModeSwitch() {
        if (twitterAdapter != null) {
            twitterAdapter.notifyDataSetChanged();
        }
    }

}
