/*
 * Shows one text news item as a page of its host activity: a heading, a date and an HTML body
 * drawn in a WebView, with controls for font size, sharing and bookmarking. onAttach keeps the
 * host context. onCreateView binds the views, picks night or day colours and calls loadView, which
 * renders the body through the activity's jsoupParse and wires the button listeners. Bookmark
 * state is read and changed with GET requests on the shared Volley queue, and each successful
 * change is copied into the activity's static bookmarkedList. The chosen font size is saved
 * through Fx16DataManager and is followed by the activity's refreshPager. A view is logged to the
 * server each time the page becomes visible.
 */
package com.fx16.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.R;
import com.fx16.Views.LathaBoldTextView;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.TextNewsDetailActivityNew;
import com.fx16.models.BookmarkStatus;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.models.User;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.CrashUtil;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TextNewsDetailFragment extends BaseFragment {

    private static final String TAG = "TextNewsDetailFragment:: ";
    /**
     * Read from the "text_news_detail_item" argument. loadView and every request builder read its
     * id and title, so it must be set before any of them runs.
     */
    private TextNewsObjectsModel textNewsDetailItem;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.tv_heading)
    LathaBoldTextView mTvHeading;
    @InjectView(R.id.tv_publish_date)
    RobotoTextView mTvPublishDate;
    @InjectView(R.id.text_news_web_view)
    WebView mTextNewsWebview;
    @InjectView(R.id.layout_fragment)
    RelativeLayout fragmentLayout;

    float mRatio=1.0f,fontsize = 13.0f;
    static final float STEP = 200;
    int mBaseDist;
    float mBaseRatio;

    CrashUtil crashUtil;
    private RobotoTextView newsBookmark;
    private ImageView bookmarkIv;
    private RobotoTextView tnChangeFont,mShareTn;
    private RobotoTextView tnHeadingTv,tnContentTv, tnShortNewsTv;
    private Context mContext;
    private Activity mActivity;
    /**
     * Selects what the bookmark button does: false sends a bookmark request and true sends a
     * remove request. The state fetch and successful responses set it.
     */
    boolean isBookmarked = false;
    /**
     * Position of the font dialog's seek bar. In setFontSizes only 0, 25 and 50 are mapped to
     * small, medium and large.
     */
    private int progressGlobal = 25;
    private boolean isOkClicked = false;
    /**
     * Menu names from the arguments, default empty. When the main name is empty, analytics events
     * use the notification string as their label instead of "main-sub".
     */
    private String mainMenuname = "",subMenuName = "";
    private boolean isImageLoaded = false;
    /**
     * CSS colour passed to jsoupParse. onCreateView sets it from night mode before loadView
     * renders the body, and font changes reuse it.
     */
    private String webViewFontColor;
    /**
     * Raw HTML body, kept so that a font change can render it again. While it is empty, no HTML is
     * loaded into the WebView.
     */
    private String newsBody = "";

    public TextNewsDetailFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the page becomes visible, so a view is logged per visit, not per
        // creation. The arguments are read here too, so the item id is available even if
        // onCreateView has not yet set it.
        if(isVisibleToUser && getArguments()!= null) {
            textNewsDetailItem = getArguments().getParcelable("text_news_detail_item");
            mainMenuname = getArguments().getString("main_menu_name_extra", "");
            subMenuName = getArguments().getString("sub_menu_name_extra","");
            // Log News View API
            logNewsClick();
        }
    }

    @SuppressLint("LongLogTag")
    private void logNewsClick(){
        // Only signed-in users are logged. Both listeners ignore the outcome, so the request's
        // result never changes the screen.
        if (Fx16DataManager.getUser() != null) {
            String url  = String.format("http://api.newsapp.example/fx16_api_v1/log_news_view/%s/%s/",
                    Fx16DataManager.getUser().getUserId(),
                    textNewsDetailItem.getId());
            Log.d(TAG, "Log URL:" + url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent. ButterKnife.inject has to run next, before any
        // annotated field is used below.
        View view = inflater.inflate(R.layout.fragment_text_news_detail, null);
        ButterKnife.inject(this, view);
        if (getArguments() != null) {
            textNewsDetailItem = getArguments().getParcelable("text_news_detail_item");
        }
        // mContext is already set here because onAttach runs before onCreateView.
        crashUtil = new CrashUtil(mContext, textNewsDetailItem, null, null, null, null, null, null);

        // These views carry no annotation, so they are looked up by hand. loadView attaches
        // listeners to them, so this must happen before loadView is called.
        newsBookmark = (RobotoTextView) view.findViewById(R.id.news_bookmark);
        bookmarkIv = (ImageView) view.findViewById(R.id.bookmark_iv);
        mShareTn = (RobotoTextView) view.findViewById(R.id.share_text_news);
        tnChangeFont = (RobotoTextView) view.findViewById(R.id.change_font_text_news);
        // Night mode on the stored user selects dark backgrounds and a light body colour. If there
        // is no user or the mode is off, the day scheme is used.
        if (Fx16DataManager.getUser() != null && Fx16DataManager.getUser().isNightModeFlag()) {
            fragmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            webViewFontColor = "#D8D8D8";
            mTvHeading.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            mTvHeading.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            mTvPublishDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            mTvPublishDate.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
        } else {
            fragmentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            webViewFontColor = "#737373";
            mTvHeading.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            mTvHeading.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mTvPublishDate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            mTvPublishDate.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        }


        // This must come after the colour choice above, because loadView passes webViewFontColor
        // to the HTML rewrite.
        loadView(textNewsDetailItem);

        return view;
    }

    @SuppressLint("LongLogTag")
    private void fetchIsBookmarked(int newsId, final RobotoTextView newsBookmark){
        User user = Fx16DataManager.getUser();
        String userId = "";
        if (user != null) {
            userId = user.getUserId();
        }
        String url = String.format(
                "http://api.newsapp.example/fx16_api_v1/is_bookmarked/%s/%s/%s/",
                userId,
                "Text News",
                newsId);
        Log.d(TAG, "fetchIsBookmarked URL::" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // Gson maps the reply onto BookmarkStatus, and its result is compared with the
                // string "true". Only that case changes the UI, so "false" or a failed request
                // leaves the unbookmarked defaults in place.
                BookmarkStatus mBookmark = gson.fromJson(response.toString(), BookmarkStatus.class);
                if (mBookmark.getResult().equals("true")) {
                    newsBookmark.setText(mContext.getResources().getString(R.string.bookmarked));
                    isBookmarked = true;
                    bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmarked_icon));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }

    private void removeFromBookmarked(final TextNewsObjectsModel textNewsDetailItem) {
        if (Fx16DataManager.getUser() != null) {
            // Both listeners hide the progress bar again, whichever outcome arrives.
            mProgressBar.setVisibility(View.VISIBLE);
            String url = String.format(
                    "http://api.newsapp.example/fx16_api_v1/remove_bookmark/%s/%s/%s/",
                    Fx16DataManager.getUser().getUserId(),
                    "Text News",
                    textNewsDetailItem.getId());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    mProgressBar.setVisibility(View.GONE);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(response.toString());
                        String status = responseJson.getString("status");
                        // Status is matched ignoring case. On success the icon, label and flag go
                        // back to unbookmarked, and the activity-wide map records false for this
                        // id so other pages show the same state.
                        if (status.equalsIgnoreCase("success")) {
                            bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmark_icon));
                            isBookmarked = false;
                            newsBookmark.setText(mContext.getResources().getString(R.string.bookmark));
                            TextNewsDetailActivityNew.bookmarkedList.put(textNewsDetailItem.getId(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    // A failure while the device is online is reported as a network error. While
                    // offline, the generic error dialog is shown.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }
                }
            });
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for resources and requests. The cast means the fragment only works
        // inside TextNewsDetailActivityNew; any other host makes it throw ClassCastException.
        mContext = context;
        mActivity = (TextNewsDetailActivityNew) context;
    }

    @SuppressLint("LongLogTag")
    private void loadView(final TextNewsObjectsModel textNewsDetailItem){

        // The spinner stays visible until the WebView reports onPageFinished.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvHeading.setText(textNewsDetailItem.getNewsTitle());
        mTvPublishDate.setText(textNewsDetailItem.getDisplayDate());
        newsBody = textNewsDetailItem.getNewsBody();

        mTextNewsWebview.getSettings().setJavaScriptEnabled(true);
        // The back key first steps back through the WebView's own history. When the WebView cannot
        // go back, returning false leaves the key to the activity.
        mTextNewsWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mTextNewsWebview.canGoBack()) {
                        Log.d("LisInfoActivity", "insideIf::");
                        mTextNewsWebview.goBack();
                        result = true;
                    }
                }
                return result;
            }
        });
        mTextNewsWebview.getSettings().setLoadWithOverviewMode(false);
        mTextNewsWebview.getSettings().setUseWideViewPort(false);
        mTextNewsWebview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Returning false lets the WebView load tapped links itself instead of handing them to
        // another app.
        mTextNewsWebview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                Log.d("LisInfoActitivty", "onPageFinished");
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        Log.d(TAG, "newsBody::" + newsBody);
        // The body is rewritten by the activity's jsoupParse with the stored font size and colour.
        // It is then loaded with a null base URL.
        if (!newsBody.isEmpty()) {
            String htmlFinal = ((TextNewsDetailActivityNew) mContext).jsoupParse(newsBody, Fx16DataManager.getFontSize(), webViewFontColor);
            Log.d(TAG, "htmlFinal::" + htmlFinal);
            mTextNewsWebview.loadDataWithBaseURL(null, htmlFinal, "text/html", "UTF-8", null);
        }
        // A transparent background lets the layout's night or day colour show through. Software
        // layering is set only from API 11 (Honeycomb) on.
        mTextNewsWebview.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTextNewsWebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // The bookmark controls are shown only for a signed-in user.
        showHideBookmark(newsBookmark, bookmarkIv);

        // Heading size follows the stored preference. Any value other than the three names leaves
        // the size set in the layout.
        if (Fx16DataManager.getFontSize().equals("small")){
            setFontToSmall();
        } else if (Fx16DataManager.getFontSize().equals("medium")) {
            setFontToMedium();
        } else if (Fx16DataManager.getFontSize().equals("large")){
            setFontToLarge();
        }

        tnChangeFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOkClicked = false;
                // A new dialog is built on every tap. The bar starts at the stop that matches the
                // stored size.
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_font);

                SeekBar fontBar = (SeekBar) dialog.findViewById(R.id.font_bar);
                TextView okTv = (TextView) dialog.findViewById(R.id.ok_tv);
                // A range of 0 to 50 gives three stops: 0 for small, 25 for medium and 50 for
                // large.
                fontBar.setMax(50);
                if (Fx16DataManager.getFontSize().equals("small")){
                    progressGlobal = 0;
                    fontBar.setProgress(progressGlobal);
                } else if (Fx16DataManager.getFontSize().equals("medium")) {
                    progressGlobal = 25;
                    fontBar.setProgress(progressGlobal);
                } else if (Fx16DataManager.getFontSize().equals("large")){
                    progressGlobal = 50;
                    fontBar.setProgress(progressGlobal);
                }

                okTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // OK applies whatever position the bar holds at that moment. Closing the
                        // dialog any other way changes nothing.
                        isOkClicked = true;
                        setFontSizes();
                        dialog.dismiss();
                    }
                });
                dialog.show();

                fontBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        Log.d("MainActivity::", "Progress::" + progress);
                        progressGlobal = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // On release the position is rounded to a stop. For example, 10 becomes 0,
                    // both 20 and 30 become 25, and 40 becomes 50. A value of exactly 0 matches no
                    // branch and stays 0.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Snap the bar to one of the three font steps (0, 25, 50)
                        if (progressGlobal > 0 && progressGlobal <= 12){
                            progressGlobal = 0;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 12 && progressGlobal <= 25){
                            progressGlobal = 25;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 25 && progressGlobal <= 37){
                            progressGlobal = 25;
                            seekBar.setProgress(progressGlobal);
                        } else if (progressGlobal > 37 && progressGlobal <= 50){
                            progressGlobal = 50;
                            seekBar.setProgress(progressGlobal);
                        }
                    }
                });
            }
        });
        mShareTn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // Sharing runs through crashUtil's shareDialog. The analytics label is "main-sub"
                // from the menu names, or the notification string when the main name is empty.
                Log.d("TextNewsDetailFragment", "Checking shareDialog");
                crashUtil.shareDialog();
                if (!mainMenuname.isEmpty()){
                    Log.d("TextNewsDetailFragment", "maniMenuname is not empty");
                    GAUtils.logShareEvent(mContext.getString(R.string.share_news),
                            mainMenuname + "-" + subMenuName,
                            textNewsDetailItem.getNewsTitle());
                } else {
                    GAUtils.logShareEvent(mContext.getString(R.string.share_news),
                            mContext.getString(R.string.notification),
                            textNewsDetailItem.getNewsTitle());
                }
            }
        });
        // The bookmark state is fetched after the listeners are set. Its reply can arrive later
        // and switch the label and icon to bookmarked.
        fetchIsBookmarked(textNewsDetailItem.getId(), newsBookmark);
        newsBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a bookmark logs an analytics event and needs the network; when offline,
                // only the error dialog appears. Removing goes straight to removeFromBookmarked,
                // which checks for a user itself.
                if (!isBookmarked) {
                    if (!mainMenuname.isEmpty()) {
                        GAUtils.logBookmarkEvent(mContext.getString(R.string.bookmark_news),
                                mainMenuname + "-" + subMenuName,
                                textNewsDetailItem.getNewsTitle());
                    } else {
                        GAUtils.logBookmarkEvent(mContext.getString(R.string.bookmark_news),
                                mContext.getString(R.string.notification),
                                textNewsDetailItem.getNewsTitle());
                    }
                    if (!AndroidUtils.isNetworkOnline(mContext)) {
                        showErrorDialog(mContext);
                    } else {
                        bookmarkNews(textNewsDetailItem);
                    }
                } else {
                    removeFromBookmarked(textNewsDetailItem);
                }
            }
        });

    }


    /**
     * When checkUserAvailable is false both controls are hidden, so the bookmark listener cannot
     * be clicked.
     */
    private void showHideBookmark(RobotoTextView newsBookmark, ImageView bookmarkIv){
        if (!checkUserAvailable()){
            newsBookmark.setVisibility(View.GONE);
            bookmarkIv.setVisibility(View.GONE);
        } else {
            newsBookmark.setVisibility(View.VISIBLE);
            bookmarkIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the exact stops do anything: 0 saves "small" and logs "min", 25 saves "medium" and logs
     * "mid", and 50 saves "large" and logs "high". Any other value leaves everything unchanged.
     * Each branch resizes the heading, renders the body again at the new size and calls
     * refreshPager.
     */
    private void setFontSizes(){

        if(progressGlobal == 0){

            Fx16DataManager.saveFontSize("small");
            logFont("min");
            setFontToSmall();
            if(!newsBody.isEmpty()) {
                String htmlFinal = ((TextNewsDetailActivityNew)mContext).jsoupParse(newsBody, "small", webViewFontColor);
                Log.d("TextNewsDetailNew::", "htmlFinal::" + htmlFinal);
                mTextNewsWebview.loadDataWithBaseURL(null, htmlFinal, "text/html", "UTF-8", null);
            }
            ((TextNewsDetailActivityNew)mContext).refreshPager();
        } else if (progressGlobal == 25){
            Fx16DataManager.saveFontSize("medium");
            logFont("mid");
            setFontToMedium();
            if(!newsBody.isEmpty()) {
                String htmlFinal = ((TextNewsDetailActivityNew)mContext).jsoupParse(newsBody, "medium", webViewFontColor);
                Log.d("TextNewsDetailNew::", "htmlFinal::" + htmlFinal);
                mTextNewsWebview.loadDataWithBaseURL(null, htmlFinal, "text/html", "UTF-8", null);
            }
            ((TextNewsDetailActivityNew)mContext).refreshPager();
        } else if (progressGlobal == 50){
            Fx16DataManager.saveFontSize("large");
            logFont("high");
            setFontToLarge();
            if(!newsBody.isEmpty()) {
                String htmlFinal = ((TextNewsDetailActivityNew)mContext).jsoupParse(newsBody, "large", webViewFontColor);
                Log.d("TextNewsDetailNew::", "htmlFinal::" + htmlFinal);
                mTextNewsWebview.loadDataWithBaseURL(null, htmlFinal, "text/html", "UTF-8", null);
            }
            ((TextNewsDetailActivityNew)mContext).refreshPager();
        }
    }

    /**
     * The size is read in pixels from dimens and applied with COMPLEX_UNIT_PX, so no further
     * scaling happens. Only the heading is resized here; the body size comes from the HTML
     * rewrite.
     */
    private void setFontToSmall(){
        mTvHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_small));
    }
    private void setFontToMedium(){
        mTvHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_medium));
    }
    private void setFontToLarge(){

        mTvHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.tn_short_desc_ts_large));
    }

    @SuppressLint("LongLogTag")
    private void logFont(String logFontName){
        Log.d("TextNewsDetailsFragment::", "logFont::");

        if (Fx16DataManager.getUser() != null) {
            String url  = String.format("http://api.newsapp.example/fx16_api_v1/set_font/%s/%s/",
                    Fx16DataManager.getUser().getUserId(), logFontName);
            Log.d("TextNewsDetailsFragment::", "URL::" + url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
        }
    }

    @SuppressLint("LongLogTag")
    private void bookmarkNews(final TextNewsObjectsModel textNewsModel){
        // With no user, the user-id segment is empty. Callers reach this only through the button
        // that is shown to signed-in users.
        mProgressBar.setVisibility(View.VISIBLE);
        User user = Fx16DataManager.getUser();
        String userId = "";
        if (user != null) {
            userId = user.getUserId();
        }
        String url = String.format(
                "http://api.newsapp.example/fx16_api_v1/bookmark_text_news/%s/%s/",
                userId,
                textNewsModel.getId());
        Log.d(TAG, "Bookmark news::" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Response::" + response.toString());
                mProgressBar.setVisibility(View.GONE);
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response.toString());
                    String status = responseJson.getString("status");
                    // An exact "success" status marks the item as bookmarked. The icon and label
                    // are changed only while the activity is not finishing, but the shared map is
                    // updated either way. Any other status shows the failed-to-bookmark dialog.
                    if (status.equals("success")) {
                        isBookmarked = true;
                        if (!((TextNewsDetailActivityNew)mContext).isFinishing()) {
                            bookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bookmarked_icon));
                            newsBookmark.setText(mContext.getResources().getString(R.string.bookmarked));
                        }
                        TextNewsDetailActivityNew.bookmarkedList.put(textNewsModel.getId(), true);
                    } else {
                        showDialog(mContext, getResources().getString(R.string.failed_to_bookmark));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
            }
        });
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }

    @SuppressLint("LongLogTag")
    public void shareDialog() {
        if (textNewsDetailItem != null) {
            List<String> packages = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");

            List<ResolveInfo> resInfosNew = new ArrayList<>();

            List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            resInfosNew.addAll(resInfos);
            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                int count = 0;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    Log.d("TextNewsDetailsFragment::", "Package name:" + packageName);
                    packages.add(packageName);
                    count++;
                }
            }

            invokeApplication(packages, resInfos);
        }

    }

    @SuppressLint("LongLogTag")
    private void invokeApplication(List<String> packageName, List<ResolveInfo> resolveInfo) {
        Log.d("TextNewsDetailsFragment::", "Package name on click:" + packageName);
        List<LabeledIntent> intentList = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, textNewsDetailItem.getNewsTitle() + " | FX16NEWS");
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share via");

        String content = "";
        for (int i = 0; i < resolveInfo.size(); i++) {

            // The shared text is the link, then the title, then a source line, separated by blank
            // lines.
            if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms")
                    || packageName.contains("com.android.mms")|| packageName.contains("com.google.android.apps.messaging")) {
                content = textNewsDetailItem.getShareLink() +"\n\n" +
                        textNewsDetailItem.getNewsTitle()+"\n\n"+"Source : FX16 News";
            } else {
                content = textNewsDetailItem.getShareLink() +"\n\n" +
                        textNewsDetailItem.getNewsTitle()
                        +"\n\n"+"Source : FX16 News";
            }

            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            // Each entry is a copy, so the chooser's own intent stays unpinned.
            Intent target = new Intent(shareIntent);
            // The component pins the copy to one activity. Its label and icon come from the
            // matching ResolveInfo, with the package name as the source package.
            target.setComponent(new ComponentName(packageName.get(i), resolveInfo.get(i).activityInfo.name));
            target.setPackage(packageName.get(i));
            intentList.add(new LabeledIntent(target, packageName.get(i), resolveInfo.get(i).loadLabel(mContext.getPackageManager()), resolveInfo.get(i).icon));
        }
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size() ]);
        // The chooser is started from the fragment, so the fragment must be attached when share
        // runs.
        chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }

}
