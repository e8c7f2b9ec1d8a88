/*
 * Backs the QC overview layout: an expandable list, an empty-state text view and an included
 * toolbar inside a root LinearLayout. The constructor maps the tree into four slots, hands the
 * typed views to the parent class and registers the toolbar binding as contained. Dirty state
 * lives in one long that invalidateAll, toolbar changes and executeBindings set or clear.
 * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each also act on the
 * toolbar binding, so the two stay in step.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.activity_qc_overview_layout: its views with ids, the included toolbar.
 */
public class ActivityQcOverviewLayoutBindingImpl extends ActivityQcOverviewLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The four slots match the count passed to mapBindings: the root is slot 0, the included
        // toolbar slot 1, the list slot 2 and the empty text slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.factory.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.qcOverViewExpandableList, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.txtEmptyView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityQcOverviewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityQcOverviewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves field id 0 for the toolbar binding, which is the id
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.ExpandableListView) bindings[2]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // This must come after super, because toolBarLayout is only assigned there; read any
        // earlier, the field would still be null.
        setContainedBinding(this.toolBarLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar's own pending work also counts, so a dirty toolbar keeps this binding
        // pending even when its own flags are 0.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        if (fieldId == com.melretia.factory.BR._all) {
            synchronized(this) {
                    // Example: after executeBindings clears the flags to 0, a toolbar change sets
                    // 0x1. A later invalidateAll then overwrites this with 0x2 instead of
                    // combining the two bits.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
