/*
 * Runs an overseas e-mail login on an AccountRig started with true. It switches the login view's
 * mode, ticks the agreement and requests a code, then fetches the issued code from the rig. It
 * first submits a different code and waits for the error toast, then submits the issued code and
 * waits for the stored user.
 */
package cn.mellator.user.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.mellator.travel.R;
import login.AccountRig;
import login.LoginClient;

/** Job 3: an overseas e-mail login with a wrong code shows its error, and with the issued code logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class OverseasEmailLoginTest {
    private static final String EMAIL = "driver@example.com";
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void wrongCodeIsRefusedAndTheIssuedCodeLogsIn() throws Exception {
        LoginClient client = rig.connect();
        // loginType -1 makes the container's first child an OverseasLoginView, which the cast
        // relies on.
        LoginActivity.loginType = -1;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OverseasLoginView view = (OverseasLoginView) ((FrameLayout) activity
                .findViewById(R.id.login_view_container)).getChildAt(0);
        view.findViewById(R.id.change_login_type).performClick();
        view.agreementCheck.setChecked(true);
        view.emailInput.setText(EMAIL);
        view.sendCodeButton.performClick();
        String sent = activity.getString(R.string.account_get_verification_code_success);
        // Sending completes asynchronously; the success toast marks the point where the rig holds
        // a code for this address.
        AccountRig.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()), "code sent");
        String code = rig.call("GET", "/test/account/verifycode?email=" + EMAIL).getString("data");

        // Choosing "111111" when the issued code is "000000", and "000000" otherwise, guarantees
        // the first submission is wrong.
        view.codeInput.setText("000000".equals(code) ? "111111" : "000000");
        view.findViewById(R.id.email_login).performClick();
        String wrong = activity.getString(R.string.account_please_input_correct_verification_code);
        AccountRig.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), "wrong-code error");

        // Thread.sleep pauses real time for 3.1 s, not looper time, so the retry happens at least
        // that long after the refusal.
        Thread.sleep(3100);
        view.codeInput.setText(code);
        view.findViewById(R.id.email_login).performClick();
        AccountRig.await(() -> client.tokenStore.getUser() != null, "user info");
        // The refused attempt got no token, so the successful login still receives issued(1), and
        // the stored user's emailName is the address that asked for the code.
        assertEquals(AccountRig.issued(1), client.tokenStore.getToken().token);
        assertEquals("driver@example.com", client.tokenStore.getUser().emailName);
    }
}
