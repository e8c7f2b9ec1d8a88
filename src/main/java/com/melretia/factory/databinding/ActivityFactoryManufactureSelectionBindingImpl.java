/*
 * Holds the views of the manufacturer selection layout, which binds no variables. mapBindings
 * fills 9 slots: a ScrollView root, an inner LinearLayout holding both included layouts, and five
 * views with ids. The superclass receives the typed views and nested bindings, while this class
 * keeps the two containers and the dirty bits. Changes to either nested binding set a bit, and
 * executeBindings clears the bits and runs the toolbar binding, then the client batch binding.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryManufactureSelectionBindingImpl extends ActivityFactoryManufactureSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 9 is the slot array size and must match the count passed to mapBindings; slots run from
        // 0 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both layouts are included inside the view at slot 1, the LinearLayout inside the
        // ScrollView. The toolbar binding goes to slot 2 and the client batch binding to slot 3,
        // in that order.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {2, 3},
            new int[] {R.layout.toolbar, R.layout.layout_client_batch_count_display});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLabelAssociationUpload, 4);
        sViewsWithIds.put(R.id.txtTitle, 5);
        sViewsWithIds.put(R.id.rgManufacturer, 6);
        sViewsWithIds.put(R.id.radioWellington, 7);
        sViewsWithIds.put(R.id.btnStart, 8);
    }
    /**
     * The root is a ScrollView here; casting slot 0 fails if the layout root is any other view
     * type.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * All bits set at start, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityFactoryManufactureSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryManufactureSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 is the toolbar binding and 1 the client batch binding.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[8]
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[6]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the marker tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Sets flag 0x4 and schedules the first pass once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the children before requestRebind lets the single scheduled pass cover all
        // three bindings.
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
        // Returns true for any variableId and stores nothing; executeBindings reads no variable.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner goes to both nested bindings, so all three follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 counts. For example, with flags 0x2 already set, a toolbar change makes
        // them 0x3.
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
        // Clearing first means a change during the nested passes marks the binding dirty again
        // instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    /* flag mapping
        flag 0 (0x1L): ToolBarLayout
        flag 1 (0x2L): ClientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
