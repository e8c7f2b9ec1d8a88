/*
 * Maps the inflated tree of activity_factory_device_selection into 7 slots, casts them into the
 * fields its parent declares, and keeps its two included bindings in step. mDirtyFlags records
 * which parts changed. Invalidation, pending checks, lifecycle owners and binding passes all run
 * here first and then on both includes.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.activity_factory_device_selection: its views with ids, the included batch count display and toolbar.
 */
public class ActivityFactoryDeviceSelectionBindingImpl extends ActivityFactoryDeviceSelectionBinding {

    /**
     * Slot 0 is the root, 1 the batch count display, 2 the toolbar, and 3 to 6 the views with ids:
     * seven in all, matching the 7 passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The include names, slots and layouts pair by position; reordering one array but not the
        // others puts a binding in the wrong slot.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {2, 1},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.btnStart, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.rgDevices, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelAssociationUpload, 5);
        // The id txt_SelectDeviceForAssociation lands in slot 6, which becomes
        // txtSelectDeviceForAssociation.
        sViewsWithIds.put(com.melretia.factory.R.id.txt_SelectDeviceForAssociation, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryDeviceSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryDeviceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields, one per include. The RadioGroup cast at slot 4 and the other
        // casts throw ClassCastException if the layout changes those view types.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[1]
            , (android.widget.RadioGroup) bindings[4]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        setContainedBinding(this.clientBatchStatusLayout);
        // Makes this binding the container of both includes so their rebind requests reach it.
        setContainedBinding(this.toolBarLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last because it touches both includes, which must already be in their fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit with 0x4, so flags of 0x3 also end as 0x4.
                mDirtyFlags = 0x4L;
        }
        clientBatchStatusLayout.invalidateAll();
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
        // The children are asked only when this binding's own flags are zero.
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
        // Then hands the same owner to both includes.
        super.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
            case 1 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Only BR._all counts: it ORs 0x1 in, so flags of 0x2 become 0x3; other ids return false
        // and leave the flags alone.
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
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the children run, so changes during their pass set new
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(clientBatchStatusLayout);
        executeBindingsOn(toolBarLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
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
