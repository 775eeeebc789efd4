/*
 * Adapter that always reports zero items, so RecyclerView never asks it to create or bind a view
 * holder; onCreateViewHolder throws if it ever is called.
 */
package com.pridetix.geocaching.intro.listadapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
