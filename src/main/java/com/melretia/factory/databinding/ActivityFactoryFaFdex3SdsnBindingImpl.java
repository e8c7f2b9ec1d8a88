/*
 * Turns the inflated view tree of one layout into an indexed array, passes the array slots to the
 * abstract parent, and drives rebinding of two included layouts. Dirty state is one long of bit
 * flags guarded by this object's monitor. The include callbacks and invalidateAll set bits,
 * hasPendingBindings reads them, and executeBindings clears them before running the includes'
 * pending bindings. The layout has no variables of its own, so a rebind only forwards work to the
 * included bindings.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.activity_factory_fa_fdex3_sdsn: its views with ids, the included batch count display and toolbar.
 */
public class ActivityFactoryFaFdex3SdsnBindingImpl extends ActivityFactoryFaFdex3SdsnBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 is the root LinearLayout, 1 and 2 are the included layouts, and 3 to 10
        // are the views with ids. This size must equal the count given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // Both includes sit under the root at index 0. The three arrays pair up by position, so
        // the toolbar goes to slot 2 and the batch display to slot 1. That is why the constructor
        // casts bindings[2] to ToolbarBinding and bindings[1] to the batch display binding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {2, 1},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Each id maps to the array slot the constructor casts it from, so changing an index here
        // requires changing the matching cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.btnEnterManuallyBarcode, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.edtSmartDeviceSN, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.enable_auto_zoom, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.imgScanBarcode, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelCoolerSN, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelScanBarcode, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelScanBarcodeSmartDeviceSN, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelSmartDeviceSN, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryFaFdex3SdsnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 11-slot array that the private
        // constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFaFdex3SdsnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Makes this binding the container of each include, so the includes' rebind requests are
        // handled through this binding.
        setContainedBinding(this.clientBatchStatusLayout);
        setContainedBinding(this.toolBarLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that inflation left on the root. setRootTag then stores this binding on
        // the root view, so a lookup of the root's binding returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set the flags to all ones. This call replaces that
        // with 0x4 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, so any 0x1 or 0x2 bits are dropped. The includes are
                // invalidated right after, so their own pending work is still tracked.
                mDirtyFlags = 0x4L;
        }
        clientBatchStatusLayout.invalidateAll();
        toolBarLayout.invalidateAll();
        // Runs only after both includes are invalidated, so the scheduled pass finds their work
        // pending.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when the own flags are zero. The result is true while either include still
        // has work, even if this binding has none.
        if (clientBatchStatusLayout.hasPendingBindings()) {
            return true;
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Hands the same owner to both includes, so they observe with the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the slot: 0 is the batch display and 1 is the toolbar. Any other
        // slot falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Only a change to the whole binding counts. For example, BR._all from the batch display
        // sets 0x1 and returns true, while any other field id leaves the flags alone and returns
        // false.
        if (fieldId == com.melretia.factory.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        if (fieldId == com.melretia.factory.BR._all) {
            synchronized(this) {
                    // The toolbar's whole-binding change sets 0x2, so flags of 0x4 become 0x6.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the includes execute, so a change reported while they run sets a
            // fresh bit instead of being erased.
            mDirtyFlags = 0;
        }
        // The batch display executes before the toolbar.
        executeBindingsOn(clientBatchStatusLayout);
        executeBindingsOn(toolBarLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clientBatchStatusLayout
        flag 1 (0x2L): toolBarLayout
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
