/*
 * Concrete binding for the QC data layout: it locates every view once, then keeps a dirty-flag
 * word in step with the nested toolbar binding. The constructor has mapBindings walk the root and
 * fill a ten-slot array: slot 0 is the root LinearLayout, slot 1 the toolbar include, and slots 2
 * to 9 the views with ids. It hands those slots to the parent constructor and calls invalidateAll.
 * After that, a toolbar change sets bit 0 through onFieldChange and invalidateAll sets bit 1.
 * executeBindings clears the word and passes the work on to the toolbar, since this layout has no
 * variables of its own to write.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.BR;
import com.melretia.factory.R;

public class ActivityFactoryAssociationQcDataBindingImpl extends ActivityFactoryAssociationQcDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, holds one include: the toolbar layout, whose binding is placed in slot
        // 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.melretia.factory.R.layout.toolbar});
        // Maps each view id to its slot in the array that mapBindings fills. The ids start at slot
        // 2 because slots 0 and 1 are taken by the root and the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_backup, 2);
        sViewsWithIds.put(R.id.txtTotalCount, 3);
        sViewsWithIds.put(R.id.llay_childview, 4);
        sViewsWithIds.put(R.id.txtCoolerSN, 5);
        sViewsWithIds.put(R.id.txtBTSN, 6);
        sViewsWithIds.put(R.id.txtStatus, 7);
        sViewsWithIds.put(R.id.btnViewDetails, 8);
        sViewsWithIds.put(R.id.qcDataList, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryAssociationQcDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryAssociationQcDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the toolbar binding is the only observed field, with
        // local id 0 in onFieldChange. Slots are cast in the parent's parameter order, not in slot
        // order; for example, btnViewDetails comes from slot 8.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ListView) bindings[9]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read, before setRootTag stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind covers the toolbar bit anyway;
                // the toolbar itself is invalidated on the next line.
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
        // Pending work can sit in the toolbar binding alone, for example after its own state
        // changed while this word is 0.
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
    private boolean onChangeToolBarLayout(ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-object change of the toolbar sets bit 0 and returns true. Any other field
        // id returns false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar pass. A change reported during that pass
            // therefore sets a fresh bit for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is stored; the method reports true for any id.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
