/*
 * Tests the lending-offer and loan-application forms, each opened directly with a "type" extra.
 * Each test fills views, taps commit, reads the latest toast, then queries the server's list call
 * to compare the saved record. The helpers share two fields: open replaces form, and login or
 * useStoredCity sets member, which first puts into each list filter. The validation tests step
 * through the errors in order, fixing one field at a time, so each expected toast proves that
 * every earlier check now passes.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlalix.information.apply_lend.view.ApplyLendActivity;
import com.lorlalix.information.apply_loan.view.ApplyLoanActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lending-offer and loan-application forms, their checks in order, what reaches the server. */
public class PublishFormsTest extends AppTest {
    /**
     * Eleven digits starting with 1, accepted by the phone checks of both forms.
     */
    private static final String TEL = "13912345678";
    /**
     * An 18-character ID number accepted by the loan form's check and compared back in the saved
     * record.
     */
    private static final String ID_CARD = "11010119900101123X";

    /**
     * The activity from the latest open; type, text and click all read their views from it.
     */
    private Activity form;
    /**
     * The logged-in member's id; first puts it into every list filter, so results are this test's
     * own.
     */
    private String member;

    @Test
    public void lendFormPublishesOffer() {
        // A stored Shenzhen city means the form opens with a city and skips the first check.
        useStoredCity();
        // Type 2 is the variant whose title is asserted on the next line.
        open(ApplyLendActivity.class, 2);
        assertEquals("车辆抵押贷", text(R.id.tv_title));
        assertEquals("深圳市", text(R.id.tv_bussiness_require_city));
        type(R.id.et_bussiness_require_name, "张三");
        type(R.id.et_bussiness_require_need_loan_min, "100");
        type(R.id.et_bussiness_require_need_loan_max, "500");
        type(R.id.et_bussiness_require_period, "12");
        // Choosing the month unit makes ratestype 1 in the saved record; the check test taps no
        // unit and gets 0.
        click(R.id.rb_bussiness_require_month);
        type(R.id.et_bussiness_require_rate, "1.5");
        type(R.id.et_bussiness_require_tel, TEL);
        // Ticking the credit and ID card boxes while leaving marriage alone gives true, true,
        // false at the end of the saved values.
        click(R.id.cb_bussiness_require_credit);
        click(R.id.cb_bussiness_require_idcard);
        // Baseline so that exactly one new offer can be asserted after commit.
        int lends = server.lendCount();

        click(R.id.btn_bussiness_require_commit);
        waitToast("发布成功");
        assertTrue(form.isFinishing());
        assertEquals(lends + 1, server.lendCount());
        // 440300 comes from the stored city and lendType 2 from the extra, so the query finds this
        // offer.
        JsonObject lend = first("lendList", "{'cityId':440300,'lendType':2,'lenderId':'%s'}");
        assertEquals("张三|12|1.5|1|" + TEL + "|100|500|true|true|false", values(lend, "name", "cycle", "rates",
                "ratestype", "phoneNum", "minLend", "maxLend", "credit", "carded", "marriage"));
    }

    /** Every check of ApplyLendPresenter in its order; a blank minimum then goes out as 0 with the picked city. */
    @Test
    public void lendFormChecksEachFieldInOrder() {
        // Logging in without storing a city makes the city check the first one to fire.
        member = login(newPhone());
        open(ApplyLendActivity.class, 1);
        int commit = R.id.btn_bussiness_require_commit;
        // Each expect taps commit once and then names the single check that should fail next.
        expect(commit, "未获取到城市信息，请先选择城市");
        // Row 0 of the city wheel gives 北京市, city id 110100, used in the query below.
        choose(R.id.tv_bussiness_require_city, 0);
        assertEquals("北京市", text(R.id.tv_bussiness_require_city));
        expect(commit, "请输入姓名");
        type(R.id.et_bussiness_require_name, "Tom");
        // Latin letters fail the Chinese-name check.
        expect(commit, "姓名格式不正确，请输入中文姓名");
        type(R.id.et_bussiness_require_name, "张三");
        expect(commit, "请输入放款金额");
        // A maximum of 0 counts as missing and gets the same prompt as a blank one.
        type(R.id.et_bussiness_require_need_loan_max, "0");
        expect(commit, "请输入放款金额");
        type(R.id.et_bussiness_require_need_loan_max, "100");
        // A minimum of 200 above a maximum of 100 trips the range check.
        type(R.id.et_bussiness_require_need_loan_min, "200");
        expect(commit, "放款金额有误，最低金额不能大于最高金额");
        // Clearing the minimum passes the amount checks: a blank minimum is allowed and is sent as
        // 0.
        type(R.id.et_bussiness_require_need_loan_min, "");
        expect(commit, "请输入放款期限");
        type(R.id.et_bussiness_require_period, "6");
        expect(commit, "请输入利率");
        type(R.id.et_bussiness_require_rate, "2");
        expect(commit, "请输入手机号码");
        // Ten digits starting with 2 are refused as a phone number.
        type(R.id.et_bussiness_require_tel, "2391234567");
        expect(commit, "手机号码格式不正确");
        type(R.id.et_bussiness_require_tel, TEL);
        click(commit);
        waitToast("发布成功");
        JsonObject lend = first("lendList", "{'cityId':110100,'lendType':1,'lenderId':'%s'}");
        // The minimum left blank goes out as 0, and no unit was tapped, so ratestype is 0.
        assertEquals("0|100|0", values(lend, "minLend", "maxLend", "ratestype"));
    }

