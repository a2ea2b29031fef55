// Stand-in for BaseRecyclerViewAdapterHelper 2.x: one layout per item.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int mLayoutResId;
    private List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    public void setNewData(List<T> data) {
        // A null list is kept as is here; the library's 2.x adapter replaces null with an empty
        // list.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    protected abstract void convert(K helper, T item);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
