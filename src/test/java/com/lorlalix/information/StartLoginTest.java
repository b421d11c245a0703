/*
 * Drives the splash, login, SMS-code login and agreement screens under Robolectric, and checks
 * which activity each action starts, which toast appears, and what the server and the stored
 * "memberId" hold afterwards. The helpers below wrap view clicks, typing and reading the started
 * intent. They rely on members inherited from AppTest (app, server, login, newPhone, waitUntil,
 * waitStarted, waitToast, texts). Each test builds its own activities. The SMS tests read the code
 * the server recorded, so they can type a code the server will accept.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalix.information.agreement.PrivacyAgreementActivity;
import com.lorlalix.information.agreement.ServiceAgreementActivity;
import com.lorlalix.information.login.LoginActivity;
import com.lorlalix.information.login.VerficationCodeLoginActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routing, one-tap and SMS-code login, the agreement screens. */
public class StartLoginTest extends AppTest {

    /**
     * Reads the saved member id with "" passed as the default, so the tests compare against "" to
     * show that no login was stored.
     */
    private String memberId() {
        return String.valueOf(SPUtil.get(app, "memberId", ""));
    }

    private String str(int id) {
        return app.getString(id);
    }

    /**
     * Each click is followed by waitUntil with a condition that already holds, before the test
     * checks toasts or started intents.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Turns the next started intent's component name into a Class, so the tests can compare it
     * directly with activity classes. It throws ClassNotFoundException if the name is not on the
     * test classpath.
     */
    private Class<?> started(Activity a) throws ClassNotFoundException {
        return Class.forName(waitStarted(a).getComponent().getClassName());
    }

