/*
 * Tests of MainActivity's four tabs and its exit on a second back press, of the push registration
 * id reaching the server, of custom push messages becoming toasts only while the activity is
 * resumed, and of JPushInfoPresenter's handling of an empty id. TABS and FRAGMENTS are parallel
 * arrays, so index i pairs a tab button with the fragment class it should show. exitCalled swaps
 * in a SecurityManager that turns System.exit into an exception, so the exit path can be seen
 * without ending the test JVM.
 */
package com.lorlalix.information;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorlalix.information.jpush_info.presenter.JPushInfoPresenter;
import com.lorlalix.information.login.LoginActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The main tabs with the double back, push registration and push messages. */
public class MainTabsTest extends AppTest {

    /**
     * Same order as FRAGMENTS: first page, publish, look, mine.
     */
    private static final int[] TABS = {R.id.rb_main_firstpage, R.id.rb_main_publish, R.id.rb_main_look, R.id.rb_main_mine};
    private static final Class<?>[] FRAGMENTS = {FirstpageFragment.class, PublishFragment.class, LookFragment.class, MineFragment.class};

    /** Each tab shows its fragment alone and colours its button; back twice within 2 s exits. */
    @Test
    public void tabsAndDoubleBack() {
        login(newPhone());
        SPUtil.put(app, "RegistJPush", true);   // no push timer outliving this test
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Visits tabs 1, 2 and 3, then returns to 0, so the start tab is checked again after it
        // has been hidden.
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            waitUntil(() -> true);
            for (int i = 0; i < 4; i++) {
                Fragment f = fragment(main, FRAGMENTS[i]);
                int color = ((RadioButton) main.findViewById(TABS[i])).getCurrentTextColor();
                // A fragment not yet added counts as not visible, so only the chosen tab's
                // fragment may be shown.
                assertEquals(i == tab, f != null && f.isVisible());
                // The chosen tab's text uses mainColor and every other tab uses grayColor_6.
                assertEquals(ContextCompat.getColor(main, i == tab ? R.color.mainColor : R.color.grayColor_6), color);
            }
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only toasts; the activity keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press soon after the first calls System.exit, which exitCalled reports as
        // true, and the activity is finishing.
        assertTrue(exitCalled(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Runs the action with System.exit stopped; true when it tried to exit. */
    @SuppressWarnings("removal")
    private static boolean exitCalled(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is empty so that every other permission check passes, including the
        // restore of the old manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception carrying the status, which stops the action
                // before the JVM ends.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Restored even when the action threw, so the trap never outlives the call.
            System.setSecurityManager(before);
        }
    }

    /** The registration id reaches the server 3 s after start; a custom message is toasted. */
    @Test
    public void pushRegistrationAndMessage() {
        String id = login(newPhone());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the app stores the RegistJPush flag, which this test treats as the sign that
        // the id was sent.
        waitUntil(() -> (Boolean) SPUtil.get(app, "RegistJPush", false));
        String registrationId = server.member(id).registrationId;
        assertFalse(registrationId.isEmpty());
        // The server holds the same id that the push SDK reports for this app.
        assertEquals(JPushInterface.getRegistrationID(app), registrationId);

        pushMessage("hello", "{\"k\":\"v\"}");
        // The toast reads "message : " plus the text, then an extras line only when extras are not
        // empty, each line ending in a newline.
        waitToast("message : hello\nextras : {\"k\":\"v\"}\n");
        pushMessage("plain", "");
        waitToast("message : plain\n");

        // Once the activity is paused, a custom message no longer produces its toast.
        main.pause();
        pushMessage("away", "");
        waitUntil(() -> true);
        assertNotEquals("message : away\n", ShadowToast.getTextOfLatestToast());
    }

    private void pushMessage(String message, String extras) {
        // The package is set so that only this app's receivers get the broadcast.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message).putExtra("cn.jpush.android.EXTRA", extras));
    }

    /** JPushInfoPresenter: an empty registration id is still sent, but its reply never reaches the view. */
    @Test
    public void emptyRegistrationIdIsSentButNotReported() {
        StubServer.Member member = server.member(login(newPhone()));
        // Starts from a non-empty id, so the wait below can see it cleared.
        member.registrationId = "old";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AtomicInteger reported = new AtomicInteger();
        JPushInfoPresenter presenter = new JPushInfoPresenter(activity, bean -> reported.incrementAndGet());

        // The empty id is still sent and clears the stored one, but its reply produces no
        // callback.
        presenter.setJPushInfo(false, member.id, "");
        waitUntil(() -> member.registrationId.isEmpty());
        presenter.setJPushInfo(false, member.id, "new");
        waitUntil(() -> reported.get() > 0);
        assertEquals("new", member.registrationId);
        // Exactly one report, from the "new" call, so the empty call never reached the view.
        assertEquals(1, reported.get());
    }
}
