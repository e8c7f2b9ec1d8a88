/*
 * Builds the gmc43 association binding: mapBindings walks the inflated tree once, filling a
 * 35-slot array from sIncludes and sViewsWithIds, and the private constructor passes those slots
 * to the base class by index. This binding holds no variables of its own, so its bind cycle only
 * drives the two included bindings. mDirtyFlags, read and written under a lock on this, holds bit
 * 0 for the toolbar, bit 1 for the client batch display and bit 2 for a full refresh set by
 * invalidateAll; executeBindings clears it and then runs both children.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryGmc43AssociationBindingImpl extends ActivityFactoryGmc43AssociationBinding {

    /**
     * Says which include tags sit under which parent view: the toolbar include under view 0 lands
     * in slot 2, and the client batch display under view 1 in slot 3.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 35 slots: 0 and 1 are the two id-less LinearLayouts, 2 and 3 the includes, 4 to 34 the
        // views with ids; mapBindings and the constructor must use the same count.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // Gives the include's name, its slot and the layout it inflates, so mapBindings builds a
        // ToolbarBinding into slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {com.melretia.factory.R.layout.toolbar});
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Maps each view id to its slot; these slot numbers are the indices the private
        // constructor reads, so changing one means changing both.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melretia.factory.R.id.txt_CoolerSNLabel, 4);
        sViewsWithIds.put(com.melretia.factory.R.id.edt_CoolerSN, 5);
        sViewsWithIds.put(com.melretia.factory.R.id.txt_BTSNLabel, 6);
        sViewsWithIds.put(com.melretia.factory.R.id.edt_BTSN, 7);
        sViewsWithIds.put(com.melretia.factory.R.id.txt_MACAddressLabel, 8);
        sViewsWithIds.put(com.melretia.factory.R.id.txtAacaddress, 9);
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
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 0 and 1: the root LinearLayout and the one holding the batch display include; they are
     * kept here only so their tags can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Finds every view in one walk of root, then hands the resulting array to the private
     * constructor.
     */
    public ActivityFactoryGmc43AssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryGmc43AssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one per included binding, matching the two child flag
        // bits below. Each cast reads the slot sViewsWithIds or sIncludes assigned: edtBTSN gets
        // bindings[7] because edt_BTSN was put at 7, and toolBarLayout gets bindings[2] from the
        // first setIncludes call.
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
        // Makes this binding the container of the included one, so the child's rebind requests are
        // routed through this binding instead of scheduling a frame of their own.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read to find this view; it is not needed once the binding
        // exists.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on root so a later DataBindingUtil lookup on the same view returns
        // it.
        setRootTag(root);
        // Schedules the first bind pass once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: earlier bits are replaced by bit 2 alone (0x4), since the
                // two children are invalidated directly on the next lines rather than through bits
                // 0 and 1.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or either child has work pending; the own flags are read under the
        // same lock the writers use.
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
        // Ignores both arguments and reports true for every id, since this binding keeps no
        // variables.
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
        // Local field ids 0 and 1 mean the toolbar and the batch display; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only BR._all, meaning the whole child changed, sets bit 0 and returns true; any
        // single-property id returns false and leaves the flags as they are.
        if (fieldId == com.melretia.factory.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        if (fieldId == com.melretia.factory.BR._all) {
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
            // Flags are cleared before the children run, so a change that arrives during this pass
            // sets fresh bits and leads to another pass instead of being wiped.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now, inside this pass: the toolbar first, then the
        // batch display.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
    flag mapping end*/
}
