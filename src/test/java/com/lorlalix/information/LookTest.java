/*
 * Robolectric tests for MainActivity's Look tab and for MyPublishActivity. loan and lend post
 * records in the shapes the app's models send, then read the new record's id back from the list
 * endpoint filtered by city, type and member. Each test names its records with the poster's id
 * appended, so a row can be found by name alone. lookTab spends today's bonus and leaves exactly
 * one point, and it stores Shenzhen in SPUtil before the activity is built. The tests then click
 * category buttons, wait for the expected rows and check the class and "id" extra of the details
 * intent that each row starts.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlalix.information.apply_lend_details.view.ApplyLendDetailsActivity;
import com.lorlalix.information.apply_loan_details.view.ApplyLoanDetailsActivity;
import com.lorlalix.information.my_publish.MyPublishActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Look tab, My publish, the list filters and the list adapters' type labels. */
public class LookTest extends AppTest {
    /**
     * The city code the tests store for 深圳市 and publish their Shenzhen records under.
     */
    static final String SHENZHEN = "440300";

    /** A loan application of the member posted as ApplyLoanModel does, with these documents; its id. */
    static String loan(String member, String city, int type, String name, String... docs) {
        // Each name in docs becomes a property with the string value "true", unlike lend, which
        // sends booleans.
        JsonObject b = new JsonObject();
        b.addProperty("memberId", member);
        b.addProperty("name", name);
        b.addProperty("age", 30);
        b.addProperty("sex", 1);
        b.addProperty("loanType", type);
        b.addProperty("phoneNum", "13912345678");
        b.addProperty("amount", "10-50");
        b.addProperty("cycle", "12");
        // The city string is parsed to an int, so a non-numeric city throws NumberFormatException
        // here.
        b.addProperty("regionId", Integer.parseInt(city));
        b.addProperty("houseHold", "深圳");
        b.addProperty("houseName", "阳光花园");
        b.addProperty("houseArea", "89");
        b.addProperty("houseTime", "2015");
        b.addProperty("houseType", "商品房");
        for (String doc : docs) {
            b.addProperty(doc, "true");
        }
        post("applyLoan", b.toString());
        // The list is filtered to this city, type and member and is newest first, so its first
        // entry is the application just posted.
        return newest("applyLoanList", "{\"regionId\":" + city + ",\"loanType\":" + type + ",\"memberId\":\"" + member + "\"}");
    }

    /** A lending offer of the member posted as ApplyLendModel does, with these documents; its id. */
    static String lend(String member, String city, int type, String name, String... docs) {
        JsonObject b = new JsonObject();
        b.addProperty("lenderId", member);
        b.addProperty("name", name);
        b.addProperty("cityId", Integer.parseInt(city));
        b.addProperty("cycle", "6");
        // With ratestype 月, a rates value of 0.8 is shown as "0.8%" and maxLend 20 as "20.0万" in
        // the Look row.
        b.addProperty("rates", 0.8);
        b.addProperty("ratestype", "月");
        b.addProperty("lendType", type);
        b.addProperty("phoneNum", "13987654321");
        b.addProperty("minLend", 5);
        b.addProperty("maxLend", 20);
        for (String doc : docs) {
            b.addProperty(doc, true);
        }
        // The endpoint name is spelt applayLend, which is the form the server receives.
        post("applayLend", b.toString());
        return newest("lendList", "{\"cityId\":" + city + ",\"lendType\":" + type + ",\"lenderId\":\"" + member + "\"}");
    }

    private static String newest(String list, String body) {
        // Takes data[0].id and throws if the list comes back empty.
        return post(list, body).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The condition is already true; after a click the helper is called once so that it waits
        // once before the next step.
        waitUntil(() -> true);
    }

    /** The list's row showing this name, waited for. */
    private static View row(RecyclerView list, String name) {
        // A one-element array lets the lambda keep the view it found; the wait ends when shown
        // returns a row.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = shown(list, name)) != null);
        return found[0];
    }

