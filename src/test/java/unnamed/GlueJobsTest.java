/*
 * Drives binder callback stubs with hand-built parcels, runs ServiceConnectionSupervisor messages
 * on the idled main looper, and checks accessibility, window-insets and lifecycle helpers against
 * Robolectric's framework classes. Binder tests go through call, which writes an interface token
 * before the payload, so a stub checks the token and then reads arguments in the order written.
 * The supervisor test assembles a bound record and its registry entry by hand rather than waiting
 * for a real connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlueJobsTest {
    /**
     * Interface tokens written ahead of each payload; a token that does not match the stub is
     * refused, as the SecurityException case below shows.
     */
    private static final String FIDO = "com.google.android.gms.fido.fido2.internal.privileged.IFido2PrivilegedCallbacks";
    private static final String BOOLEAN = "com.google.android.gms.fido.fido2.api.IBooleanCallback";
    private static final String LIST = "com.google.android.gms.fido.fido2.api.ICredentialListCallback";

    /** Whether the binder took the call, or the failure it threw or, as across processes, wrote into its reply. */
    private static Object call(IBinder binder, int code, String token, Consumer<Parcel> writer) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        writer.accept(data);
        Parcel reply = Parcel.obtain();
        // Returning the exception instead of throwing it lets a test check its type with
        // instanceof.
        try {
            boolean taken = binder.transact(code, data, reply, 0);
            reply.readException();
            return taken;
        } catch (Exception e) {
            return e;
        }
    }

    @Test
    public void fidoCallbackHandsStatusOrResultToTheTask() {
        // An immutable PendingIntent stands as the result a successful callback should pass to the
        // task.
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("sign"),
                PendingIntent.FLAG_IMMUTABLE);
        TaskCompletion success = new TaskCompletion();
        // Code 1 with a success Status and the intent completes the task with that intent as its
        // result.
        assertEquals(true, call(new FidoCallbackStub(success, 0), 1, FIDO, p -> {
            p.writeTypedObject(Status.RESULT_SUCCESS, 0);
            p.writeTypedObject(intent, 0);
        }));
        assertEquals(intent, success.result);

        TaskCompletion failed = new TaskCompletion();
        FidoCallbackStub stub = new FidoCallbackStub(failed, 0);
        assertEquals(true, call(stub, 1, FIDO, p -> {
            // A non-success Status with a null intent completes the task with a StatusFailure
            // carrying code 16.
            p.writeTypedObject(new Status(16, "cancelled"), 0);
            p.writeTypedObject(null, 0);
        }));
        assertEquals(16, ((StatusFailure) failed.failure).getStatusCode());
        // Code 2 is not handled, so transact returns false; the FIDO stub refuses the boolean
        // interface token with a SecurityException.
        assertEquals(false, call(stub, 2, FIDO, p -> { }));
        assertTrue(call(stub, 1, BOOLEAN, p -> { }) instanceof SecurityException);
    }

    @Test
    public void credentialCallbackHandsListOrBooleanToItsListener() {
        List<Object> got = new ArrayList<>();
        // Every result or failure a stub delivers is appended to got in call order.
        ResultListener listener = got::add;
        // An int of 1 arrives as Boolean.TRUE, a written list arrives as that list, and code 2
        // with a Status arrives as a StatusFailure.
        assertEquals(true, call(new CredentialCallbackStub(listener, 0), 1, BOOLEAN, p -> p.writeInt(1)));
        assertEquals(true, call(new CredentialCallbackStub(listener, 1), 1, LIST, p -> p.writeList(Arrays.asList("a", "b"))));
        assertEquals(true, call(new CredentialCallbackStub(listener, 1), 2, LIST, p -> p.writeTypedObject(new Status(8), 0)));
        assertEquals(Boolean.TRUE, got.get(0));
        assertEquals(Arrays.asList("a", "b"), got.get(1));
        assertEquals(8, ((StatusFailure) got.get(2)).getStatusCode());
        // Neither unknown code 3 nor the payload the stub rejects with BadParcelableException adds
        // anything to got, which keeps its three entries.
        assertEquals(false, call(new CredentialCallbackStub(listener, 0), 3, BOOLEAN, p -> { }));
        assertTrue(call(new CredentialCallbackStub(listener, 0), 1, BOOLEAN, p -> { p.writeInt(0); p.writeInt(7); })
                instanceof BadParcelableException);
        assertEquals(3, got.size());
    }

    /**
     * Posts the message with config as its object, then idles the main looper so the handler has
     * run before the next assertion.
     */
    private static void deliver(ServiceConnectionSupervisor supervisor, int what, Object config) {
        supervisor.handler.sendMessage(Message.obtain(supervisor.handler, what, config));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supervisorUnbindsIdleConnectionsAndReportsBindTimeouts() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceConnectionSupervisor supervisor = new ServiceConnectionSupervisor(app, Looper.getMainLooper());
        ServiceConnectionConfig config = new ServiceConnectionConfig("com.example.service");
        ServiceConnectionRecord record = new ServiceConnectionRecord(supervisor, config);
        // A real bind gives Robolectric a connection it can later list as unbound; the fields set
        // after it make the record look bound with one client.
        app.bindService(new Intent("bind").setPackage(config.packageName), record, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        record.bound = true;
        ServiceConnectionRecord client = new ServiceConnectionRecord(supervisor, new ServiceConnectionConfig("client"));
        record.clients.add(client);
        supervisor.connections.put(config, record);

        // Message 0 leaves a record that still has clients bound.
        deliver(supervisor, 0, config);
        assertTrue("a connection with a client stays", record.bound);
        // Message 1 changes nothing while the record is not in the state set below.
        deliver(supervisor, 1, config);
        assertEquals("only a pending bind times out", null, client.componentName);
        // With state 3 and no component name, message 1 gives each client a ComponentName of the
        // package and "unknown" and moves the record to state 2.
        record.state = 3;
        record.componentName = null;
        deliver(supervisor, 1, config);
        assertEquals(new ComponentName("com.example.service", "unknown"), client.componentName);
        assertEquals(2, record.state);

        // With no clients left, message 0 unbinds the record through the application and drops it
        // from connections.
        record.clients.clear();
        deliver(supervisor, 0, config);
        assertFalse(record.bound);
        assertFalse(supervisor.connections.containsKey(config));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(record));
        // A direct handleMessage with code 2 returns false, so that code is not handled.
        assertFalse(new ConnectionSupervisorHandler(supervisor).handleMessage(Message.obtain(null, 2)));
    }

    @Test
    public void clickableSpanPerformsItsActionWithTheSpanId() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        // onClick works with a null view: the action id 42 and span id 7 both come from the
        // constructor.
        new AccessibilityClickableSpan(7, new AccessibilityNodeHost(node), 42).onClick(null);
        android.util.Pair<Integer, Bundle> performed = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(42, (int) performed.first);
        assertEquals(7, performed.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void actionTableNamesItsActions() {
        // Built-in actions are named by their standard constant name.
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", AccessibilityActionCompat.ACTION_SCROLL_FORWARD.toString());
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_DOWN", AccessibilityActionCompat.ACTION_SCROLL_DOWN.toString());
        AccessibilityNodeInfo.AccessibilityAction custom = new AccessibilityNodeInfo.AccessibilityAction(0x7f000001, "Zoom");
        // A custom action is named by its label, and an id with neither a framework action nor a
        // label falls back to ACTION_UNKNOWN.
        assertEquals("AccessibilityActionCompat: Zoom", new AccessibilityActionCompat(custom, 0x7f000001, null).toString());
        assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN", new AccessibilityActionCompat(null, 0x7f000002, null).toString());
    }

    @Test
    public void insetsCallbackPassesEachAnimationsStateFromStartToEnd() {
        // DataBuilder serves as the listener the callback updates with changed and moving sides
        // per animation state.
        DataBuilder listener = new DataBuilder(0);
        InsetsAnimationCallback callback = new InsetsAnimationCallback(listener);
        WindowInsetsAnimation bars = new WindowInsetsAnimation(WindowInsets.Type.navigationBars(), null, 200);
        WindowInsetsAnimation ime = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 200);
        // onPrepare creates the state for the bars animation, which the test fetches to key its
        // assertions.
        callback.onPrepare(bars);
        InsetsAnimationState state = (InsetsAnimationState) callback.animationMap.get(bars);
        // The upper bound has insets only at top and bottom, 24 and 48, the recorded sides for
        // this state are 2 | 8 = 10, and the returned bounds keep the upper bound given.
        WindowInsetsAnimation.Bounds bounds = callback.onStart(bars,
                new WindowInsetsAnimation.Bounds(Insets.of(0, 0, 0, 0), Insets.of(0, 24, 0, 48)));
        callback.onStart(ime, new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 300)));
        assertEquals(Insets.of(0, 24, 0, 48), bounds.getUpperBound());
        assertEquals(Integer.valueOf(2 | 8), listener.changedSides.get(state));
        // The IME animation's start records no sides.
        assertEquals("only system-bar animations record sides", 1, listener.changedSides.size());

        // At half progress onProgress returns the insets passed in, and movingSides becomes 10,
        // matching the sides recorded for the bars state.
        bars.setFraction(0.5f);
        WindowInsets insets = new WindowInsets.Builder().build();
        assertSame(insets, callback.onProgress(insets, Arrays.asList(bars, ime)));
        assertEquals(10, listener.movingSides);
        // The callback's list holds states for both running animations, the IME state ahead of the
        // bars state.
        assertEquals(Arrays.asList(callback.animationMap.get(ime), state), callback.animations);

        // Ending each animation removes its state from the callback and its sides from the
        // listener, leaving both maps empty.
        callback.onEnd(bars);
        callback.onEnd(ime);
        assertTrue(listener.changedSides.isEmpty());
        assertTrue(callback.animationMap.isEmpty());
    }

    @Test
    public void lifecycleInjectorAddsOneReportFragmentPerActivity() {
        LifecycleFragmentInjector injector = new LifecycleFragmentInjector();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(injector);
        // Robolectric's create already fires onActivityCreated through the registered injector,
        // and the direct call below repeats it for the same activity.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        injector.onActivityCreated(activity, null);
        assertTrue(activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                instanceof LifecycleReportFragment);
        // One fragment after two calls shows the injector does not add a second report fragment to
        // an activity that already has one.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        // Unregistering stops the injector from seeing activities created later in the
        // application.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(injector);
    }
}
