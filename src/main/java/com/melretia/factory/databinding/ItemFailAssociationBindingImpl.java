/*
 * Implements ItemFailAssociationBinding for a layout with no bound variables or expressions. The
 * constructor maps the view tree into five slots and passes four of them to the base class. The
 * root RelativeLayout sits in slot 0. Dirty-flag bookkeeping still runs: invalidateAll sets bit
 * 0x1 and schedules a pass, and executeBindings only clears the flags. hasPendingBindings
 * therefore reports true from construction until that first pass runs, even though no view is ever
 * changed here.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ItemFailAssociationBindingImpl extends ItemFailAssociationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // All four child views are located by id, so only the root carries a binding tag that
        // needs clearing.
        sViewsWithIds.put(R.id.llay_childview, 1);
        sViewsWithIds.put(R.id.txt_CoolerSN, 2);
        sViewsWithIds.put(R.id.txt_BTSN, 3);
        sViewsWithIds.put(R.id.btn_viewdetails, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemFailAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five slots: 0 for the root, and 1 to 4 for the ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFailAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's binding tag. setRootTag then ties this instance to root for later bind
        // lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x1, replacing the all-ones value set by the field initializer. The
                // first executeBindings pass sets it back to 0.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and ignores the value. The layout declares no variables to
        // store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, since the count passed to super is 0, so no change
        // is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the dirty flags. No views are updated, because none depend on bound
            // data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
