// Stand-in for QsBase's QsItemDecoration (no registry serves QsBase): the item decoration type
// that the project's recycler screens return from getItemDecoration and override.
package com.garletix.qsbase.common.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class QsItemDecoration extends RecyclerView.ItemDecoration {
}
