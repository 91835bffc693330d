package com.fx16.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class AndroidUtils {

    /**
     * Publish date-time as the server sends it, e.g. "2017-05-01T10:20:30", in device time.
     */
    private static final String PUBLISH_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Characters left as they are by formatUrl: those that give a URL its structure, and % for
     * escapes that are already there. Everything else, spaces and non-ASCII letters included, is
     * percent-encoded as UTF-8.
     */
    private static final String URL_CHARS = "@&=*+-_.,:;!?()/~'%$";

    private AndroidUtils() {
    }

    /**
     * True when a network is connected at this moment.
     */
    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * versionCode of the manifest, as a String ("" if the package cannot be read).
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * versionName of the manifest ("" if the package cannot be read).
     */
    public static String getAppVersionNumber(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Every list and search URL passes through here just before it is requested. The search text
     * and the publish time are put into these URLs raw, so spaces, '#' and non-ASCII letters are
     * percent-encoded here, and a '%' that starts no escape becomes %25. A complete URL, with its
     * query and any %XX escapes, comes back unchanged, so this is safe on host-prefixed next paths.
     */
    public static String formatUrl(String url, Context context) {
        url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        return Uri.encode(url, URL_CHARS);
    }

    /**
     * The search text as it goes into a search URL: URL-encoded as UTF-8, so spaces, '&' and '='
     * stay part of the query.
     */
    public static String encodeQuery(String query) {
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query; // every platform supports UTF-8
        }
    }

    /**
     * Parses the server's publish date-time to epoch milliseconds; 0 if it cannot be parsed.
     */
    public static long getDateInMillis(String publishDate) {
        try {
            return new SimpleDateFormat(PUBLISH_DATE_FORMAT, Locale.US).parse(publishDate.replace(' ', 'T')).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Relative text such as "5 minutes ago", in the device language; "" for an unparsed date (0).
     */
    public static String getTimeAgo(long millis, Context context) {
        if (millis <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True if the field holds exactly ten digits and nothing else.
     */
    public static boolean isTenDigitPhone(EditText editText) {
        return editText.getText().toString().matches("[0-9]{10}");
    }

    /**
     * Margins are raw pixels. The view must sit in a layout whose params have margins.
     */
    public static void setMarigins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.requestLayout();
    }

    /**
     * Sets the default locale and the app resources' locale to the given language.
     */
    public static void setLocale(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Throws when the phone state permission is missing, the platform refuses the id or the device
     * has none; the caller then sends a generated id instead.
     */
    @SuppressWarnings("MissingPermission")
    public static String getDeviceImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (id == null) {
            throw new IllegalStateException("no device id");
        }
        return id;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The newest last known location of the enabled providers, or null when there is none or the
     * location permission is not granted.
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * City of the given point through Geocoder; "" when there is none or the lookup fails.
     */
    public static String getCityName(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
