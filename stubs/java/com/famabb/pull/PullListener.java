// Stand-in for the famabb pull-to-refresh library (com.famabb.pull).
package com.famabb.pull;

public interface PullListener {
    void onRefresh();

    void onLoadMore();
}
