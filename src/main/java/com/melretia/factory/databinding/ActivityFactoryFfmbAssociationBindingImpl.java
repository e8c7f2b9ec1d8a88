/*
 * Binds the views of the activity_factory_ffmb_association layout and its two includes, a toolbar
 * and a client batch count display, with no data variables of its own. The static tables let
 * mapBindings place each view in a 33-slot array. The private constructor passes those slots to
 * ActivityFactoryFfmbAssociationBinding in that constructor's parameter order. A long of dirty
 * bits under the instance lock is set by invalidateAll and the child-change callbacks, read by
 * hasPendingBindings, and cleared by executeBindings, which then runs both included bindings.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.factory.R;

public class ActivityFactoryFfmbAssociationBindingImpl extends ActivityFactoryFfmbAssociationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 33 slots: 0 and 1 are the untagged LinearLayouts, 2 and 3 the included bindings, and 4
        // to 32 the views with ids. The count passed to mapBindings must match.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // The include inside slot 0's LinearLayout goes to slot 2, inflated from R.layout.toolbar.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // The include inside slot 1's LinearLayout goes to slot 3, inflated from
        // R.layout.layout_client_batch_count_display.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Id-to-slot map; for example, R.id.txtMacAddress lands in slot 9, which the constructor
        // passes as the txtMacAddress argument.
        sViewsWithIds = new android.util.SparseIntArray();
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
        // Slots 28 and 31 are LinearLayouts and are cast as such in the constructor; the other id
        // slots hold TextViews, EditTexts, ImageViews or the ProgressBar.
        sViewsWithIds.put(R.id.saveCoolerSNLayout, 28);
        sViewsWithIds.put(R.id.imgSaveCoolerSN, 29);
        sViewsWithIds.put(R.id.imgSaveAssociationStatus, 30);
        sViewsWithIds.put(R.id.setAdvertismentOFFLayout, 31);
        sViewsWithIds.put(R.id.imgSetAdvertisementOFF, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Bit 0x1 means the toolbar changed, 0x2 the client batch display changed, and 0x4 a full
     * invalidation. -1 sets every bit until the constructor's invalidateAll leaves just 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityFactoryFfmbAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the slot array in one walk of root's tree, then delegates to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFfmbAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, ids 0 and 1 in onFieldChange. The casts follow
        // the superclass parameter order; for example, bindings[27] goes to
        // imgConfigureEddystoneTLMBroadcast and bindings[15] to imgSetRTC. Moving one argument
        // misassigns a view or throws ClassCastException.
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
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
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[31]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            );
        // Makes this binding the include's container, so the include's rebind requests are
        // scheduled through this one.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag mapBindings used to find this layout without an id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        // Called only after every field is assigned, because it immediately requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the value instead of ORing, so pending 0x1 or 0x2 bits collapse into
                // the single full-invalidation bit.
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated too, so the rebind that requestRebind schedules refreshes
        // them completely.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding is dirty; otherwise either include's pending work makes the
            // answer true.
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
        // With no variables declared, the id and value are ignored and true is returned.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to both includes, keeping their observation tied to one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by observed field: 0 is the toolbar, 1 the client batch display, and anything
        // else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 sets 0x1; from flags 0 this gives 0x1 and a later hasPendingBindings
        // returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Sets 0x2; if the toolbar also changed, the flags read 0x3.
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
            // Cleared before the includes run, so a change arriving meanwhile sets a new bit
            // rather than being lost.
            mDirtyFlags = 0;
        }
        // The layout has no expressions of its own, so the pass only executes the toolbar and then
        // the client batch display bindings.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
}
