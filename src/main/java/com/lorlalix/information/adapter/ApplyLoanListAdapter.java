/*
 * Binds loan applications to rows showing the application type, name, amount and period, and
 * forwards row clicks to a listener. The type code picks the icon and both labels: 1 is house, 2
 * is car and 3 is credit. The list belongs to the caller and is read live, so the caller must
 * notify the adapter after changing it.
 */
package com.lorlalix.information.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlalix.information.R;
import com.lorlalix.information.bean.ApplyLoanListBean;

import java.util.List;

/**
 *
 * @describe: 申请借款列表
 */

public class ApplyLoanListAdapter extends RecyclerView.Adapter<ApplyLoanListAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * The caller's list, held by reference; a null list counts as empty in getItemCount.
     */
    private List<ApplyLoanListBean.DataBean> mApplyLoanDataBeans;

    public ApplyLoanListAdapter(Activity activity, List<ApplyLoanListBean.DataBean> applyLoanDataBeans) {
        this.mActivity = activity;
        this.mApplyLoanDataBeans = applyLoanDataBeans;
    }

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public interface OnRecyclerViewClickListener {
        //点击事件
        void onItemClickListener(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_loan_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplyLoanListBean.DataBean applyLoanDataBean = mApplyLoanDataBeans.get(position);
        holder.tvItemLookTypeHint.setText("申请类型");
        // A code outside 1 to 3 sets none of the three type views, so a recycled row keeps the
        // icon and labels it last showed.
        if (applyLoanDataBean.getLoanType() == 1) {
            holder.tvItemLookType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.house_item_icon), null, null, null);
            holder.tvItemLookType.setText("房产");
            holder.tvItemLookTypeEnglish.setText("House property");
        } else if (applyLoanDataBean.getLoanType() == 2) {
            holder.tvItemLookType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.car_item_icon), null, null, null);
            holder.tvItemLookType.setText("车产");
            holder.tvItemLookTypeEnglish.setText("Car property");
        } else if (applyLoanDataBean.getLoanType() == 3) {
            holder.tvItemLookType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.credit_item_icon), null, null, null);
            holder.tvItemLookType.setText("信用");
            holder.tvItemLookTypeEnglish.setText("Credit property");
        }

        holder.tvItemLookHousingName.setText(applyLoanDataBean.getName());
        // The amount goes to setText as returned, without a suffix, while the period gets "月"
        // appended; a cycle of 6 shows as 6月.
        holder.tvItemLookBorrowMoney.setText(applyLoanDataBean.getAmount());
        holder.tvItemLookBorrowPeriod.setText(applyLoanDataBean.getCycle() + "月");
        // The position captured at bind time is what the listener receives on click.
        holder.itemView.setOnClickListener(view -> {
            mOnRecyclerViewClickListener.onItemClickListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return mApplyLoanDataBeans == null ? 0 : mApplyLoanDataBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemLookType;
        private TextView tvItemLookTypeEnglish;
        private TextView tvItemLookTypeHint;
        private TextView tvItemLookHousingName;
        private TextView tvItemLookBorrowMoney;
        private TextView tvItemLookBorrowPeriod;

        ViewHolder(View itemView) {
            super(itemView);
            tvItemLookType = itemView.findViewById(R.id.tv_item_look_type);
            tvItemLookTypeEnglish = itemView.findViewById(R.id.tv_item_look_type_english);
            tvItemLookTypeHint = itemView.findViewById(R.id.tv_item_look_type_hint);
            tvItemLookHousingName = itemView.findViewById(R.id.tv_item_look_housing_name);
            tvItemLookBorrowMoney = itemView.findViewById(R.id.tv_item_look_borrow_money);
            tvItemLookBorrowPeriod = itemView.findViewById(R.id.tv_item_look_borrow_period);
        }
    }

    /**
     * Must be called before any row is tapped, since the row click calls the listener directly.
     */
    public void setItemClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
