/*
 * Robolectric tests for the loan and lend detail screens. Each test logs in a fresh member,
 * creates records with LookTest's helpers, and opens a detail activity with the returned id. It
 * then waits until the reply fills the name field and compares the visible texts and document
 * checkboxes with what was posted. The second test covers a credit loan without house rows,
 * records without documents, and ids the server does not know.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlalix.information.apply_lend_details.view.ApplyLendDetailsActivity;
import com.lorlalix.information.apply_loan_details.view.ApplyLoanDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The loan and lend details screens, opened with the id the Look tab passes. */
public class DetailsTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen, String id) {
        // setup() takes the activity through create, start and resume before returning, but the
        // server reply still arrives later, hence the waitUntil calls after each open.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The document boxes shown, in order: the name, prefixed by "-" when unchecked. */
    private static List<String> boxes(View view) {
        List<String> out = new ArrayList<>();
        // A hidden parent hides all its boxes, so the walk stops here and never reports checkboxes
        // from a hidden section.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof CheckBox) {
            // Example: a checked 征信报告 box yields "征信报告" and an unchecked 其他 box yields "-其他". The
            // expected lists below therefore also assert that every shown box is checked.
            out.add((((CheckBox) view).isChecked() ? "" : "-") + ((CheckBox) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(boxes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> boxes(Activity a) {
        // Starting from the decor view makes boxes anywhere in the window count, not only those in
        // the content layout.
        return boxes(a.getWindow().getDecorView());
    }

    @Test
    public void detailsShowTheSubmittedFieldsAndDocuments() {
        String poster = login(newPhone());
        // Four document keys are posted but only three boxes are expected, so "insurance" must not
        // produce a box on this screen.
        String loan = LookTest.loan(poster, LookTest.SHENZHEN, 1, "房贷" + poster, "credit", "property", "other", "insurance");
        ApplyLoanDetailsActivity l = open(ApplyLoanDetailsActivity.class, loan);
        // The name includes the poster's unique id, so a match proves this screen's own reply has
        // arrived.
        waitUntil(() -> text(l, R.id.tv_apply_loan_details_name).equals("房贷" + poster));
        assertEquals("13912345678", text(l, R.id.tv_apply_loan_details_tel));
        assertEquals("10-50万", text(l, R.id.tv_apply_loan_details_money));
        assertEquals("12个月", text(l, R.id.tv_apply_loan_details_period));
        assertEquals("房产抵押贷", text(l, R.id.tv_apply_loan_details_type));
        assertEquals("深圳", text(l, R.id.tv_apply_loan_details_household));
        assertTrue(shown(l, R.id.tv_apply_loan_details_housing_name));
        assertEquals("阳光花园", text(l, R.id.tv_apply_loan_details_housing_name));
        assertEquals("89平方米", text(l, R.id.tv_apply_loan_details_house_area));
        assertEquals("2015", text(l, R.id.tv_apply_loan_details_housing_time));
        assertEquals("商品房", text(l, R.id.tv_apply_loan_details_housing_type));
        assertTrue(shown(l, R.id.tv_apply_loan_details_need_data));
        // The list follows view order, so this also fixes the order in which the screen lays out
        // the boxes.
        assertEquals(Arrays.asList("征信报告", "房产证", "其他"), boxes(l));

        String lend = LookTest.lend(poster, LookTest.SHENZHEN, 2, "车放" + poster, "record", "carded", "drivingPermit");
        ApplyLendDetailsActivity d = open(ApplyLendDetailsActivity.class, lend);
        waitUntil(() -> text(d, R.id.tv_apply_lend_details_name).equals("车放" + poster));
        assertEquals("13987654321", text(d, R.id.tv_apply_lend_details_tel));
        // The lend screen's range keeps decimals ("5.0-20.0万"), while the loan screen above shows
        // whole numbers ("10-50万").
        assertEquals("5.0-20.0万", text(d, R.id.tv_apply_lend_details_money));
        assertEquals("6个月", text(d, R.id.tv_apply_lend_details_period));
        assertEquals("汽车贷款", text(d, R.id.tv_apply_lend_details_type));
        assertEquals("0.8%", text(d, R.id.tv_apply_lend_details_rate));
        assertTrue(shown(d, R.id.tv_apply_lend_details_need_data));
        assertEquals(Arrays.asList("银行流水", "身份证", "行驶证"), boxes(d));
    }

    @Test
    public void detailsWithoutDocumentsOrHouseAndUnknownIds() {
        String poster = login(newPhone());
        // A credit loan: no house rows; no documents: no heading and no boxes.
        ApplyLoanDetailsActivity l = open(ApplyLoanDetailsActivity.class, LookTest.loan(poster, LookTest.SHENZHEN, 3, "信贷" + poster));
        waitUntil(() -> text(l, R.id.tv_apply_loan_details_name).equals("信贷" + poster));
        assertEquals("信用贷", text(l, R.id.tv_apply_loan_details_type));
        // If either house row is showing, the test fails, so one assertion covers both rows.
        assertFalse(shown(l, R.id.tv_apply_loan_details_housing_name) || shown(l, R.id.tv_apply_loan_details_housing_type));
        assertFalse(shown(l, R.id.tv_apply_loan_details_need_data));
        assertEquals(0, boxes(l).size());

        ApplyLendDetailsActivity d = open(ApplyLendDetailsActivity.class, LookTest.lend(poster, LookTest.SHENZHEN, 1, "房放" + poster));
        waitUntil(() -> text(d, R.id.tv_apply_lend_details_name).equals("房放" + poster));
        assertEquals("房产贷款", text(d, R.id.tv_apply_lend_details_type));
        assertFalse(shown(d, R.id.tv_apply_lend_details_need_data));
        assertEquals(0, boxes(d).size());

        // Unknown ids: the server's message, and nothing filled in.
        ApplyLoanDetailsActivity noLoan = open(ApplyLoanDetailsActivity.class, "no-such-id");
        // waitToast looks only at the latest toast, so each wait must finish before the next
        // screen opens and can show its own toast.
        waitToast("贷款信息不存在");
        // The name field stays empty, showing that the failed reply wrote nothing into the views.
        assertEquals("", text(noLoan, R.id.tv_apply_loan_details_name));
        ApplyLendDetailsActivity noLend = open(ApplyLendDetailsActivity.class, "no-such-id");
        waitToast("放贷信息不存在");
        assertEquals("", text(noLend, R.id.tv_apply_lend_details_name));
    }
}
