package com.lorlalix.information;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlalix.information.bind_tel.view.BindTelActivity;
import com.lorlalix.information.login.LoginActivity;
import com.lorlalix.information.set.SetActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (bind entry, log out), binding a phone, and the bind rules. */
public class SetBindTelTest extends AppTest {

    @Test
    public void settingsBindEntryAndLogout() {
        login(newPhone());
        SPUtil.put(app, "RegistJPush", true);
        // Built before the logout, so the logout can be shown finishing it too.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.tv_set_bind_tel).performClick();
        assertEquals(BindTelActivity.class.getName(), waitStarted(set).getComponent().getClassName());

        set.findViewById(R.id.tv_set_logout).performClick();
        // The default "x" tells a cleared empty id apart from a missing key.
        assertEquals("", SPUtil.get(app, "memberId", "x"));
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals(LoginActivity.class.getName(), waitStarted(set).getComponent().getClassName());

        // the next start routes to login
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the member id cleared, the splash goes to login.
        assertEquals(LoginActivity.class.getName(), waitStarted(splash).getComponent().getClassName());
    }

    /** A bind screen with this phone typed in. */
    private BindTelActivity screen(String phone) {
        BindTelActivity screen = Robolectric.buildActivity(BindTelActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_bind_tel_input_tel)).setText(phone);
        return screen;
    }

    /** Asks for an SMS code and returns the one the server sent. */
    private String getCode(BindTelActivity screen, String phone) {
        screen.findViewById(R.id.tv_bind_tel_get_verfic_code).performClick();
        waitToast("验证码已发送");
        // The code the server sent to this phone; only this test reads it.
        return server.lastSmsCode(phone);
    }

    /** Clears the six boxes from the last one back, then types the code digit by digit. */
    private ViewGroup enterCode(BindTelActivity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.ver_bind_tel);
        // The boxes are emptied first, so a screen that is used again starts blank.
        for (int i = 5; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        // Filling the sixth box submits the code; no button is tapped anywhere.
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        return boxes;
    }

    @Test
    public void bindPhone() {
        String id = login(newPhone());
        String phone = newPhone();
        BindTelActivity screen = screen(phone);
        enterCode(screen, getCode(screen, phone));
        waitToast("绑定成功");
        assertEquals(phone, server.member(id).phone);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindRules() {
        // the presenter's checks, before any request
        enterCode(screen(""), "123456");
        waitToast("请输入您的手机号码");
        enterCode(screen("12345"), "123456");
        waitToast("手机号码格式不正确");

        // the server refuses a wrong code, then a number another member holds; the boxes open again
        String taken = newPhone();
        // Logging in with this number gives it to another member.
        login(taken);
        String mine = newPhone();
        String id = login(mine);
        BindTelActivity screen = screen(taken);
        String code = getCode(screen, taken);
        // Only the last digit is changed (0 becomes 1, anything else becomes 0), so the code
        // always differs from the real one.
        ViewGroup boxes = enterCode(screen, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        waitToast("验证码错误");
        // After a refusal the boxes are enabled again, so a second entry is possible.
        assertTrue(boxes.getChildAt(0).isEnabled() && boxes.getChildAt(5).isEnabled());
        enterCode(screen, code);
        waitToast("该手机号已被其他账号绑定");
        assertTrue(boxes.getChildAt(0).isEnabled());
        // The refused number leaves the member's own phone in place.
        assertEquals(mine, server.member(id).phone);
        assertFalse(screen.isFinishing());
    }
}
