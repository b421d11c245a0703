/*
 * Robolectric tests that drive MainActivity's first page against the server that the AppTest
 * helpers reach. Ads are published by posting to the server, locateIn plants a GPS fix, and
 * CityGeocoder turns any fix into the chosen city. The test then waits on the rows laid out in the
 * ad list. CityGeocoder.city is static state that locateIn writes and the geocoder shadow reads,
 * so a test calls locateIn before building the activity if the first page's locating is to find
 * the fix. The last two tests call EditLookNumPresenter and ADListAdapter directly, recording
 * callbacks or reading bound rows instead of going through the screen.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlalix.information.adapter.ADListAdapter;
import com.lorlalix.information.apply_ad.presenter.ApplyADPresenter;
import com.lorlalix.information.bean.ADListBean;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The first page (bonus popup, located or picked city, its ads, refresh, applying to an ad). */
@Config(shadows = FirstpageTest.CityGeocoder.class)
public class FirstpageTest extends AppTest {

    /** The device's geocoder: any fix lies in this city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so a test can set it without reaching the shadow instance that Robolectric
         * creates for each Geocoder; while it is null the returned address has no locality.
         */
        static String city;

        /**
         * Ignores the coordinates and max and returns exactly one address, so every fix geocodes
         * to the stored city whatever its position.
         */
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
        // The Location has no coordinates set, so it sits at 0,0, which CityGeocoder ignores; only
        // its provider and the current timestamp are filled in.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        // Registered as the shadowed LocationManager's last known GPS location, where the app's
        // locating code can read it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * kinds is pasted verbatim after the phone field and nothing is escaped, so it must be empty
     * or begin with a comma: ",\"carLoad\":true" gives ...,"phone":"13900000000","carLoad":true}.
     */
    static void publishAd(String memberId, String cityId, String company, String kinds) {
        post("publishAD", "{\"memberId\":\"" + memberId + "\",\"cityId\":\"" + cityId + "\",\"companyName\":\""
                + company + "\",\"phone\":\"13900000000\"" + kinds + "}");
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The ad rows shown, each as its texts. */
    private static List<List<String>> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView_adlist);
        List<List<String>> rows = new ArrayList<>();
        // Walks the RecyclerView's laid-out children, not the adapter's items, so a row that was
        // never laid out would be missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private PopupWindow latestPopup() {
        // Null when no popup has been shown yet, which the second test relies on with assertNull.
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void firstPageBonusCityAdsRefreshAndApplying() throws Exception {
        String id = login(newPhone());
        // Same city and member for both ads; only this one has houseLoad, so it alone should reach
        // the list, and its remark1 should appear in the business line.
        publishAd(id, "440100", "广州恒信", ",\"houseLoad\":true,\"remark1\":\"年息5厘\"");
        publishAd(id, "440100", "广州车贷", ",\"carLoad\":true"); // not a house loan: not listed
        // A different city, so it stays hidden until that city is picked below.
        publishAd(id, "330100", "杭州安居", ",\"houseLoad\":true");
        locateIn("广州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The daily bonus: popup and +5 points; the located city and its house-loan ads.
        waitUntil(() -> rows(main).size() == 1);
        // The bonus popup's texts are read from its content view, because the popup is not part of
        // the activity's hierarchy.
        assertTrue(texts(latestPopup().getContentView()).contains("恭喜您获得5次查看点数"));
        // cost holds the member's look points as the server stores them; the daily bonus leaves it
        // at 5 for this freshly logged-in member.
        assertEquals(5, server.member(id).cost);
        assertEquals("广州市", text(main, R.id.tv_firstpage_city));
        // Expected row texts in order: company, business line (the house-loan label followed by
        // remark1), then phone.
        assertEquals(Arrays.asList("广州恒信", "主营业务：房产抵押贷：年息5厘", "联系电话：13900000000"), rows(main).get(0));

        // Picking 浙江省 / 杭州市 shows that city and its ads.
        main.findViewById(R.id.tv_firstpage_city).performClick();
        // The comment above names the province and city that these picker positions select.
        pick(3, 0);
        // The company is checked as well as the count, because the old 广州 list also has exactly
        // one row and would otherwise pass at once.
        waitUntil(() -> rows(main).size() == 1 && rows(main).get(0).get(0).equals("杭州安居"));
        assertEquals("杭州市", text(main, R.id.tv_firstpage_city));
        // The picked city's code is persisted under the SPUtil key "cityId", the same key LookTest
        // writes directly.
        assertEquals("330100", SPUtil.get(main, "cityId", ""));

        // A pull reloads the list and the spinner stops.
        publishAd(id, "330100", "杭州新贷", ",\"houseLoad\":true,\"carLoad\":true");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        pull(refresh);
        // Waiting on both the row count and the spinner keeps the refresh-stopped check from
        // racing the reload.
        waitUntil(() -> rows(main).size() == 2 && !refresh.isRefreshing());
        // Newest first: the new ad heads the list, which puts 杭州安居 at index 1.
        assertEquals("杭州新贷", rows(main).get(0).get(0));

        // Tapping an ad opens the apply popup; a valid name and phone send the application.
        int applications = server.adApplicationCount();
        // Index 1 is 杭州安居, the older ad, now below the one added by the pull.
        main.<RecyclerView>findViewById(R.id.recyclerView_adlist).getChildAt(1).performClick();
        PopupWindow apply = latestPopup();
        View pop = apply.getContentView();
        ((EditText) pop.findViewById(R.id.et_pop_apply_ad_name)).setText("张三");
        ((EditText) pop.findViewById(R.id.et_pop_apply_ad_tel)).setText("13912345678");
        pop.findViewById(R.id.btn_pop_sure).performClick();
        waitToast("已提交，正在审核");
        // A successful application closes the popup; the refused inputs in the next test leave it
        // open.
        assertFalse(apply.isShowing());
        assertEquals(applications + 1, server.adApplicationCount());
    }

    @Test
    public void secondBonusOfTheDayAndNoLocationFix() {
        String id = login(newPhone());
        // Type 1 is the daily bonus request, as editLookNumPresenterOutcomes shows; taking it here
        // makes the activity's own request the second one of the day.
        post("editLookNum", "{\"id\":\"" + id + "\",\"type\":1}"); // today's bonus already taken
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Refused (1502): no popup, no toast, no points; locating still runs and, with no fix, fails.
        waitUntil(() -> "定位失败".equals(text(main, R.id.tv_firstpage_city)));
        // The refused bonus produces neither a popup nor a toast, while the points stay at 5 from
        // the bonus taken above.
        assertNull(latestPopup());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(5, server.member(id).cost);

        // Publishing an ad needs a city: the entry says so and opens nothing.
        main.findViewById(R.id.tv_firstpage_publish_ad).performClick();
        // With no city located, the publish entry only toasts the failure text.
        waitToast("定位失败");
        // No activity was queued to start, so the publish screen was not opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void applyPopupChecksAndRefusedApplication() {
        String id = login(newPhone());
        publishAd(id, "420100", "武汉融通", ",\"houseLoad\":true");
        locateIn("武汉市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the row ensures the adapter has bound it before it is clicked.
        waitUntil(() -> rows(main).size() == 1);
        int applications = server.adApplicationCount();

        main.<RecyclerView>findViewById(R.id.recyclerView_adlist).getChildAt(0).performClick();
        PopupWindow apply = latestPopup();
        View pop = apply.getContentView();
        EditText name = pop.findViewById(R.id.et_pop_apply_ad_name);
        EditText tel = pop.findViewById(R.id.et_pop_apply_ad_tel);
        // Each case holds a name, a phone and the expected toast. The cases follow the order in
        // which the checks run: empty name, non-Chinese name, empty phone, then a 7-digit phone.
        String[][] cases = {{"", "", "请输入姓名"}, {"Tom", "", "姓名格式不正确，请输入中文姓名"},
                {"张三", "", "请输入手机号码"}, {"张三", "1391234", "手机号码格式不正确"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            tel.setText(c[1]);
            pop.findViewById(R.id.btn_pop_sure).performClick();
            waitToast(c[2]);
            // A refused input leaves the popup open, so the same fields are reused for the next
            // case.
            assertTrue(apply.isShowing());
        }
        // Cancel closes the popup without sending anything.
        pop.findViewById(R.id.btn_pop_cancel).performClick();
        assertFalse(apply.isShowing());

        // ApplyADPresenter: a refused application (no such ad) shows the server's message.
        new ApplyADPresenter(main, bean -> fail()).applyAD("0", "张三", "13912345678", "");
        waitToast("广告不存在");
        // The refusal adds no application.
        assertEquals(applications, server.adApplicationCount());
    }

    @Test
    public void editLookNumPresenterOutcomes() {
        String id = login(newPhone());
        // Creates a loan application so that its id can be the message id of a type 3 point spend.
        post("applyLoan", "{\"memberId\":\"" + id + "\",\"age\":30,\"sex\":1,\"loanType\":3,\"regionId\":510100}");
        String loanId = post("applyLoanList", "{\"regionId\":510100,\"loanType\":0,\"memberId\":\"" + id + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        List<String> calls = new ArrayList<>();
        // A bare Activity is enough as the presenter's context. The view records each callback
        // together with the bean's code, so the order of the outcomes can be asserted at the end.
        EditLookNumPresenter presenter = new EditLookNumPresenter(Robolectric.buildActivity(Activity.class).setup().get(),
                new EditLookNumContract.View() {
                    public void onEditLookNumSuccess(EditLookNumBean b) { calls.add("success " + b.getCode()); }
                    public void onEditLookNumFail(EditLookNumBean b) { calls.add("fail " + b.getCode()); }
                    public void onEditLookNumNoTime(EditLookNumBean b) { calls.add("noTime " + b.getCode()); }
                });

        // The member has no points yet because the bonus has not been taken, so this spend must
        // come first to get the 1501 outcome.
        presenter.editLookNum(false, id, 3, loanId); // no points left
        waitUntil(() -> calls.size() == 1);
        assertEquals("查看次数已用完", ShadowToast.getTextOfLatestToast());
        presenter.editLookNum(false, id, 1, "");     // the daily bonus
        waitUntil(() -> calls.size() == 2);
        // A second type 1 request on the same day is refused with 1502 and goes to
        // onEditLookNumFail.
        presenter.editLookNum(false, id, 1, "");     // the bonus again: refused
        waitUntil(() -> calls.size() == 3);
        assertEquals(Arrays.asList("noTime 1501", "success 200", "fail 1502"), calls);
        // Neither the success nor the refused bonus shows a toast.
        assertEquals(1, ShadowToast.shownToastCount()); // only "no points left" is toasted
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void adRowBusinessLineAndItsHiding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON uses unquoted names and single quotes, which Gson's fromJson accepts. The
        // second ad sets no loan kind at all.
        List<ADListBean.DataBean> ads = new Gson().fromJson("[{companyName:'甲',phone:'13900000001',carLoad:true,"
                + "creditLoad:true,remark3:'秒批'},{companyName:'乙',phone:'13900000002'}]",
                new TypeToken<List<ADListBean.DataBean>>() { }.getType());
        // A raw Adapter, so createViewHolder and bindViewHolder can be called without naming the
        // adapter's holder type; this is what the suppressed warnings cover.
        RecyclerView.Adapter adapter = new ADListAdapter(activity, ads);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            // A fresh holder for each position, with a FrameLayout as a throwaway parent and view
            // type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        // carLoad and creditLoad each add a label after a space, and remark3 follows the credit
        // label after a colon.
        assertEquals(Arrays.asList("甲", "主营业务： 车辆抵押贷 信用贷：秒批", "联系电话：13900000001"), texts(rows.get(0)));
        assertEquals(Arrays.asList("乙", "联系电话：13900000002"), texts(rows.get(1))); // no kind: line hidden
        // For an ad with no kind, the business view is GONE rather than shown empty.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_item_fragment_publish_business).getVisibility());
    }
}
