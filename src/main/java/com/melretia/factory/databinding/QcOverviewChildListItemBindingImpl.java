/*
 * Connects an inflated qc_overview_child_list_item view tree to this binding. The static table
 * maps 43 view ids to slots 1 to 43 of a 44-slot array, and mapBindings fills that array by
 * walking the root. The private constructor then hands each slot to the superclass constructor in
 * slot order and keeps slot 0, the root LinearLayout, for itself. With no layout variables, the
 * only state is mDirtyFlags: invalidateAll sets it and asks for a rebind, executeBindings clears
 * it without touching any view, and hasPendingBindings tests it.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for R.layout.qc_overview_child_list_item: its views with ids.
 */
public class QcOverviewChildListItemBindingImpl extends QcOverviewChildListItemBinding {

    /**
     * Stays null because the layout includes no other layouts, so mapBindings looks for none.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array; mapBindings reads it on every
     * construction.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes run 1 to 43 in id-name order, leaving 0 for the root; the public constructor
        // asks for 44 slots to hold them all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorEight, 1);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorEleven, 2);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorFifteen, 3);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorFourteen, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorSeven, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTen, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorThirteen, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorThirty, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwelve, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwenty, 10);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyEight, 11);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyFive, 12);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyFour, 13);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyNine, 14);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyOne, 15);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentySeven, 16);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentySix, 17);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyThree, 18);
        sViewsWithIds.put(com.melretia.factory.R.id.txtErrorTwentyTwo, 19);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorEight, 20);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorEleven, 21);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorFifteen, 22);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorFourteen, 23);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorSeven, 24);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTen, 25);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorThirteen, 26);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorThirty, 27);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwelve, 28);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwenty, 29);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyEight, 30);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyFive, 31);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyFour, 32);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyNine, 33);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyOne, 34);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentySeven, 35);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentySix, 36);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyThree, 37);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelErrorTwentyTwo, 38);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelOK, 39);
        sViewsWithIds.put(com.melretia.factory.R.id.txtLabelTotalErrorCount, 40);
        sViewsWithIds.put(com.melretia.factory.R.id.txtOK, 41);
        // Slot 42 is read back as a LinearLayout, not a TextView, so the view carrying this id
        // must be a LinearLayout or the constructor's cast fails.
        sViewsWithIds.put(com.melretia.factory.R.id.txtQcOverviewHeader, 42);
        sViewsWithIds.put(com.melretia.factory.R.id.txtTotalErrorCount, 43);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Builds the slot array from root's view tree, then delegates; root is expected to be this
     * layout's inflated top view.
     */
    public QcOverviewChildListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count, 44, must be at least one more than the largest index in sViewsWithIds
        // (43) so every mapped view has a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array; each cast below must match the view actually found at that slot,
     * or construction throws ClassCastException.
     */
    private QcOverviewChildListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, since nothing is watched; views follow in slot order 1 to
        // 43, which must line up with the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[43]
            );
        // Slot 0 is the root, which has no entry in the id table.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's plain tag, which is no longer needed once the view sits in the array.
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so the library can later find the binding from the
        // view.
        setRootTag(root);
        // Marks the binding dirty and queues the first rebind; until executeBindings runs,
        // hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class happens under this object's lock.
        synchronized(this) {
                // Assigns rather than ORs in, since 0x1 is the only flag defined.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings; called after the lock is released.
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll.
     */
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
     * No observables are registered, so no field change can mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags; with no variables there is nothing to write into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // the layout declares no variables
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variableId as accepted while storing nothing.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
