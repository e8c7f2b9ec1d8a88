/*
 * Concrete binding for activity_qc_gmc_five_check. It holds no variables and only drives the two
 * included bindings. The static include and id tables let mapBindings place every view in a
 * ten-slot array. The constructor casts those slots into the parent's fields, makes this binding
 * the container of both included bindings, tags the root and schedules a first full bind. Pending
 * work is tracked in a long of dirty flags under a lock on this: onFieldChange sets bits,
 * invalidateAll resets them to 0x4, and executeBindings zeroes them and then runs each included
 * binding's pending work.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityQcGmcFiveCheckBindingImpl extends ActivityQcGmcFiveCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: the root LinearLayout at 0, the two includes at 1 and 2, and the seven
        // id-bearing views at 3 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Under the slot 0 view, the toolbar include fills slot 1 and
        // layout_client_batch_count_display fills slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar, R.layout.layout_client_batch_count_display});
        // Slot per view id. For example, btn_enter_manually_barcode maps to 9, which the
        // constructor casts to Button for btnEnterManuallyBarcode.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtFrigoQCBTSN, 3);
        sViewsWithIds.put(R.id.imgScanBarcode, 4);
        sViewsWithIds.put(R.id.txtQCBTScanBarcode, 5);
        sViewsWithIds.put(R.id.enable_auto_zoom, 6);
        sViewsWithIds.put(R.id.txtQCBTSN, 7);
        sViewsWithIds.put(R.id.edt_BTSN, 8);
        sViewsWithIds.put(R.id.btn_enter_manually_barcode, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityQcGmcFiveCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built before the private constructor, because the parent's final fields
        // need the resolved views at construction.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityQcGmcFiveCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 observed local fields: slot 0 is toolBarLayout and slot 1 is
        // clientBatchStatusLayout, the same numbering onFieldChange uses. The slot chosen for each
        // cast must match the static map.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[9]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Registers this binding as the container, so a change in the client batch binding reaches
        // this one.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag that identified the root LinearLayout during mapping.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Attaches this binding to the root view so a lookup from the root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only flag 2 (0x4), discarding pending 0x1 or 0x2 bits, then invalidates both
        // included bindings before the rebind request.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks the local bits first, then the toolbar binding, then the client batch
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        if (clientBatchStatusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; the method reports success for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Propagates the owner to both included bindings so all three share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 routes to the toolbar handler and slot 1 to the client batch handler; any other
        // slot yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Field id 0 is the only change handled. It sets 0x1 and returns true, which makes the
        // base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Field id 0 here sets 0x2; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing before running the included bindings means a change raised during that work
            // leaves its own bit set.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