    @Test
    public void loanFormAppliesWithPickedAgeSexAndHouseType() {
        useStoredCity();
        open(ApplyLoanActivity.class, 1);
        // Type 1 shows the house fields; type 2 hides them (see the second loan test).
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_apply_loan_housing_name).getVisibility());
        // The age wheel starts at 18 (row 0 gives 18 in the other loan test), so row 12 gives 30.
        choose(R.id.tv_apply_loan_age, 12);
        // Row 0 shows 男 and is saved as sex 1.
        choose(R.id.tv_apply_loan_sex, 0);
        choose(R.id.tv_apply_loan_house_type, 1);
        assertEquals("30|男|共有", text(R.id.tv_apply_loan_age) + "|" + text(R.id.tv_apply_loan_sex) + "|"
                + text(R.id.tv_apply_loan_house_type));
        fillLoan();
        type(R.id.et_apply_loan_housing_name, "阳光花园");
        type(R.id.et_apply_loan_house_area, "90");
        type(R.id.et_apply_loan_house_time, "2015");
        click(R.id.cb_apply_loan_credit);
        int loans = server.loanCount();

        click(R.id.btn_apply_loan_commit);
        waitToast("申请成功");
        assertTrue(form.isFinishing());
        assertEquals(loans + 1, server.loanCount());
        JsonObject loan = first("applyLoanList", "{'regionId':440300,'loanType':1,'memberId':'%s'}");
        // The amount is saved as "min-max", so fillLoan's 10 and 50 become "10-50"; other stays
        // false because only the credit box was ticked.
        assertEquals("李四|30|1|10-50|24|" + ID_CARD + "|广州|阳光花园|90|2015|共有|true|false", values(loan, "name",
                "age", "sex", "amount", "cycle", "carded1", "houseHold", "houseName", "houseArea", "houseTime",
                "houseType", "credit", "other"));
    }

    /** Every check of ApplyLoanPresenter in its order (house fields for type 1); type 2 goes out without them. */
    @Test
    public void loanFormChecksEachFieldInOrderAndHouseFieldsOnlyForType1() {
        member = login(newPhone());
        open(ApplyLoanActivity.class, 1);
        int commit = R.id.btn_apply_loan_commit;
        // No stored city, so the city is the first thing the loan form asks for.
        expect(commit, "未获取到城市信息，请先选择城市");
        choose(R.id.tv_apply_loan_city, 0);
        expect(commit, "请输入姓名");
        type(R.id.et_apply_loan_name, "Li");
        expect(commit, "姓名格式不正确，请输入中文姓名");
        type(R.id.et_apply_loan_name, "李四");
        expect(commit, "请选择年龄");
        choose(R.id.tv_apply_loan_age, 0);
        // An untouched sex goes out as "2" (woman), so the sex prompt never stops the form.
        expect(commit, "请输入申请期限");
        type(R.id.et_apply_loan_period, "12");
        // A minimum with a blank maximum trips the range check, not the missing-amount prompt.
        type(R.id.et_apply_loan_need_loan_min, "10");
        expect(commit, "申请金额有误，最低金额不能大于最高金额");
        // With both amounts blank, the prompt asks for an amount.
        type(R.id.et_apply_loan_need_loan_min, "");
        expect(commit, "请输入申请金额");
        type(R.id.et_apply_loan_need_loan_min, "60");
        type(R.id.et_apply_loan_need_loan_max, "50");
        expect(commit, "申请金额有误，最低金额不能大于最高金额");
        // A blank minimum with a maximum of 50 passes the amounts, moving on to the ID card.
        type(R.id.et_apply_loan_need_loan_min, "");
        expect(commit, "请输入身份证号码");
        // Ten characters fail the ID card format.
        type(R.id.et_apply_loan_idcard, "1101011990");
        expect(commit, "身份证号码格式不正确");
        type(R.id.et_apply_loan_idcard, ID_CARD);
        expect(commit, "请输入户籍所在地");
        // Latin letters fail the household check, which wants Chinese.
        type(R.id.et_apply_loan_house_regist, "GZ");
        expect(commit, "户籍所在地格式不正确，请输入中文");
        type(R.id.et_apply_loan_house_regist, "广州");
        expect(commit, "请输入手机号码");
        // Seven digits fail the phone check.
        type(R.id.et_apply_loan_tel, "1391234");
        expect(commit, "手机号码格式不正确");
        type(R.id.et_apply_loan_tel, TEL);
        expect(commit, "请输入房产名称");
        // The house name must be Chinese too, so "A1" fails.
        type(R.id.et_apply_loan_housing_name, "A1");
        expect(commit, "房产名称格式不正确，请输入中文");
        type(R.id.et_apply_loan_housing_name, "阳光花园");
        expect(commit, "请输入房产面积");
        type(R.id.et_apply_loan_house_area, "90");
        expect(commit, "请输入购房时间");
        type(R.id.et_apply_loan_house_time, "2015");
        // For type 1 the house type is the last check; this test stops here without sending.
        expect(commit, "请选择房产类型");

        // Reopening replaces form with a new activity but keeps member, so the query below still
        // finds this member's loan.
        open(ApplyLoanActivity.class, 2);
        assertEquals(View.GONE, form.findViewById(R.id.et_apply_loan_housing_name).getVisibility());
        choose(R.id.tv_apply_loan_city, 0);
        choose(R.id.tv_apply_loan_age, 0);
        fillLoan();
        click(commit);
        waitToast("申请成功");
        JsonObject loan = first("applyLoanList", "{'regionId':110100,'loanType':2,'memberId':'%s'}");
        // Row 0 gives age 18, the untouched sex goes out as 2, and the hidden house fields are
        // saved as empty strings.
        assertEquals("18|2|10-50||", values(loan, "age", "sex", "amount", "houseName", "houseArea"));
    }

    /**
     * Stores the city before open, so the form finds cityName and cityId when it starts.
     */
    private void useStoredCity() {
        member = login(newPhone());
        SPUtil.put(app, "cityName", "深圳市");
        SPUtil.put(app, "cityId", "440300");
    }

    private void open(Class<? extends Activity> screen, int type) {
        // The "type" extra picks the form variant; setup runs the activity through resume, and the
        // idle then runs anything it posted.
        form = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loan form's fields shared by every type (city, age and sex come from the pickers). */
    private void fillLoan() {
        type(R.id.et_apply_loan_name, "李四");
        type(R.id.et_apply_loan_period, "24");
        type(R.id.et_apply_loan_need_loan_min, "10");
        type(R.id.et_apply_loan_need_loan_max, "50");
        type(R.id.et_apply_loan_idcard, ID_CARD);
        type(R.id.et_apply_loan_house_regist, "广州");
        type(R.id.et_apply_loan_tel, TEL);
    }

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Idling after each tap runs the work the tap posted, so toasts and pickers exist before the
     * next assertion.
     */
    private void click(int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the newest toast right after the tap's work has run, so each call checks only the
     * check that tap triggered.
     */
    private void expect(int button, String toast) {
        click(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a picker field, turns the (first) wheel to this row and confirms. */
    private void choose(int field, int row) {
        // The tap opens the picker and pick turns its first wheel to the row and confirms; for the
        // age field, row 12 gives 30.
        click(field);
        pick(row);
    }

    /** The newest entry of a list call, as the server keeps it, for this test's member. */
    private JsonObject first(String call, String filter) {
        // Filters are written with single quotes and turned into JSON here. For example,
        // "{'cityId':110100,'lendType':1,'lenderId':'%s'}" gets the member id and double quotes
        // before it is posted.
        return post(call, String.format(filter, member).replace('\'', '"')).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static String values(JsonObject entry, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            // A separator comes before every value but the first, so keys minLend, maxLend and
            // ratestype give "0|100|0".
            out.append(out.length() > 0 ? "|" : "").append(entry.get(key).getAsString());
        }
        return out.toString();
    }
}
