/*
 * Connects an inflated brivotec_manual_dialog view tree to typed view references. A static table
 * maps fourteen view ids to array slots, and the public constructor has mapBindings walk the tree
 * into a 15-slot array. The private constructor then casts each slot and passes it to the
 * superclass in slot order. The layout has no variables or observed fields, so binding work comes
 * down to one dirty flag: invalidateAll sets it and schedules a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is set.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.brivotec_manual_dialog: its views with ids.
 */
public class BrivotecManualDialogBindingImpl extends BrivotecManualDialogBinding {

    /**
     * Stays null because the layout pulls in no included bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is kept for the
        // root, so the ids take slots 1 through 14 and the array needs 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.btnCancel, 1);
        sViewsWithIds.put(com.melretia.factory.R.id.btnSave, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.ccvLayout, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.edtCCV, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.edtMacAddress, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.edtPartNumber, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.edtProductionDate, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.edtRevision, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.edtSerialNumber, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.macAddressLayout, 10);
        sViewsWithIds.put(com.melretia.factory.R.id.partNumberLayout, 11);
        sViewsWithIds.put(com.melretia.factory.R.id.productionDateLayout, 12);
        sViewsWithIds.put(com.melretia.factory.R.id.revisionDateLayout, 13);
        sViewsWithIds.put(com.melretia.factory.R.id.serialNumberLayout, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BrivotecManualDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the private constructor because its array is an argument of
        // the this(...) call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BrivotecManualDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            );
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root so it can be found from the view again.
        // invalidateAll then marks the binding dirty so a first pass is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so invalidating means setting exactly 0x1.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the superclass was given a field count of 0, so no change can
        // require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is the whole pass and
            // makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and reported as set, but nothing is stored.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
