/*
 * Binds a layout with no includes and no variables, so the only work here is mapping views into an
 * indexed array and tracking one dirty flag. The constructor collects the thirteen views with ids
 * into the parent's fields, stores this binding on the root and queues a first pass. That pass
 * only clears the flag, because there are no expressions to evaluate.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.activity_login_1: its views with ids.
 */
public class ActivityLogin1BindingImpl extends ActivityLogin1Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts, so mapBindings has no nested bindings
        // to create.
        sIncludes = null;
        // Slots 1 to 13 follow the constructor's casts. Slot 0 is the root, which has no entry
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.btnImgLogo, 1);
        sViewsWithIds.put(com.melretia.factory.R.id.btnImgSmartTrackBLEDiagnostics, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.btnLogin, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.edtPassword, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.edtUserName, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.txtChangeLanguageLabel, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtCurrentLanguage, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.txtHubMacAddress, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtInputPassword, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.txtInputUserName, 10);
        sViewsWithIds.put(com.melretia.factory.R.id.txtResetPassword, 11);
        sViewsWithIds.put(com.melretia.factory.R.id.txtServerSelect, 12);
        sViewsWithIds.put(com.melretia.factory.R.id.txtVersion, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLogin1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one slot for the root plus one for each of the 13 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLogin1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the inflation tag on the root. setRootTag then stores this binding there in its
        // place.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag in use. It marks everything dirty until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no includes, the own flags are the whole answer: any nonzero value means work
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a pass does, which makes hasPendingBindings false
            // afterwards.
            mDirtyFlags = 0;
        }
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
