/*
 * Shows one loan application whose id comes from the launching intent: the id goes through the
 * presenter, and when the reply returns, its first record fills the name, phone, amount, term,
 * loan type and household fields. House loans also reveal four extra housing rows. The
 * application's true/false document flags become a run of checked boxes. initData must run before
 * doBusiness, because it reads the id, builds the presenter and fills the checkbox list that
 * applyLoanDetails indexes into.
 */
package com.lorlalix.information.apply_loan_details.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.R;
import com.lorlalix.information.apply_loan_details.contract.ApplyLoanDetailsContract;
import com.lorlalix.information.apply_loan_details.presenter.ApplyLoanDetailsPresenter;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.ApplyLoanDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe：申请贷款详情Activity
 */
public class ApplyLoanDetailsActivity extends BaseActivity implements ApplyLoanDetailsContract.View {
    private ImageView mImgBack;
    /**
     * Created in initData with this activity as both context and view; null until then.
     */
    private ApplyLoanDetailsPresenter mApplyLoanDetailsPresenter;
    private TextView mTvTitle;
    private TextView mTvApplyLoanDetailsName;
    private TextView mTvApplyLoanDetailsTel;
    private TextView mTvApplyLoanDetailsMoney;
    private TextView mTvApplyLoanDetailsPeriod;
    private TextView mTvApplyLoanDetailsType;
    private TextView mTvApplyLoanDetailsHousehold;
    /**
     * The housing rows (hint, value and underline for name, area, time and type) are made visible
     * only for loan type 1; for other types this code leaves them as the layout sets them.
     */
    private TextView mTvApplyLoanDetailsHouseingNameHint;
    private TextView mTvApplyLoanDetailsHousingName;
    private View mVApplyLoanDetailsHousingNameUnderline;
    private TextView mTvApplyLoanDetailsHouseAreaHint;
    private TextView mTvApplyLoanDetailsHouseArea;
    private View mVApplyLoanDetailsHouseAreaUnderline;
    private TextView mTvApplyLoanDetailsHousingTimeHint;
    private TextView mTvApplyLoanDetailsHousingTime;
    private View mVApplyLoanDetailsHousingTimeUnderline;
    private TextView mTvApplyLoanDetailsHousingTypeHint;
    private TextView mTvApplyLoanDetailsHousingType;
    private View mVApplyLoanDetailsHousingTypeUnderline;
    /**
     * Application id from the intent extra "id"; null if the extra is absent, and sent to the
     * presenter unchanged.
     */
    private String mId;
    /**
     * Checkboxes 1 to 11 in numeric order, filled in initData; position i shows the i-th true
     * document flag, so the fields' declaration order (1, 10, 11, 2, …) does not matter.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<>();
    /**
     * Label above the document checkboxes; hidden when no flag is true.
     */
    private TextView mTvApplyLoanDetailsNeedData;
    private CheckBox mCbApplyLoanDetails1;
    private CheckBox mCbApplyLoanDetails10;
    private CheckBox mCbApplyLoanDetails11;
    private CheckBox mCbApplyLoanDetails2;
    private CheckBox mCbApplyLoanDetails3;
    private CheckBox mCbApplyLoanDetails4;
    private CheckBox mCbApplyLoanDetails5;
    private CheckBox mCbApplyLoanDetails6;
    private CheckBox mCbApplyLoanDetails7;
    private CheckBox mCbApplyLoanDetails8;
    private CheckBox mCbApplyLoanDetails9;

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_loan_details;
    }

    /**
     * Only binds views by id; the checkbox list stays empty until initData fills it.
     */
    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvApplyLoanDetailsName = findViewById(R.id.tv_apply_loan_details_name);
        mTvApplyLoanDetailsTel = findViewById(R.id.tv_apply_loan_details_tel);
        mTvApplyLoanDetailsMoney = findViewById(R.id.tv_apply_loan_details_money);
        mTvApplyLoanDetailsPeriod = findViewById(R.id.tv_apply_loan_details_period);
        mTvApplyLoanDetailsType = findViewById(R.id.tv_apply_loan_details_type);
        mTvApplyLoanDetailsHousehold = findViewById(R.id.tv_apply_loan_details_household);
        mTvApplyLoanDetailsHouseingNameHint = findViewById(R.id.tv_apply_loan_details_houseing_name_hint);
        mTvApplyLoanDetailsHousingName = findViewById(R.id.tv_apply_loan_details_housing_name);
        mVApplyLoanDetailsHousingNameUnderline = findViewById(R.id.v_apply_loan_details_housing_name_underline);
        mTvApplyLoanDetailsHouseAreaHint = findViewById(R.id.tv_apply_loan_details_house_area_hint);
        mTvApplyLoanDetailsHouseArea = findViewById(R.id.tv_apply_loan_details_house_area);
        mVApplyLoanDetailsHouseAreaUnderline = findViewById(R.id.v_apply_loan_details_house_area_underline);
        mTvApplyLoanDetailsHousingTimeHint = findViewById(R.id.tv_apply_loan_details_housing_time_hint);
        mTvApplyLoanDetailsHousingTime = findViewById(R.id.tv_apply_loan_details_housing_time);
        mVApplyLoanDetailsHousingTimeUnderline = findViewById(R.id.v_apply_loan_details_housing_time_underline);
        mTvApplyLoanDetailsHousingTypeHint = findViewById(R.id.tv_apply_loan_details_housing_type_hint);
        mTvApplyLoanDetailsHousingType = findViewById(R.id.tv_apply_loan_details_housing_type);
        mVApplyLoanDetailsHousingTypeUnderline = findViewById(R.id.v_apply_loan_details_housing_type_underline);
        mTvApplyLoanDetailsNeedData = findViewById(R.id.tv_apply_loan_details_need_data);
        mCbApplyLoanDetails1 = findViewById(R.id.cb_apply_loan_details_1);
        mCbApplyLoanDetails2 = findViewById(R.id.cb_apply_loan_details_2);
        mCbApplyLoanDetails3 = findViewById(R.id.cb_apply_loan_details_3);
        mCbApplyLoanDetails4 = findViewById(R.id.cb_apply_loan_details_4);
        mCbApplyLoanDetails5 = findViewById(R.id.cb_apply_loan_details_5);
        mCbApplyLoanDetails6 = findViewById(R.id.cb_apply_loan_details_6);
        mCbApplyLoanDetails7 = findViewById(R.id.cb_apply_loan_details_7);
        mCbApplyLoanDetails8 = findViewById(R.id.cb_apply_loan_details_8);
        mCbApplyLoanDetails9 = findViewById(R.id.cb_apply_loan_details_9);
        mCbApplyLoanDetails10 = findViewById(R.id.cb_apply_loan_details_10);
        mCbApplyLoanDetails11 = findViewById(R.id.cb_apply_loan_details_11);
    }

    /**
     * Sets the title, reads the id, creates the presenter and lists the eleven checkboxes in order
     * 1 to 11. It relies on initView having bound the views first, since a null checkbox added
     * here would fail later when applyLoanDetails sets it.
     */
    @Override
    public void initData() {
        mTvTitle.setText(getString(R.string.apply_details));
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mApplyLoanDetailsPresenter = new ApplyLoanDetailsPresenter(this, this);
        mCheckBoxes.add(mCbApplyLoanDetails1);
        mCheckBoxes.add(mCbApplyLoanDetails2);
        mCheckBoxes.add(mCbApplyLoanDetails3);
        mCheckBoxes.add(mCbApplyLoanDetails4);
        mCheckBoxes.add(mCbApplyLoanDetails5);
        mCheckBoxes.add(mCbApplyLoanDetails6);
        mCheckBoxes.add(mCbApplyLoanDetails7);
        mCheckBoxes.add(mCbApplyLoanDetails8);
        mCheckBoxes.add(mCbApplyLoanDetails9);
        mCheckBoxes.add(mCbApplyLoanDetails10);
        mCheckBoxes.add(mCbApplyLoanDetails11);
    }

    @Override
    public void setListener() {
        // The back arrow only closes the activity; no result is set.
        mImgBack.setOnClickListener(v -> finish());
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Starts the network request; its result arrives later, on the main thread, through
     * applyLoanDetails.
     */
    @Override
    public void doBusiness(Context mContext) {
        mApplyLoanDetailsPresenter.applyLoanDetails(mId);
    }

    /**
     * Called by the presenter only for code 200 replies. Only the first element of data is shown;
     * an empty list leaves every field as it was.
     */
    @Override
    public void applyLoanDetails(ApplyLoanDetailsBean applyLoanDetailsBean) {
        if (applyLoanDetailsBean.getData().size() > 0) {
            ApplyLoanDetailsBean.DataBean dataBean = applyLoanDetailsBean.getData().get(0);
            mTvApplyLoanDetailsName.setText(dataBean.getName());
            mTvApplyLoanDetailsTel.setText(dataBean.getPhoneNum());
            // Amount and term get unit strings appended, e.g. amount 50 and cycle 12 give "50"
            // plus the thousand string and "12" plus the month string.
            mTvApplyLoanDetailsMoney.setText(dataBean.getAmount() + getString(R.string.thousand));
            mTvApplyLoanDetailsPeriod.setText(dataBean.getCycle() + getString(R.string.month));
            // Loan type 1 is house, 2 car and 3 credit; any other value leaves the type text
            // unchanged.
            if (dataBean.getLoanType() == 1) {
                mTvApplyLoanDetailsType.setText(getString(R.string.house_property));
                // For each of the four housing rows, the hint, value and underline are made
                // visible together.
                mTvApplyLoanDetailsHouseingNameHint.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingName.setVisibility(View.VISIBLE);
                mVApplyLoanDetailsHousingNameUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHouseAreaHint.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHouseArea.setVisibility(View.VISIBLE);
                mVApplyLoanDetailsHouseAreaUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingTimeHint.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingTime.setVisibility(View.VISIBLE);
                mVApplyLoanDetailsHousingTimeUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingTypeHint.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingType.setVisibility(View.VISIBLE);
                mVApplyLoanDetailsHousingTypeUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanDetailsHousingName.setText(dataBean.getHouseName());
                // Area gets a unit suffix, e.g. 120 becomes "120" followed by the area unit
                // string.
                mTvApplyLoanDetailsHouseArea.setText(dataBean.getHouseArea() + getString(R.string.area_unit));
                mTvApplyLoanDetailsHousingTime.setText(dataBean.getHouseTime());
                mTvApplyLoanDetailsHousingType.setText(dataBean.getHouseType());
            } else if (dataBean.getLoanType() == 2) {
                mTvApplyLoanDetailsType.setText(getString(R.string.car_property));
            } else if (dataBean.getLoanType() == 3) {
                mTvApplyLoanDetailsType.setText(getString(R.string.credit_property));
            }
            // Household text is set for every loan type, outside the type branch.
            mTvApplyLoanDetailsHousehold.setText(dataBean.getHouseHold());

            // Collects a label for every flag whose value is exactly the string "true"; equals is
            // case-sensitive, so "TRUE" or "1" count as false. The eleven checks run in a fixed
            // order, which sets the order of the labels.
            List<String> strings = new ArrayList<>();
            if (dataBean.getCredit().equals("true")) {
                strings.add(getString(R.string.credit));
            }
            if (dataBean.getRecord().equals("true")) {
                strings.add(getString(R.string.serial));
            }
            if (dataBean.getCarded().equals("true")) {
                strings.add(getString(R.string.idcard));
            }
            if (dataBean.getMarriage().equals("true")) {
                strings.add(getString(R.string.marriage));
            }
            if (dataBean.getWorkProof().equals("true")) {
                strings.add(getString(R.string.job_certificate));
            }
            if (dataBean.getFamilyRegister().equals("true")) {
                strings.add(getString(R.string.household));
            }
            if (dataBean.getProperty().equals("true")) {
                strings.add(getString(R.string.house_certificate));
            }
            if (dataBean.getCertificates().equals("true")) {
                strings.add(getString(R.string.car_certificate));
            }
            if (dataBean.getDrivingPermit().equals("true")) {
                strings.add(getString(R.string.run_certificate));
            }
            if (dataBean.getSpareHouse().equals("true")) {
                strings.add(getString(R.string.standby_house_certificate));
            }
            if (dataBean.getOther().equals("true")) {
                strings.add(getString(R.string.other));
            }
            // With no true flag the label is hidden and the loop below touches no checkbox.
            if (strings.size() == 0) {
                mTvApplyLoanDetailsNeedData.setVisibility(View.GONE);
            }
            // Fills the first N checkboxes in order, where N is the number of true flags; eleven
            // flags and eleven checkboxes keep the index in range. E.g. if only record and
            // marriage are true, N = 2: checkbox 1 shows the serial label, checkbox 2 the marriage
            // label, and checkboxes 3 to 11 are left as they were.
            for (int i = 0; i < strings.size(); i++) {
                mCheckBoxes.get(i).setVisibility(View.VISIBLE);
                // Checked only to mark the document as needed; nothing in this class reads the
                // checked state back.
                mCheckBoxes.get(i).setChecked(true);
                mCheckBoxes.get(i).setText(strings.get(i));
            }
        }
    }
}
