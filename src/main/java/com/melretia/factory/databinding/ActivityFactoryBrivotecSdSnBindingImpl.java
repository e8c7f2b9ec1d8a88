/*
 * Fills the fields of the abstract sd_sn binding from a 12-slot array and keeps the two nested
 * bindings in step with it. Slot 0 is the root LinearLayout, both includes sit directly in that
 * root at slots 1 and 2, and the nine views found by id take slots 3 to 11. A dirty-flag long
 * guarded by synchronized(this) records pending work. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each also act on the toolbar and client batch bindings.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.melretia.factory.R;

/**
 * Binds activity_factory_brivotec_sd_sn, which has no variables; rebinding only forwards dirtiness to
 * the two includes.
 */
public class ActivityFactoryBrivotecSdSnBindingImpl extends ActivityFactoryBrivotecSdSnBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 12 = 1 root + 2 includes + 9 views by id. It must equal the size passed to mapBindings
        // in the public constructor.
        sIncludes = new IncludedLayouts(12);
        // One call covers both includes because both have the root, slot 0, as parent; the names,
        // slots and layouts are matched by array position.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar, R.layout.layout_client_batch_count_display});
        // Maps resource id to slot index; mapBindings stores each listed view at its index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelCoolerSN, 3);
        sViewsWithIds.put(R.id.edtCoolerSN, 4);
        sViewsWithIds.put(R.id.txtLabelScanBarcodeSmartDeviceSN, 5);
        sViewsWithIds.put(R.id.imgScanBarcode, 6);
        sViewsWithIds.put(R.id.txtLabelScanBarcode, 7);
        sViewsWithIds.put(R.id.enable_auto_zoom, 8);
        sViewsWithIds.put(R.id.txtLabelSmartDeviceSN, 9);
        sViewsWithIds.put(R.id.edtSmartDeviceSN, 10);
        sViewsWithIds.put(R.id.btnEnterManuallyBarcode, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityFactoryBrivotecSdSnBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once; the array feeds both the super call and the code after
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryBrivotecSdSnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields: 0 observes toolBarLayout and 1 observes
        // clientBatchStatusLayout, as onFieldChange expects. Casts follow the parent's parameter
        // order; for example btnEnterManuallyBarcode comes from slot 11 and toolBarLayout from
        // slot 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[11]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageButton) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Makes this binding the container of the nested one, so its rebinding is driven from
        // here.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root LinearLayout, which is not looked up by
        // id.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root so bind on the same root can retrieve it.
        setRootTag(root);
        // Starts with everything dirty and a rebind scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x4 is the full-rebind bit and replaces partial bits.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in this binding or in either include counts.
        synchronized(this) {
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Calls super first, then passes the same owner to both includes.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing; executeBindings reads no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs in bit 0; a fieldId other than 0 returns false without marking anything.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 1 alongside bit 0; flags 0x1 become 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the includes run, so a change raised during their pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending work, then the client batch binding's.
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
