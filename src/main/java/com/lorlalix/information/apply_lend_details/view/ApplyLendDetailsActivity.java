/*
 * Screen that shows one lend record: it reads the record id from the launching Intent, asks the
 * presenter for details, and fills text fields and up to eleven checkboxes from the first item
 * returned. initView binds the widgets, initData reads the id, creates the presenter and orders
 * the checkboxes, and doBusiness starts the request, so it depends on initData having run. The
 * presenter calls back with the bean only when the server code is 200.
 */
package com.lorlalix.information.apply_lend_details.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.R;
import com.lorlalix.information.apply_lend_details.contract.ApplyLendDetailsContract;
import com.lorlalix.information.apply_lend_details.presenter.ApplyLendDetailsPresenter;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.ApplyLendDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyLendDetailsActivity extends BaseActivity implements ApplyLendDetailsContract.View {

    private TextView mTvTitle;
    private ImageView mImgBack;
    private TextView mTvApplyLendDetailsName;
    private TextView mTvApplyLendDetailsTel;
    private TextView mTvApplyLendDetailsMoney;
    private TextView mTvApplyLendDetailsPeriod;
    private TextView mTvApplyLendDetailsType;
    private TextView mTvApplyLendDetailsRate;
    private TextView mTvApplyLendDetailsNeedData;
    /**
     * Eleven checkboxes, one per possible required document; they are filled in list order, not by
     * document type.
     */
    private CheckBox mCbApplyLoanDetails1;
    private CheckBox mCbApplyLoanDetails2;
    private CheckBox mCbApplyLoanDetails3;
    private CheckBox mCbApplyLoanDetails4;
    private CheckBox mCbApplyLoanDetails5;
    private CheckBox mCbApplyLoanDetails6;
    private CheckBox mCbApplyLoanDetails7;
    private CheckBox mCbApplyLoanDetails8;
    private CheckBox mCbApplyLoanDetails9;
    private CheckBox mCbApplyLoanDetails10;
    private CheckBox mCbApplyLoanDetails11;

    private ApplyLendDetailsPresenter mApplyLendDetailsPresenter;
    private String mLendId;
    /**
     * Holds the checkboxes in slot order 1 to 11; applyLendDetailsSuccess indexes it by the
     * position of each present document.
     */
    private List<CheckBox> mCheckBoxes=new ArrayList<>();

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvApplyLendDetailsName = findViewById(R.id.tv_apply_lend_details_name);
        mTvApplyLendDetailsTel = findViewById(R.id.tv_apply_lend_details_tel);
        mTvApplyLendDetailsMoney = findViewById(R.id.tv_apply_lend_details_money);
        mTvApplyLendDetailsPeriod = findViewById(R.id.tv_apply_lend_details_period);
        mTvApplyLendDetailsType = findViewById(R.id.tv_apply_lend_details_type);
        mTvApplyLendDetailsRate = findViewById(R.id.tv_apply_lend_details_rate);
        mTvApplyLendDetailsNeedData = findViewById(R.id.tv_apply_lend_details_need_data);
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

    @Override
    public void initData() {
        mTvTitle.setText(R.string.bussiness_details);
        // getStringExtra returns null when the launching Intent has no id extra; that value is
        // passed on to the request unchanged.
        mLendId = getIntent().getStringExtra("id");
        mApplyLendDetailsPresenter = new ApplyLendDetailsPresenter(ApplyLendDetailsActivity.this,ApplyLendDetailsActivity.this);
        // The checkboxes must already be bound by initView, since the list stores the references
        // found there.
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
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Uses the presenter and id set in initData; calling this earlier would dereference a null
        // presenter.
        mApplyLendDetailsPresenter.applyLendDetails(mLendId);
    }

    @Override
    public void applyLendDetailsSuccess(ApplyLendDetailsBean detailsBean) {
        // Only the first data item is shown; an empty list leaves every field as laid out.
        if(detailsBean.getData().size()>0){
            ApplyLendDetailsBean.DataBean dataBean = detailsBean.getData().get(0);
            mTvApplyLendDetailsName.setText(dataBean.getName());
            mTvApplyLendDetailsTel.setText(dataBean.getPhoneNum());
            // Shows the range as min, separator, max and the thousand unit, e.g. minLend 5 and
            // maxLend 10 give 5, the splite_symbol string, 10, then the thousand string.
            mTvApplyLendDetailsMoney.setText(dataBean.getMinLend()+getString(R.string.splite_symbol)+dataBean.getMaxLend()+getString(R.string.thousand));
            mTvApplyLendDetailsPeriod.setText(dataBean.getCycle()+getString(R.string.month));
            // Lend type 1, 2 and 3 map to house, car and credit loan; any other value leaves the
            // type text untouched.
            if(dataBean.getLendType()==1){
                mTvApplyLendDetailsType.setText(R.string.house_loan);
            }else if(dataBean.getLendType()==2){
                mTvApplyLendDetailsType.setText(R.string.car_loan);
            }else if(dataBean.getLendType()==3){
                mTvApplyLendDetailsType.setText(R.string.credit_loan);
            }
            mTvApplyLendDetailsRate.setText(dataBean.getRates()+getString(R.string.per_cent));
            // Collects a label for each required document flag in a fixed order, so the list holds
            // between zero and eleven entries.
            List<String> datas=new ArrayList<>();
            if(dataBean.isCredit())datas.add(getString(R.string.credit));
            if(dataBean.isRecord())datas.add(getString(R.string.serial));
            if(dataBean.isCarded())datas.add(getString(R.string.idcard));
            if(dataBean.isMarriage())datas.add(getString(R.string.marriage));
            if(dataBean.isWorkProof())datas.add(getString(R.string.job_certificate));
            if(dataBean.isFamilyRegister())datas.add(getString(R.string.household));
            if(dataBean.isProperty())datas.add(getString(R.string.house_certificate));
            if(dataBean.isCertificates())datas.add(getString(R.string.car_certificate));
            if(dataBean.isDrivingPermit())datas.add(getString(R.string.run_certificate));
            if(dataBean.isSpareHouse())datas.add(getString(R.string.standby_house_certificate));
            if(dataBean.isOther())datas.add(getString(R.string.other));

            // With no documents the need-data label is hidden; nothing here makes it visible
            // again.
            if(datas.size()==0){
                mTvApplyLendDetailsNeedData.setVisibility(View.GONE);
            }
            for(int i=0;i<datas.size();i++){
                // Entry i fills checkbox i, e.g. only isCredit and isMarriage true give two
                // entries, so boxes 1 and 2 show the credit and marriage labels and boxes 3 to 11
                // are not touched; eleven flags at most means the index stays within the eleven
                // boxes.
                mCheckBoxes.get(i).setVisibility(View.VISIBLE);
                mCheckBoxes.get(i).setChecked(true);
                mCheckBoxes.get(i).setText(datas.get(i));
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_lend_details;
    }
}
