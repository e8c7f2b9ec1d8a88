/*
 * Implements the binding for activity_factory_smart_device_check_qc. mapBindings walks the
 * inflated tree once and fills a 10-slot array, and the constructor casts that array into the
 * inherited fields. This binding holds no variables or expressions, so its bookkeeping only tracks
 * the two included bindings, toolbar and client batch display, as observed local fields 0 and 1
 * with one dirty bit each, plus an invalidate-all bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each handle their own state and then forward to both
 * children.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactorySmartDeviceCheckQcBindingImpl extends ActivityFactorySmartDeviceCheckQcBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root LinearLayout, 1 and 2 are the two includes, and 3 to 9 are the
        // views listed in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Both includes sit directly under slot 0, and their bindings go to slots 1 and 2 in the
        // same order as the layout names.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar, R.layout.layout_client_batch_count_display});
        // Views that are found by id rather than by tag; each id maps to its slot in the array
        // that mapBindings fills.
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

    public ActivityFactorySmartDeviceCheckQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFactorySmartDeviceCheckQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observer slots for the two included bindings. The casts follow the parent
        // constructor's parameter order, not slot order, so slot 9 becomes btnEnterManuallyBarcode
        // and slot 1 becomes toolBarLayout.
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
        // Makes this binding the container of the included binding; the toolbar binding gets the
        // same treatment after the root view is set up.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag once mapBindings has used it to locate the view.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view, so a later bind on that view returns this object.
        setRootTag(root);
        // Runs last, after every field is assigned, because it calls into both child bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses assignment, not OR: it replaces the all-ones start value, so right after
                // construction only 0x4 is set and hasPendingBindings returns true.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock; the children are asked only after it is
            // released.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, since this binding has no variable fields.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included bindings observe the same lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0 or 1 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only field id 0 marks a bit. For example, flags of 0x0 become 0x1, and with the client
        // batch bit also set they read 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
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
            // Flags are cleared before the children run, so a change arriving during the pass sets
            // a fresh bit that this pass does not wipe out.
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
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
