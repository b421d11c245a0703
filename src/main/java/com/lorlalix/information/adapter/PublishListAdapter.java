/*
 * Shows a RecyclerView list where each row is one sentence built from a DataBean: the submitter's
 * nickname, the fixed phrase 成功提交了一个 ("successfully submitted a"), and a label chosen by the
 * bean's type code. The adapter keeps the list it is given rather than copying it, so the caller's
 * later changes to that list show after the adapter is notified. A null list is shown as empty.
 */
package com.lorlalix.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlalix.information.R;
import com.lorlalix.information.bean.PublishListBean;

import java.util.List;

public class PublishListAdapter extends RecyclerView.Adapter<PublishListAdapter.ViewHolder> {

    private List<PublishListBean.DataBean> mDataBeans;
    public PublishListAdapter(List<PublishListBean.DataBean> list) {
        mDataBeans = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself; the parent is
        // passed only so the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PublishListBean.DataBean dataBean = mDataBeans.get(position);
        StringBuilder builder = new StringBuilder(mDataBeans.get(position).getNickName());
        builder.append("成功提交了一个");
        // For example, nickname "A" with type 2 gives "A成功提交了一个车产信息"; a type other than 1, 2 or 3
        // appends nothing, so the sentence stops after 一个.
        switch (dataBean.getType()){
            case 1://房产信息
                builder.append("房产信息");
                break;
            case 2://车产信息
                builder.append("车产信息");
                break;
            case 3://信用信息
                builder.append("信用信息");
                break;
        }
        holder.tvItemPublishListContent.setText(builder.toString());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemPublishListContent;
        ViewHolder(View itemView) {
            super(itemView);
            tvItemPublishListContent = itemView.findViewById(R.id.tv_item_publish_list_content);
        }
    }

}
