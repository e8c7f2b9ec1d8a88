/*
 * Concrete binding for the BTSN entry layout: it locates every view once and keeps one dirty-flag
 * word that tracks two nested bindings. The constructor has mapBindings fill twelve slots: the
 * root LinearLayout in slot 0, the toolbar and client batch includes in slots 1 and 2, and nine
 * views with ids in slots 3 to 11. It passes those slots to the parent constructor and calls
 * invalidateAll. From then on, onFieldChange sets bit 0 or bit 1 when a nested binding changes as
 * a whole, and invalidateAll sets bit 2. executeBindings clears the word and runs both nested
 * passes.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.BR;
import com.melretia.factory.R;

public class ActivityFactoryBtsnBindingImpl extends ActivityFactoryBtsnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots. Both includes sit directly in the root (slot 0), so one setIncludes call
        // covers them: the toolbar in slot 1 and the client batch display in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {1, 2},
            new int[] {com.melretia.factory.R.layout.toolbar, com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Maps each view id to its slot, from 3 to 11, after the root and the two includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelCoolerSN, 3);
        sViewsWithIds.put(R.id.edtCoolerSN, 4);
        sViewsWithIds.put(R.id.txtLabelScanBarcodeBTSN, 5);
        sViewsWithIds.put(R.id.imgScanBarcode, 6);
        sViewsWithIds.put(R.id.txtLabelScanBarcode, 7);
        sViewsWithIds.put(R.id.enable_auto_zoom, 8);
        sViewsWithIds.put(R.id.txtLabelBTSN, 9);
        sViewsWithIds.put(R.id.edtBTSN, 10);
        sViewsWithIds.put(R.id.btnEnterManuallyBarcode, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryBtsnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryBtsnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 is the toolbar and 1 is the client batch display. Slots
        // are cast in the parent's parameter order, not in slot order; for example,
        // btnEnterManuallyBarcode comes from slot 11 and edtCoolerSN from slot 4.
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
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read, before setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setContainedBinding(this.clientBatchStatusLayout);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 marks a full rebind and replaces any nested-change bits. Each nested
                // binding is then invalidated on its own.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar is checked first, but the result is the same in any order: true if this word
        // or either nested binding has pending work.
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
        // Both includes get the same owner, so any lifecycle-aware expressions in them observe
        // with this binding's owner.
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id selects which nested binding reported the change; ids other than 0 and 1
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-object change of the toolbar sets bit 0 and requests a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // A whole-object change of the client batch display sets bit 1. For example, with the word
        // at 0 it becomes 0x2, and hasPendingBindings then returns true.
        if (fieldId == BR._all) {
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
            // Cleared before the nested passes, so a change reported during them survives as a new
            // bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        // Both nested passes run on every call, whichever bit was set.
        executeBindingsOn(clientBatchStatusLayout);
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
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
