/*
 * Exercises the RongJun tab of HomeAppFiveActivity, the certification form it leads to, and the
 * code page, against the server rule with a member signed in before each test. Each test sets the
 * member's "rongjun" state with editMember to pick where the first tile leads: state 2 with a
 * reason leads to a refusal dialog, state 0 to a pending-review dialog, state 1 to
 * RongJunCodeActivity, and no state to the form. The form test fills every field, attaches three
 * photos, checks phone validation, submits, and reads back the uploads and the stored application.
 * The code test decodes the QR image the rule stored with ZXing.
 */
package com.drabetro.cloud.rongjun.code;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.Member;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RongJunCodeTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in signIn before every test; all the member state edits key on its id.
     */
    private Member member;

    @Before
    public void signIn() {
        member = Member.signIn(rule, "13800000041");
    }

    /** Opens the home's RongJun tab and waits for its tiles: see code, scan and the business news. */
    private GridView openHub(HomeAppFiveActivity home) {
        ViewGroup tabs = home.findViewById(R.id.bottomTabView);
        // The bottom tab bar is built asynchronously; once it has 8 children, the child at index 6
        // is this tab, whose fragment is added under tag "tab6".
        await(() -> tabs.getChildCount() == 8);
        tabs.getChildAt(6).performClick();
        // Runs the tab switch at once, so findFragmentByTag sees the hub fragment and its view.
        home.getSupportFragmentManager().executePendingTransactions();
        RongJunCodeHomeFragment hub = (RongJunCodeHomeFragment) home.getSupportFragmentManager().findFragmentByTag("tab6");
        GridView grid = hub.getView().findViewById(R.id.gridView);
        // The hub is ready when its grid holds 3 tiles, with the news tile at position 2.
        await(() -> grid.getAdapter().getCount() == 3);
        return grid;
    }

    /** Taps the tile now and then until the condition holds: the hub ignores taps until its data is in. */
    private static void tapUntil(GridView grid, int position, java.util.function.BooleanSupplier condition) {
        // A one-element array, because a lambda can only capture effectively final locals; it
        // holds the time of the last tap, and starting at 0 makes the first poll tap at once.
        long[] tapped = {0};
        await(() -> {
            // Taps at most once per 300 ms: polls at 0, 100 and 350 ms tap at 0 and 350 only.
            if (System.currentTimeMillis() - tapped[0] > 300) {
                // The view is null and the id equals the position, which is all the grid's click
                // listener receives here.
                grid.performItemClick(null, position, position);
                tapped[0] = System.currentTimeMillis();
            }
            return condition.getAsBoolean();
        });
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title view of the latest dialog, or returns null before any dialog has been
        // shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must target the expected class; the activity is then built from that
        // exact intent, so its extras arrive.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void hubShowsReviewStateAndNews() throws Exception {
        // State 2 carries a refusal reason, which the first tile's dialog is expected to show.
        rule.editMember(member.id, s -> s.put("rongjun", JSONObject.parseObject("{\"state\":2,\"reason\":\"材料不清晰\"}")));
        ActivityController<HomeAppFiveActivity> controller = Robolectric.buildActivity(HomeAppFiveActivity.class).setup();
        HomeAppFiveActivity home = controller.get();
        GridView grid = openHub(home);
        assertEquals("业务动态", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.textView)).getText().toString());

        tapUntil(grid, 0, () -> "拒绝原因".equals(dialogTitle()));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("材料不清晰", ((TextView) refused.findViewById(R.id.contentTV)).getText().toString());
        // The dialog's second button is expected to start the certification form.
        refused.findViewById(R.id.twoBtn).performClick();
        assertEquals(RongJunCertificationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        rule.editMember(member.id, s -> s.put("rongjun", JSONObject.parseObject("{\"state\":0}")));
        // The home goes through pause and resume after the state change; the taps then wait for
        // the pending-review title.
        controller.pause().resume();
        tapUntil(grid, 0, () -> "申请已提交，正在审核中".equals(dialogTitle()));

        // The news tile starts an activity on the first tap, with no waiting.
        grid.performItemClick(null, 2, 2);
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void applicationChecksFieldsUploadsOnceAndSubmits() throws Exception {
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        GridView grid = openHub(home);
        // peekNextStartedActivity leaves the intent in place, so next can consume it.
        tapUntil(grid, 0, () -> shadowOf(home).peekNextStartedActivity() != null);
        RongJunCertificationActivity form = next(home, RongJunCertificationActivity.class);

        ((EditText) form.findViewById(R.id.nameETView)).setText("张三");
        ((EditText) form.findViewById(R.id.identityNumETView)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.telephoneETView)).setText("12345");
        ((EditText) form.findViewById(R.id.addressETView)).setText("解放大道1号");
        // The date picker's first Button found depth-first in its decor view is tapped, and the
        // birthday text must then be non-empty.
        form.findViewById(R.id.birthdayView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        findButton(picker.getWindow().getDecorView()).performClick();
        assertFalse(((TextView) form.findViewById(R.id.birthdayTV)).getText().toString().isEmpty());

        form.findViewById(R.id.personAttrView).performClick();
        Dialog attrs = ShadowDialog.getLatestDialog();
        ViewGroup list = attrs.findViewById(R.id.recyclerView);
        // The dialog's list only has child views after measure and layout; the second row is
        // checked, and confirming puts its label in the form.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        attrs.findViewById(R.id.certainTV).performClick();
        assertEquals("现役军人家属", ((TextView) form.findViewById(R.id.personAttrTV)).getText().toString());

        form.findViewById(R.id.spinner).performClick();
        // Picks the spinner's second entry from the alert dialog it opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        int[] targets = {R.id.idFaceView, R.id.idNationalView, R.id.retiredCardView};
        for (int i = 0; i < targets.length; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".png");
            // Each file's last byte is the loop index, so the three photos differ.
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            form.findViewById(targets[i]).performClick();
            // The second entry of each photo dialog starts the picker for a result; the result
            // returns the photo's path in a one-item "selectPhotos" list.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra("selectPhotos", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        }
        View apply = form.findViewById(R.id.applyBtn);
        // With every field and photo in place, the apply button is enabled even though the phone
        // number is still invalid.
        assertTrue(apply.isEnabled());

        apply.performClick();
        // A submit with the short phone number stops at this toast; the corrected number lets the
        // second submit finish the form.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.telephoneETView)).setText("13800000041");
        apply.performClick();
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        File[] uploads = rule.dataFile("uploads").listFiles();
        // Three files in the uploads directory mean each photo was uploaded once, not again on the
        // second submit.
        assertEquals(3, uploads.length);
        // The stored application is expected to be pending (state 0), with the district and types
        // that the form's choices led to.
        JSONObject application = member.post("/v2/rongjun/common");
        assertEquals(0, application.getIntValue("state"));
        assertEquals("江汉区", application.getString("district"));
        assertEquals("2", application.getString("types"));
    }

    /**
     * Depth-first search returning the first Button in the tree, or null if it has none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myCodeShowsItsQr() throws Exception {
        // State 1 with a name and number makes the first tile open the code page.
        rule.editMember(member.id, s -> s.put("rongjun",
                JSONObject.parseObject("{\"state\":1,\"name\":\"张三\",\"number\":\"RJ420100001\"}")));
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        GridView grid = openHub(home);
        tapUntil(grid, 0, () -> shadowOf(home).peekNextStartedActivity() != null);
        RongJunCodeActivity code = next(home, RongJunCodeActivity.class);

        TextView number = code.findViewById(R.id.numView);
        // The number arrives asynchronously, so await polls it before the name is checked.
        await(() -> number.getText().toString().contains("RJ420100001"));
        assertEquals("姓名：  张三", ((TextView) code.findViewById(R.id.nameView)).getText().toString());
        BufferedImage image = ImageIO.read(rule.dataFile("uploads/rongjun_" + member.id + ".png"));
        // ZXing's luminance source takes packed ARGB ints, so the whole image is read row by row
        // with the width as scan size.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        assertEquals("RJ420100001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());
    }
}
