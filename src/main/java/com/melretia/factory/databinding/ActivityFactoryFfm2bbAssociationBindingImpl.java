/*
 * Binds the views of an association screen and its two included layouts, a toolbar and a client
 * batch count display, into one object that has no data variables of its own. The static tables
 * let mapBindings place each view in a 35-slot array. The private constructor then hands those
 * slots to the superclass in that constructor's parameter order. A long of dirty bits, guarded by
 * the instance lock, records what changed: invalidateAll and the child-change callbacks set bits,
 * hasPendingBindings reads them, and executeBindings clears them before running both included
 * bindings.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretia.factory.R;

public class ActivityFactoryFfm2bbAssociationBindingImpl extends ActivityFactoryFfm2bbAssociationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 35 is the total slot count and must equal the count passed to mapBindings below. Slots 0
        // and 1 are the two untagged LinearLayouts, 2 and 3 the included bindings, and 4 to 34 the
        // views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // The include inside slot 0's LinearLayout gets its binding stored in slot 2, inflated
        // from R.layout.toolbar.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // Likewise the include inside slot 1's LinearLayout fills slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Maps each view id to its slot, so the constructor can read a view back by index.
        sViewsWithIds = new android.util.SparseIntArray();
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
        // For example, R.id.imgSetRTC lands in slot 15, and the constructor reads that view back
        // as bindings[15].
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
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Bit 0x1 means the toolbar changed, 0x2 the client batch display changed, and 0x4 a full
     * invalidation. Starting at -1 sets every bit until the constructor's invalidateAll replaces
     * the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityFactoryFfm2bbAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns the 35-slot array, including the
        // two included bindings described by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFfm2bbAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local fields this binding observes, one per include, which match
        // localFieldId 0 and 1 in onFieldChange. The casts follow the superclass constructor's
        // parameter order, not slot order, so moving one hands a view to the wrong field or fails
        // the cast.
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
        // Makes this binding the container of the include, so a rebind the include requests is
        // scheduled through this one.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that let mapBindings find this untagged layout.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so it can be looked up from there.
        setRootTag(root);
        // Runs last, so every field above is set before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR drops the 0x1 and 0x2 bits, since a full pass
                // covers both.
                mDirtyFlags = 0x4L;
        }
        // The includes are invalidated as well so that they rebind fully; requestRebind then
        // schedules executeBindings.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock first; pending work in either include also
            // counts as pending.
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
        // No variables exist here, so every id returns true and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on to both includes so that they observe with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the toolbar and 1 the client batch display; any other id returns false
        // and sets no bit.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // Only fieldId 0 marks the toolbar dirty. From flags 0 this gives 0x1, and
        // hasPendingBindings then returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // Uses bit 0x2; together with a toolbar change the flags become 0x3.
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
            // Flags are cleared before the includes run, so a change reported during their run
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // The layout has no expressions of its own, so the pass only forwards to the two included
        // bindings.
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }
}