    private static View shown(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts(...).contains compares whole strings, so the name must equal one of the row's
            // texts exactly.
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void assertOpens(Activity from, Class<?> screen, String id) {
        // Takes the next started intent, then checks that it targets the expected screen with the
        // record's id in the "id" extra.
        Intent open = waitStarted(from);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
    }

    /** A member with one look point (today's bonus already taken) and the Look tab open on Shenzhen. */
    private MainActivity lookTab(String me) {
        // Takes today's bonus first, so the activity's own bonus request is refused and adds
        // nothing.
        post("editLookNum", "{\"id\":\"" + me + "\",\"type\":1,\"msgId\":\"\"}");
        // Zeroing cost discards the bonus points, so after the type 2 post below the member has
        // exactly one. The first details open spends it, and the second open then hits 1501.
        server.member(me).cost = 0;
        post("editLookNum", "{\"id\":\"" + me + "\",\"type\":2,\"msgId\":\"\"}");
        // Stored before the activity is built, so the Look tab starts on Shenzhen without
        // locating.
        SPUtil.put(app, "cityName", "深圳市");
        SPUtil.put(app, "cityId", SHENZHEN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_main_look);
        return main;
    }

    @Test
    public void lookTabSpendsAPointToOpenDetailsAndSharesForOneWhenOut() {
        String poster = login(newPhone());
        // Type 2 is the car category. This is the only record expected in the car list for this
        // poster.
        String carLoan = loan(poster, SHENZHEN, 2, "车贷" + poster);
        // Newer than the car loan, so they would head the list if the filters failed.
        loan(poster, SHENZHEN, 1, "房贷" + poster);
        // Same type in another city, so a missing city filter would show it.
        loan(poster, "110100", 2, "京车贷" + poster);
        String carLend = lend(poster, SHENZHEN, 2, "车放" + poster);
        String me = login(newPhone());
        MainActivity main = lookTab(me);
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_look_city)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recycleView_look);

        // Loans by default: the car category shows this city's car loans only.
        click(main, R.id.rb_look_car);
        View row = row(list, "车贷" + poster);
        // The row shows the application-type label, the car labels, the amount as posted and the
        // cycle with 月 appended.
        assertTrue(texts(row).containsAll(Arrays.asList("申请类型", "车产", "Car property", "10-50", "12月")));
        assertNull(shown(list, "房贷" + poster));
        assertNull(shown(list, "京车贷" + poster));
        row.performClick();
        assertOpens(main, ApplyLoanDetailsActivity.class, carLoan);
        // Opening the details spent the single point.
        assertEquals(0, server.member(me).cost);

