/*
 * Fills ItemCgmDeviceBinding with the actual views of item_cgm_device. The static table gives each
 * of the ten view ids a slot from 1 to 10, and mapBindings collects the views into an 11-slot
 * array with the root in slot 0. The private constructor then passes them up in the superclass's
 * parameter order. The dirty flag marks a rebind as pending from construction until
 * executeBindings, which writes nothing into the views.
 */
package com.renlera.cgm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.R;

public class ItemCgmDeviceBindingImpl extends ItemCgmDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must stay unique and below the array size passed to mapBindings, so adding
        // an id means raising that size as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.device_index_tx, 1);
        sViewsWithIds.put(R.id.device_edit_img, 2);
        sViewsWithIds.put(R.id.device_ble_name_tx, 3);
        sViewsWithIds.put(R.id.device_ble_code_tx, 4);
        sViewsWithIds.put(R.id.device_ble_expire_tx, 5);
        sViewsWithIds.put(R.id.device_ble_use_tx, 6);
        sViewsWithIds.put(R.id.device_ic_ble, 7);
        sViewsWithIds.put(R.id.device_ble_state_tx, 8);
        sViewsWithIds.put(R.id.device_expire_tx, 9);
        sViewsWithIds.put(R.id.device_ble_disconnect_btn, 10);
    }
    // views
    @NonNull
    private final android.view.ViewGroup mboundView0;

    public ItemCgmDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemCgmDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the first argument, deviceBleCodeTx, is slot 4, and the Button for
        // device_ble_disconnect_btn is slot 10; a slot swapped with one holding another view type
        // fails the cast at construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // Clearing the root tag and then calling setRootTag leaves the root tagged with this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also touch under
     * the same lock; requestRebind is called outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and value without storing it, returning true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
