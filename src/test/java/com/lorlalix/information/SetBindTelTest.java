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

/** Jobs 16 (settings: bind entry, log out) and 17 (binding a phone), and the bind rules. */
public class SetBindTelTest extends AppTest {

    @Test
    public void settingsBindEntryAndLogout() {
        login(newPhone());
        SPUtil.put(app, "RegistJPush", true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.tv_set_bind_tel).performClick();
        assertEquals(BindTelActivity.class.getName(), waitStarted(set).getComponent().getClassName());

        set.findViewById(R.id.tv_set_logout).performClick();
        assertEquals("", SPUtil.get(app, "memberId", "x"));
        assertTrue(main.isFinishing() && set.isFinishing());
        assertEquals(LoginActivity.class.getName(), waitStarted(set).getComponent().getClassName());

        // the next start routes to login
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitStarted(splash).getComponent().getClassName());
    }

    /** Types the phone, asks for a code (unless code is given) and fills the six boxes. */
    private BindTelActivity bind(BindTelActivity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_bind_tel_input_tel)).setText(phone);
        if (code == null) {
            screen.findViewById(R.id.tv_bind_tel_get_verfic_code).performClick();
            waitToast("验证码已发送");
            code = server.lastSmsCode(phone);
        }
        ViewGroup boxes = screen.findViewById(R.id.ver_bind_tel);
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        return screen;
    }

    @Test
    public void bindPhone() {
        String id = login(newPhone());
        String phone = newPhone();
        BindTelActivity screen = bind(Robolectric.buildActivity(BindTelActivity.class).setup().get(), phone, null);
        waitToast("绑定成功");
        assertEquals(phone, server.member(id).phone);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindRules() {
        String mine = newPhone();
        String id = login(mine);
        String taken = newPhone();
        login(taken);
        SPUtil.put(app, "memberId", id);
        BindTelActivity screen = Robolectric.buildActivity(BindTelActivity.class).setup().get();
        ViewGroup boxes = screen.findViewById(R.id.ver_bind_tel);

        // the presenter's checks, before any request
        bind(screen, "", "123456");
        waitToast("请输入您的手机号码");
        bind(screen, "12345", "123456");
        waitToast("手机号码格式不正确");

        // the server refuses a wrong code and a number another member holds; the boxes open again
        String fresh = newPhone();
        bind(screen, fresh, null);
        String wrong = String.valueOf((Integer.parseInt(server.lastSmsCode(fresh)) + 1) % 1000000);
        bind(screen, fresh, String.format("%06d", Integer.parseInt(wrong)));
        waitToast("验证码错误");
        assertTrue(boxes.getChildAt(0).isEnabled() && boxes.getChildAt(5).isEnabled());
        bind(screen, taken, null);
        waitToast("该手机号已被其他账号绑定");
        assertTrue(boxes.getChildAt(0).isEnabled());
        assertEquals(mine, server.member(id).phone);
        assertFalse(screen.isFinishing());
    }
}
