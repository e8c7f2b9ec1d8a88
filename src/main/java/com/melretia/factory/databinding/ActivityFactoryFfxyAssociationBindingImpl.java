/*
 * Turns the inflated association screen into typed view references and keeps two included layouts,
 * the toolbar and the client batch count display, in step with it. A static table maps view ids to
 * slots in a 35-slot array that mapBindings fills from the view tree, and the private constructor
 * passes those slots to the base class, each cast to its view type. A long of dirty bits tracks
 * rebind work: invalidateAll and the two change handlers set bits, hasPendingBindings reads them,
 * and executeBindings clears them and then flushes both includes.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Nothing in this layout binds to data, so the only observed state is the two include bindings.
 */
public class ActivityFactoryFfxyAssociationBindingImpl extends ActivityFactoryFfxyAssociationBinding  {

    /**
     * Include table indexed by slot; only the views in slots 0 and 1 host includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 35 is the total slot count and must equal the size passed to mapBindings in the public
        // constructor, or slots 4 to 34 would not fit.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // The view in slot 0 contains the toolbar include, whose binding is stored in slot 2 and
        // later passed to the base class as the toolbar binding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {com.melretia.factory.R.layout.toolbar});
        // The view in slot 1 contains the batch count include, whose binding is stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Pairs each view resource id with its slot; for example edt_CoolerSN goes to slot 5, and
        // the constructor casts bindings[5] to EditText.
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
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureMainTaskInterval, 28);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureBatteryTaskInterval, 29);
        sViewsWithIds.put(com.melretia.factory.R.id.saveCoolerSNLayout, 30);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveCoolerSN, 31);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveAssociationStatus, 32);
        sViewsWithIds.put(com.melretia.factory.R.id.setAdvertismentOFFLayout, 33);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSetAdvertisementOFF, 34);
    }
    /**
     * The root and inner container views are held only so their tags can be cleared; the base
     * class has no fields for them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactoryFfxyAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled slot array that the private
        // constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFfxyAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one for each include handled in onFieldChange. The casts
        // follow the base constructor's parameter order, not slot order; bindings[29], mapped from
        // imgConfigureBatteryTaskInterval, comes before bindings[27]. Each cast must match the
        // view actually in that slot, or construction throws ClassCastException.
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
        // Makes this binding the container of the include, so a rebind requested by the include is
        // routed up to this binding.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Called last because it touches both includes, which must already be assigned; it
        // replaces the all-ones starting flags with just 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set earlier are replaced by the single
                // invalidate bit.
                mDirtyFlags = 0x4L;
        }
        // The includes are invalidated as well, so a full rebind also refreshes their views.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Only schedules executeBindings; no views are updated inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are read under the lock; the includes are asked
        // afterwards, outside it. A non-zero flag or pending work in either include returns true.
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
        // The same owner goes to both includes so their lifecycle-aware work follows this screen.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the toolbar and 1 the batch count include; any other id falls through
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports a change; any other field id leaves the flags
        // untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Same rule as the toolbar handler, using bit 0x2.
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
        // The flags are cleared before the includes are flushed, so a change that arrives during
        // the flush sets a fresh bit instead of being erased.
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
