/*
 * Concrete binding for the Gbr1 association layout. It fills a 34-slot array with mapBindings,
 * casts each slot to the type its base-class field expects, and keeps the toolbar and batch count
 * includes attached to this binding. A long of dirty bits drives rebinding: invalidateAll and the
 * per-include change handlers set bits, hasPendingBindings checks them together with the includes'
 * own state, and executeBindings clears them before flushing both includes. The layout has no
 * expressions of its own, so a rebind touches nothing beyond the includes.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryGbr1AssociationBindingImpl extends ActivityFactoryGbr1AssociationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 34 slots: 0 and 1 are the containers that hold the includes, 2 and 3 the include
        // bindings, and 4 to 33 the views mapped by id. The count must equal the size passed to
        // mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(34);
        // The toolbar include sits inside the slot 0 view and binds into slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {com.melretia.factory.R.layout.toolbar});
        // The batch count include sits inside the slot 1 view and binds into slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Each put pairs a view id with a slot; imgBatteryModeTimeout goes to slot 29, so the base
        // constructor receives bindings[29] as its imgBatteryModeTimeout argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.edt_BTSN, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtMacaddress, 9);
        sViewsWithIds.put(com.melretia.factory.R.id.imgBleStatus, 10);
        sViewsWithIds.put(com.melretia.factory.R.id.txtDeviceStatus, 11);
        sViewsWithIds.put(com.melretia.factory.R.id.txtFirmware, 12);
        sViewsWithIds.put(com.melretia.factory.R.id.progressBar, 13);
        sViewsWithIds.put(com.melretia.factory.R.id.txtMessage, 14);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSetRTC, 15);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateHeartbeatInteral, 16);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateAdvertisementFrequency, 17);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateGlobalTXPower, 18);
        sViewsWithIds.put(com.melretia.factory.R.id.imgEnableIBeaconEddystoneFrame, 19);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconUUID, 20);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconMajorMinor, 21);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconBroadcast, 22);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneUID, 23);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneUIDBroadcast, 24);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneURL, 25);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneURLBroadcast, 26);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneTLMBroadcast, 27);
        // This slot holds a LinearLayout, and the constructor casts it as one.
        sViewsWithIds.put(com.melretia.factory.R.id.saveCoolerSNLayout, 28);
        sViewsWithIds.put(com.melretia.factory.R.id.imgBatteryModeTimeout, 29);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveCoolerSN, 30);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveAssociationStatus, 31);
        sViewsWithIds.put(com.melretia.factory.R.id.setAdvertismentOFFLayout, 32);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSetAdvertisementOFF, 33);
    }
    /**
     * The container views are kept only so their mapping tags can be cleared; the base class does
     * not expose them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactoryGbr1AssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 34 here must match the count given to the IncludedLayouts table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryGbr1AssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, one per include. The casts follow the base constructor's alphabetical
        // parameter order rather than slot order, which is why bindings[29] is passed before
        // bindings[10].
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
        // Makes this binding the container of the include, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Records this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        // Runs after every field is set because it calls into both includes; it narrows the
        // all-ones starting flags to 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier bits are replaced by the invalidate bit
                // alone.
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated too, so a full rebind reaches their views.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Only queues a rebind; executeBindings runs later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding's own flags are non-zero, checked under the lock,
        // or if either include still has bindings to run.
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

    // The layout declares no variables, so every id is accepted.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Propagates the owner to both includes so they observe the same lifecycle as this screen.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the toolbar and 1 the batch count include; any other id returns false
        // without touching the flags.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 marks the toolbar dirty with bit 0x1; any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Same rule as the toolbar handler, but with bit 0x2.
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
        // The flags are cleared first, so a change that arrives while the includes are being
        // flushed leaves a new bit set for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
