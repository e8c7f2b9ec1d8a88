/*
 * Wires the coolersn layout to its binding. mapBindings fills ten slots: the root LinearLayout,
 * the toolbar and batch count includes, and seven views found by id. The private constructor casts
 * these slots into the superclass fields. With no layout variables, mDirtyFlags under
 * synchronized(this) is the only state. Every invalidate, pending check, lifecycle and execute
 * call is applied here and then relayed to the two includes in a fixed order, toolbar then batch
 * count.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryAssociationCoolersnQcBindingImpl extends ActivityFactoryAssociationCoolersnQcBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 1 root + 2 includes + 7 id-mapped views = 10 slots.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Both includes sit inside slot 0; their names, slot numbers 1 and 2, and layout ids
        // correspond by position.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 3 holds txtCoolerCheckText, which the constructor passes as the eighth view
        // argument.
        sViewsWithIds.put(com.melretia.factory.R.id.txtCoolerCheckText, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.imgScanBarcode, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.txtCoolerCheckScanBarcode, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.enable_auto_zoom, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtCoolerSN, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.edt_CoolerSN, 8);
        // Here the button comes from id btn_enter_manually_barcode; slot 9 still feeds the
        // btnEnterManuallyBarcode field.
        sViewsWithIds.put(com.melretia.factory.R.id.btn_enter_manually_barcode, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryAssociationCoolersnQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 10 must match the IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryAssociationCoolersnQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields match onFieldChange's cases 0 and 1. Each slot index must pair with
        // the superclass parameter in the same position.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[9]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root container once mapped.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Associates root with this binding for later bind lookups.
        setRootTag(root);
        // Called last because it dereferences both include fields, which are set only by the
        // superclass constructor above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4, discarding any specific include bits.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Schedules a pass after the flags are marked, so that pass sees work to do.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released. Either include being dirty is enough to report
        // pending bindings.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (clientBatchStatusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both includes so they follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 routes to the toolbar handler and 1 to the batch count handler. Other ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 marks the toolbar include; returning true reports the change as
                    // handled.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 marks the batch count include; any nonzero fieldId is ignored.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are zeroed before the includes execute, so bits set during their run are kept
            // for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and value without storing anything.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
