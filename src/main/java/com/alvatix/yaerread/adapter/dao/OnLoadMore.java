/*
 * Declares one callback that receives a total item count.
 */
package com.alvatix.yaerread.adapter.dao;

public interface OnLoadMore {
    void onLoadMore(int totalItemCount);
}
