/*
 * Single no-argument callback, onLoadMore, that passes no data to implementers.
 */
package com.miletra.rnfelevate.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
