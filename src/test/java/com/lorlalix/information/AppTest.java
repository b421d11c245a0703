package com.lorlalix.information;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlalix.information.base.Contant;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared ground of the tests: the stub server on a free port (one per run), the app pointed at it,
 * the permissions granted as a user would, and small ways to wait for a reply and to read a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every test class in the run shares the one server.
     */
    protected static StubServer server;
    /**
     * This counter drives newPhone. It starts at 1000, so the first number handed out ends in
     * 1001.
     */
    private static final AtomicInteger phones = new AtomicInteger(1000);

    /** A 1x1 PNG. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    protected Application app;

    @Before
    public void setUpApp() {
        // The server is started only once, by whichever test runs first.
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        // Set before every test, ahead of any activity, so the app's requests go to the stub
        // server.
        Contant.BASE_URL = server.getBaseUrl();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so screens that check these permissions when they open go straight on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A real photo file (the PNG above), as the gallery hands one over. */
    protected File photo(String name) throws IOException {
        File photo = dir.newFile(name);
        Files.write(photo.toPath(), PNG);
        return photo;
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        // For example, the first call returns 13800001001. The result stays 11 digits, and so
        // passes isTelPhoneNumber, for the first 8999 calls.
        return "1380000" + phones.incrementAndGet();
    }

    /** Posts a JSON body straight to the stub server, as another client of it would. */
    protected static JsonObject post(String path, String json) {
        // This skips the app entirely. Tests use it to set up data on the server or to read it
        // back.
        Request request = new Request.Builder().url(server.getBaseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try {
            // The reply must be a JSON object; anything else throws from getAsJsonObject.
            return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A member logged in (one-tap) on the server and stored as the app's member; returns its id. */
    protected String login(String phone) {
        // The member id is read from the reply's data.id, which is where the app stores it under
        // memberId.
        String id = post("login", "{\"phoneNum\":\"" + phone + "\",\"code\":\"\"}")
                .getAsJsonObject("data").get("id").getAsString();
        SPUtil.put(app, "memberId", id);
        return id;
    }

    /** Runs the main looper until the condition holds (replies come from the io thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before the deadline, so a condition that becomes true exactly
        // at the 8-second limit still passes.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // Idling runs the callbacks posted to the main thread, which is where the app's Rx
            // replies arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // A short sleep gives the io thread time to finish the request between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one is
        // missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent waitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it saw. getNextStartedActivity removes that
        // intent from the queue, so it can be read only once.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** On the picker dialog just opened: turns its wheels to these rows, as a hand would, and submits. */
    protected static void pick(int... rows) {
        // Must be called right after the picker opens, since it reads the latest dialog.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = find(root, NumberPicker.class);
        for (int i = 0; i < rows.length; i++) {
            // Wheels are matched to rows in tree order, so the first row goes to the first wheel.
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(rows[i]);
            NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
            if (listener != null) { // a turn by hand reports the change; setValue does not
                listener.onValueChange(wheel, old, rows[i]);
            }
        }
        for (Button button : find(root, Button.class)) {
            // Only the button with the text 确定 is clicked; Cancel is left alone.
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        // Runs whatever the submit posted, so its results are visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of this type in a tree, in order. */
    protected static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself counts first, then its children are searched depth-first.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /** A finger dragging a refresh layout down well past the trigger distance, then letting go. */
    protected static void pull(ViewGroup layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // 300dp in pixels, for example 900 pixels at density 3.
        float distance = 300 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each one tenth of the way, so the layout sees a drag rather
            // than a jump.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10 + distance, 0));
        // Lets the spinner's animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric runs the spinner's animation but never calls the view's onAnimationEnd (a
        // device's draw pass does), and that is where SwipeRefreshLayout notifies the listener.
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The class is not public, so it is matched by its simple name.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    // View.onAnimationEnd is protected, so it is reached through reflection.
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(layout.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    // If the method is missing, the test fails loudly instead of the pull silently
                    // doing nothing.
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Every text a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped together with all its children, since none of that text is on
        // screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
