/*
 * Maps the inflated association layout into the fields of its abstract parent and keeps the two
 * included bindings in step with it. A static 32-slot table fixes where each view lands. Slots 0
 * and 1 are two LinearLayouts not listed by id, 2 and 3 hold the toolbar and client batch
 * includes, and 4 to 31 hold the views found by id. The layout has no variables, so rebinding is a
 * dirty-flag long guarded by synchronized(this). invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to the two nested bindings.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.melretia.factory.R;

public class ActivityFactoryBrivotecAssociationBindingImpl extends ActivityFactoryBrivotecAssociationBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 32 is the total slot count and must equal the size passed to mapBindings in the public
        // constructor; raising one without the other leaves a slot out of range.
        sIncludes = new IncludedLayouts(32);
        // The include tagged toolbar sits in the view at slot 0, and its binding goes to slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        // This include sits in the LinearLayout at slot 1, not the root, so it needs its own
        // setIncludes call and its binding goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_client_batch_count_display"},
            new int[] {3},
            new int[] {R.layout.layout_client_batch_count_display});
        // Maps resource id to slot index; mapBindings finds each listed view by its id and stores
        // it at that index, here the contiguous range 4 to 31.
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
        sViewsWithIds.put(R.id.imgUpdateAdvertisementFrequency, 19);
        sViewsWithIds.put(R.id.imgUpdateGlobalTXPower, 20);
        sViewsWithIds.put(R.id.imgAccessToken, 21);
        sViewsWithIds.put(R.id.imgApplyPassword, 22);
        sViewsWithIds.put(R.id.imgSetDateTime, 23);
        sViewsWithIds.put(R.id.imgIBeaconUUID, 24);
        sViewsWithIds.put(R.id.imgEddystoneNamespace, 25);
        sViewsWithIds.put(R.id.imgEddystoneInstance, 26);
        sViewsWithIds.put(R.id.imgIBeaconMajorMinor, 27);
        sViewsWithIds.put(R.id.passwordLayout, 28);
        sViewsWithIds.put(R.id.imgConfigureNewPassword, 29);
        sViewsWithIds.put(R.id.verifyLayout, 30);
        sViewsWithIds.put(R.id.imgVerifyConfig, 31);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1 container that hosts the client batch include; kept so its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView1;

    public ActivityFactoryBrivotecAssociationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns the filled Object array. The
        // private constructor needs that array both for the super arguments and afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryBrivotecAssociationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: field 0 observes toolBarLayout and field 1
        // clientBatchStatusLayout, matching onFieldChange. Casts follow the parent's parameter
        // order, not slot order; for example edtBTSN comes from slot 7 and edtCoolerSN from slot
        // 5.
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ProgressBar) bindings[13]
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
            , (android.widget.LinearLayout) bindings[30]
            );
        // Registers the nested binding with this one as its container, so its rebinding is driven
        // from here.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that let mapBindings locate this view, since it is not found by id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so a later bind on the same root can retrieve it.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 is the bit for a full rebind and replaces any
                // partial bits; being nonzero, it also makes hasPendingBindings report true.
                mDirtyFlags = 0x4L;
        }
        // The nested bindings are invalidated too, because executeBindings only hands them work
        // they already hold.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags under the lock first, then each nested binding, since pending
            // work in either must count.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Calls super first so this binding uses the owner. The same owner then goes to both
        // includes, so anything they observe follows one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing; executeBindings reads no variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the two nested bindings, fixed by the count passed to super.
        // Any other id falls through and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBarLayout(ToolbarBinding ToolBarLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            synchronized(this) {
                    // ORs in bit 0 so other pending bits survive: flags 0x2 become 0x3. Any
                    // fieldId other than 0 is ignored and returns false.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClientBatchStatusLayout(LayoutClientBatchCountDisplayBinding ClientBatchStatusLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 belongs to this include; flags 0x1 become 0x3.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the nested bindings run, so a change they raise during the pass sets
            // a bit again and is not wiped afterwards.
            mDirtyFlags = 0;
        }
        // Runs each nested binding's pending work now, toolbar first, then client batch.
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
