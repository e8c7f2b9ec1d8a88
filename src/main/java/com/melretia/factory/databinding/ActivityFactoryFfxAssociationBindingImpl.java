/*
 * Builds the concrete binding for activity_factory_ffx_association. A static block records where
 * each included layout and each view with an id lands in a 35-slot array. The public constructor
 * has mapBindings walk the view tree to fill that array, and the private one casts the slots and
 * passes them to the superclass in its parameter order. The layout has no variables, so binding
 * work is limited to the two nested bindings: their changes set bits in mDirtyFlags, invalidateAll
 * and hasPendingBindings reach into them, and executeBindings clears the bits and runs their
 * pending work.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.BR;
import com.melretia.factory.R;

public class ActivityFactoryFfxAssociationBindingImpl extends ActivityFactoryFfxAssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 35 slots: 0 is the root LinearLayout, 1 the inner LinearLayout, 2 and 3 the two
        // includes, and 4 through 34 the 31 views with ids listed below. The same count is passed
        // to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        // The include named toolbar sits inside the view at slot 0, and its binding is stored in
        // slot 2, inflated from R.layout.toolbar.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The client batch include sits inside slot 1, the inner LinearLayout, and its binding
        // goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Maps each view id to its slot. A new view with an id needs a new slot here, a larger
        // count in both places that use 35, and a matching argument in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(R.id.edt_BTSN, 7);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(R.id.txtMacaddress, 9);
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
     * Slots 0 and 1 have no ids, so they are kept privately here rather than as superclass fields;
     * they are the parents of the two includes.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings fills the 35-slot array from root using the two static tables, then the private
     * constructor takes over.
     */
    public ActivityFactoryFfxAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFfxAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one per nested binding, matching ids 0 and 1 in
        // onFieldChange. Arguments follow the superclass parameter order, not slot order: edtBTSN
        // is bindings[7] because edt_BTSN maps to 7, while edtCoolerSN is bindings[5].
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
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        // Marks this binding as the container of the nested one, so a rebind the nested binding
        // requests is routed through this one.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout put on this view; mapBindings has already used it to find the
        // view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // root.
        setRootTag(root);
        // Leaves flag 0x4 set and schedules the first pass, so the nested bindings run once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so bits 0x1 and 0x2 are dropped; the two calls below
                // invalidate the nested bindings directly instead.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Schedules executeBindings rather than running it now, so several invalidations close
        // together collapse into one pass.
        requestRebind();
    }

    /**
     * mDirtyFlags starts with all 64 bits set, and the constructor then replaces it with 0x4, so
     * this returns true until the first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are read under its lock; each nested binding checks
            // its own state in the calls below.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; no value is stored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to both nested bindings so they observe with the same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 and 1 are the local field ids of the two nested bindings; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; any other fieldId is ignored and
        // reported as no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Same rule for bit 0x2; if both nested bindings report BR._all, the flags become 0x1 |
        // 0x2 = 0x3.
        if (fieldId == BR._all) {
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
            // Flags are cleared before the nested passes, so a change arriving during them sets a
            // bit again and leads to a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
