/*
 * Builds the concrete binding for dialog_factory_qc_detail_layout by mapping view ids to slots of
 * a 20-entry array in one pass over the inflated tree and passing those views to the parent
 * constructor. Slot 0 is the root ScrollView, and slots 1 to 19 come from the id table. With no
 * variables or observable fields, the dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.factory.R;

public class DialogFactoryQcDetailLayoutBindingImpl extends DialogFactoryQcDetailLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the array filled by mapBindings; startGuideline is slot 1,
        // endGuideline slot 2, and correctClientGroup takes the last slot, 19.
        sViewsWithIds.put(R.id.startGuideline, 1);
        sViewsWithIds.put(R.id.endGuideline, 2);
        sViewsWithIds.put(R.id.txtDialogTitle, 3);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogCoolerSN, 4);
        sViewsWithIds.put(R.id.txtQCDetailDialogCoolerSN, 5);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogBTSN, 6);
        sViewsWithIds.put(R.id.txtQCDetailDialogBTSN, 7);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogMacAddress, 8);
        sViewsWithIds.put(R.id.txtQCDetailDialogMacAddress, 9);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogCheckDateTime, 10);
        sViewsWithIds.put(R.id.txtQCDetailDialogCheckDateTime, 11);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogStatus, 12);
        sViewsWithIds.put(R.id.txtQCDetailDialogStatus, 13);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogDetails, 14);
        sViewsWithIds.put(R.id.txtQCDetailDialogDetails, 15);
        sViewsWithIds.put(R.id.txtLabelQCCorrectClient, 16);
        sViewsWithIds.put(R.id.txtQCCorrectClientValue, 17);
        sViewsWithIds.put(R.id.btnQCDetailClose, 18);
        sViewsWithIds.put(R.id.correctClientGroup, 19);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogFactoryQcDetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 covers slot 0 for the root plus the 19 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private DialogFactoryQcDetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order: bindings[2], the end guideline, goes before
        // bindings[1], the start guideline, because the parent constructor takes end first;
        // swapping them would compile and flip the two guides.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the tag the root carried from the layout file before setRootTag stores this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a new binding starts with pending
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and stores nothing; the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always false: with 0 local fields there is nothing observed that could change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
