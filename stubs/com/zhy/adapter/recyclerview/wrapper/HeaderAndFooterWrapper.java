/**
 * Stand-in for zhy base-rvadapter's HeaderAndFooterWrapper (not served): shows the added header views, then the inner
 * adapter's items, then the added footer views.
 */
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library wrapper, this stub does not make header and footer rows span every column of
 * a grid or staggered-grid layout.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_HEADER = 100000;
    private static final int BASE_FOOTER = 200000;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInner;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInner = adapter;
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
    }

    public void addFootView(View view) {
        mFooters.add(view);
    }

    private int innerCount() {
        return mInner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return BASE_HEADER + position;
        int inner = position - mHeaders.size();
        if (inner >= innerCount()) return BASE_FOOTER + inner - innerCount();
        return mInner.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType >= BASE_FOOTER) fixed = mFooters.get(viewType - BASE_FOOTER);
        else if (viewType >= BASE_HEADER) fixed = mHeaders.get(viewType - BASE_HEADER);
        if (fixed != null) {
            return new RecyclerView.ViewHolder(fixed) { };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - mHeaders.size();
        if (position < mHeaders.size() || inner >= innerCount()) return;
        mInner.onBindViewHolder(holder, inner);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + innerCount() + mFooters.size();
    }
}
