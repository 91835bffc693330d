/*
 * Shows a tabbed search screen: onCreate requests the list of search categories, and when they
 * arrive there is one pager page per category. Each page is a fragment chosen by the category's
 * search action and given the newest query. Queries entered through the keyboard action or the
 * search icon are pushed onto the front of mSearchQuery, followed by notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt with mSearchQuery.get(0).
 * Selecting a page also rechecks the image-loading setting and rebuilds the pages when it turns
 * on.
 */
package com.fx16.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoEditText;
import com.fx16.fragments.BaseFragment;
import com.fx16.fragments.SearchAudioNewsFragment;
import com.fx16.fragments.SearchTextNewsFragment;
import com.fx16.fragments.SearchTwitterFragment;
import com.fx16.fragments.SearchVideoNewsFragment;
import com.fx16.fragments.WeatherFragment;
import com.fx16.models.SearchApiModel;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Built by setPageChangedListner and attached in setAdapter, in that order.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Categories from the server; they set the page count, the tab titles and the fragment type
     * for each page.
     */
    ArrayList<SearchApiModel> categoryList = new ArrayList<>();
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.search_tv)
    RobotoEditText tvSearch;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.viewPager)
    ViewPager searchPager;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    /**
     * Newest query is always at index 0; the adapter holds this same list object, so additions
     * here reach getItem.
     */
    private ArrayList<String> mSearchQuery = new ArrayList<>();
    private SearchPagerAdapter mAdapter;
    private Context mContext;
    private boolean isFirstSearch = true;
    private ArrayList<SearchApiModel> searchApiList = new ArrayList<>();
    /**
     * Image-loading setting as last seen; onPageSelected compares a fresh checkLoadImages result
     * against it.
     */
    private boolean loadImageFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls surround super.onCreate and setContentView; keep this order when
        // adding setup steps.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView, because the fields it fills come from that layout and are
        // used just below.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        this.mContext = this;
        loadImageFlag = checkLoadImages();
        // The request is asynchronous, so the pager has no adapter until the response handler
        // calls setAdapter.
        fetchSearchBaseApi();
        tvSearch.requestFocus();
        // The keyboard is asked for 200 ms after focus is requested, from a posted runnable rather
        // than directly in onCreate.
        tvSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(tvSearch, 0);
            }
        }, 200);
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, whatever actionId is, and pushes the trimmed text
                // even when empty; returning false leaves the default handling in place.
                mSearchQuery.add(0, tvSearch.getText().toString().trim());
                // Before the categories arrive mAdapter is null, so the query is only stored;
                // setAdapter later finds it at index 0.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }



    /**
     * Fetches the search categories
     */
    private void fetchSearchBaseApi() {
        // Stays visible until either listener hides it.
        mProgress.setVisibility(View.VISIBLE);
        String baseCategoryApiUrl = "http://api.example/fx16_api_v1/get_search_details/";
        Utf8JsonRequest baseCategoryApiRequest = new Utf8JsonRequest(Request.Method.GET,
                baseCategoryApiUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mProgress.setVisibility(View.GONE);
                // The raw response is stored before parsing, so it is saved even when parsing
                // fails.
                Fx16DataManager.saveSearchApiResponse(jsonObject.toString());
                onSearchBaseApiFetched(jsonObject);
                Log.d("SearchBaseActivity", "response::" + jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                Log.d("SearchBaseActivity", "error" + error.toString());
                // A failed request shows the error dialog; nothing retries the fetch.
                showNetworkErrorDialog(SearchActivity.this);
            }
        });
        Fx16RequestQueue.getInstance(this).addToRequestQueue(baseCategoryApiRequest);
    }

    public void onSearchBaseApiFetched(JSONObject response) {
        JSONArray categoryDetailArray;
        try {
            Log.d("SearchBaseActivity", "try");
            // A missing or non-array "objects" key throws JSONException, which leads to the catch
            // block and the error dialog.
            categoryDetailArray = response.getJSONArray("objects");
            Type listType = new TypeToken<ArrayList<SearchApiModel>>() {
            }.getType();
            searchApiList = new Gson()
                    .fromJson(categoryDetailArray.toString(), listType);
            Log.d("SearchBaseActivity", "try" + searchApiList.size());
            Log.d("SearchBaseActivity", "onSearchBaseApiFetched::");
            // With an empty list no adapter is set and no tabs appear, and no error is shown.
            if (searchApiList.size() != 0) {
                // addAll appends, so each parsed response adds to what categoryList already holds.
                categoryList.addAll(searchApiList);
                setAdapter();
                // Called after the adapter is set, so the tabs take their titles from
                // getPageTitle.
                tabLayout.setupWithViewPager(searchPager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("SearchBaseActivity", "catch" + e.toString());
            showNetworkErrorDialog(SearchActivity.this);
        }
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        // Same path as the keyboard action, and it also hides the keyboard afterwards.
        mSearchQuery.add(0, tvSearch.getText().toString().trim());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
        // Tab and status bar colours are reapplied on each resume, after NightOwl's resume hook.
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    @OnClick(R.id.back_iv)
    public void backPressed() {
        finish();
    }


    /**
     * Sets Adapter for the Pager and TabView containing categories
     */
    private void setAdapter() {
        // Ensures getItem's mSearchQuery.get(0) has an element when nothing has been searched yet;
        // an earlier query stays at index 0 and the empty string goes behind it.
        mSearchQuery.add("");
        mAdapter = new SearchPagerAdapter(getSupportFragmentManager(),
                mSearchQuery);
        searchPager.setAdapter(mAdapter);
        // Keeps up to 10 pages on each side of the current one alive, so their fragments stay in
        // fragmentMap.
        searchPager.setOffscreenPageLimit(10);
        // Must run first, otherwise addOnPageChangeListener would receive a null listener.
        setPageChangedListner();
        searchPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates the callback to be invoked when page changes
     */
    private void setPageChangedListner() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: the flag was false and checkLoadImages now returns true, so all pages
                // are rebuilt. From true to false, or when unchanged, only the flag is updated.
                boolean loadImageFLagLocal = checkLoadImages();
                if ((loadImageFLagLocal && loadImageFlag) ||
                        (!loadImageFLagLocal && !loadImageFlag)) {
                    // do nothing
                } else if (loadImageFLagLocal) {
                    mAdapter.notifyDataSetChanged();
                }
                loadImageFlag = loadImageFLagLocal;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Adapter class for search categories
     */
    public class SearchPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Same list as the activity's mSearchQuery, not a copy made here.
         */
        private final ArrayList<String> mSearchQuery;
        /**
         * Maps each position to its live fragment; getItem fills it and destroyItem empties it.
         */
        HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

        public SearchPagerAdapter(FragmentManager fm, ArrayList<String> searchQuery) {
            super(fm);
            mSearchQuery = searchQuery;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            // Matches the search action exactly and case-sensitively; any action not listed falls
            // back to the text news fragment. Every fragment receives the current query at index 0
            // and its category.
            if (categoryList.get(position).getSearchAction().equals("Text News")) {
                Log.d("SeacrhActivity", "getItemTeXT");

                fragment = SearchTextNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Video Static")) {
                fragment = SearchVideoNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Audio Static")) {
                fragment = SearchAudioNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Twitter Message")) {
                fragment = SearchTwitterFragment.newInstanceSearch(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            }
            else if (categoryList.get(position).getSearchAction().equals("Weather")) {
                fragment = WeatherFragment.newInstanceSearch(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            }else {
                Log.d("SeacrhActivity", "getItemTeXT");
                fragment = SearchTextNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE (-2) makes the pager recreate
            // every page when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the category's search name.
            return categoryList.get(position).getSearchName();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps the map limited to pages the pager still holds.
            fragmentMap.remove(position);
        }

        public Fragment getFragmentAtPosition(int position) {
            // Returns null for a position whose page is not currently instantiated.
            return fragmentMap.get(position);
        }
    }
}
