package com.lorlalix.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.edit_look_num.presenter.EditLookNumPresenter;
import com.lorlalix.information.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the first page (bonus popup, located or picked city, its ads, refresh, applying to an ad). */
@Config(shadows = FirstpageTest.CityGeocoder.class)
public class FirstpageTest extends AppTest {

    /** The device's geocoder: any fix lies in {@link #city}. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /** Gives the device a GPS fix whose address is in this city. */
    static void locateIn(String city) {
        CityGeocoder.city = city;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void publishAd(String memberId, String cityId, String company, String kinds) {
        post("publishAD", "{\"memberId\":\"" + memberId + "\",\"cityId\":\"" + cityId + "\",\"companyName\":\""
                + company + "\",\"phone\":\"13900000000\"" + kinds + "}");
    }

    /** On the picker dialog just opened: turns the wheels to province p, city c, and submits. */
    static void pick(int p, int c) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = find(root, NumberPicker.class);
        for (int i = 0; i < 2; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(i == 0 ? p : c);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
        }
        for (Button b : find(root, Button.class)) {
            if ("确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The ad rows shown, each as its texts. */
    private static List<List<String>> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView_adlist);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** A user's pull on the list: down, a long drag, up; the spinner then animates and refreshes. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {50, 100, 300, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstPageBonusCityAdsRefreshAndApplying() {
        String id = login(newPhone());
        publishAd(id, "440100", "广州恒信", ",\"houseLoad\":true,\"remark1\":\"年息5厘\"");
        publishAd(id, "330100", "杭州安居", ",\"houseLoad\":true");
        locateIn("广州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The daily bonus: popup and +5 points; the located city and its house-loan ads.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { waitUntil(() -> rows(main).size() == 1); } catch (AssertionError e) {
            RecyclerView l = main.findViewById(R.id.recyclerView_adlist);
            System.out.println("DBG city=" + text(main, R.id.tv_firstpage_city) + " items=" + l.getAdapter().getItemCount() + " children=" + l.getChildCount() + " h=" + l.getHeight()+ " popup=" + latestPopup());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            System.out.println("DBG providers=" + lm.getProviders(true));
            for (String pr : lm.getProviders(true)) { try { System.out.println("DBG " + pr + " " + lm.getLastKnownLocation(pr)); } catch (Exception x) { System.out.println("DBG " + pr + " " + x); } }
            throw e; }
        assertTrue(texts(latestPopup().getContentView()).contains("恭喜您获得5次查看点数"));
        assertEquals(5, server.member(id).cost);
        assertEquals("广州市", text(main, R.id.tv_firstpage_city));
        assertEquals(Arrays.asList("广州恒信", "主营业务：房产抵押贷：年息5厘", "联系电话：13900000000"), rows(main).get(0));

        // Picking 浙江省 / 杭州市 shows that city and its ads.
        main.findViewById(R.id.tv_firstpage_city).performClick();
        pick(3, 0);
        waitUntil(() -> rows(main).size() == 1 && rows(main).get(0).get(0).equals("杭州安居"));
        assertEquals("杭州市", text(main, R.id.tv_firstpage_city));
        assertEquals("330100", SPUtil.get(main, "cityId", ""));

        // A pull reloads the list and the spinner stops.
        publishAd(id, "330100", "杭州新贷", ",\"houseLoad\":true,\"carLoad\":true");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        pull(refresh);
        waitUntil(() -> rows(main).size() == 2 && !refresh.isRefreshing());
        assertEquals("杭州新贷", rows(main).get(0).get(0));

        // Tapping an ad opens the apply popup; a valid name and phone send the application.
        int applications = server.adApplicationCount();
        main.<RecyclerView>findViewById(R.id.recyclerView_adlist).getChildAt(1).performClick();
        PopupWindow apply = latestPopup();
        View pop = apply.getContentView();
        ((EditText) pop.findViewById(R.id.et_pop_apply_ad_name)).setText("张三");
        ((EditText) pop.findViewById(R.id.et_pop_apply_ad_tel)).setText("13912345678");
        pop.findViewById(R.id.btn_pop_sure).performClick();
        waitToast("已提交，正在审核");
        assertFalse(apply.isShowing());
        assertEquals(applications + 1, server.adApplicationCount());
    }
}
