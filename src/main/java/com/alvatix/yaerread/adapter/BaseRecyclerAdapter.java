/*
 * Subclasses supply only onCreateHolder and onBind. Header and footer rows get plain holders built
 * by onCreateHead and are skipped at bind time. Paging state lives in hasNextPage and loadingMore,
 * and the owner must set both: setHasNextPage after each page arrives, and setLoadingMore(false)
 * once the scroll listener may fire again. Every data change goes through setDatas or addDatas,
 * and both redraw every row.
 */
package com.alvatix.yaerread.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.yaerread.adapter.dao.OnLoadMore;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header (first row) and footer (last row, view type 2). Positions given
 * to onBind and OnItemClickListener are indexes into mDatas. Load-more fires when the last row is
 * visible after a scroll, while hasNextPage is set and no load is running.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    protected static final int TYPE_FOOTER = 2;

    protected Context context;
    protected ArrayList<T> mDatas = new ArrayList<>();

    private View mHeaderView;
    private View mFooterView;
    private OnItemClickListener mListener;
    private OnLoadMore mLoadMore;
    private boolean hasNextPage;
    private boolean loadingMore;

    /**
     * Fires at most once per loading cycle: loadingMore is set before the callback, so later
     * scroll events are ignored until the owner calls setLoadingMore(false). The check only works
     * with LinearLayoutManager and its subclasses, GridLayoutManager included; any other layout
     * manager never triggers a load. The start value passed on is getItemCount(), which counts the
     * header and footer too, so 27 items plus a footer give 28.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mLoadMore == null || !hasNextPage || loadingMore) {
                return;
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == getItemCount() - 1) {
                loadingMore = true;
                mLoadMore.onLoadMore(getItemCount());
            }
        }
    };

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMore loadMore) {
        mLoadMore = loadMore;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Copies the given list into mDatas rather than keeping a reference, and null empties the
     * list. The identity check matters when getAllData()'s own list is passed back in: without it,
     * that list would be cleared before being copied into itself.
     */
    public void setDatas(List<T> datas) {
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it must call a notify
     * method itself.
     */
    public ArrayList<T> getAllData() {
        return mDatas;
    }

    public int getDataSize() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHead(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateHead(mFooterView);
        }
        return onCreateHolder(parent, viewType);
    }

    /**
     * Header and footer views are wrapped in an anonymous plain ViewHolder cast to VH. The
     * unchecked cast succeeds through erasure, and onBindViewHolder returns before onBind for
     * these rows, so subclasses never receive these holders.
     */
    @SuppressWarnings("unchecked")
    public VH onCreateHead(View view) {
        return (VH) new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        // Turns the adapter position into a list index by skipping the header; with a header,
        // adapter position 3 is mDatas index 2.
        final int realPosition = position - (mHeaderView == null ? 0 : 1);
        final T data = mDatas.get(realPosition);
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes the index at click time from getAdapterPosition, so a row that
                    // moved after binding still reports its current item.
                    int pos = holder.getAdapterPosition() - (mHeaderView == null ? 0 : 1);
                    mListener.onItemClick(pos, mDatas.get(pos));
                }
            });
        }
        onBind(holder, realPosition, data);
    }

    @Override
    public int getItemCount() {
        // With 10 items, a header and a footer this gives 12 rows, and the footer sits at position
        // 11.
        return mDatas.size() + (mHeaderView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added here and removed on detach, so a RecyclerView drives load-more only while this
        // adapter is attached to it.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBind(VH viewHolder, int realPosition, T data);
}
