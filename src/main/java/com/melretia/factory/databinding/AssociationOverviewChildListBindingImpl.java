/*
 * Concrete binding for association_overview_child_list. At construction it maps the view tree into
 * seven slots, with slot 0 as the root LinearLayout and slots 1 to 6 as the text views in the id
 * table, then passes them to the parent in its parameter order. The layout has no variables and no
 * observed fields, so change handling does nothing and executeBindings only clears the dirty flag.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class AssociationOverviewChildListBindingImpl extends AssociationOverviewChildListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so sIncludes is null; the root takes slot 0 and this table fills
        // slots 1 to 6.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelOK, 1);
        sViewsWithIds.put(R.id.txtOKValue, 2);
        sViewsWithIds.put(R.id.txtLabelError, 3);
        sViewsWithIds.put(R.id.txtErrorValue, 4);
        sViewsWithIds.put(R.id.txtLabelTotalCount, 5);
        sViewsWithIds.put(R.id.txtTotalCountValue, 6);
    }

    public AssociationOverviewChildListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 means there are no local observable fields. bindings[0], the root, becomes
     * txtQcOverviewHeader; its tag is cleared before setRootTag stores this binding on root.
     */
    private AssociationOverviewChildListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            );
        this.txtQcOverviewHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 0 (0x1) is the only flag and stands for a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variableId and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The switch has no cases, so every callback returns false and never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Only resets the flag; no view receives a value, so a rebind changes nothing on screen.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
