/*
 * Shows a mixed list in a RecyclerView by sending each object, by its exact class, to a registered
 * c_2 that gives the row layout and binds the object. The view type is that class's index in two
 * parallel lists, and a_3 caches each row's child views by id.
 */
package com.example.ui.adapterv1;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of entities of several classes, each drawn by the c_2 delegate of its class.
 */
public class a_2 extends RecyclerView.Adapter<a_2.a_3> {
    private final List<Object> mData = new ArrayList<>();
    private final List<Class> mTypes = new ArrayList<>();
    private final List<c_2> mDelegates = new ArrayList<>();

    /**
     * Appends each class and its delegate at the same index in both lists, in the map's iteration
     * order. A class added twice keeps its first index.
     */
    public void addItemDelegate(Map<Class, c_2> delegates) {
        for (Map.Entry<Class, c_2> entry : delegates.entrySet()) {
            mTypes.add(entry.getKey());
            mDelegates.add(entry.getValue());
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<?> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so changes made through it call no notifyDataSetChanged.
     */
    public List<Object> getAllData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf compares exact classes, so every item's class must be registered. With [Title,
        // Edit] registered, an Edit item gets type 1 and a subclass of Edit gets -1.
        return mTypes.indexOf(mData.get(position).getClass());
    }

    @Override
    public a_3 onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mDelegates.get(viewType).getLayoutId();
        return new a_3(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(a_3 holder, int position) {
        mDelegates.get(holder.getItemViewType()).bind(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class a_3 extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public a_3(View itemView) {
            super(itemView);
        }

        public View c(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
