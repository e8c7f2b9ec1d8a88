package com.melretia.factory.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melretia.factory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    /**
     * The connectivity check screen has it all: the root tag, a tagged container holding the
     * toolbar include, views found by id and custom views. Every field of its binding, and of
     * the included toolbar's binding, must be bound to a view.
     */
    @Test
    public void inflatedLayoutBindsEveryField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the screens run with the manifest's app theme
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme));
        ActivityConnectivityCheckBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.activity_connectivity_check, null, false);

        assertFieldsBound(binding);
        assertFieldsBound(binding.toolBarLayout);
    }

    private static void assertFieldsBound(ViewDataBinding binding) throws IllegalAccessException {
        for (Field field : binding.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertNotNull(field.getName(), field.get(binding));
            }
        }
    }
}
