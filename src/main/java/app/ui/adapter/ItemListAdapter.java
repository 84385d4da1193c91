/*
 * Displays view models in a RecyclerView where each item picks its own row layout. getItemViewType
 * returns the item's layout id, and RecyclerView passes that same number to onCreateViewHolder as
 * the view type. Rows are therefore only recycled between items that share a layout. setItems
 * replaces the whole list, and onBindViewHolder binds each item into its row's binding.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import viewmodel.BaseViewModel;

/**
 * Shows a list of view models, each inflated with its own layout and bound as that layout's
 * variable (id 7).
 */
public final class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    /**
     * When set, setItems redraws the list at once.
     */
    public boolean autoUpdate;
    private List<BaseViewModel> items = new ArrayList<>();

    public final void setItems(List<? extends BaseViewModel> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter;
        // without autoUpdate the caller must notify the change itself.
        this.items = new ArrayList<>(items);
        if (this.autoUpdate) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return this.items.get(position).getLayoutId();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        // Rows observe their LiveData for as long as the screen holding the list does.
        ViewDataBinding parentBinding = DataBindingUtil.findBinding(parent);
        // Without a binding on the parent, the row gets no lifecycle owner, and LiveData in its
        // bindings is not observed.
        if (parentBinding != null) {
            binding.setLifecycleOwner(parentBinding.getLifecycleOwner());
        }
        return new ItemViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.binding.setVariable(7, this.items.get(position));
        // Applies the new item now rather than on the next frame, so a recycled row is never drawn
        // once with its previous item.
        holder.binding.executePendingBindings();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
