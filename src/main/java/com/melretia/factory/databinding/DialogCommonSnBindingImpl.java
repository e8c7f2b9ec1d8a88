/*
 * Turns an inflated dialog_common_sn view tree into typed references. Seven ids map to slots 1 to
 * 7, and mapBindings walks the tree into an eight-slot array. The private constructor casts the
 * slots to two Buttons, an AppCompatEditText, three ConstraintLayout Guidelines and a
 * TextInputLayout for the superclass. The layout declares no variables or observed fields, so
 * binding work reduces to one dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.dialog_common_sn: its views with ids.
 */
public class DialogCommonSnBindingImpl extends DialogCommonSnBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids run in name order, so the slots go from btnCancel at 1 to partNumberLayout at 7,
        // and the superclass arguments follow that order.
        sViewsWithIds.put(com.melretia.factory.R.id.btnCancel, 1);
        sViewsWithIds.put(com.melretia.factory.R.id.btnSave, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.edtSerialNumber, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.guidelineEnd, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.guidelineStart, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.guidelineTop, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.partNumberLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogCommonSnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: seven mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogCommonSnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding there are no observable fields to track.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that every field is set before a rebind is requested.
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
        // This returns false only once executeBindings has reset the flag to 0.
        return false;
    }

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

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores the value and reports success for any id.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
