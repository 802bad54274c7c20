/*
 * Exercises the generated data-binding code. The first test takes every layout in the binder
 * mapper's private table and inflates each one in a fresh AppCompatActivity. It asserts that every
 * View or nested binding field is set and, where setTitle(String) exists, that the title reaches a
 * TextView. The second test opens UserInfoEditorAct while signed in, takes its binding from
 * BaseActivity and checks that its fields show, then follow, the view model's user.
 */
package com.renlera.cgm.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renlera.cgm.AppHost;
import com.renlera.cgm.DataBinderMapperImpl;
import com.renlera.cgm.R;
import com.renlera.cgm.base.container.BaseActivity;
import com.renlera.cgm.module.user.userinfo.UserInfoEditorAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void everyMappedLayoutBindsEachOfItsViews() throws Exception {
        // The table is private and static, so it is read by reflection; each key is used as a
        // layout resource id.
        Field f = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        f.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) f.get(null);
        // Pins the count at 58, so adding or dropping a bound layout fails here until this number
        // changes.
        assertEquals(58, layouts.size());
        for (int i = 0; i < layouts.size(); i++) {
            // A new activity for each layout means a setContentView never lands on content that an
            // earlier layout left.
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            String name = activity.getResources().getResourceEntryName(layouts.keyAt(i));
            // screens set their layout as content (BaseActivity); fragments, dialogs and rows inflate it
            ViewDataBinding binding = name.startsWith("act") ? DataBindingUtil.setContentView(activity, layouts.keyAt(i))
                    : DataBindingUtil.inflate(activity.getLayoutInflater(), layouts.keyAt(i), null, false);
            assertNotNull(name, binding);
            // Climbs from the binding's own class up to ViewDataBinding, so fields declared on
            // every class in between are checked, not just those on the leaf class.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && (View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
            try {  // a title shows once the main looper runs
                binding.getClass().getMethod("setTitle", String.class).invoke(binding, name);
            } catch (NoSuchMethodException noTitle) {
                // Without setTitle there is nothing to look for, so the looper run and the text
                // search are skipped.
                continue;
            }
            AppHost.idle();
            assertTrue(name, shows(binding.getRoot(), name));
        }
    }

    /**
     * Depth-first search that is true when this view or any descendant is a TextView whose text
     * equals text character by character.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userInfoFieldsShowTheViewModelsUserAndFollowIt() throws Exception {
        AppHost.signIn("13800000033");
        UserInfoEditorAct activity = Robolectric.buildActivity(UserInfoEditorAct.class).setup().get();
        // binding is declared on BaseActivity, so the field is looked up there rather than on the
        // subclass.
        Field f = BaseActivity.class.getDeclaredField("binding");
        f.setAccessible(true);
        ActUserInfoBinding binding = (ActUserInfoBinding) f.get(activity);
        AppHost.idle();
        assertEquals("13800000033", binding.userSettingsNicknameEdit.getText().toString());
        assertEquals(activity.getString(R.string.user_info_title), binding.toolBar.pageTitle.getText().toString());  // the screen's title

        binding.getViewModel().setBirthday("1990-05-17");  // as the birthday picker does
        AppHost.idle();
        // The new value showing after one idle means the view follows the view model, not just its
        // first value.
        assertEquals("1990-05-17", binding.userSettingsBirthdayTx.getText().toString());
    }
}