        // No point left (1501): the share popup; sharing to WeChat earns one.
        row.performClick();
        waitToast("查看次数已用完");
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_pop_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = waitStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Waits until the reward popup replaces the share popup as the latest popup.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != share);
        assertFalse(share.isShowing());
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("恭喜您获得1次查看点数"));
        assertEquals(1, server.member(me).cost);

        // Lends: the earned point opens the lend's details.
        click(main, R.id.rb_look_business_type);
        View lendRow = row(list, "车放" + poster);
        // "20.0万" comes from maxLend 20, "0.8%" from rates 0.8 and "6月" from cycle 6.
        assertTrue(texts(lendRow).containsAll(Arrays.asList("业务类型", "车产", "Car property", "20.0万", "0.8%", "6月")));
        lendRow.performClick();
        assertOpens(main, ApplyLendDetailsActivity.class, carLend);
        // The point earned by sharing is spent on the lend's details.
        assertEquals(0, server.member(me).cost);
    }

    @Test
    public void lookTabWithoutCityAsksForOneAndLabelsEachCategory() {
        String poster = login(newPhone());
        String beijing = "110100";
        loan(poster, beijing, 3, "信贷" + poster);
        loan(poster, beijing, 1, "房贷" + poster);
        lend(poster, beijing, 3, "信放" + poster);
        lend(poster, beijing, 1, "房放" + poster);
        // The viewer is a second, fresh member, so no city has been stored for them.
        login(newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_main_look);
        RecyclerView list = main.findViewById(R.id.recycleView_look);

        // No city stored and no location fix: a category asks for a city first.
        click(main, R.id.rb_look_credit);
        waitToast("未获取到城市信息，请先选择城市");
        // Nothing is listed until a city is chosen.
        assertEquals(0, list.getChildCount());

        // The picker's first city (北京市) lists its credit loans.
        click(main, R.id.tv_look_city);
        // With no arguments the picker takes its first entries.
        pick();
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_look_city)).getText().toString());
        // Type 3 is labelled as credit. Each later click changes one filter: business_type
        // switches to lends, house switches the category, and apply_type switches back to loans
        // while keeping house.
        assertLabels(row(list, "信贷" + poster), "信用", "Credit property");
        click(main, R.id.rb_look_business_type);
        assertLabels(row(list, "信放" + poster), "信用", "Credit property");
        click(main, R.id.rb_look_house);
        assertLabels(row(list, "房放" + poster), "房产", "House property");
        click(main, R.id.rb_look_apply_type);
        assertLabels(row(list, "房贷" + poster), "房产", "House property");
    }

    /** The lend tab chosen before the first location fix: the fix lists lends, not loans. */
    @Test
    @Config(shadows = FirstpageTest.CityGeocoder.class)
    public void aLateFixListsTheChosenTab() {
        String poster = login(newPhone());
        lend(poster, SHENZHEN, 1, "房放" + poster);
        loan(poster, SHENZHEN, 1, "房贷" + poster);
        login(newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page finds no fix, so no city is stored.
        waitUntil(() -> "定位失败".equals(FirstpageTest.text(main, R.id.tv_firstpage_city)));
        // The fix is planted only after the first page has failed to locate, so the first locating
        // happens on the Look tab.
        FirstpageTest.locateIn("深圳市");
        main.findViewById(R.id.rb_main_look).performClick();
        // Runs the pending tab switch so the Look fragment's views exist before
        // rb_look_business_type is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.rb_look_business_type).performClick();
        RecyclerView list = main.findViewById(R.id.recycleView_look);
        row(list, "房放" + poster);
        // The loan in the same city and category is absent, so the list holds lends, the tab
        // chosen before the fix arrived.
        assertNull(shown(list, "房贷" + poster));
    }

    private static void assertLabels(View row, String... labels) {
        // On failure, the row's texts become the assertion message.
        assertTrue(texts(row).toString(), texts(row).containsAll(Arrays.asList(labels)));
    }

    @Test
    public void myPublishListsOnlyMyOwnAndOpensTheirDetails() {
        String nanjing = "320100";
        String me = login(newPhone());
        String myLoan = loan(me, nanjing, 1, "我贷" + me);
        String myLend = lend(me, nanjing, 1, "我放" + me);
        // Another member's, newer: they would head the lists if the member filter failed.
        String other = login(newPhone());
        loan(other, nanjing, 1, "他贷" + other);
        lend(other, nanjing, 1, "他放" + other);
        // The other member was logged in last; storing me's id makes the screen list me's records.
        SPUtil.put(app, "memberId", me);
        SPUtil.put(app, "cityName", "南京市");
        SPUtil.put(app, "cityId", nanjing);
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycleView_my_publish);

        click(mine, R.id.rb_my_publish_house);
        View row = row(list, "我贷" + me);
        assertNull(shown(list, "他贷" + other));
        // A single adapter item shows that the other member's record is not merely off screen.
        assertEquals(1, list.getAdapter().getItemCount());
        row.performClick();
        assertOpens(mine, ApplyLoanDetailsActivity.class, myLoan);

        click(mine, R.id.rb_my_publish_business_type);
        row = row(list, "我放" + me);
        assertNull(shown(list, "他放" + other));
        assertEquals(1, list.getAdapter().getItemCount());
        row.performClick();
        assertOpens(mine, ApplyLendDetailsActivity.class, myLend);
    }
}
