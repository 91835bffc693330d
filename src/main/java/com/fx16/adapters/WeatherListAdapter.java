/*
 * Binds a list of weather models to recycled list rows. Each row's views are looked up once when
 * it is inflated and kept in a holder stored as the row's tag. Every bind writes all of the
 * model's text into the row and notifies the owning fragment when the last row is bound. It also
 * reads the active user's night-mode and image flags on each bind. Those flags decide whether the
 * row's icon is loaded and which colors its value and label views get, so a flag change takes
 * effect the next time a row is bound.
 */
package com.fx16.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.WeatherFragment;
import com.fx16.models.User;
import com.fx16.models.WeatherObjectsModel;
import com.fx16.utils.Fx16DataManager;

import java.util.ArrayList;

public class WeatherListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The backing list is held as the reference passed in, not a copy. getCount, getItem and
     * getView all index this same list, so its current contents decide the row count and what each
     * row shows.
     */
    ArrayList<WeatherObjectsModel> weatherObjectsModel;
    /**
     * Receives the end-of-list callback from getView.
     */
    private final WeatherFragment mWeatherFragment;

    /**
     * Caches every view of one row so recycled rows skip findViewById. The fields ending in Value
     * receive model text, while those ending in Txt or Text are only recolored and never given
     * text here.
     */
    class ViewHolder {
        public RobotoTextView mDateValue, mMinTempValue, mMaxTempValue, mWeatherValue;
        public RobotoTextView mWindValue, mPressureValue, mHumidityValue, mMorningValue;
        public RobotoTextView mDayValue, mEveningValue, mNightValue;
        public RobotoTextView mTempText, mWindTxt, mPressureTxt, mHumidityTxt;
        public RobotoTextView mMorningTxt, mDayText, mEveningText, mNightText;
        public SimpleDraweeView mWeatherImage;
    }

    /**
     * Holds the holder of the row being bound. It is reassigned at the start of every getView, so
     * it only means something inside the current call.
     */
    private ViewHolder viewHolder;

    public WeatherListAdapter(Context mContext, ArrayList<WeatherObjectsModel> weatherObjectModel, WeatherFragment mWeatherFragment) {
        this.mContext = mContext;
        this.weatherObjectsModel = weatherObjectModel;
        this.mWeatherFragment = mWeatherFragment;
    }

    @Override
    public int getCount() {
        return weatherObjectsModel.size();
    }

    @Override
    public Object getItem(int position) {
        return weatherObjectsModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items before it are inserted
        // or removed.
        return position;
    }

    /**
     * Reuses convertView when one is given. It then fills every text view from the model at this
     * position, loads or clears the icon, and recolors all value and label views. Because a row is
     * reset this fully on each bind, nothing from the item it showed before survives.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // found once, and the holder is attached as the tag. A recycled row gets its holder back
        // from that tag instead.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.weather_list_item, null);

            viewHolder = new WeatherListAdapter.ViewHolder();

            viewHolder.mDateValue = (RobotoTextView) convertView.findViewById(R.id.date_value);
            viewHolder.mMinTempValue = (RobotoTextView) convertView.findViewById(R.id.min_temp_value);
            viewHolder.mMaxTempValue = (RobotoTextView) convertView.findViewById(R.id.max_temp_value);

            viewHolder.mWeatherImage = (SimpleDraweeView) convertView.findViewById(R.id.weather_image);
            viewHolder.mWeatherValue = (RobotoTextView) convertView.findViewById(R.id.weather_value);
            viewHolder.mWindValue = (RobotoTextView) convertView.findViewById(R.id.wind_value);
            viewHolder.mPressureValue = (RobotoTextView) convertView.findViewById(R.id.pressure_value);
            viewHolder.mHumidityValue = (RobotoTextView) convertView.findViewById(R.id.humidity_value);
            viewHolder.mMorningValue = (RobotoTextView) convertView.findViewById(R.id.morning_value);
            viewHolder.mDayValue = (RobotoTextView) convertView.findViewById(R.id.day_value);
            viewHolder.mEveningValue = (RobotoTextView) convertView.findViewById(R.id.evening_value);
            viewHolder.mNightValue = (RobotoTextView) convertView.findViewById(R.id.night_value);

            viewHolder.mTempText = (RobotoTextView) convertView.findViewById(R.id.temperature_txt);
            viewHolder.mWindTxt = (RobotoTextView) convertView.findViewById(R.id.wind_txt);
            viewHolder.mPressureTxt = (RobotoTextView) convertView.findViewById(R.id.pressure_txt);
            viewHolder.mHumidityTxt = (RobotoTextView) convertView.findViewById(R.id.humidity_txt);
            viewHolder.mMorningTxt = (RobotoTextView) convertView.findViewById(R.id.morning_txt);
            viewHolder.mDayText = (RobotoTextView) convertView.findViewById(R.id.day_txt);
            viewHolder.mEveningText = (RobotoTextView) convertView.findViewById(R.id.evening_txt);
            viewHolder.mNightText = (RobotoTextView) convertView.findViewById(R.id.night_txt);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (WeatherListAdapter.ViewHolder) convertView.getTag();
        }

        // This fires every time the last row is bound, including rebinds when it scrolls back into
        // view, so the fragment can get the same position more than once. With 10 items it passes
        // position 9.
        if (position == weatherObjectsModel.size() - 1) {
            mWeatherFragment.onListEndReached(position);
        }

        WeatherObjectsModel weatherObjectModel = weatherObjectsModel.get(position);


        // All eleven value views are overwritten on each bind, so none keeps text from the
        // recycled row's earlier item.
        viewHolder.mDateValue.setText(weatherObjectModel.getDisplayDate());
        viewHolder.mMinTempValue.setText(weatherObjectModel.getMinTemperature());
        viewHolder.mMaxTempValue.setText(weatherObjectModel.getMaxTemperature());
        viewHolder.mWeatherValue.setText(weatherObjectModel.getWeather());
        viewHolder.mWindValue.setText(weatherObjectModel.getWindSpeed());
        viewHolder.mPressureValue.setText(weatherObjectModel.getPressure());
        viewHolder.mHumidityValue.setText(weatherObjectModel.getHumidity());

        viewHolder.mMorningValue.setText(weatherObjectModel.getMorningTemperature());
        viewHolder.mDayValue.setText(weatherObjectModel.getDayTemperature());
        viewHolder.mEveningValue.setText(weatherObjectModel.getEveningTemperature());
        viewHolder.mNightValue.setText(weatherObjectModel.getNightTemperature());

        /*Font Color Settings*/

        boolean isNightMode = false;
        boolean isLoadImage = true;

        // With no active user the defaults stand: day colors are used and images are loaded.
        User activeUser = Fx16DataManager.getUser();

        if (activeUser != null) {
            isNightMode = activeUser.isNightModeFlag();
            isLoadImage = activeUser.isLoadNewsImageFlag();
        }

        // The icon URI is taken straight from the model. When image loading is off, the icon a
        // recycled row showed is cleared.
        if (isLoadImage) {
            viewHolder.mWeatherImage.setImageURI(Uri.parse(weatherObjectModel.getWeatherIcon()));
        } else {
            viewHolder.mWeatherImage.setController(null);
        }

        // Both branches set the color of every value and label view except min and max
        // temperature, which keep the layout's colors in either mode. This is needed because a
        // recycled row keeps whatever color its previous bind gave it.
        if (isNightMode) {

            viewHolder.mDateValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));

            viewHolder.mWeatherValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mWindValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mPressureValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mHumidityValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));

            viewHolder.mMorningValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mDayValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mNightValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mEveningValue.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));

            // below fields
            viewHolder.mTempText.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mWindTxt.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mPressureTxt.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mHumidityTxt.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));

            viewHolder.mMorningTxt.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mDayText.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mEveningText.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.mNightText.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));

        } else {

            // In day mode the date is grey, while every other recolored view uses the news text
            // color.
            viewHolder.mDateValue.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            viewHolder.mWeatherValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mWindValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mPressureValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mHumidityValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));

            viewHolder.mMorningValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mDayValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mNightValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mEveningValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));

            viewHolder.mTempText.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mWindTxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mPressureTxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mHumidityTxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));

            viewHolder.mMorningTxt.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mDayText.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mEveningText.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            viewHolder.mNightText.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
        }


        return convertView;
    }


}
