/*
 * Binds a screen whose root LinearLayout holds two included layouts, a toolbar and a client batch
 * count display, plus nine views found by id. It declares no variables of its own. The constructor
 * maps the inflated tree into a twelve-slot array and hands the typed slots to the superclass,
 * then marks everything dirty. All change tracking lives in mDirtyFlags, guarded by
 * synchronized(this). invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each act on this binding first and then pass the same call to both included bindings.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryAssociationBtsnQcBindingImpl extends ActivityFactoryAssociationBtsnQcBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot count is 12: slot 0 is the root, slots 1 and 2 are the two includes, and slots 3 to
        // 11 are the nine id-mapped views below, so 1 + 2 + 9 = 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // Declares that the view in slot 0 contains the includes tagged toolbar and
        // layout_client_batch_count_display. They are stored in slots 1 and 2 and inflated from
        // the matching layouts. The three arrays are paired by position.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Each put maps a view id to the slot that mapBindings fills with that view. These slot
        // numbers must agree with the indices the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.txtQCBTCoolerSN, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.edtCoolerSN, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.txtScanBTSN, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.imgScanBarcode, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtScanBTSNBarcode, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.enable_auto_zoom, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtBTSN, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.edtBTSN, 10);
        sViewsWithIds.put(com.melretia.factory.R.id.btnEnterManuallyBarcode, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryAssociationBtsnQcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns the filled slot array, which the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryAssociationBtsnQcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count and matches the two cases handled in onFieldChange. Each
        // cast takes one slot, and the casts must line up with the superclass constructor's
        // parameter order, so reordering either side breaks the mapping.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[11]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[2]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageButton) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag from the root container once it has been mapped.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Attaches this binding to root so that later bind lookups on the same view return it.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x4 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 or 0x2 bits are replaced by
                // the single invalidate-all bit.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Called after the flags are set, so the scheduled pass finds this binding dirty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are read under the lock; the included bindings are
            // asked afterwards, outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty include makes the whole screen pending even when mDirtyFlags is 0.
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
        // The same owner is passed on so that both includes observe the same lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar include and 1 is the batch count include. Any other id
        // returns false, which means no rebind.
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
                    // Sets bit 0x1 so the next pass knows the toolbar changed. The true return
                    // reports the change as handled.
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
                    // Sets bit 0x2 for the batch count include.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change reported during their
            // execution sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value; nothing is stored.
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
