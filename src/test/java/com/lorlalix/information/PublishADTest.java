/*
 * Drives the ad-publishing screen under Robolectric. The first test logs a new member in and fixes
 * the location through FirstpageTest's geocoder shadow. It then opens PublishADActivity from the
 * intent the first page starts, switches the city with the picker, fills the fields, uploads both
 * business cards through a faked gallery result, commits, and reads the ad back with queryADList.
 * The second test starts with no city at all and commits again and again to check that each
 * validation toast appears in order and that no ad is stored.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorlalix.information.publish_ad.PublishADActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an ad from the first page, with both business cards uploaded. */
@Config(shadows = FirstpageTest.CityGeocoder.class)
public class PublishADTest extends AppTest {
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a card, picks a photo in the gallery (cropped, then maybe compressed) and waits for its upload. */
    private void card(Activity ad, int id, String name, boolean compressed) throws Exception {
        File photo = photo(name);
        Thread.sleep(800); // the gallery ignores a tap within 0.8 s of the last one (DoubleUtils)
        ad.findViewById(id).performClick();
        // Taking the intent the screen started for a result lets receiveResult answer that same
        // request, as the gallery would.
        Intent gallery = shadowOf(ad).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath("/gallery/original.png");
        media.setCut(true);
        // With compression, the cut path points at a file that does not exist and only the
        // compress path holds the real photo; without it, the cut path is the real file. So the
        // upload succeeds only if the app reads the path that matches the flag.
        media.setCutPath(compressed ? "/gallery/cut.png" : photo.getPath());
        media.setCompressed(compressed);
        media.setCompressPath(compressed ? photo.getPath() : null);
        // The count is taken before the result arrives so that a second card's identical "上传成功"
        // toast still counts as new.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(ad).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishAdWithBothCards() throws Exception {
        String id = login(newPhone());
        FirstpageTest.locateIn("广州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "广州市".equals(FirstpageTest.text(main, R.id.tv_firstpage_city)));
        main.findViewById(R.id.tv_firstpage_publish_ad).performClick();
        // Building PublishADActivity from the intent the first page started carries over whatever
        // extras that page put in it, which is how the city label gets its first value.
        PublishADActivity ad = Robolectric.buildActivity(PublishADActivity.class, waitStarted(main)).setup().get();
        waitUntil(() -> "广州市".equals(FirstpageTest.text(ad, R.id.tv_publish_ad_city)));

        ad.findViewById(R.id.tv_publish_ad_city).performClick();
        pick(2, 1); // 广东省 / 深圳市
        assertEquals("深圳市", FirstpageTest.text(ad, R.id.tv_publish_ad_city));
        type(ad, R.id.et_publish_ad_company_name, "深圳鼎盛");
        type(ad, R.id.et_publish_ad_tel, "13912345678");
        ((CheckBox) ad.findViewById(R.id.cb_publish_ad_house_loan)).setChecked(true);
        type(ad, R.id.et_publish_ad_house_loan, "月息4厘");
        ((CheckBox) ad.findViewById(R.id.cb_publish_ad_credit_loan)).setChecked(true);
        type(ad, R.id.et_publish_ad_credit_loan, "当天放款");
        // The front card goes through the compressed branch and the reverse card through the plain
        // one, so both paths of card are exercised.
        card(ad, R.id.img_publish_ad_business_card_front, "front.png", true);
        card(ad, R.id.img_publish_ad_business_card_reverse, "back.png", false);
        ad.findViewById(R.id.btn_publish_ad_commit).performClick();
        // Commit finishes the screen only on success, so waiting for finishing is the signal that
        // the server accepted the ad.
        waitUntil(ad::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // 440300 is the city id of the Shenzhen picked above, and the test expects its fresh ad at
        // index 0.
        JsonObject saved = post("queryADList", "{\"cityId\":\"440300\",\"passtype\":0}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(id, saved.get("memberId").getAsString());
        assertEquals("深圳鼎盛", saved.get("companyName").getAsString());
        assertEquals("13912345678", saved.get("phone").getAsString());
        // The three JSON elements are joined as text so that one assertion shows all flags; the
        // car loan box was never checked, so it reads false.
        assertEquals("[true, false, true]", "[" + saved.get("houseLoad") + ", " + saved.get("carLoad") + ", " + saved.get("creditLoad") + "]");
        assertEquals("月息4厘 当天放款", saved.get("remark1").getAsString() + " " + saved.get("remark3").getAsString());
        // Only the suffix is checked, since the stored name ends with the uploaded file's name
        // after an underscore.
        assertTrue(saved.get("cardFrontUrl").getAsString().endsWith("_front.png"));
        assertTrue(saved.get("cardReverseUrl").getAsString().endsWith("_back.png"));
        String url = saved.get("cardReverseUrl").getAsString(); // the photo's bytes are on the server
        // Downloading the stored URL and comparing it with AppTest's PNG bytes proves the file
        // itself reached the server, not just its name.
        assertArrayEquals(PNG, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void publishChecksInOrder() {
        login(newPhone()); // no city stored and no location fix
        PublishADActivity ad = Robolectric.buildActivity(PublishADActivity.class).setup().get();
        // With no stored city and no fix, the city label falls back to this text.
        waitUntil(() -> "定位失败".equals(FirstpageTest.text(ad, R.id.tv_publish_ad_city)));
        // This baseline lets the last assertions show that none of the refused commits created an
        // ad.
        int ads = server.adCount();

        ad.findViewById(R.id.btn_publish_ad_commit).performClick();
        waitToast("未获取到城市信息，请先选择城市");
        ad.findViewById(R.id.tv_publish_ad_city).performClick();
        pick(0, 0); // 北京市
        // Each row fills the fields so that exactly the next check fails: first an empty company,
        // then a company with no phone, then a six-digit phone.
        String[][] cases = {{"", "", "请输入公司名称"}, {"北京信达", "", "请输入手机号码"}, {"北京信达", "139123", "手机号码格式不正确"}};
        for (String[] c : cases) {
            type(ad, R.id.et_publish_ad_company_name, c[0]);
            type(ad, R.id.et_publish_ad_tel, c[1]);
            ad.findViewById(R.id.btn_publish_ad_commit).performClick();
            waitToast(c[2]);
        }
        assertEquals(ads, server.adCount());
        assertFalse(ad.isFinishing());
    }
}
