/*
 * Holds one weather record, such as a city's temperatures, humidity, pressure and icon URL, as
 * Gson reads it from JSON and as it travels through a Parcel. Every value except the id is kept as
 * text exactly as the reply gave it, and each String getter maps null to an empty string.
 * writeToParcel and the Parcel constructor handle the int id and then sixteen strings in one fixed
 * order, and CREATOR relies on that order to rebuild instances.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherObjectsModel implements Parcelable{
    /**
     * Has no SerializedName annotation, so Gson matches it to the JSON key "weatherId"; its
     * accessors are named getId and setId.
     */
    int weatherId;
    @SerializedName("city")
    String city;
    @SerializedName("clouds")
    String clouds;
    @SerializedName("date")
    String date;
    /**
     * Temperatures are stored as strings, so any arithmetic or comparison needs the caller to
     * parse them; an empty string from the getter means the value was absent.
     */
    @SerializedName("day_temperature")
    String dayTemperature;
    @SerializedName("display_date_time")
    String displayDate;
    /**
     * Declared here, and written to the parcel right after displayDate rather than at the end; the
     * read order matches that position.
     */
    @SerializedName("sync_datetime")
    String syncDateTime;
    @SerializedName("evening_temperature")
    String eveningTemperature;
    @SerializedName("humidity")
    String humidity;
    @SerializedName("max_temperature")
    String maxTemperature;
    @SerializedName("min_temperature")
    String minTemperature;
    @SerializedName("morning_temperature")
    String morningTemperature;
    @SerializedName("night_temperature")
    String nightTemperature;
    @SerializedName("pressure")
    String pressure;
    @SerializedName("weather")
    String weather;
    @SerializedName("weather_icon_url")
    String weatherIcon;
    @SerializedName("wind_speed")
    String windSpeed;

    /**
     * Returns 0 when the id was never set, since int fields default to 0.
     */
    public int getId() {
        return weatherId;
    }

    public void setId(int weatherId) {
        this.weatherId = weatherId;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getClouds() {
        return clouds == null ? "" : clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * "" stands in for a null value, so a caller can show it directly; nothing here checks that
     * the text is a number.
     */
    public String getDayTemperature() {
        return dayTemperature == null ? "" : dayTemperature;
    }

    public void setDayTemperature(String dayTemperature) {
        this.dayTemperature = dayTemperature;
    }

    public String getDisplayDate() {
        return displayDate == null ? "" : displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getEveningTemperature() {
        return eveningTemperature == null ? "" : eveningTemperature;
    }

    public void setEveningTemperature(String eveningTemperature) {
        this.eveningTemperature = eveningTemperature;
    }

    public String getHumidity() {
        return humidity == null ? "" : humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getMaxTemperature() {
        return maxTemperature == null ? "" : maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature == null ? "" : minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public String getMorningTemperature() {
        return morningTemperature == null ? "" : morningTemperature;
    }

    public void setMorningTemperature(String morningTemperature) {
        this.morningTemperature = morningTemperature;
    }

    public String getNightTemperature() {
        return nightTemperature == null ? "" : nightTemperature;
    }

    public void setNightTemperature(String nightTemperature) {
        this.nightTemperature = nightTemperature;
    }

    public String getPressure() {
        return pressure == null ? "" : pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getWeather() {
        return weather == null ? "" : weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeatherIcon() {
        return weatherIcon == null ? "" : weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWindSpeed() {
        return windSpeed == null ? "" : windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getSyncDateTime() {
        return syncDateTime == null ? "" : syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     * Lets Gson create the object before it fills the fields, and lets callers start from a record
     * whose strings are all null.
     */
    public WeatherObjectsModel() {
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first, then the strings in this exact order, and the Parcel constructor
        // reads the same sequence. A new field must go in at the same position in both methods, or
        // each later string lands in the wrong field.
        dest.writeInt(this.weatherId);
        dest.writeString(this.city);
        dest.writeString(this.clouds);
        dest.writeString(this.date);
        dest.writeString(this.dayTemperature);
        dest.writeString(this.displayDate);
        dest.writeString(this.syncDateTime);
        dest.writeString(this.eveningTemperature);
        dest.writeString(this.humidity);
        dest.writeString(this.maxTemperature);
        dest.writeString(this.minTemperature);
        dest.writeString(this.morningTemperature);
        dest.writeString(this.nightTemperature);
        dest.writeString(this.pressure);
        dest.writeString(this.weather);
        dest.writeString(this.weatherIcon);
        dest.writeString(this.windSpeed);
    }

    /**
     * A Parcel stores no field names, so this constructor depends only on position; for example,
     * the sixth readString gives syncDateTime because writeToParcel wrote it sixth.
     */
    protected WeatherObjectsModel(Parcel in) {
        this.weatherId = in.readInt();
        this.city = in.readString();
        this.clouds = in.readString();
        this.date = in.readString();
        this.dayTemperature = in.readString();
        this.displayDate = in.readString();
        this.syncDateTime = in.readString();
        this.eveningTemperature = in.readString();
        this.humidity = in.readString();
        this.maxTemperature = in.readString();
        this.minTemperature = in.readString();
        this.morningTemperature = in.readString();
        this.nightTemperature = in.readString();
        this.pressure = in.readString();
        this.weather = in.readString();
        this.weatherIcon = in.readString();
        this.windSpeed = in.readString();
    }

    /**
     * WeatherBaseModel's createTypedArrayList uses it to rebuild each entry, and Parcel uses it to
     * make arrays of this type.
     */
    public static final Parcelable.Creator<WeatherObjectsModel> CREATOR = new Parcelable.Creator<WeatherObjectsModel>() {
        @Override
        public WeatherObjectsModel createFromParcel(Parcel source) {
            return new WeatherObjectsModel(source);
        }

        @Override
        public WeatherObjectsModel[] newArray(int size) {
            return new WeatherObjectsModel[size];
        }
    };
}
