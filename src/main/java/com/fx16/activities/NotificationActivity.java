/*
 * Shows a user's push-notification preferences as a sectioned list and sends changes back to the
 * server. onCreate binds the views, fixes orientation and, when a user with an id exists, issues a
 * GET whose JSON response onCategoriesFetched flattens into mNotificationItems: up to four
 * sections, each a header row followed by its item rows. The adapter is built from that list and
 * from isAllNotificationFalse. Toggling the master switch rewrites every item's flag in the list,
 * posts an "all" change through changeNotificationPreference, and refreshes the adapter.
 */
package com.fx16.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.adapters.NotificationAdapter;
import com.fx16.models.NotificationItemModel;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

	/**
	 * Section header rows and preference item rows in display order; filled only by
	 * onCategoriesFetched and read by the switch handlers.
	 */
	private ArrayList<NotificationItemModel> mNotificationItems;
	private NotificationAdapter mNotificationAdapter;

	@InjectView(R.id.toolbar) Toolbar mToolBar;
	@InjectView(R.id.progress_bar) ProgressBar mProgressBar;
	@InjectView(R.id.notification_list) ListView mNotificationList;
	@InjectView(R.id.all_switch) SwitchCompat mAllNotificationSwitch;

	private int count = 1;
	/**
	 * Each new global state is inserted at index 0, so index 0 holds the latest "all notifications
	 * off" value; older entries stay behind it and the list grows with every change.
	 */
	private ArrayList<Boolean> isAllNotificationFalse ;

	{
		// Both lists exist before onCreate, so the listener and the response handler can add to
		// them at once.
		mNotificationItems = new ArrayList<>();
		isAllNotificationFalse = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NightOwl.owlBeforeCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		NightOwl.owlAfterCreate(this);
		// Injection must follow setContentView, since the views are looked up in the inflated
		// layout; the fields are null until then.
		ButterKnife.inject(this);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		// Set Orientation for activity
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		User user = Fx16DataManager.getUser();
		// Without a user id no request is made, so the list stays empty, no adapter is built and
		// the switch listener does nothing.
		if(user!=null && user.getUserId() != null) {
			String getPrefUrl = String.format("http://newsapi.example/fx16_api_v1/get_notification_preference/%s/",user.getUserId());
			fetchCategories(getPrefUrl);
		}
		// Seeds index 0 with false (notifications not all off) before any response arrives.
		isAllNotificationFalse.add(0,false);
		setSwitchListener();
	}

	private void setSwitchListener(){
		mAllNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked means turn everything off: flags go false locally, true goes to index
				// 0, and one request with "all" in every field is posted.
				if(!isChecked){

					// The adapter is null until a response with at least one row has been handled,
					// so earlier toggles change and post nothing; this also stops the setChecked
					// call in onCategoriesFetched from posting, as it runs before the adapter
					// exists.
					if(mNotificationAdapter!=null) {
						setAllFalse();
						isAllNotificationFalse.add(0, true);
						changeNotificationPreference("all", "all", "all", false);
						 mNotificationAdapter.notifyDataSetChanged();
					}
				}
				else{

					if(mNotificationAdapter!=null) {
						setAllTrue();
						isAllNotificationFalse.add(0, false);
						changeNotificationPreference("all", "all", "all", true);
						mNotificationAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}





	/**
	 * Local change only; the caller posts the matching request and refreshes the adapter.
	 */
	private void setAllTrue(){
		for(int i =0 ;i< mNotificationItems.size();i++){

			// Only item rows (not section headers) carry a flag
			if(mNotificationItems.get(i).getRowType() == NotificationAdapter.TYPE_ITEM) {

				mNotificationItems.get(i).setPushNoticeFlagl(true);
			}
		}
	}

	private void setAllFalse(){
		for(int i =0 ;i< mNotificationItems.size();i++){

			// Only item rows (not section headers) carry a flag
			if(mNotificationItems.get(i).getRowType() == NotificationAdapter.TYPE_ITEM) {

				mNotificationItems.get(i).setPushNoticeFlagl(false);
			}
		}
	}





	@Override
	protected void onResume() {
		super.onResume();
		NightOwl.owlResume(this);
	}


	/**
	 * The spinner stays visible until one of the two callbacks hides it; Volley runs both on the
	 * main thread, so they may touch views.
	 */
	private void fetchCategories(String url) {
		mProgressBar.setVisibility(View.VISIBLE);
		Log.d("NotificationActivity::","url:: "+url);
		Utf8JsonRequest feedRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("NotificationActivity::","onResp:: "+response);
				onCategoriesFetched(response);
				mProgressBar.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("NotificationActivity::","onErrorResponse:: "+error);
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(NotificationActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
			}
		});

		Fx16RequestQueue.getInstance(this).addToRequestQueue(feedRequest);
	}

	/**
	 * Reads the global flag, then the arrays in fixed order: breaking news, news, hindi news,
	 * video. Each has its own try, so a missing key skips only that section.
	 */
	private void onCategoriesFetched(JSONObject object)  {
		JSONArray breakingNewsJsonArr;
		JSONArray newsJsonArr;
		JSONArray videoNewsJsonArr;
		JSONArray hindiNewsJsonArr;



		String global_notification_flag = "" ;

		try {
			// getString throws when the key is absent, leaving the switch as it was and adding
			// nothing to isAllNotificationFalse.
			global_notification_flag = object.getString("global_notification_flag");

			// Boolean.valueOf is true only for the text "true" in any case; any other value
			// unchecks the switch.
			mAllNotificationSwitch.setChecked(Boolean.valueOf(global_notification_flag));
			// Stores the inverse: a global flag of "true" puts false at index 0.
			isAllNotificationFalse.add(0,!Boolean.valueOf(global_notification_flag));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		try{
			breakingNewsJsonArr = object.getJSONArray("breaking_news");

			// An empty array adds no rows, not even its header.
			if(breakingNewsJsonArr.length()!=0){
				Type listType = new TypeToken<ArrayList<NotificationItemModel>>(){}.getType();
				ArrayList<NotificationItemModel> breakingNewsList = new Gson().fromJson(breakingNewsJsonArr.toString(), listType);

				// When the global flag is not true, every item is forced to false whatever the
				// server sent for it, so the rows agree with the unchecked switch.
				if(Boolean.valueOf(global_notification_flag)) {
					for (int i = 0; i < breakingNewsList.size(); i++) {
						breakingNewsList.get(i).setPreferenceType("breaking_news");

					}
				}
				else{
					for (int i = 0; i < breakingNewsList.size(); i++) {
						breakingNewsList.get(i).setPreferenceType("breaking_news");
						breakingNewsList.get(i).setPushNoticeFlagl(false);
					}
				}



				// The header goes in front of its items: an array of 2 items yields 3 rows, header
				// then the 2 items. The header's flag is false and it gets no preference type.
				NotificationItemModel notificationItemModel = new NotificationItemModel();
				notificationItemModel.setCategory("BREAKING NEWS");
				notificationItemModel.setRowType(NotificationAdapter.TYPE_SECTION);
				notificationItemModel.setPushNoticeFlagl(false);
				breakingNewsList.add(0,notificationItemModel);

				// Appended after any sections already added, keeping the fixed section order.
				mNotificationItems.addAll(breakingNewsList);
			}


		}catch (JSONException e) {
			e.printStackTrace();
		}


		try {

			newsJsonArr = object.getJSONArray("news_preference");

			if(newsJsonArr.length()!=0){
				Type listType = new TypeToken<ArrayList<NotificationItemModel>>(){}.getType();
				ArrayList<NotificationItemModel> newsList = new Gson().fromJson(newsJsonArr.toString(), listType);

				if (Boolean.valueOf(global_notification_flag)) {
					for (int i = 0; i < newsList.size(); i++) {
						newsList.get(i).setPreferenceType("news");

					}
				} else {
					for (int i = 0; i < newsList.size(); i++) {
						newsList.get(i).setPreferenceType("news");
						newsList.get(i).setPushNoticeFlagl(false);
					}
				}

				NotificationItemModel notificationItemModel2 = new NotificationItemModel();
				notificationItemModel2.setCategory("News");
				notificationItemModel2.setRowType(NotificationAdapter.TYPE_SECTION);
				notificationItemModel2.setPushNoticeFlagl(false);
				newsList.add(0,notificationItemModel2);

				mNotificationItems.addAll(newsList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Same three steps as the breaking news block, with type "hindi news" and header
			// "Hindi News".
			hindiNewsJsonArr= object.getJSONArray("hindi_news_preference");

			if(hindiNewsJsonArr.length()!=0){
				Type listType = new TypeToken<ArrayList<NotificationItemModel>>(){}.getType();
				ArrayList<NotificationItemModel> hindiNewsList = new Gson().fromJson(hindiNewsJsonArr.toString(), listType);

				if (Boolean.valueOf(global_notification_flag)) {
					for (int i = 0; i < hindiNewsList.size(); i++) {
						hindiNewsList.get(i).setPreferenceType("hindi news");

					}
				} else {
					for (int i = 0; i < hindiNewsList.size(); i++) {
						hindiNewsList.get(i).setPreferenceType("hindi news");
						hindiNewsList.get(i).setPushNoticeFlagl(false);
					}
				}


				NotificationItemModel notificationItemModel3 = new NotificationItemModel();
				notificationItemModel3.setCategory("Hindi News");
				notificationItemModel3.setRowType(NotificationAdapter.TYPE_SECTION);
				notificationItemModel3.setPushNoticeFlagl(false);
				hindiNewsList.add(0,notificationItemModel3);

				mNotificationItems.addAll(hindiNewsList);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Same steps again, with type "video" and header "Video News"; this section always
			// comes last.
			videoNewsJsonArr = object.getJSONArray("video_preference");

			if(videoNewsJsonArr.length()!=0){
				Type listType = new TypeToken<ArrayList<NotificationItemModel>>(){}.getType();
				ArrayList<NotificationItemModel> videoNewsList = new Gson().fromJson(videoNewsJsonArr.toString(), listType);

				if (Boolean.valueOf(global_notification_flag)) {
					for (int i = 0; i < videoNewsList.size(); i++) {
						videoNewsList.get(i).setPreferenceType("video");

					}
				} else {
					for (int i = 0; i < videoNewsList.size(); i++) {
						videoNewsList.get(i).setPreferenceType("video");
						videoNewsList.get(i).setPushNoticeFlagl(false);
					}
				}



				NotificationItemModel notificationItemModel1 = new NotificationItemModel();
				notificationItemModel1.setCategory("Video News");
				notificationItemModel1.setRowType(NotificationAdapter.TYPE_SECTION);
				notificationItemModel1.setPushNoticeFlagl(false);
				videoNewsList.add(0,notificationItemModel1);

				mNotificationItems.addAll(videoNewsList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


		// If every array was empty or missing, no adapter is built and the switch stays inert.
		if (mNotificationItems.size() != 0) {
			Log.d("NotififcationPrefsAPI::","isAllNotificationFalse::"+isAllNotificationFalse);
			// A new adapter is made per response from the item list and the global-state list.
			mNotificationAdapter = new NotificationAdapter(this,mNotificationItems,isAllNotificationFalse);
			mNotificationList.setAdapter(mNotificationAdapter);
			mNotificationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posts one preference change as form fields. Volley calls getParams when it builds the body,
	 * so the fields come from the values captured here.
	 */
	public void changeNotificationPreference(final String preferenceType,final String category,final String categorySlug,final boolean isChecked){

		Log.d("NotififcationPrefsAPI::","Url::"+"http://newsapi.example/fx16_api_v1/set_notification_preference/");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://newsapi.example/fx16_api_v1/set_notification_preference/", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// The response text is only logged; local flags were set before posting and are
				// left as they are on success or error.
				mProgressBar.setVisibility(View.GONE);
				Log.d("NotififcationPrefsAPI::","Response::"+response.toString());

			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("NotififcationPrefsAPI::","Error::"+error.toString());
				Toast.makeText(NotificationActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
			}
		}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return getParamsLocal(preferenceType,category,isChecked,categorySlug);
			}
		};

		Fx16RequestQueue.getInstance(this).getRequestQueue().add(stringRequest);
	}


	/**
	 * Builds the form body; user_id is read from the current user when the request is sent, and is
	 * empty when no user is set.
	 */
	private Map<String, String> getParamsLocal(String preferenceType,String category,boolean isChecked,String categorySlug) {
		String userId = "";
		if(Fx16DataManager.getUser()!=null){
			userId = Fx16DataManager.getUser().getUserId();
		}
		String section = preferenceType;
		// Maps "breaking_news" to "breaking news" and, ignoring case, "hindi_news_preference" to
		// "hindi news"; any other type, such as "all", passes unchanged.
		if(section.equals("breaking_news")){
			section = "breaking news";
		}else if(section.equalsIgnoreCase("hindi_news_preference")){
			section = "hindi news";
		}


		HashMap<String,String> params = new HashMap<>();

		params.put("user_id",userId);
		params.put("section",section);

		params.put("category_display_name",category);

		params.put("category_slug_name",categorySlug);
		// String.valueOf turns the flag into the text "true" or "false".
		params.put("push_notice_flag", String.valueOf(isChecked));
		Log.d("NotififcationPrefsAPI::","params::"+params.toString());
		return params;
	}

	/**
	 * The injector binds this to clicks on the back image; finish closes this screen.
	 */
	@OnClick(R.id.back_iv)
	public void backClicked() {
		finish();
	}
}
