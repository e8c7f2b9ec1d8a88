/*
 * Connects the activity_factory_fail_association_info layout to its binding. A static table maps
 * the included toolbar and five id-carrying views to slots of a seven-entry array, which
 * mapBindings fills from the inflated tree, and the constructor passes them to the parent in
 * parameter order. A dirty-flag long, read and written under a lock on the instance after
 * construction, tracks pending work. invalidateAll and onFieldChange set bits, hasPendingBindings
 * also checks the toolbar binding, and executeBindings clears the flags and runs the toolbar's
 * pending bindings.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryFailAssociationInfoBindingImpl extends ActivityFactoryFailAssociationInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The seven slots are 0 for the root LinearLayout, 1 for the included toolbar and 2
        // through 6 for the views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The toolbar is included under the slot 0 root view; its name, slot and layout id
        // correspond by array position.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id btnBackup goes into slot 2, which the constructor reads as bindings[2]
        // and casts to Button.
        sViewsWithIds.put(R.id.btnBackup, 2);
        sViewsWithIds.put(R.id.txtTotalCount, 3);
        sViewsWithIds.put(R.id.txtCoolerSN, 4);
        sViewsWithIds.put(R.id.txtBTSN, 5);
        sViewsWithIds.put(R.id.listview_Data, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFactoryFailAssociationInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFailAssociationInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, for the toolbar. The casts depend on each slot
        // holding that exact view class; for example, slot 6 must be an ExpandableListView.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.ExpandableListView) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the root LinearLayout's plain tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Once the toolbar is contained, its rebind requests go through this binding and are
        // executed from here.
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // The toolbar must already be set at this point, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 is the only bit left set, so any pending toolbar bit is dropped, though
                // the non-zero value still reads as pending.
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
        // When this binding's own flags are 0, the result depends only on the toolbar; for
        // example, an invalidated toolbar makes this return true.
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Sharing the owner lets LiveData inside the toolbar layout follow the same lifecycle.
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is handled; any other id returns false and marks
        // nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // The bit is ORed in, so after invalidateAll the flags go from 0x2 to 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first means anything dirtied during the toolbar's pass sets new bits for a
            // later rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and ignored, and true is returned regardless.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
