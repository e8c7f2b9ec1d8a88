/*
 * Builds the association screen's binding from an inflated view tree and keeps its dirty state.
 * Static tables map each view id to a slot in a 35-entry array that mapBindings fills in a single
 * pass over the tree. The private constructor casts those slots into the base-class fields and
 * registers the two included layouts as child bindings. The layout has no expressions of its own,
 * so invalidation, pending checks, lifecycle owner and execution track one flag word and forward
 * to the toolbar and client batch count bindings. Every read or write of mDirtyFlags holds this
 * object's lock.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryFdex2V2AssociationBindingImpl extends ActivityFactoryFdex2V2AssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 35 slots are used as follows: 0 and 1 are the two untagged LinearLayouts, 2 and 3
        // hold the included bindings, and 4 through 34 are the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        // The LinearLayout in slot 0 contains the toolbar include, whose binding lands in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The LinearLayout in slot 1 contains the client batch count include, whose binding goes
        // to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Keys are view ids and values are slot numbers. For example, R.id.edt_CoolerSN maps to
        // slot 5, which the constructor casts to EditText and passes on as edtCoolerSN.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(R.id.edt_BTSN, 7);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(R.id.txtAacaddress, 9);
        sViewsWithIds.put(R.id.imgBleStatus, 10);
        sViewsWithIds.put(R.id.txtDeviceStatus, 11);
        sViewsWithIds.put(R.id.txtFirmware, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.txtMessage, 14);
        sViewsWithIds.put(R.id.imgSetRTC, 15);
        sViewsWithIds.put(R.id.imgUpdateHeartbeatInteral, 16);
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 17);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 18);
        sViewsWithIds.put(R.id.imgEnableIBeaconEddystoneFrame, 19);
        sViewsWithIds.put(R.id.imgConfigureIBeaconUUID, 20);
        sViewsWithIds.put(R.id.imgConfigureIBeaconMajorMinor, 21);
        sViewsWithIds.put(R.id.imgConfigureIBeaconBroadcast, 22);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUID, 23);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUIDBroadcast, 24);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURL, 25);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURLBroadcast, 26);
        sViewsWithIds.put(R.id.imgConfigureEddystoneTLMBroadcast, 27);
        sViewsWithIds.put(R.id.imgConfigureMainTaskInterval, 28);
        sViewsWithIds.put(R.id.imgConfigureBatteryTaskInterval, 29);
        sViewsWithIds.put(R.id.saveCoolerSNLayout, 30);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 31);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 32);
        sViewsWithIds.put(R.id.setAdvertismentOFFLayout, 33);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These are the root and inner LinearLayouts. They are kept private, with no public field
     * exposing them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks the root tree and returns the filled slot array. Delegating to a second
     * constructor lets the array exist before the super call uses it.
     */
    public ActivityFactoryFdex2V2AssociationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFdex2V2AssociationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 is the number of observable local fields, one per included binding.
        // Arguments follow the base-class parameter order, so the slot numbers look shuffled:
        // edtBTSN comes from slot 7 yet precedes edtCoolerSN from slot 5.
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[33]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            );
        // Makes this binding the container of the client batch binding, so that child's rebind
        // requests go through this binding.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag this view carried while the tree was being mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the toolbar binding as a child in the same way as the client batch binding.
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only flag 2 stays set, marking the whole binding dirty. Any pending 0x1 or 0x2 bit is
        // dropped because both children are invalidated directly below.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Schedules executeBindings for later rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are checked first. A non-zero word, such as 0x4 after
            // invalidateAll, answers true without asking either child.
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
        // The layout has no variables, so nothing is stored, and true is returned for every id and
        // value.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner to both children ties their observed data to the same lifecycle as
        // this screen.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding and 1 is the client batch binding. Any other id
        // returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only field id 0 sets flag 0x1. Returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Follows the same rule as the toolbar but sets 0x2. If both children change, the word
        // becomes 0x3.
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
        synchronized(this) {
            // Flags are cleared before the children run, so a change arriving while they execute
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // The toolbar runs first, then the client batch display, each executing its own pending
        // bindings.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
