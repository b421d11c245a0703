/*
 * Binds ad entries to rows that show the company, a main-business line assembled from three loan
 * flags and their remarks, and a contact phone. The caller owns the list and the adapter reads it
 * live. A click on a row goes to the listener set through setItemClickListener, which must be set
 * before any row is tapped.
 */
package com.lorlalix.information.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlalix.information.R;
import com.lorlalix.information.bean.ADListBean;
import com.lorlalix.information.utils.StringUtils;

import java.util.List;

public class ADListAdapter extends RecyclerView.Adapter<ADListAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * The caller's list, held by reference; a null list counts as empty in getItemCount.
     */
    private List<ADListBean.DataBean> mDataBeans;
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public interface OnRecyclerViewClickListener {
        //点击事件
        void onItemClickListener(View view, int position);
    }

    public ADListAdapter(Activity mActivity, List<ADListBean.DataBean> dataBeans) {
        this.mActivity = mActivity;
        this.mDataBeans = dataBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_firstpage_adlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ADListBean.DataBean dataBean = mDataBeans.get(position);
        holder.tvItemFragmentPublishCompany.setText(dataBean.getCompanyName());


        // Each remark is added after its own label, only when its loan flag is set and it is
        // non-empty.
        StringBuilder businessBuilder = new StringBuilder();

        businessBuilder.append("主营业务：");

        // Example: the house and credit flags are set, remark1 is "A" and remark3 is empty. The
        // line then reads the prefix, the house label, "：A", a space, and the credit label with no
        // remark.
        if (dataBean.isHouseLoad()) {
            businessBuilder.append(mActivity.getString(R.string.house_property));
        }
        if (dataBean.isHouseLoad() && !StringUtils.isEmpty(dataBean.getRemark1())) {
            businessBuilder.append("：");
            businessBuilder.append(dataBean.getRemark1());
        }

        if (dataBean.isCarLoad()) {
            businessBuilder.append(" ");
            businessBuilder.append(mActivity.getString(R.string.car_property));
        }
        if (dataBean.isCarLoad() && !StringUtils.isEmpty(dataBean.getRemark2())) {
            businessBuilder.append("：");
            businessBuilder.append(dataBean.getRemark2());
        }

        if (dataBean.isCreditLoad()) {
            businessBuilder.append(" ");
            businessBuilder.append(mActivity.getString(R.string.credit_property));
        }
        if (dataBean.isCreditLoad() && !StringUtils.isEmpty(dataBean.getRemark3())) {
            businessBuilder.append("：");
            businessBuilder.append(dataBean.getRemark3());
        }
        // 长度超过前缀"主营业务："时才显示
        if (businessBuilder.toString().length() > 5) {
            holder.tvItemFragmentPublishBusiness.setVisibility(View.VISIBLE);
            holder.tvItemFragmentPublishBusiness.setText(businessBuilder.toString());
        } else {
            // With no flag set, the builder holds only the five-character prefix, so the row's
            // business line is hidden.
            holder.tvItemFragmentPublishBusiness.setVisibility(View.GONE);
        }

        // The phone is appended to the label as it is, so a null phone would print as "null".
        holder.tvItemFragmentPublishTel.setText(mActivity.getString(R.string.contact_tel_)+dataBean.getPhone());
        // The position captured at bind time is what the listener receives on click.
        holder.itemView.setOnClickListener(view -> {
            mOnRecyclerViewClickListener.onItemClickListener(view, position);
        });
    }

    @Override
    public int getItemCount() {
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgItemFragmentPublishAd;
        private TextView tvItemFragmentPublishCompany;
        private TextView tvItemFragmentPublishBusiness;
        private TextView tvItemFragmentPublishTel;

        ViewHolder(View view) {
            super(view);
            imgItemFragmentPublishAd = view.findViewById(R.id.img_item_fragment_publish_ad);
            tvItemFragmentPublishCompany = view.findViewById(R.id.tv_item_fragment_publish_company);
            tvItemFragmentPublishBusiness = view.findViewById(R.id.tv_item_fragment_publish_business);
            tvItemFragmentPublishTel = view.findViewById(R.id.tv_item_fragment_publish_tel);
        }
    }

    /**
     * Must be called before any row is tapped, since the row click calls the listener directly.
     */
    public void setItemClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
