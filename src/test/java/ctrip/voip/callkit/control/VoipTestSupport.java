package ctrip.voip.callkit.control;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ctrip.basebiz.phonesdk.wrap.core.PhoneClient;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.config.VoipConfig;
import localbackend.LocalBackend;

/** Shared set-up of the VoIP call tests: backend stand-in, kit init, waiting while the main looper runs. */
final class VoipTestSupport {

    static final String APP_KEY = "voipTestApp";

    private VoipTestSupport() {
    }

    /** Starts the backend, grants the microphone and initialises the kit. */
    static Application initKit() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoipConfig config = new VoipConfig.Builder()
                .setAppKey(APP_KEY)
                .setAppSecret("voipTestSecret")
                .setSipId("sip-test-1001")
                .setDomain("voip.example")
                .setEnvironment(CallEnvironment.Debug)
                .build();
        CallManager.getInstance().init(app, config);
        return app;
    }

    /** Runs a blocking call off the main thread while the main looper keeps running. */
    static <T> T offMain(Callable<T> callable) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(callable);
        waitFor(future::isDone);
        return future.get();
    }

    interface Condition {
        boolean met() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** State of the only call the phone layer holds, or null. */
    static ClientCallState onlyCallState() {
        List<PhoneCallInfo> calls = PhoneClient.create(RuntimeEnvironment.getApplication()).getCallInfos();
        return calls.size() == 1 ? calls.get(0).getCallState() : null;
    }

    static boolean noCall() {
        return PhoneClient.create(RuntimeEnvironment.getApplication()).getCallInfos().isEmpty();
    }
}
