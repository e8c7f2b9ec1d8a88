/*
 * Implements the binding for activity_factory_smart_track_aon_association. mapBindings walks the
 * inflated tree once into a 39-slot array, and the constructor casts those slots into the 37
 * inherited fields and two private LinearLayouts. This binding holds no variables or expressions,
 * so rebinding only concerns the two included bindings. These are tracked as observed local fields
 * 0 and 1 with one dirty bit each, plus an invalidate-all bit. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings handle their own flags and then forward to both children.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactorySmartTrackAonAssociationBindingImpl extends ActivityFactorySmartTrackAonAssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 39 slots: 0 and 1 are the two unnamed LinearLayouts, 2 and 3 the includes, and 4 to 38
        // the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        // The toolbar include is a direct child of slot 0, and its binding goes to slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The client batch include lives inside the inner LinearLayout at slot 1, so it is
        // registered against index 1 rather than 0.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Each id maps to exactly one slot; for example, edt_CoolerSN takes 5 and edt_BTSN takes
        // 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(R.id.edt_BTSN, 7);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(R.id.txtMacAddress, 9);
        sViewsWithIds.put(R.id.imgBleStatus, 10);
        sViewsWithIds.put(R.id.txtDeviceStatus, 11);
        sViewsWithIds.put(R.id.txtFirmware, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.txtDoor1Status, 14);
        sViewsWithIds.put(R.id.txtDoor2Status, 15);
        sViewsWithIds.put(R.id.txtDoor3Status, 16);
        sViewsWithIds.put(R.id.txtTempSensor, 17);
        sViewsWithIds.put(R.id.txtMessage, 18);
        sViewsWithIds.put(R.id.img_setRTC, 19);
        sViewsWithIds.put(R.id.img_updateHeartbeatInteral, 20);
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 21);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 22);
        sViewsWithIds.put(R.id.imgEnableIBeaconEddystoneFrame, 23);
        sViewsWithIds.put(R.id.imgConfigureIBeaconUUID, 24);
        sViewsWithIds.put(R.id.imgConfigureIBeaconMajorMinor, 25);
        sViewsWithIds.put(R.id.imgConfigureIBeaconBroadcast, 26);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUID, 27);
        sViewsWithIds.put(R.id.imgConfigureEddystoneUIDBroadcast, 28);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURL, 29);
        sViewsWithIds.put(R.id.imgConfigureEddystoneURLBroadcast, 30);
        sViewsWithIds.put(R.id.imgConfigureEddystoneTLMBroadcast, 31);
        sViewsWithIds.put(R.id.imgConfigureMainTaskInterval, 32);
        sViewsWithIds.put(R.id.imgConfigureBatteryTaskInterval, 33);
        sViewsWithIds.put(R.id.saveCoolerSNLayout, 34);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 35);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 36);
        sViewsWithIds.put(R.id.setAdvertismentOFFLayout, 37);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 38);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactorySmartTrackAonAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 39 must cover every index the static block assigns, since indexes run up to 38.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private ActivityFactorySmartTrackAonAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in parameter order, not slot order. Slot 3 becomes
        // clientBatchStatusLayout, slot 7 becomes edtBTSN, slot 5 becomes edtCoolerSN, and slot 2
        // becomes toolBarLayout near the end; slots 0 and 1 are kept below instead.
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[37]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            );
        // Makes this binding the container of the client batch binding; the toolbar follows after
        // the root views are handled.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The inner LinearLayout has no id, so this private field is the only reference to it; its
        // tag is cleared like the root's.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view, so a later bind on that view returns this object.
        setRootTag(root);
        // Called only once every field is set, because it calls into both child bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards the all-ones start value, leaving just 0x4 after
                // construction.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated as well, so their first pass runs along with this one.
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
        // Reached only when no own bit is set; either child with pending work makes the whole
        // binding pending.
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
        // Returns true for any id and keeps nothing, as no variable fields exist here.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives both included bindings the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding and 1 is the client batch binding; any other id
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Field id 0 sets 0x2; with the toolbar bit already set, the flags read 0x3. Other field
        // ids are ignored.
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
            // Cleared before the children run, so a change arriving mid-pass sets a new bit that
            // survives this pass.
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
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
