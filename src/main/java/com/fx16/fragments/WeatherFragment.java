/*
 * Shows a list of weather items for either a sub-menu tab or a search query, loaded as JSON
 * through Volley. A factory puts the sub-menu item, or the search model and query, into the
 * arguments. When the tab first becomes visible, setUserVisibleHint reads them, builds the URL and
 * schedules the first fetch. fetchWeather sends a GET, and onWeatherFetched parses the reply with
 * Gson into mWeatherObjectModel, the list the adapter shows. Reaching the list end loads the page
 * named by mNextUrl, a swipe refresh prepends newer items, and the retry text fetches again after
 * a failure.
 */
package com.fx16.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.WeatherListAdapter;
import com.fx16.models.SearchApiModel;
import com.fx16.models.SubMenuItem;
import com.fx16.models.WeatherBaseModel;
import com.fx16.models.WeatherObjectsModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These five fields are set by direct assignment from WeatherFragment$$ViewInjector during
     * onCreateView, so they must stay non-private and are only usable after that call.
     */
    @InjectView(R.id.weather_list)
    ListView mWeatherList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set once the first fetch has been scheduled, so later visibility changes neither read the
     * arguments again nor fetch again.
     */
    private boolean areItemsLoaded = false;
    /**
     * Shared by reference with the adapter: page loads append to it, refreshes insert at index 0,
     * and the adapter is notified after each change.
     */
    ArrayList<WeatherObjectsModel> mWeatherObjectModel = new ArrayList<>();
    private Context mContext;
    private WeatherListAdapter mWeatherListAdapter;
    private Bundle bundle;
    private String url;
    private static final String TAG = "Weatherfragment::";
    private SubMenuItem mSubMenuItem;
    private SearchApiModel mSearchApiModel;
    private String mSearchQuery;
    /**
     * Path of the next page taken from the last page's meta. An empty value means there is no
     * further page, and onListEndReached then does nothing.
     */
    private String mNextUrl = "";

    /**
     * The sub-menu item goes under "sub_menu_data". setUserVisibleHint checks that key first, so
     * its presence selects sub-menu mode.
     */
    public static WeatherFragment newInstance(SubMenuItem subMenuItem) {

        WeatherFragment myFragment = new WeatherFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * The keys "search_api_data" and "serahc_query" must match, spelling included, the ones read
     * in setUserVisibleHint and onCreateView.
     */
    public static WeatherFragment newInstanceSearch(String query, SearchApiModel searchModel) {

        WeatherFragment myFragment = new WeatherFragment();

        Bundle args = new Bundle();
        args.putParcelable("search_api_data", searchModel);
        args.putString("serahc_query", query);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Redraws the rows with the current night-mode setting. Before setAdapter has run there is no
     * adapter and the call does nothing.
     */
    public void notifyNightModeSwitch() {
        Log.d("Weatherragment", "nightModeSwitch::");
        if (mWeatherListAdapter != null)
            mWeatherListAdapter.notifyDataSetChanged();

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached here because mWeatherList has already been bound by
        // onCreateView.
        Log.d("WeatherFragAds", "onActivityCreated");
        setAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_weather, null);
        ButterKnife.inject(this, view);
        // A view made again after items are listed shows no progress.
        if (mWeatherObjectModel.isEmpty())
            mProgressBar.setVisibility(View.VISIBLE);
        hideNoContent();
        Log.d("WeatherFragAds", "createView"+mSubMenuItem);

        // mSubMenuItem is only set when the tab becomes visible, so on an early view creation a
        // sub-menu tab reaches the last branch. That branch sets the same listener and colour, and
        // only a tab with search arguments gets pull-to-refresh turned off.
        if(mSubMenuItem != null){
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        } else if (getArguments().get("search_api_data") != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }else {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        }

        return view;
    }


    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // Clears the message and retry text and shows the spinner, then fetches the first page
        // again; the result is appended, as with any non-refresh load.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        if (mSubMenuItem != null)
            fetchWeather(mSubMenuItem.getSubMenuActionUrl(), false);
        else
            // the search url with the query already filled in
            fetchWeather(url, false);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void setAdapter() {
        // The adapter is built and attached on every call, for a sub-menu tab and a search tab
        // alike, whether or not the tab has been visible yet.
        mWeatherListAdapter = new WeatherListAdapter(mContext, mWeatherObjectModel, this);
        bundle = getArguments();
        mWeatherList.setAdapter(mWeatherListAdapter);
    }
    /**
     * Does the one-time setup on first visibility: picks the mode from the arguments, builds the
     * URL and schedules the first page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(!areItemsLoaded) {
                bundle = getArguments();
                // A sub-menu item takes priority. Otherwise the search model and query are read,
                // and the search model must be present because getSearchActionUrl is called on it.
                if (bundle.get("sub_menu_data") != null)

                    mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
                else {
                    mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");
                    mSearchQuery = bundle.getString("serahc_query");
                }

                if (mSubMenuItem != null) {
                    url = mSubMenuItem.getSubMenuActionUrl();
                } else {
                    url = mSearchApiModel.getSearchActionUrl();
                    // The literal "$SEARCH_QUERY" placeholder in the search action URL is replaced
                    // by the URL-encoded query text.
                    url = url.replace("$SEARCH_QUERY", AndroidUtils.encodeQuery(mSearchQuery));
                }

                // The first fetch runs 1000 ms later on this thread's looper. An empty search query
                // fetches nothing, as in the other search tabs.
                if (mSubMenuItem != null || !mSearchQuery.isEmpty())
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchWeather(url, false);
                    }
                }, 1000);
                // Set even when an empty query skipped the fetch, so showing that tab again does
                // not retry.
                areItemsLoaded=true;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the adapter, the request queue, string and colour lookups and
        // the dialogs, all of which are used after attach.
        this.mContext = context;

    }



    /**
     * isSwipeRefresh is passed on to onWeatherFetched, where it chooses between prepending and
     * appending. The URL is first run through AndroidUtils.formatUrl.
     */
    private void fetchWeather(String url, final boolean isSwipeRefresh) {
        if(mProgressBar !=null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        url = AndroidUtils.formatUrl(url, mContext);
        Log.d(TAG, "URL:: " + url);

        // Volley delivers both listeners on the main thread, which is why they can change the
        // views directly.
        Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response:: " + response);
                        // Stops the pull-to-refresh spinner for every reply, whether or not this
                        // request was a refresh.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            try {
                                // getString throws JSONException when the "error" key is absent,
                                // and only that path parses the items. A reply that carries
                                // "error" is logged and nothing more.
                                String error = response.getString("error");
                                if(error.equals("error")){

                                }
                                Log.d(TAG, "error:: " + error);
                            } catch (JSONException e) {
                                Log.d(TAG, "EXCEPTIOn:: " + e);
                                onWeatherFetched(response, isSwipeRefresh);
                                e.printStackTrace();
                            }
                            // Hides the spinner after any non-null reply. onListEndReached also
                            // reads its visibility to tell whether a page is still loading.
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "error:: " + error);
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Online, a failed request shows showNetworkErrorDialog; offline, it shows
                        // showErrorDialog.
                        if(AndroidUtils.isNetworkOnline(mContext))
                            showNetworkErrorDialog(mContext);
                        else
                            showErrorDialog(mContext);
                        // The no-internet message and retry text appear only when nothing is
                        // listed yet, so a failed page load or refresh keeps the items already on
                        // screen.
                        if (mWeatherObjectModel.size() == 0)
                            displayNoInternet();
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
        );
        // The request joins the shared queue that Fx16RequestQueue.getInstance returns for this
        // context.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    /**
     * The blank-list message comes from the sub-menu item, or in search mode from the search
     * model.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if(mSubMenuItem != null)
            noContent.setText(mSubMenuItem.getNoContentMessage());
        else
            noContent.setText(mSearchApiModel.getMessageWhenBlank());

    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
    }


    /**
     * Example: a page of 10 items is appended at the end and mNextUrl takes the meta's next URL. A
     * page of 0 items clears mNextUrl, so paging stops. A refresh that returns 3 items inserts
     * them at index 0 and leaves mNextUrl as it was.
     */
    private void onWeatherFetched(JSONObject response, boolean isSwipeRefresh) {
        WeatherBaseModel weatherBaseModel = new Gson().fromJson(response.toString(), WeatherBaseModel.class);
        if (isSwipeRefresh)
            mWeatherObjectModel.addAll(0, weatherBaseModel.getWeatherObjectsModel());
        else {
            mNextUrl = weatherBaseModel.getMetaModel().getNextUrl();
            mWeatherObjectModel.addAll(weatherBaseModel.getWeatherObjectsModel());
            if(weatherBaseModel.getWeatherObjectsModel().size() == 0)
                mNextUrl = "";
        }


        // The blank message depends on the whole list, not on this page, so an empty refresh over
        // existing items still shows those items.
        if (mWeatherObjectModel == null || mWeatherObjectModel.size() == 0) {
            displayNoContent();
        } else {
            mWeatherListAdapter.notifyDataSetChanged();
            hideNoContent();
        }

    }


    // Nothing is fetched while a page is still loading (its spinner shows).
    public void onListEndReached(int position) {
        // mNextUrl holds only a path, which is appended to a fixed scheme and host.
        if (!mNextUrl.isEmpty() && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchWeather("http://api.example" + mNextUrl, false);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, shows the error dialog and stops the spinner without sending any request.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
           }
        else {
            // The "$LATEST_PUBLISH_TIMESTAMP" placeholder takes the sync time of item 0, the
            // newest item, since refreshes prepend. With an empty list nothing is fetched and the
            // spinner is stopped, as with an empty refresh URL.
            String url = mSubMenuItem.getSubMenuRefreshUrl();
            if(!url.isEmpty()) {
                if(mWeatherObjectModel.size() != 0) {
                    url = url.replace("$LATEST_PUBLISH_TIMESTAMP", mWeatherObjectModel.get(0).getSyncDateTime());
                Log.d("TextNewsFragment::", "onRefresh");
                mSwipeRefreshLayout.setRefreshing(true);
                fetchWeather(url, true);
                mSwipeRefreshLayout.setRefreshing(true);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            }
            else {
                mSwipeRefreshLayout.setRefreshing(false);
            }


        }
    }

}
