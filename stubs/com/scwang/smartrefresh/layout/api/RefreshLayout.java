/*
 * Replacement for SmartRefreshLayout 1.1's RefreshLayout, written for this project from its
 * callers: what a refresh or load-more listener calls back.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares only the two finish calls, unlike the library's RefreshLayout, which declares many
 * more.
 */
public interface RefreshLayout {

    /** Ends the refresh delayed ms from now; noMoreData true/false sets that state, null leaves it. */
    RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData);

    /** Ends the load-more delayed ms from now; noMoreData true stops further loads. */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
