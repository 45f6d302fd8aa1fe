/*
 * Checks, under Robolectric, that SharedPreference.save drops the value "NA" in any letter case. A
 * fresh key then reads back null, a stored value survives a later "na", and an int key that was
 * never saved reads 0.
 */
package com.selnodor.lib.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "NA" rule: a value the server lacks is not saved and leaves the old one in place. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    @Test
    public void naIsNotSavedAndKeepsTheOldValue() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference preference = new SharedPreference();
        preference.save(context, "Border", "NA");
        assertNull(preference.getValue(context, "Border"));
        preference.save(context, "Border", "#222222");
        // Lower-case "na" is dropped too, so the match ignores case.
        preference.save(context, "Border", "na");
        assertEquals("#222222", preference.getValue(context, "Border"));
        assertEquals(0, preference.getIntValue(context, "selected_tab"));
    }
}
