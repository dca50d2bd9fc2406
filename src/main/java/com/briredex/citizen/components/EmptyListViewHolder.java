/*
 * Wraps an empty-list layout binding as a RecyclerView row, package-visible so adapters can fill
 * its views.
 */
package com.briredex.citizen.components;

import androidx.recyclerview.widget.RecyclerView;

import com.briredex.citizen.databinding.EmptyListViewHolderBinding;

public class EmptyListViewHolder extends RecyclerView.ViewHolder  {

    EmptyListViewHolderBinding binding;

    public EmptyListViewHolder(EmptyListViewHolderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
