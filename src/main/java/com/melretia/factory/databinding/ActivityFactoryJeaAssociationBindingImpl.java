/*
 * Holds the views of the association screen layout, which binds no variables. The public
 * constructor resolves 34 view slots once, passes 32 of them to the superclass, and keeps the two
 * outer LinearLayouts itself. It also nests a toolbar binding and a client batch count binding.
 * Its only own state is mDirtyFlags, guarded by synchronized(this): invalidateAll and the two
 * change handlers set bits, hasPendingBindings reads them along with the children's state, and
 * executeBindings clears them before passing execution on to both nested bindings.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryJeaAssociationBindingImpl extends ActivityFactoryJeaAssociationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to the slot where mapBindings stores that view. The slots used here are 4
     * through 33, after the root (0), the inner container (1) and the two included bindings (2,
     * 3).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 34 is the slot array size and must equal the count passed to mapBindings in the public
        // constructor; every index used here lies in 0..33.
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The client batch display is included inside the view at slot 1, not directly under the
        // root, and its binding is placed in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(R.id.edt_BTSN, 7);
        sViewsWithIds.put(R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(R.id.txt_macaddress, 9);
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
        sViewsWithIds.put(R.id.saveCoolerSNLayout, 28);
        sViewsWithIds.put(R.id.imgBatteryModeTimeout, 29);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 30);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 31);
        sViewsWithIds.put(R.id.setAdvertismentOFFLayout, 32);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 33);
    }
    /**
     * Slots 0 and 1 have no entry in sViewsWithIds, so these two containers are kept here instead
     * of being exposed through the superclass.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Starts with all bits set (-1L), so the binding reports pending work from creation until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root once and returns an Object[34] of views and nested bindings indexed
     * by slot. The private constructor casts each slot to its expected type, so a view of the
     * wrong type at one of these ids fails here with ClassCastException.
     */
    public ActivityFactoryJeaAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 is the number of observed local fields, matching localFieldId 0 (toolbar) and 1
     * (client batch) in onFieldChange.
     */
    private ActivityFactoryJeaAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[32]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        // Makes this binding the container of the nested one, so rebind requests from the nested
        // binding go through this one.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets flag 2 (0x4L), invalidates both nested bindings, and only then requests a rebind, so
     * the scheduled pass sees all three marked.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reads its own flags under the lock and checks the children after releasing it. The result is
     * false only when mDirtyFlags is 0 and neither child is pending.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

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
     * Only fieldId 0 sets bit 0x1. For example, flags 0x0 become 0x1, and a later client batch
     * change makes them 0x3. Returning true tells the caller a rebind is needed.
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
     * Flags are cleared under the lock before the children run, so a change signalled during this
     * pass sets its bit again and stays pending. No expression of its own is evaluated here.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    /* flag mapping
        flag 0 (0x1L): ToolBarLayout
        flag 1 (0x2L): ClientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
