/*
 * Holds the concrete wiring for the activity_factory_fde_x_2 layout: it locates 35 views in the
 * inflated tree, feeds them to the abstract class's constructor, and links the toolbar and client
 * batch count display bindings as children. A long of dirty bits records what needs rebinding.
 * invalidateAll and the child-change handlers set bits, hasPendingBindings tests them along with
 * the children's state, and executeBindings clears them before running both children. No variables
 * or expressions belong to this binding, so a rebind only passes work to the two children.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wired the same way as the association binding above, but without the firmwareUpdateLayout and
 * imgDFU slots, so it has 35 slots instead of 37.
 */
public class ActivityFactoryFdeX2BindingImpl extends ActivityFactoryFdeX2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots are numbered 0 to 34; this size must equal the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // The toolbar include sits inside the slot 0 view, and its binding is stored in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {com.melretia.factory.R.layout.toolbar});
        // The batch count include sits inside the slot 1 view, and its binding is stored in slot
        // 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Id-to-slot table for slots 4 through 34; with no firmware layout here, imgSetRTC takes
        // slot 15 rather than 17.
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
     * Slots 0 and 1 have no public field; they are kept so their tags can be cleared after
     * mapping.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactoryFdeX2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Every instance uses the same static tables and the count of 35; mapBindings returns the
        // slots filled with views or child bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFdeX2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 observed local fields, then the slots in the abstract constructor's
        // alphabetical parameter order; the fourth argument, imgBleStatus, is slot 10, for
        // example, and the last, txtMessage, is slot 14.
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
        // Has to come after the super call, since that is where clientBatchStatusLayout is
        // assigned.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag mapBindings used to find the view, now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the slot 2 toolbar binding in the same way.
        setContainedBinding(this.toolBarLayout);
        // Lets the binding be looked up from its root view.
        setRootTag(root);
        // The first bind is requested only after both children are linked.
        invalidateAll();
    }

    /**
     * The 0x4 bit stands for this binding's own state; the children are invalidated separately,
     * and a rebind is queued after all flags are set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so any earlier bits, including the all-ones start value, are
                // replaced.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own bits under the lock, then the toolbar, then the batch count display; the
     * first pending one returns true.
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
     * Accepts any id by returning true and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Keeps both children on the same lifecycle owner as this binding; the base call comes first.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 0 and 1 match the local field count of 2 given in the constructor.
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
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Any field id other than 0 is ignored and reported as no change.
        if (fieldId == 0) {
            synchronized(this) {
                    // A toolbar change sets bit 0x1; right after invalidateAll the word goes from
                    // 0x4 to 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A batch count change sets bit 0x2; if only the toolbar bit was set before,
                    // the word becomes 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing before the child work means bits set during that work stay set for the next
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        // The batch count display binds after the toolbar, and both run synchronously here.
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
