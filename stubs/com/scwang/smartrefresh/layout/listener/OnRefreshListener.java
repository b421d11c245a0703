/*
 * Replacement of the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no
 * registry serves: called by SmartRefreshLayout when the user pulls to refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
