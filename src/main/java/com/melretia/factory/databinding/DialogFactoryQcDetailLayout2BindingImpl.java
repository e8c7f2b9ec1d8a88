/*
 * Builds the concrete binding for dialog_factory_qc_detail_layout_2 by walking the inflated tree
 * once and handing each found view to the abstract parent's constructor. A static table maps view
 * ids to slots in an 18-entry array, with slot 0 holding the root ScrollView. The layout declares
 * no variables or observable fields, so the dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.factory.R;

public class DialogFactoryQcDetailLayout2BindingImpl extends DialogFactoryQcDetailLayout2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings stores each view whose id is listed here at the given slot, using slots 1 to
        // 17; for example R.id.btnClose maps to 17, so bindings[17] becomes btnClose.
        sViewsWithIds.put(R.id.txtDialogTitle, 1);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogCoolerSN, 2);
        sViewsWithIds.put(R.id.txtQCDetailDialogCoolerSN, 3);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogBTSN, 4);
        sViewsWithIds.put(R.id.txtQCDetailDialogBTSN, 5);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogMacAddress, 6);
        sViewsWithIds.put(R.id.txtQCDetailDialogMacAddress, 7);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogCheckDateTime, 8);
        sViewsWithIds.put(R.id.txtQCDetailDialogCheckDateTime, 9);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogStatus, 10);
        sViewsWithIds.put(R.id.txtQCDetailDialogStatus, 11);
        sViewsWithIds.put(R.id.txtLabelQCDetailDialogDetails, 12);
        sViewsWithIds.put(R.id.txtQCDetailDialogDetails, 13);
        sViewsWithIds.put(R.id.correctClientLayout, 14);
        sViewsWithIds.put(R.id.txtLabelQCCorrectClient, 15);
        sViewsWithIds.put(R.id.txtQCCorrectClientValue, 16);
        sViewsWithIds.put(R.id.btnClose, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogFactoryQcDetailLayout2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size: slot 0 for the root plus the 17 mapped ids, so adding a view id
        // needs both a new table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogFactoryQcDetailLayout2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0, and the casts follow the parent's parameter order, not slot
        // order; bindings[17] comes first because btnClose is the first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the tag the root carried from the layout file, then setRootTag records this
        // binding on root so later lookups can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the instance lock so it cannot interleave with the reset in
                // executeBindings or the read in hasPendingBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and stores nothing, since the layout has no variables to hold.
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With no observed fields there is never a change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Only resets the flag to 0; there are no expressions to evaluate or views to update.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