    /** No stored member opens login, a stored one opens the main screen (after 1.5 s). */
    @Test
    public void splashRoutesByStoredMember() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class, started(splash));
        waitUntil(splash::isFinishing);   // finish() follows the start on the timer thread

        // Logging in a fresh number stores a member, so the second splash routes to MainActivity
        // instead of LoginActivity.
        login(newPhone());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class, started(splash));
    }

    /** One-tap login with the SIM's number once the agreement is ticked. */
    @Test
    public void oneTapLoginWithSimNumber() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = newPhone();
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+86" + phone);

        // With the agreement unticked, the tap only toasts, and the assertion below checks that no
        // member was created on the server.
        click(login, R.id.btn_login_local_tel_login);
        assertEquals(str(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());
        assertNull(server.memberByPhone(phone));

        click(login, R.id.cb_agreement);
        click(login, R.id.btn_login_local_tel_login);
        assertEquals(MainActivity.class, started(login));
        assertEquals(server.memberByPhone(phone).id, memberId());
    }

    /** One-tap login's branches: QQ/WeChat only check the box; no SIM number ends with a toast. */
    @Test
    public void loginEntriesWithoutSimOrAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_qq_login);
        assertEquals(str(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the next assertion sees only the WeChat toast and not the
        // one QQ left.
        ShadowToast.reset();
        click(login, R.id.tv_login_wechat_login);
        assertEquals(str(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());

        click(login, R.id.cb_agreement);
        ShadowToast.reset();
        // Once the agreement is ticked, QQ and WeChat show no toast and start nothing, as the next
        // two assertions check.
        click(login, R.id.tv_login_qq_login);
        click(login, R.id.tv_login_wechat_login);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty line number stands for a SIM whose number can't be read; the tap must toast
        // get_tel_fail and store no member id.
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("");
        click(login, R.id.btn_login_local_tel_login);
        assertEquals(str(R.string.get_tel_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", memberId());
    }

    /** Code requested (countdown on the button), typed, logged in. */
    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_other_type);
        // Built from the intent LoginActivity started, so the screen receives whatever extras
        // login put on it.
        VerficationCodeLoginActivity code = Robolectric.buildActivity(VerficationCodeLoginActivity.class,
                waitStarted(login)).setup().get();
        String phone = newPhone();
        click(code, R.id.cb_agreement);
        type(code, R.id.et_login_verification_tel, phone);
        click(code, R.id.tv_login_verfication_get_code);
        waitToast("验证码已发送");
        TextView getCode = code.findViewById(R.id.tv_login_verfication_get_code);
        // The button text must match digits followed by the countdown suffix, and the button stays
        // disabled while the countdown runs.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(getCode.isEnabled());

        // Uses the server's own record of the last code sent to this number.
        type(code, R.id.et_login_verification_verfication_code, server.lastSmsCode(phone));
        click(code, R.id.btn_login_verfication_login);
        assertEquals(MainActivity.class, started(code));
        assertEquals(server.memberByPhone(phone).id, memberId());
    }

    /** SMSPresenter's and LoginPresenter's phone checks, the login gate, the server's wrong code. */
    @Test
    public void smsLoginChecks() {
        VerficationCodeLoginActivity code = Robolectric.buildActivity(VerficationCodeLoginActivity.class).setup().get();
        // The agreement gate comes first: it answers before any phone or code check.
        click(code, R.id.btn_login_verfication_login);
        assertEquals(str(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());
        click(code, R.id.cb_agreement);
        click(code, R.id.tv_login_verfication_get_code);
        assertEquals(str(R.string.input_tel), ShadowToast.getTextOfLatestToast());
        // Ten digits, so it is rejected with input_tel_err, and the assertion below checks that no
        // code was recorded for it.
        type(code, R.id.et_login_verification_tel, "2380000123");
        click(code, R.id.tv_login_verfication_get_code);
        assertEquals(str(R.string.input_tel_err), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("2380000123"));
        // The field still holds the invalid number, yet the toast asks for a code first, so the
        // login gate checks for a requested code before it checks the phone's format.
        click(code, R.id.btn_login_verfication_login);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(code, R.id.et_login_verification_tel, phone);
        click(code, R.id.tv_login_verfication_get_code);
        waitToast("验证码已发送");
        // After a code has been requested, login runs its own phone checks: an empty field gives
        // input_tel, and "1380000" (seven digits) gives input_tel_err.
        type(code, R.id.et_login_verification_tel, "");
        click(code, R.id.btn_login_verfication_login);
        assertEquals(str(R.string.input_tel), ShadowToast.getTextOfLatestToast());
        type(code, R.id.et_login_verification_tel, "1380000");
        click(code, R.id.btn_login_verfication_login);
        assertEquals(str(R.string.input_tel_err), ShadowToast.getTextOfLatestToast());

        String right = server.lastSmsCode(phone);
        type(code, R.id.et_login_verification_tel, phone);
        // Builds a wrong code of the same length by changing only the first digit: for example
        // "503912" becomes "003912" and "012345" becomes "112345".
        type(code, R.id.et_login_verification_verfication_code, right.charAt(0) == '0' ? "1" + right.substring(1) : "0" + right.substring(1));
        click(code, R.id.btn_login_verfication_login);
        // The server rejects the code, so nothing is stored on either side and no activity is
        // started.
        waitToast("验证码错误");
        assertEquals("", memberId());
        assertNull(server.memberByPhone(phone));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    /** Login's two links open the agreements; each shows its title and text, back closes it. */
    @Test
    public void agreementScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        checkAgreement(login, R.id.tv_service_agreement, ServiceAgreementActivity.class, "用户协议", R.string.service_agreement_text);
        checkAgreement(login, R.id.tv_privacy_agreement, PrivacyAgreementActivity.class, "隐私协议", R.string.privacy_agreement_text);
    }

    /**
     * Clicks the link, checks the intent's target, builds that screen from the intent, checks its
     * title, looks for the full agreement string among the texts in its view tree, and checks that
     * the back button finishes it.
     */
    private void checkAgreement(LoginActivity login, int link, Class<? extends Activity> screen, String title, int text) {
        click(login, link);
        Intent intent = waitStarted(login);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(agreement.getWindow().getDecorView()).contains(str(text)));
        click(agreement, R.id.img_back);
        assertTrue(agreement.isFinishing());
    }
}
