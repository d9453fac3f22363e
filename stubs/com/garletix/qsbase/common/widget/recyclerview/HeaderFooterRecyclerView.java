// Stand-in for QsBase's HeaderFooterRecyclerView (no registry serves QsBase), written from the
// project's callers: a RecyclerView whose adapter is wrapped so that header views come before the
// items and footer views after them (adapter position 0 is the first header), each spanning the
// full width in grid and staggered layouts.
package com.garletix.qsbase.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public HeaderFooterRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) return;
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) return;
        footerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) wrapAdapter.release();
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** The adapter given to setAdapter, without the headers and footers. */
    @Nullable public Adapter getInnerAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.inner;
    }

    @Override public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    int inner = position - headerViews.size();
                    if (inner < 0 || wrapAdapter == null || inner >= wrapAdapter.inner.getItemCount()) return grid.getSpanCount();
                    return lookup.getSpanSize(inner);
                }
            });
        }
        super.setLayoutManager(layout);
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override public void onChanged() {
                notifyDataSetChanged();
            }

            @Override public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headerViews.size(), count);
            }

            @Override public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                notifyItemRangeChanged(start + headerViews.size(), count, payload);
            }

            @Override public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headerViews.size(), count);
            }

            @Override public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headerViews.size(), count);
            }

            @Override public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override public int getItemViewType(int position) {
            int inner = position - headerViews.size();
            if (inner < 0) return TYPE_HEADER + position;
            if (inner >= this.inner.getItemCount()) return TYPE_FOOTER + inner - this.inner.getItemCount();
            return this.inner.getItemViewType(inner);
        }

        @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new FixedHolder(prepare(headerViews.get(viewType - TYPE_HEADER)));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new FixedHolder(prepare(footerViews.get(viewType - TYPE_FOOTER)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View prepare(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                slp.setFullSpan(true);
                view.setLayoutParams(slp);
            } else {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return view;
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) return;
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedHolder) return;
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @Override public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewAttachedToWindow(holder);
        }

        @Override public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewDetachedFromWindow(holder);
        }

        @Override public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewRecycled(holder);
        }
    }
}
