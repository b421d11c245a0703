/*
 * Binds lending offers to rows showing the business type, name, maximum amount, rate and period,
 * and forwards row clicks to a listener. The type code picks the icon and both labels: 1 is house,
 * 2 is car and 3 is credit. The list belongs to the caller and is read live, so the caller must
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
import com.lorlalix.information.bean.ApplyLendListBean;

import java.util.List;

/**
 *
 * @describe: 放贷列表
 */

public class ApplyLendListAdapter extends RecyclerView.Adapter<ApplyLendListAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * The caller's list, held by reference; a null list counts as empty in getItemCount.
     */
    private List<ApplyLendListBean.DataBean> mLendDataBeans;

    public ApplyLendListAdapter(Activity activity, List<ApplyLendListBean.DataBean> lendDataBeans) {
        this.mActivity = activity;
        this.mLendDataBeans = lendDataBeans;
    }

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public interface OnRecyclerViewClickListener {
        //点击事件
        void onItemClickListener(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lend_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplyLendListBean.DataBean lendDataBean = mLendDataBeans.get(position);
        holder.tvItemLendTypeHint.setText("业务类型");
        // A code outside 1 to 3 sets none of the three type views, so a recycled row keeps the
        // icon and labels it last showed.
        if (lendDataBean.getLendType() == 1) {
            holder.tvItemLendType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.house_item_icon), null, null, null);
            holder.tvItemLendType.setText("房产");
            holder.tvItemLendTypeEnglish.setText("House property");
        } else if (lendDataBean.getLendType() == 2) {
            holder.tvItemLendType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.car_item_icon), null, null, null);
            holder.tvItemLendType.setText("车产");
            holder.tvItemLendTypeEnglish.setText("Car property");
        } else if (lendDataBean.getLendType() == 3) {
            holder.tvItemLendType.setCompoundDrawablesWithIntrinsicBounds(mActivity.getDrawable(R.mipmap.credit_item_icon), null, null, null);
            holder.tvItemLendType.setText("信用");
            holder.tvItemLendTypeEnglish.setText("Credit property");
        }

        holder.tvItemLendHousingName.setText(lendDataBean.getName());
        // Units are added as suffixes. For example, a maximum of 50, a rate of 8 and a cycle of 12
        // show as 50万, 8% and 12月.
        holder.tvItemLendBorrowMoney.setText(lendDataBean.getMaxLend() + "万");
        holder.tvItemLendBorrowRate.setText(lendDataBean.getRates() + "%");
        holder.tvItemLendBorrowPeriod.setText(lendDataBean.getCycle() + "月");
        // The position captured at bind time is what the listener receives on click.
        holder.itemView.setOnClickListener(view -> {
            mOnRecyclerViewClickListener.onItemClickListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return mLendDataBeans == null ? 0 : mLendDataBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemLendType;
        private TextView tvItemLendTypeEnglish;
        private TextView tvItemLendTypeHint;
        private TextView tvItemLendHousingName;
        private TextView tvItemLendBorrowMoney;
        private TextView tvItemLendBorrowRate;
        private TextView tvItemLendBorrowPeriod;

        ViewHolder(View itemView) {
            super(itemView);
            tvItemLendType = itemView.findViewById(R.id.tv_item_lend_type);
            tvItemLendTypeEnglish = itemView.findViewById(R.id.tv_item_lend_type_english);
            tvItemLendTypeHint = itemView.findViewById(R.id.tv_item_lend_type_hint);
            tvItemLendHousingName = itemView.findViewById(R.id.tv_item_lend_housing_name);
            tvItemLendBorrowMoney = itemView.findViewById(R.id.tv_item_lend_borrow_money);
            tvItemLendBorrowRate = itemView.findViewById(R.id.tv_item_lend_borrow_rate);
            tvItemLendBorrowPeriod = itemView.findViewById(R.id.tv_item_lend_borrow_period);
        }
    }

    /**
     * Must be called before any row is tapped, since the row click calls the listener directly.
     */
    public void setItemClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
