package com.ixtefen.lr.etc;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A spinner as on a phone: setSelection(position) only moves the selection, and the
 * OnItemSelectedListener hears of it at the next layout, with the selected item's view (Robolectric's
 * own shadow calls the listener at once with no view, which a phone never does). Installed for all
 * tests through src/test/resources/robolectric.properties.
 */
@Implements(AbsSpinner.class)
public class PhoneSpinner extends ShadowAbsSpinner {
    @org.robolectric.annotation.RealObject
    private AbsSpinner real;

    /**
     * Calls AbsSpinner's own setSelection and so bypasses ShadowAbsSpinner's immediate listener
     * call. The listener then hears of it from the next layout.
     */
    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(SpinnerReflector.class, real).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
