package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tornemex.usrcck.floatView.FloatViewConfig;
import com.tornemex.usrcck.units.BstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends SdkTestBase {

    @Test
    public void appStartReadsTheManifestAndChannelConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BstApp);
        startGame();
        assertEquals("10086", BstConfig.APP_ID);
        assertEquals("http://127.0.0.1:18765", BstConfig.DOMAIN);
        assertEquals(12345678, BstConfig.QQ);
        assertNotNull(proxy());
    }

    @Test
    public void initFetchesTheBallAndReportsSuccess() throws Exception {
        startGameAndInit();
        assertNotNull(FloatViewConfig.getInstance().ballImage);
    }
}
