/*
 * Replacement of the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no
 * registry serves: what the app's refresh listeners call on the layout they are given.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
