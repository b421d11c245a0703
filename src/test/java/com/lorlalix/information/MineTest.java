package com.lorlalix.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorlalix.information.agreement.ServiceAgreementActivity;
import com.lorlalix.information.set.SetActivity;
import com.lorlalix.information.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (info, nickname, avatar, points, share, its entries), and the rules under it. */
public class MineTest extends AppTest {
    /**
     * The MainActivity that openMine last opened; text and click act on it.
     */
    private Activity main;

    /** MainActivity with this member (today's bonus already taken), switched to its fourth tab. */
    private void openMine(String id) {
        // The day's bonus (type 1) is taken before the activity starts, so the count shown on the
        // screen is known in advance.
        post("editLookNum", "{\"id\":\"" + id + "\",\"type\":1,\"msgId\":\"\"}");
        SPUtil.put(app, "RegistJPush", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        // The tab is filled in after the click. rl_mine is the background that the tests tap to
        // pull focus off the nickname.
        waitUntil(() -> main.findViewById(R.id.rl_mine) != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void mineTab() throws Exception {
        String id = login(newPhone());
        post("userInfoEdit", "{\"id\":\"" + id + "\",\"nickName\":\"老王\"}");
        // Each type-2 post adds one point. A member opened by openMine shows 5, so these two make
        // 7; the post below makes 8 and the share makes 9.
        post("editLookNum", "{\"id\":\"" + id + "\",\"type\":2,\"msgId\":\"\"}");
        post("editLookNum", "{\"id\":\"" + id + "\",\"type\":2,\"msgId\":\"\"}");
        openMine(id);
        waitUntil(() -> text(R.id.et_mine_nickname).equals("老王") && text(R.id.tv_mine_look_num).equals("7"));

        // nickname: tap the field, type, tap the background (focus leaves) -> saved
        click(R.id.et_mine_nickname);
        EditText nick = main.findViewById(R.id.et_mine_nickname);
        // Saving happens when focus leaves the field, so the field must hold focus first.
        assertTrue(nick.hasFocus());
        nick.setText("小李");
        click(R.id.rl_mine);
        waitUntil(() -> "小李".equals(server.member(id).nickName));
        waitToast("修改成功");

        // avatar: tap it, the picker answers with a cropped PNG -> uploaded -> the member's headPhoto
        click(R.id.img_mine_portrait);
        // The result has to answer this exact request, so the picker's intent is taken from the
        // started activities.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        File png = photo("head.png");
        LocalMedia media = new LocalMedia();
        // Only the cropped path is set, so the screen must upload the cut file.
        media.setCutPath(png.getPath());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        waitUntil(() -> !server.member(id).headPhoto.isEmpty());
        String head = server.member(id).headPhoto;
        // The upload is served under files/ and ends with the picked file's name.
        assertTrue(head, head.startsWith(server.getBaseUrl() + "files/") && head.endsWith("head.png"));
        try (InputStream in = new URL(head).openStream()) {
            // The stored file must match the bytes that were picked.
            assertArrayEquals(PNG, in.readAllBytes());
        }
        // shown in place of the default head (the 1x1 photo is cropped to the view's size)
        int defaultWidth = main.getDrawable(R.mipmap.default_head_icon).getIntrinsicWidth();
        ImageView portrait = main.findViewById(R.id.img_mine_portrait);
        // The loaded photo is cropped to the view's width. That width also differs from the
        // default icon's, which tells the two apart.
        waitUntil(() -> portrait.getDrawable().getIntrinsicWidth() == portrait.getWidth() && portrait.getWidth() != defaultWidth);

        // points query shows the server's count
        post("editLookNum", "{\"id\":\"" + id + "\",\"type\":2,\"msgId\":\"\"}");
        click(R.id.tv_mine_look_num);
        waitToast("查询成功");
        assertEquals("8", text(R.id.tv_mine_look_num));

        // share: the chooser opens, then one point more on the server and on screen, with a popup
        click(R.id.btn_mine_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The server's cost and the label both go from 8 to 9.
        waitUntil(() -> server.member(id).cost == 9 && text(R.id.tv_mine_look_num).equals("9"));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals("恭喜您获得1次查看点数", ((TextView) pop.getContentView().findViewById(R.id.tv_pop_add_look_num)).getText());

        // entries: the service agreement and the settings
        click(R.id.tv_mine_agreement);
        assertEquals(ServiceAgreementActivity.class.getName(), waitStarted(main).getComponent().getClassName());
        click(R.id.tv_mine_set);
        assertEquals(SetActivity.class.getName(), waitStarted(main).getComponent().getClassName());
    }

    /** The nickname placeholder is never saved; failures of the nickname edit and the points query. */
    @Test
    public void nicknameAndPointRules() {
        String id = login(newPhone());
        // A null nickname makes the tab show its placeholder instead of a name.
        server.member(id).nickName = null; // never set: the reply carries no nickname
        openMine(id);
        waitUntil(() -> text(R.id.et_mine_nickname).equals("请输入昵称"));
        // tapping clears the placeholder; leaving it empty puts the placeholder back, nothing is sent
        click(R.id.et_mine_nickname);
        assertEquals("", text(R.id.et_mine_nickname));
        click(R.id.rl_mine);
        assertEquals("请输入昵称", text(R.id.et_mine_nickname));

        // a member the server does not know: the edit's message is toasted, the query stays silent
        SPUtil.put(app, "memberId", "999999");
        click(R.id.et_mine_nickname);
        ((EditText) main.findViewById(R.id.et_mine_nickname)).setText("某人");
        click(R.id.rl_mine);
        waitToast("用户不存在");
        // This clears the edit's toast, so the check below sees only what the query shows.
        ShadowToast.reset();
        click(R.id.tv_mine_look_num);
        // The query toasts nothing on failure, so the closing of its loading dialog marks the end
        // of the request.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> !loading.isShowing());
        assertNotEquals("查询成功", ShadowToast.getTextOfLatestToast());
        // A failed query leaves the count as it was.
        assertEquals("5", text(R.id.tv_mine_look_num));
    }
}
