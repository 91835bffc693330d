/*
 * Shows a paged list of tweet items fetched as JSON, with a spinner, an empty or offline message
 * and a retry action. The first page is requested once, one second after the fragment first
 * becomes visible. More pages are appended when the adapter reports the list end, and
 * swipe-to-refresh puts newer items at the front. One twitterItems list is shared with the
 * adapter, so each change is followed by notifyDataSetChanged. mContext comes from onAttach and
 * must be set before any view setup or fetch.
 */
package com.fx16.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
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
import com.fx16.models.SubMenuItem;
import com.fx16.models.TwitterBaseModel;
import com.fx16.models.TwitterItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class TwitterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = "TwitterFragment: :";

	@InjectView(R.id.twitter_list) ListView mTwitterList;
	@InjectView(R.id.progress_bar) ProgressBar mProgressBar;
	@InjectView(R.id.no_content) RobotoTextView noContent;
	@InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.retry_tv) RobotoTextView mRetryTv;
	private TwitterAdapter twitterAdapter;
	/**
	 * Same instance handed to TwitterAdapter, so it is only mutated, never replaced. Index 0 holds
	 * the newest item, because refreshes insert there.
	 */
	private ArrayList<TwitterItem> twitterItems = new ArrayList<TwitterItem>();
	private Context mContext;

	private Bundle bundle;
	private SubMenuItem mSubMenuItem;
	private String url;
	/**
	 * One-shot flag so the initial fetch happens only on the first time the fragment is shown.
	 */
	private boolean areItemsLoaded = false;

	/**
	 * An empty string means there are no more pages. It is set after each non-refresh page.
	 */
	private String mNextUrl = "";

	/**
	 * The menu item is stored under "sub_menu_data", the key read back in setUserVisibleHint and
	 * setAdapter.
	 */
	public static TwitterFragment newInstance(SubMenuItem menuItem) {
		Log.d(TAG, "newInstance");
		TwitterFragment myFragment = new TwitterFragment();

		Bundle args = new Bundle();
		args.putParcelable("sub_menu_data", menuItem);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_twitter, null);
		ButterKnife.inject(this, view);
		// The spinner starts visible, which also keeps onListEndReached from paging before the
		// first page arrives.
		mProgressBar.setVisibility(View.VISIBLE);

		hideNoContent();

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

		Log.d(TAG, "createView");

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		return view;
	}

	@OnClick(R.id.retry_tv)
	public void retryClicked(){
		noContent.setVisibility(View.GONE);
		mRetryTv.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		// A retry reloads the first page URL in append mode, so it only makes sense while the list
		// is empty.
		fetchTwitterMessages(mSubMenuItem.getSubMenuActionUrl(), false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if(isVisibleToUser && !areItemsLoaded) {
			bundle = getArguments();
			mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
			url = mSubMenuItem.getSubMenuActionUrl();
			areItemsLoaded = true;

			// The first fetch runs 1000 ms later on a Handler bound to the calling thread's
			// looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					fetchTwitterMessages(url, false);
				}
			}, 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// A missing user falls through to the default divider, like a user with night mode off.
		if(Fx16DataManager.getUser() != null && Fx16DataManager.getUser().isNightModeFlag())
			mTwitterList.setDivider(ContextCompat.getDrawable(mContext, R.drawable.twitter_list_divider));
		else
			mTwitterList.setDivider(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider));
	}

	/**
	 * Builds a GET request for the formatted URL, parses a success into TwitterBaseModel with Gson
	 * and queues it on the shared request queue. With isSwipeToRefresh true, items are inserted at
	 * the front and mNextUrl is left alone. Otherwise items are appended and mNextUrl is updated.
	 * For example, with 20 items loaded, a refresh returning 3 puts them at indexes 0 to 2 and
	 * moves the old first item to index 3.
	 */
	private void fetchTwitterMessages(String url, final boolean isSwipeToRefresh){
		url = AndroidUtils.formatUrl(url, mContext);

		Log.d(TAG, "Url::" + url);

		Utf8JsonRequest requestUtf = new Utf8JsonRequest(
				Request.Method.GET,
				url,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mProgressBar.setVisibility(View.GONE);
						Log.d(TAG, "Response::" + response.toString());
						TwitterBaseModel twitterBaseModel = new Gson().fromJson(response.toString(), TwitterBaseModel.class);
						if(isSwipeToRefresh) {
							twitterItems.addAll(0, twitterBaseModel.getTwitterItems());
						} else {
							twitterItems.addAll(twitterBaseModel.getTwitterItems());
							mNextUrl = twitterBaseModel.getMetaModel().getNextUrl();
							// A page with zero items ends paging even if the meta block supplies a
							// next URL.
							if(twitterBaseModel.getTwitterItems().size() == 0) {
								mNextUrl = "";
							}
						}

						if(twitterAdapter != null) {
							twitterAdapter.notifyDataSetChanged();
						}

						if(twitterItems.size() == 0) {
							displayNoContent();
						} else {
							hideNoContent();
						}
						mSwipeRefreshLayout.setRefreshing(false);
					}
		}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Hiding the spinner here, as in the success path, clears the in-flight guard
					// used by onListEndReached.
					mProgressBar.setVisibility(View.GONE);
					if(AndroidUtils.isNetworkOnline(mContext)) {
						showNetworkErrorDialog(mContext);
					} else {
						showErrorDialog(mContext);
					}

					// The offline placeholder with its retry action appears only when nothing is
					// loaded; otherwise the existing items stay on screen.
					if(twitterItems.size() == 0) {
						displayNoInternet();
					}
					mSwipeRefreshLayout.setRefreshing(false);
				}
		});

		Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
	}

	private void displayNoContent() {
		noContent.setVisibility(View.VISIBLE);
		noContent.setText(mSubMenuItem.getNoContentMessage());
	}

	private void displayNoInternet() {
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

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setAdapter();
	}

	private void setAdapter() {
		twitterAdapter = new TwitterAdapter(mContext, twitterItems, this);
		bundle = getArguments();
		mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
		// The adapter is attached to the list only when the arguments carry a menu item.
		if(mSubMenuItem != null) {
			mTwitterList.setAdapter(twitterAdapter);
		}
	}

	/**
	 * Called when the list end is reached. The stored next URL is a path, so a host is put in
	 * front of it before fetching. Nothing is fetched while a page is still loading (its spinner
	 * shows).
	 */
	public void onListEndReached(int position) {
		// Spinner visibility works as the in-flight flag, so a second end-of-list event during a
		// load is ignored.
		if(!mNextUrl.isEmpty() && mProgressBar.getVisibility() != View.VISIBLE) {
			mProgressBar.setVisibility(View.VISIBLE);
			fetchTwitterMessages("http://api.example" + mNextUrl, false);
		}
	}

	/**
	 * Refreshes every visible row through notifyDataSetChanged after a mode change.
	 */
	public void notifyNightModeSwitch() {
		if(twitterAdapter != null) {
			twitterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// When offline, an error dialog is shown and the refresh indicator stops at once, without
		// a request.
		if(!AndroidUtils.isNetworkOnline(mContext)) {
			showErrorDialog(mContext);
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			// The placeholder is replaced by the publish time of item 0, the newest item, so only
			// newer items are requested. An empty refresh URL or an empty list just stops the
			// indicator.
			String url = mSubMenuItem.getSubMenuRefreshUrl();
			if(!url.isEmpty()) {
				if(twitterItems.size() != 0) {
					url = url.replace("$LATEST_PUBLISH_TIMESTAMP", twitterItems.get(0).getPublishDateTime());
					Log.d("TextNewsFragment::", "onRefresh");
					mSwipeRefreshLayout.setRefreshing(true);
					fetchTwitterMessages(url, true);
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			} else {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}
}
