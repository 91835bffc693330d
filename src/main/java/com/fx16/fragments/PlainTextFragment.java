/*
 * Shows a paged list of plain-text items for one submenu entry. The first time the page becomes
 * visible, it reads its arguments and schedules fetchData one second later. fetchData sends a
 * Volley GET, and onDataFetched parses the reply with Gson into plainTextList, the list the
 * adapter displays. onListEndReached loads the next page from mNextUrl, and onRefresh prepends
 * newer items. mContext comes from onAttach, the views from onCreateView, and the submenu data
 * only from setUserVisibleHint; the network code relies on all three being set first.
 */
package com.fx16.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.PlainTextAdapter;
import com.fx16.models.PlainTextBaseModel;
import com.fx16.models.PlainTextSubModel;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlainTextFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    /**
     * Set as soon as the first load is scheduled, and never cleared, so later visibility changes
     * do not refetch.
     */
    private boolean areItemsLoaded=false;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private PlainTextAdapter mAdapter;
    private Bundle bundle;
    /**
     * The adapter receives this same instance in onCreateView, so it is only mutated in place and
     * then announced with notifyDataSetChanged.
     */
    private ArrayList<PlainTextSubModel> plainTextList = new ArrayList<>();
    /**
     * Path of the next page, relative to a fixed host. Empty means there are no more pages, so
     * onListEndReached does nothing before the first page arrives.
     */
    private String mNextUrl = "";
    private SubMenuItem mSubMenuItem;
    private int mOrder;
    private int mPagerTabPosition;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;

    /**
     * Keys written here must match the ones setUserVisibleHint reads back.
     */
    public static Fragment newInstance(SubMenuItem subItem, String mainMenuName, int pos, int pagerTabPos){
        PlainTextFragment fragment = new PlainTextFragment();
        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subItem);
        args.putString("main_menu_name",mainMenuName);
        args.putInt("m_order", pos);
        args.putInt("pager_tab_position", pagerTabPos);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_plain_text, null);
        ButterKnife.inject(this, view);
        mAdapter = new PlainTextAdapter(mContext, plainTextList, this);
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        // The spinner stays visible until a response or an error hides it.
        mProgress.setVisibility(View.VISIBLE);
        return view;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TextNewsGFFrag", "setUserVisibleHint");
        // Arguments are read here, not in onCreate, so mSubMenuItem stays null until the tab is
        // first shown; displayNoContent, retryClicked and onRefresh all dereference it.
        if (isVisibleToUser && !areItemsLoaded) {
            bundle = getArguments();
            mSubMenuItem = bundle.getParcelable("sub_menu_data");
            // bundle.get returns an Object, so the cast unboxes an Integer, and an absent key
            // would throw here.
            mOrder = (int) bundle.get("m_order");
            mPagerTabPosition = (int) bundle.get("pager_tab_position");
            String url = mSubMenuItem.getSubMenuActionUrl();
            Log.d("NewsFragmentFetchFeeds", "url before:: " + url);

            Log.d("NewsFragmentFetchFeeds", "url after:: " + url);
            // Posts to the looper of the calling thread; the fetch runs about 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchData(url, false);

                }
            }, 1000);

            // Set before the delayed fetch runs, so a second visible call within that second
            // schedules nothing.
            areItemsLoaded = true;
        }
    }

    /**
     * When offline, no request is sent; the else branch shows what a failed request shows.
     */
    private void fetchData(String url,final boolean isSwipeRefresh) {
        if (AndroidUtils.isNetworkOnline(mContext)){
            url = AndroidUtils.formatUrl(url, mContext);
            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // A null response is ignored, which leaves the spinner showing.
                    if (response != null) {
                        Log.d("NewsFeedsActivity", "Response:: " + response.toString());

                        onDataFetched(response, isSwipeRefresh);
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
                    // The choice of dialog depends on whether the device is still online when the
                    // error arrives.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else
                        showErrorDialog(mContext);
                    // The empty-state view appears only when nothing is listed; with items already
                    // shown, only the dialog tells of the failure.
                    if (plainTextList.size() == 0) {
                        displayNoInternet();
                    }
                }
            });
            // Each attempt may take up to 25000 ms, with Volley's default retry count and backoff
            // multiplier.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            showErrorDialog(mContext);
            if (plainTextList.size() == 0) {
                displayNoInternet();
            }
        }
    }

    /**
     * Gson maps the whole reply onto PlainTextBaseModel, whose list becomes the new batch.
     */
    private void onDataFetched(JSONObject response, boolean isSwipeRefresh) {
        if (response != null) {
            PlainTextBaseModel mPlainTextBaseModel = new Gson().fromJson(response.toString(), PlainTextBaseModel.class);
            ArrayList<PlainTextSubModel> positionalFetchedFeeds = mPlainTextBaseModel.getPlainTextArrayList();

            // A refresh inserts the batch at the top and keeps mNextUrl. For example, with 20
            // items shown and 3 new ones returned, those 3 become positions 0 to 2 and the old
            // first item moves to 3.
            if (isSwipeRefresh){
                plainTextList.addAll(0, positionalFetchedFeeds);
            }else {
                plainTextList.addAll(positionalFetchedFeeds);
                mNextUrl = mPlainTextBaseModel.getNextUrl();
                // An empty page clears mNextUrl even if the reply carried a next URL, which stops
                // further paging.
                if (mPlainTextBaseModel.getPlainTextArrayList().size() == 0) {
                    mNextUrl = "";
                }
            }

            if (plainTextList.size() != 0) {

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {

                // With nothing to show, an online device gets the submenu's own no-content message
                // and an offline one gets the network dialog.
                if (AndroidUtils.isNetworkOnline(mContext))
                displayNoContent();
                else
                    showNetworkErrorDialog(mContext);

            }
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * Restarts from the submenu's first-page URL, not from mNextUrl. The retry view is shown only
     * while the list is empty.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchData(mSubMenuItem.getSubMenuActionUrl(), false);
    }
    private void displayNoInternet() {


        // Connectivity is checked again, so an error while online leaves the retry view hidden.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mContext.getString(R.string.please_check_internet));
            mRetryTv.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreateView, every fetch and every dialog use it.
        mContext = context;
    }

    /**
     * The position argument is not read. The next page is requested only while online and while
     * mNextUrl is non-empty.
     */
    public void onListEndReached(int position) {


        if (AndroidUtils.isNetworkOnline(mContext)) {
            if (!mNextUrl.isEmpty()) {
                mProgress.setVisibility(View.VISIBLE);
                // mNextUrl is relative, so it is appended to a fixed host.
                String subUrl = "http://fxapp.example" + mNextUrl;
                fetchData(subUrl, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The refresh URL must be non-empty, and at least one item must already be listed to
            // supply its timestamp; otherwise the spinner is just stopped.
            String subUrl = mSubMenuItem.getSubMenuRefreshUrl();

            if (!subUrl.isEmpty()) {
                if (plainTextList.size() != 0) {
                    // ask only for items newer than the first one shown
                    subUrl = subUrl.replace("$LATEST_PUBLISH_TIMESTAMP", plainTextList.get(0).getUpdatedTime());
                    Log.d("TextNewsFragment::", "onRefresh");
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(subUrl, true);
                    mSwipeRefreshLayout.setRefreshing(true);

                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
    /**
     * Redraws the rows so they pick up the current theme. The adapter is null until onCreateView
     * has run.
     */
    public void notifyNightModeSwitch() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

    }
}
