/*
 * Checks under Robolectric that the string numbers in StringResources and StringIds match each
 * other and resolve to the same text as the app's generated R class.
 */
package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringIds;
import unnamed.StringResources;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void holderNumbersResolveToTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(StringResources.app_name));
        assertEquals(StringResources.app_name, StringIds.app_name);
        // The id must belong to the app's own package, not merely resolve to equal text.
        assertEquals("com.ixlara.slideplayer", context.getResources().getResourcePackageName(StringIds.app_name));
    }
}
