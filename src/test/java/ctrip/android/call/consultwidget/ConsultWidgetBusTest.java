/*
 * Drives the call/consultwidget feature through three entry points inside Robolectric and checks
 * what each caller gets back. Each test uses the host activity built in setUp and sends a widget
 * description serialized by widgetJson. It then drains the main looper with idle so that queued UI
 * work runs before the assertions. The bus listener, the React Native callback and the H5 listener
 * all collect their answers into lists, which the assertions read afterwards. tearDown dismisses
 * any dialog a test left showing, so no dialog carries into the next test.
 */
package ctrip.android.call.consultwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.consultwidget.bean.ConsultItemParam;
import ctrip.android.call.consultwidget.bean.ConsultModuleParam;
import ctrip.android.call.consultwidget.bean.ConsultWidgetParam;
import ctrip.android.call.consultwidget.bean.EmailConsultItemParam;
import ctrip.android.call.consultwidget.bean.VoIPConsultItemParam;
import ctrip.android.call.plugin.H5CallBusinessJob;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.voip.consultwidget.dialog.ConsultWidgetDialog;

/**
 * call/consultwidget from the bus, the React Native plugin and the H5 job: the widget shows and
 * its result comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultWidgetBusTest {
    /**
     * Result string the widget reports when it shows; each entry point is expected to pass it on,
     * either bare, prefixed or inside a JSON field.
     */
    private static final String SHOWN = "WIDGET_SHOW";
    /**
     * Collects the first argument of every bus callback in arrival order; the bus test compares
     * the whole list, so an extra or missing callback fails it.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // on 2G the widget drops the VoIP item
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Forces a connected Wi-Fi network so the widget keeps both of its items.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // setup() takes the activity through create, start and resume, so it can host a dialog.
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Dismissing and idling here keeps a dialog from one test from counting as shown in the
        // next.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
            idle();
        }
    }

    @Test
    public void busShowsTheWidgetAndRefusesBadInput() {
        BusObject.AsyncCallResultListener listener = new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String s, Object... objects) {
                // The bus passes the result as the first vararg; the cast expects a String.
                results.add((String) objects[0]);
            }
        };

        Bus.asyncCallData(activity, "call/consultwidget", listener, widgetJson());
        // The dialog is posted to the main looper, so it exists only after this idle.
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsultWidgetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Malformed JSON is answered without any idle, so the error lands directly after the show
        // result.
        Bus.asyncCallData(activity, "call/consultwidget", listener, "{not json");
        // The exact list shows that the first call answered once, with the show result, and that
        // the bad input added exactly one error.
        assertEquals(Arrays.asList(SHOWN, "PARAMS Error"), results);
    }

    @Test
    public void reactNativePluginAnswersWithTheWidgetResult() throws Exception {
        final List<Object[]> answers = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        };

        // params supplies the widget JSON under the consultWidgetParam key; cb1 is passed through
        // as the callback id.
        CRNPluginManager.get().callFunction("Call", "consultWidget", activity, "cb1", params("consultWidgetParam", widgetJson()), callback);
        idle();

        // The callback's first argument is a map whose status is true; the second is a string
        // built from the widget result.
        assertEquals(true, ((Map<?, ?>) answers.get(0)[0]).get("status"));
        assertEquals("result == " + SHOWN, answers.get(0)[1]);
    }

    @Test
    public void h5JobAnswersWithTheWidgetResult() throws Exception {
        final List<JSONObject> answers = new ArrayList<>();
        // The bus route returns the H5 job object itself; the cast fails if the route hands back
        // another type.
        H5CallBusinessJob job = (H5CallBusinessJob) Bus.callData(activity, "call/hybridBusinessJob");

        // Job code 100011 and a null second argument are passed as given; the JSON object built
        // from widgetJson is the job's parameter.
        job.doBusinessJob("100011", null, new JSONObject(widgetJson()), new H5BusinessJob.BusinessResultListener() {
            @Override
            public void businessResult(H5BusinessJob.eBusinessResultCode code, JSONObject result, String message) {
                // This assertion can fail the test because idle runs the listener on the test
                // thread.
                assertEquals(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, code);
                answers.add(result);
            }
        });
        idle();

        assertEquals(SHOWN, answers.get(0).getString("result"));
    }

    /**
     * Builds a widget with one module that holds a VoIP item and an email item, then serializes it
     * with fastjson. The VoIP item is kept only because setUp reports Wi-Fi.
     */
    private static String widgetJson() {
        VoIPConsultItemParam voip = new VoIPConsultItemParam();
        voip.itemType = "VOIP";
        voip.destinationType = "toCtripService";
        voip.businessName = "Hotel_InlandHotel";
        EmailConsultItemParam email = new EmailConsultItemParam();
        email.itemType = "EMAIL";
        email.itemTitle = "Email";
        email.emailAddress = "service@example.com";
        ConsultModuleParam module = new ConsultModuleParam();
        module.moduleTitle = "Service";
        // The list is typed as ConsultItemParam so that both item subclasses fit in it.
        module.consultItemDataList = new ArrayList<ConsultItemParam>(Arrays.asList(voip, email));
        ConsultWidgetParam param = new ConsultWidgetParam();
        param.widgetTitle = "Contact us";
        param.pageId = "page_test";
        param.consultModuleDataList = new ArrayList<>(Arrays.asList(module));
        return JSON.toJSONString(param);
    }

    /**
     * Makes a minimal ReadableMap through a dynamic proxy that knows one string entry. hasKey is
     * true only for key, isNull is always false, every type reads as String, and getString returns
     * value for any key. Any other method throws, so a plugin that reads the map another way fails
     * loudly.
     */
    private static ReadableMap params(final String key, final String value) {
        return (ReadableMap) Proxy.newProxyInstance(ReadableMap.class.getClassLoader(), new Class<?>[]{ReadableMap.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hasKey":
                            return key.equals(args[0]);
                        case "isNull":
                            return false;
                        case "getType":
                            return ReadableType.String;
                        case "getString":
                            return value;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /**
     * Runs the tasks on the main looper that are due now; tasks posted with a delay stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
