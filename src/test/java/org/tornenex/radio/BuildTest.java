package org.tornenex.radio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void resourcesLoad() {
        assertEquals("Radio", RuntimeEnvironment.getApplication().getString(org.tornenex.android.R.string.app_name));
    }
}
