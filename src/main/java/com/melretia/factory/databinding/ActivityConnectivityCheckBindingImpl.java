/*
 * Locates the views of the connectivity-check layout, a ScrollView wrapping a ConstraintLayout
 * that includes the toolbar, and hands them to the parent constructor as typed fields. Binding
 * work is limited to keeping the toolbar in step: invalidateAll, hasPendingBindings and
 * setLifecycleOwner each pass through to the toolbar, onFieldChange sets a dirty bit when the
 * toolbar reports a change, and executeBindings clears the bits and runs the toolbar's pending
 * bindings. mDirtyFlags is the only mutable state and is read and written under the instance lock.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityConnectivityCheckBindingImpl extends ActivityConnectivityCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 is the ScrollView, 1 the ConstraintLayout inside it, which holds the
        // toolbar include stored in slot 2; slots 3 to 16 come from the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineStart, 3);
        sViewsWithIds.put(R.id.guidelineEnd, 4);
        sViewsWithIds.put(R.id.txtDeviceName, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.txtDoorDetails, 7);
        sViewsWithIds.put(R.id.txtTempDetails, 8);
        sViewsWithIds.put(R.id.txtBatteryDetails, 9);
        sViewsWithIds.put(R.id.txtPowerDetails, 10);
        sViewsWithIds.put(R.id.txtCommunicationDetails, 11);
        sViewsWithIds.put(R.id.txtGPRSStatus, 12);
        sViewsWithIds.put(R.id.txtPingReceivedDetails, 13);
        sViewsWithIds.put(R.id.pingProgress, 14);
        sViewsWithIds.put(R.id.txtPingDateAndTimeDetails, 15);
        sViewsWithIds.put(R.id.btnHome, 16);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityConnectivityCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityConnectivityCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are ordered by the parent's parameters, which sort by field name: bindings[16],
        // btnHome, comes first and bindings[8], txtTempDetails, last.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[14]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[9]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[11]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[5]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[7]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[12]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[15]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[13]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[10]
            , (com.melretia.connectivitycheck.views.ItemViewField) bindings[8]
            );
        // The two outer containers have no id entry, so they are kept here as private fields, and
        // their tags are cleared once mapping has found them.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // setRootTag stores this binding on the root view so DataBindingUtil.getBinding can return
        // it from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        toolBarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock and the toolbar outside it, so a pending
            // toolbar counts even when this binding is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are kept here: any id and value are dropped and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar runs, so a change raised during that run sets a
            // bit anew instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
