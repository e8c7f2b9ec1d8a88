/*
 * Connects the views of one inflated activity layout to typed fields and keeps two included
 * layouts, a toolbar and a client batch count display, in step with it. The static tables tell
 * mapBindings which of 37 slots each view fills. The private constructor hands those slots to the
 * superclass and then links the two child bindings. Rebinding works through one dirty-flag word:
 * invalidateAll and the child-change callbacks set bits, hasPendingBindings reads them, and
 * executeBindings clears them and passes the work down to both children. The binding holds no
 * variables and binds no expressions of its own.
 */
package com.melretia.factory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFactoryFdeAssociationBindingImpl extends ActivityFactoryFdeAssociationBinding {

    /**
     * Says which slots hold included layouts; it is built once when the class loads and shared by
     * every instance.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 37 to match the slot count passed to mapBindings below, so slots run from 0 to 36.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(37);
        // The toolbar include sits inside the view in slot 0, and its binding lands in slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {com.melretia.factory.R.layout.toolbar});
        // The batch count include sits inside the view in slot 1, and its binding lands in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Maps each view id to a slot and fills 4 through 36; slots 0 to 3 are found through tags
        // and the include table instead.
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
        sViewsWithIds.put(com.melretia.factory.R.id.firmwareUpdateLayout, 15);
        sViewsWithIds.put(com.melretia.factory.R.id.imgDFU, 16);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSetRTC, 17);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateHeartbeatInteral, 18);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateAdvertisementFrequency, 19);
        sViewsWithIds.put(com.melretia.factory.R.id.imgUpdateGlobalTXPower, 20);
        sViewsWithIds.put(com.melretia.factory.R.id.imgEnableIBeaconEddystoneFrame, 21);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconUUID, 22);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconMajorMinor, 23);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureIBeaconBroadcast, 24);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneUID, 25);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneUIDBroadcast, 26);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneURL, 27);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneURLBroadcast, 28);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureEddystoneTLMBroadcast, 29);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureMainTaskInterval, 30);
        sViewsWithIds.put(com.melretia.factory.R.id.imgConfigureBatteryTaskInterval, 31);
        sViewsWithIds.put(com.melretia.factory.R.id.saveCoolerSNLayout, 32);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveCoolerSN, 33);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSaveAssociationStatus, 34);
        sViewsWithIds.put(com.melretia.factory.R.id.setAdvertisementOFFLayout, 35);
        sViewsWithIds.put(com.melretia.factory.R.id.imgSetAdvertisementOFF, 36);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 0 and 1 are not passed to the superclass; they are held here only so their tags can be
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactoryFdeAssociationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns 37 entries, each a View or, for the
        // include slots, a child binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryFdeAssociationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per child binding, matching the two
        // cases in onFieldChange. Slots are passed in the superclass parameter order, not slot
        // order, so slot 7 (edt_BTSN) comes before slot 5 (edt_CoolerSN); each cast must match the
        // type at its position.
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[35]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            );
        // Must follow the super call, which is where clientBatchStatusLayout is assigned; linking
        // it lets this binding drive the child's rebinds.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that mapBindings used to locate this view, now that the view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the slot 2 toolbar binding in the same way.
        setContainedBinding(this.toolBarLayout);
        // Tags the root with this binding so the binding can be found again from the root view.
        setRootTag(root);
        // Runs last so the first bind sees every field and child link in place.
        invalidateAll();
    }

    /**
     * Marks everything stale: its own flags get bit 0x4, both children are invalidated too, and
     * then a rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the word rather than ORing into it, so the all-ones start value is
                // dropped; after construction the word is exactly 0x4 until the next bind.
                mDirtyFlags = 0x4L;
        }
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True when this binding or either child has work queued; the children are asked outside the
     * lock.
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
     * Returns true for any id and discards the value; no field here holds a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Passes the same owner to both children so they observe under this binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 is the toolbar and 1 is the batch count display; any other id returns false.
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
        // Only field 0 of the child counts as a change; other field ids return false and set no
        // bit.
        if (fieldId == 0) {
            synchronized(this) {
                    // A toolbar change with field 0 turns 0x4 into 0x5, for example; the true
                    // result lets the base class schedule a rebind.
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
     * The flags are cleared first, so a change that arrives while the children bind sets a fresh
     * bit and is not lost.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each child runs its own pending bindings here, the toolbar before the batch count
        // display.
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
