/*
 * Checks that call-module queries made through Bus.callData return values from the mobile config
 * and the stored VoIP experiment result. The number lookups return the configured number, no call
 * is reported as running, and VoIP stays enabled until the experiment result A is written.
 */
package ctrip.android.call;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.bus.Bus;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The bus queries answer what their sources hold: the configured service numbers and the VoIP
 * experiment.
 */
@RunWith(RobolectricTestRunner.class)
public class BusQueryTest {

    @Test
    public void queriesAnswerFromConfigAndExperiment() {
        Context app = RuntimeEnvironment.getApplication();
        // Both configs hold the same number, so each lookup below expects 95010 whichever config
        // it reads.
        CtripMobileConfigManager.setConfig("GetCtripServiceCallConfigForA", "{\"mainlandCtripServicePSTNNumberAndroid\":\"95010\"}");
        CtripMobileConfigManager.setConfig("GetCtripCallNumberForA", "{\"givenNumber\":\"95010\"}");

        assertEquals("95010", Bus.callData(app, "call/getNumber"));
        assertEquals("95010", Bus.callData(app, "call/getChannelNumber"));
        assertEquals(false, Bus.callData(app, "call/isCalling"));

        assertEquals(true, Bus.callData(app, "call/isVOIPEnable"));
        // Once experiment result A is in this KV store, VoIP is reported as off. The last query
        // therefore has to come after this write.
        VoIPCTKVStorageUtil.setString("IMExpTestResult", "IMVoIPTExp", "A");
        assertEquals(false, Bus.callData(app, "call/isVOIPEnable"));
    }
}
