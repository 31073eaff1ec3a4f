/*
 * Robolectric tests of the user screen reached through login. LoginActivity stores the name and
 * starts MainActivityA, whose Tab5Fragment shows the name and today's date. The fragment also
 * copies a fixed text and opens WebViewActivity for the agreement and privacy pages. It logs out,
 * and it cancels the account after a confirming AlertDialog.
 */
package com.velvidex.a.ui.fragment;

import static com.velvidex.TestApp.AGREEMENT;
import static com.velvidex.TestApp.PRIVACY;
import static com.velvidex.TestApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvidex.TestApp;
import com.velvidex.a.R;
import com.velvidex.a.activity.LoginActivity;
import com.velvidex.a.activity.MainActivityA;
import com.velvidex.a.activity.WebViewActivity;
import com.velvidex.a.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Tab5FragmentTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // LibA gets TestApp's agreement and privacy addresses, which the card test expects back in
        // the WebViewActivity intents.
        TestApp.initLibA("default");
    }

    /**
     * Fills the name field and taps login on a fresh LoginActivity without checking the result, so
     * both the accepted and the refused path can use it.
     */
    private static LoginActivity login(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in, then opens the tab's host the way LoginActivity starts it. */
    private static MainActivityA loginAs(String name) {
        // A finishing LoginActivity shows that the name was accepted.
        assertTrue(login(name).isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivityA.class.getName(), next.getComponent().getClassName());
        // Robolectric records the intent without starting it, so the host activity is built from
        // that intent here.
        return Robolectric.buildActivity(MainActivityA.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String userName(Context context) {
        return SPUtils.getInstance(context).getCurrentUserName();
    }

    @Test
    public void loginOpensTheTabWithTheNameAndToday() {
        MainActivityA host = loginAs("小明");
        assertEquals("小明", text(host, R.id.tv_username));
        // Today's date in the same yyyy-MM-dd pattern and default locale that TimeUtils uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                text(host, R.id.tv_date));
    }

    @Test
    public void anEmptyNameStaysOnTheLoginScreen() {
        LoginActivity login = login("");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login starts nothing, so no intent is left to read.
        assertNull(nextStarted());
    }

    @Test
    public void cardsCopyAndOpenTheAgreementPages() {
        MainActivityA host = loginAs("a");
        host.findViewById(R.id.cv_mine_1).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first card puts a fixed text on the clipboard and confirms it with a toast.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        String[][] cards = {{"用户协议", AGREEMENT}, {"隐私政策", PRIVACY}};
        int[] ids = {R.id.cv_mine_2, R.id.cv_mine_3};
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The title travels under the webTiele key that WebViewActivity reads.
            assertEquals(cards[i][0], intent.getStringExtra("webTiele"));
            assertEquals(cards[i][1], intent.getStringExtra("webUri"));
        }
    }

    @Test
    public void logoutBlanksTheNameAndOpensLogin() {
        MainActivityA host = loginAs("a");
        host.findViewById(R.id.btn_logout).performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // After logout the stored name reads as empty, the same value getCurrentUserName returns
        // when nothing is stored.
        assertEquals("", userName(host));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void cancelAccountClearsTheDataOnlyWhenConfirmed() {
        MainActivityA host = loginAs("a");
        host.findViewById(R.id.cv_mine_5).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog handles its button clicks through the main looper, so idling runs that
        // handling before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("a", userName(host));
        assertNull(nextStarted());

        host.findViewById(R.id.cv_mine_5).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", userName(host));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
