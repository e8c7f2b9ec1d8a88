/*
 * Concrete binding for the association screen layout. At construction it walks the inflated view
 * tree once, puts each view it needs into a 39-slot array, and hands those slots to the parent
 * constructor as typed fields. Slots 0 and 1 are plain containers, slots 2 and 3 hold the toolbar
 * and client batch count bindings included inside them, and slots 4 to 38 come from the id table.
 * The layout binds no data of its own, so invalidation, pending checks, lifecycle owner and rebind
 * work are passed on to the two included bindings.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivitySmartTrackAon4gAssociationBindingImpl extends ActivitySmartTrackAon4gAssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the full slot count of 39. setIncludes(0, ...) records that the view in slot 0
        // contains the toolbar include, whose binding lands in slot 2; setIncludes(1, ...) puts
        // the client batch count binding, found inside slot 1, into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(39);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Maps view ids to slots 4 through 38. For example, R.id.edt_BTSN goes to slot 7, which
        // the private constructor casts to EditText and passes as edtBTSN. If a slot number
        // changes here, the matching bindings index below must change too, or a view will be cast
        // to the wrong type or land in the wrong field.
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
    /**
     * mboundView0 and this field keep the slot 0 and slot 1 containers, which are not in the id
     * table and so get no public field; slot 1 is the parent of the client batch count include.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings fills the slot array before the private constructor runs, since the array can
     * only reach the parent constructor as an argument of the this(...) call.
     */
    public ActivitySmartTrackAon4gAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the parent's parameter in that parameter order; the 2 is the number of
     * local observable fields, matching the two cases handled in onFieldChange.
     */
    private ActivitySmartTrackAon4gAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // setContainedBinding makes this binding the container of the included one, so a rebind
        // requested by the included binding is routed through this one; the toolbar gets the same
        // link below.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this container; setRootTag then stores
        // this binding on root, which is how a later bind on that view finds it again.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        // Marks everything dirty so that executeBindings runs once after construction.
        invalidateAll();
    }

    /**
     * Sets only flag 2 (0x4), which stands for a full refresh, then invalidates both included
     * bindings so the refresh reaches their views too; requestRebind schedules executeBindings
     * instead of running it at once.
     */
    @Override
    public void invalidateAll() {
        // Changes to mDirtyFlags are guarded by this instance's monitor, because onFieldChange and
        // executeBindings also change the flags.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or either included binding has any; the own flags are
     * checked first, so the includes are asked only when this binding has nothing pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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

    /**
     * Stores nothing and returns true for any variableId and value, including null.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Passes the owner on to both included bindings so they follow the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot in the base class's observer table: 0 is the toolbar binding and 1
     * the client batch count binding. Any other value returns false, which means no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole included binding changed. That case sets flag 0 (0x1) and returns
     * true, which makes the base class request a rebind; a change to any other fieldId returns
     * false.
     */
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as for the toolbar, but it sets flag 1 (0x2).
     */
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every flag first, so a change that arrives while the included bindings run sets a
     * flag again. It then runs the pending bindings of the toolbar and of the client batch count
     * layout, in that order; no view of this layout itself receives a value here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
        flag 2 (0x4L): null
    flag mapping end*/
}
