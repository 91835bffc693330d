package com.fx16.jobs;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.WeatherActivity;
import com.fx16.fragments.WeatherFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fx16.jobs.Steps.data;
import static com.fx16.jobs.Steps.fromDrawer;
import static com.fx16.jobs.Steps.menuWithSecond;
import static com.fx16.jobs.Steps.page;
import static com.fx16.jobs.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: the Weather section, one tab per city, reached from the start through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    @After
    public void restoreServer() {
        Device.server().setData("menu", data("menu"));
        Device.server().setData("weather", data("weather"));
    }

    /** J23: the city's forecast lists its first page, pages on to the end of the list and refreshes newer days in on top; offline, a pull stops its spinner. */
    @Test
    public void forecastPagesAndRefreshes() {
        WeatherActivity weather = fromDrawer(Device.start(), "Weather", null);
        WeatherFragment city = page(weather, WeatherFragment.class);
        ListView list = city.getView().findViewById(R.id.weather_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        assertEquals("Clear", text(list.getChildAt(0), R.id.weather_value));
        assertEquals(5, list.getCount());
        list.setSelection(4);
        assertTrue(Device.idleUntil(() -> list.getCount() == 7));

        JsonArray days = new JsonParser().parse(data("weather")).getAsJsonArray();
        JsonObject newer = days.get(6).getAsJsonObject().deepCopy();
        newer.addProperty("id", 8);
        newer.addProperty("sync_datetime", "2024-05-08T06:00:00");
        newer.addProperty("weather", "Haze");
        days.add(newer);
        Device.server().setData("weather", days.toString());
        list.setSelection(0);
        city.onRefresh();
        assertTrue(Device.idleUntil(() -> list.getCount() == 8));
        assertEquals("Haze", text(list.getChildAt(0), R.id.weather_value));
        Steps.pullOffline(city);
    }

    /** S22: a city on a tab other than the first lists its forecast too. */
    @Test
    public void secondCityTabListsItsForecast() {
        Device.server().setData("menu", menuWithSecond("Weather", false, "Mumbai", "http://api.example/fx16_api_v1/weather/?weather=Rain&limit=5"));
        WeatherActivity weather = fromDrawer(Device.start(), "Weather", null);
        ((TabLayout) weather.findViewById(R.id.tabLayout)).getTabAt(1).select();
        WeatherFragment mumbai = ((WeatherActivity.WeatherPagerAdapter) ((ViewPager) weather.findViewById(R.id.viewPager)).getAdapter()).getFragmentAtPosition(1);
        ListView rows = mumbai.getView().findViewById(R.id.weather_list);
        assertTrue(Device.idleUntil(() -> rows.getChildCount() > 0));
        assertEquals(2, rows.getCount());
        assertEquals("Rain", text(rows.getChildAt(0), R.id.weather_value));
    }

    /** S35: with no forecast listed, a pull stops its spinner. */
    @Test
    public void emptyForecastPullStopsSpinner() {
        Device.server().setData("weather", "[]");
        WeatherFragment city = page(fromDrawer(Device.start(), "Weather", null), WeatherFragment.class);
        assertTrue(Device.idleUntil(() -> "No forecast yet".equals(text(city.getView(), R.id.no_content))));
        Steps.pullStopsSpinner(city);
    }

    /** S20: after a next page fails, reaching the end of the list again asks for that page again, once while it loads. */
    @Test
    public void failedPageIsAskedAgain() throws Exception {
        WeatherActivity weather = fromDrawer(Device.start(), "Weather", null);
        Steps.failedPageIsAskedAgain(page(weather, WeatherFragment.class).getView().findViewById(R.id.weather_list), "weather");
    }

    /** A city's tab left 16 tabs behind and shown again lists its forecast with no spinner left over it. */
    @Test
    public void cityShownAgainHasNoSpinner() {
        JsonArray menu = new JsonParser().parse(data("menu")).getAsJsonArray();
        for (int i = 0; i < menu.size(); i++) {
            JsonObject main = menu.get(i).getAsJsonObject();
            if (main.get("menu_name").getAsString().equals("Weather")) {
                main.addProperty("is_collapsible", false);
                for (int n = 2; n <= 17; n++) {
                    JsonObject sub = main.getAsJsonArray("sub_menu").get(0).getAsJsonObject().deepCopy();
                    sub.addProperty("id", 100 + n);
                    sub.addProperty("order", n);
                    sub.addProperty("sub_menu_name", "City " + n);
                    main.getAsJsonArray("sub_menu").add(sub);
                }
            }
        }
        Device.server().setData("menu", menu.toString());
        WeatherActivity weather = fromDrawer(Device.start(), "Weather", null);
        TabLayout tabs = weather.findViewById(R.id.tabLayout);
        WeatherFragment city = Steps.visible(weather, WeatherFragment.class);
        ListView first = city.getView().findViewById(R.id.weather_list);
        assertTrue(Device.idleUntil(() -> first.getChildCount() > 0));
        tabs.getTabAt(16).select();
        assertTrue(Device.idleUntil(() -> {
            JobRun.layout(weather); // the pager drops far pages once its scroll has ended
            return city.getView() == null;
        }));
        tabs.getTabAt(0).select();
        assertTrue(Device.idleUntil(() -> city.getView() != null));
        ListView rows = city.getView().findViewById(R.id.weather_list);
        assertTrue(Device.idleUntil(() -> rows.getChildCount() > 0));
        assertEquals(View.GONE, city.getView().findViewById(R.id.progress_bar).getVisibility());
    }

    /** S9: a city chosen in the drawer's Weather group shows that city's forecast. */
    @Test
    public void drawerCityShowsThatCity() {
        Device.server().setData("menu", menuWithSecond("Weather", true, "Mumbai", "http://api.example/fx16_api_v1/weather/?weather=Rain&limit=5"));
        WeatherActivity weather = fromDrawer(Device.start(), "Weather", "Mumbai");
        ListView rows = page(weather, WeatherFragment.class).getView().findViewById(R.id.weather_list);
        assertTrue(Device.idleUntil(() -> rows.getChildCount() > 0));
        assertEquals("Rain", text(rows.getChildAt(0), R.id.weather_value));
    }
}
