/*
 * Backs the retry bottom sheet: a root LinearLayout with a card, two buttons, a guideline, a line
 * view, and title and content text views. The constructor maps the tree into eight slots, casts
 * each slot to its view type for the parent class, tags the root and marks itself dirty. With no
 * variables or observed fields, the only state is a dirty word: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.bottom_sheet_retry: its views with ids.
 */
public class BottomSheetRetryBindingImpl extends BottomSheetRetryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets the slot the constructor reads; for example, R.id.btnRetry becomes
        // bindings[1], cast to AppCompatButton, and R.id.txtDialogTitle becomes bindings[7].
        // Giving an id the wrong slot would hand a view of the wrong type to a cast, which could
        // fail.
        sViewsWithIds.put(com.melretia.factory.R.id.btnRetry, 1);
        sViewsWithIds.put(com.melretia.factory.R.id.btnSubmit, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.guidelineStart, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.lineView, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.retryCard, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.txtDialogContent, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtDialogTitle, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BottomSheetRetryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root plus the seven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BottomSheetRetryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because none of these views is observed, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout defines.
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
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
