package com.lorlalix.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.lorlalix.information.apply_lend.view.ApplyLendActivity;
import com.lorlalix.information.apply_loan.view.ApplyLoanActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Publish tab's feed, its pull-to-refresh, the type popup, and the feed's type labels. */
public class PublishFeedTest extends AppTest {
    /**
     * Indexed by type - 1: type 1, 2 and 3 are house, car and credit.
     */
    private static final int[] ENTRIES = {R.id.tv_pop_select_type_house, R.id.tv_pop_select_type_car,
            R.id.tv_pop_select_type_credit};

    private String member;
    /**
     * The phone as the feed shows it, e.g. "13912345678" becomes "139****5678".
     */
    private String masked;

    @Test
    public void feedLoadsRefreshesOnPullAndHeaderPopupOpensForms() {
        MainActivity main = openPublishTab(1);
        View feed = main.findViewById(R.id.recycleView_publish);
        // Each feed entry is the masked phone, a fixed phrase and the type's label.
        waitUntil(() -> texts(feed).contains(masked + "成功提交了一个房产信息"));

        // Submitted after the feed has loaded, so it appears only after the pull.
        submit(false, 2);
        // The first page has a refreshLayout too: take the feed's own.
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getParent();
        pull(refresh);
        // Index 0 means the refreshed feed puts the newest entry first.
        waitUntil(() -> texts(feed).indexOf(masked + "成功提交了一个车产信息") == 0);
        assertFalse(refresh.isRefreshing());

        int[] images = {R.id.img_publish_business_type, R.id.img_publish_apply_type};
        for (int image = 0; image < 2; image++) {
            for (int type = 1; type <= 3; type++) {
                // The business-type image opens the lend form and the apply-type image opens the
                // loan form. Either way the popup is dismissed and the type is passed on.
                PopupWindow popup = chooseType(main, images[image], type);
                Intent form = shadowOf(main).getNextStartedActivityForResult().intent;
                assertEquals((image == 0 ? ApplyLendActivity.class : ApplyLoanActivity.class).getName(),
                        form.getComponent().getClassName());
                assertEquals(type, form.getIntExtra("type", 0));
                assertFalse(popup.isShowing());
            }
        }
    }

    /** Each type's label (and none for an unknown type); a form's result reloads the feed. */
    @Test
    public void feedLabelsEachTypeAndReloadsWhenAFormReturns() {
        MainActivity main = openPublishTab(2);
        View feed = main.findViewById(R.id.recycleView_publish);
        waitUntil(() -> texts(feed).contains(masked + "成功提交了一个车产信息"));
        submit(true, 3);
        // Type 0 has no label, so its entry ends right after the fixed phrase.
        submit(false, 0);

        chooseType(main, R.id.img_publish_apply_type, 3);
        // RESULT_OK, even with no data, is what makes the feed reload.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Newest first: the unlabelled type-0 loan, then the type-3 lend labelled credit.
        waitUntil(() -> texts(feed).size() > 2 && texts(feed).get(0).equals(masked + "成功提交了一个"));
        assertEquals(masked + "成功提交了一个信用信息", texts(feed).get(1));
    }

    /** A new member who has submitted a lend of the given type, on MainActivity's Publish tab. */
    private MainActivity openPublishTab(int type) {
        String phone = newPhone();
        member = login(phone);
        masked = phone.substring(0, 3) + "****" + phone.substring(7);
        submit(true, type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_publish).performClick();
        // Runs the work that the tab switch posted, so the feed's first load has started.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A lending offer or loan application of this type, sent by another client of the server. */
    private void submit(boolean lend, int type) {
        String body = lend
                ? "{'lenderId':'%s','name':'张三','cityId':110100,'lendType':%d,'rates':1,'minLend':1,'maxLend':9}"
                : "{'memberId':'%s','name':'李四','age':30,'sex':1,'loanType':%d,'regionId':110100}";
        // Single quotes keep the template readable and become double quotes before sending, so no
        // value may contain one.
        assertEquals(200, post(lend ? "applayLend" : "applyLoan",
                String.format(body, member, type).replace('\'', '"')).get("code").getAsInt());
    }

    /** Taps a header image, then the popup's entry for the type; returns the popup. */
    private PopupWindow chooseType(Activity main, int image, int type) {
        main.findViewById(image).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // type must be 1 to 3.
        popup.getContentView().findViewById(ENTRIES[type - 1]).performClick();
        // Runs the form launch and the dismissal that the entry's click posted.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }
}
