/*
 * Concrete binding for the online QC3 layout. A static table of include slots and view-id slots
 * lets mapBindings gather the layout's views into an 11-entry array, which the private constructor
 * passes to the superclass in parameter order. The layout has no variables or expressions, so the
 * only state is mDirtyFlags: one bit per included binding plus one bit set by invalidateAll.
 * invalidateAll and the onChange handlers set bits, requestRebind schedules executeBindings, and
 * executeBindings clears the bits and re-executes both included bindings.
 */
package com.melretia.factory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

public class ActivityFactoryAssociationOnlineQc3BindingImpl extends ActivityFactoryAssociationOnlineQc3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eleven slots. Slot 0 is the root ScrollView and slot 1 the LinearLayout
        // holding the includes. The include list is attached to slot 1, so the toolbar binding
        // lands in bindings[2] and the batch count binding in bindings[3]. Views with ids fill
        // slots 4 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar", "layout_client_batch_count_display"},
            new int[] {2, 3},
            new int[] {com.melretia.factory.R.layout.toolbar,
                com.melretia.factory.R.layout.layout_client_batch_count_display});
        // Each put maps a view id to its slot; for example R.id.edtBTSN maps to 7, and the
        // constructor passes bindings[7] as edtBTSN.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtFrigoQCOnlineCoolerSN, 4);
        sViewsWithIds.put(R.id.edtCoolerSN, 5);
        sViewsWithIds.put(R.id.txtFrigoQCOnlineBTSN, 6);
        sViewsWithIds.put(R.id.edtBTSN, 7);
        sViewsWithIds.put(R.id.txtFrigoQCOnlineMacAddress, 8);
        sViewsWithIds.put(R.id.txtMacAddress, 9);
        sViewsWithIds.put(R.id.txtAssociationStatus, 10);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityFactoryAssociationOnlineQc3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the length of the array mapBindings returns, and it must cover every slot used
        // above, up to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityFactoryAssociationOnlineQc3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local fields, one per included binding, matching cases 0 and 1 in
        // onFieldChange. The view arguments follow superclass parameter order, not slot order:
        // bindings[7] comes before bindings[5].
        super(bindingComponent, root, 2
            , (com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (com.melretia.factory.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        // Makes this binding the parent of the include, so a rebind the include requests is
        // forwarded to this binding.
        setContainedBinding(this.clientBatchStatusLayout);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Root and container are kept only privately; their tags are reset to null once
        // mapBindings has located them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolBarLayout);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs after the field initializer, so mDirtyFlags moves from all bits set to 0x4 and a
        // first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, the bit with no field behind it. Any nonzero value keeps
                // hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x4L;
        }
        // Each include keeps its own dirty state, so it has to be invalidated separately.
        toolBarLayout.invalidateAll();
        clientBatchStatusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any bit set or if either include still has
        // work. The lock matches every other read and write of mDirtyFlags.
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both includes get the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolBarLayout.setLifecycleOwner(lifecycleOwner);
        clientBatchStatusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the toolbar and 1 the batch count include; any other id changes
        // nothing and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBarLayout((com.melretia.factory.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeClientBatchStatusLayout((com.melretia.factory.databinding.LayoutClientBatchCountDisplayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) sets bit 0x1 and returns true, asking for a rebind; a
     * single-property id returns false.
     */
    private boolean onChangeToolBarLayout(com.melretia.factory.databinding.ToolbarBinding ToolBarLayout, int fieldId) {
        // 0 is the "all properties" field id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the toolbar rule but uses bit 0x2; for example, flags at 0x1 become 0x3 after a
     * whole-object change here.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a bit set while they execute survives
            // to the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBarLayout);
        executeBindingsOn(clientBatchStatusLayout);
    }

    // The layout declares no variables; every variable is accepted.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored: nothing is stored and no flag is set, so no rebind follows.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolBarLayout
        flag 1 (0x2L): clientBatchStatusLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
