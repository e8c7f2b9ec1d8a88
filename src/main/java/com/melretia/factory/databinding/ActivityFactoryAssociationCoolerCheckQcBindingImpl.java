/*
 * Connects the cooler check layout to its binding. The root LinearLayout, a toolbar include, a
 * client batch count include and seven id-mapped views fill a ten-slot array, which the
 * constructor unpacks into the superclass fields. The layout has no variables, so the only state
 * is mDirtyFlags. This bit set, held under synchronized(this), records which include changed or
 * whether everything must rebind. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding and then forward to both includes, toolbar first.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryAssociationCoolerCheckQcBindingImpl extends ActivityFactoryAssociationCoolerCheckQcBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 for the root, 1 and 2 for the includes, and 3 to 9 for the seven views
        // below, giving 1 + 2 + 7 = 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Slot 0 hosts both includes. Include names, slot numbers and layout ids are paired by
        // array position.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelCoolerCheck, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.imgScanBarcode, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.txtCoolerCheckScanBarcode, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.enable_auto_zoom, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtCoolerSN, 7);
        // The view with id edt_CoolerSN lands in slot 8, which the constructor hands to the
        // edtCoolerSN field.
        sViewsWithIds.put(com.melretia.factory.R.id.edt_CoolerSN, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.btnEnterManuallyBarcode, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryAssociationCoolerCheckQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count passed here must equal the size given to IncludedLayouts above, or the
        // slots read in the constructor would not exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryAssociationCoolerCheckQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, one per include. bindings[3] is passed last because it fills the
        // superclass's final parameter, txtLabelCoolerCheck.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[9]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root container after mapping.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Runs only after every field is set, because invalidateAll dereferences both include
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing: pending 0x1 and 0x2 bits are dropped
                // in favour of the invalidate-all bit 0x4.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        // Both includes are invalidated too, so the next pass rebinds them fully.
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: after executeBindings clears the flags, a later toolbar change sets 0x1,
            // and this returns true without asking the includes.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown local field ids fall through and return false, signalling no change.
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
                    // Marks the toolbar include dirty; the true return reports the change as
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
                    // Marks bit 0x2, the batch count include.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The reset happens before executeBindingsOn, so only bits set afterwards survive into
            // the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored.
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
