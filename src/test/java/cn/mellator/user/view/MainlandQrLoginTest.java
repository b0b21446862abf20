/*
 * Drives LoginActivity against an AccountRig backend. The QR test builds the activity with
 * loginType 1 and confirms the page's session id through the rig's test endpoint. It waits for the
 * stored user before checking the token, the stopped polling and the core token, then pauses the
 * activity and polls the rig's statistics. The agreement test takes the first clickable span of
 * the agreement text and follows the intent it starts into a real AgreementActivity. It then
 * checks that page's title and loaded URL.
 */
package cn.mellator.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.tw.core.model.MessageService;

import cn.mellator.travel.R;
import login.AccountRig;
import login.LoginClient;

/**
 * Jobs 1, 6, 8, 9: a mainland QR login shows the QR; once the backend confirms it, the token is stored
 * and pushed to the head-unit core, the user arrives, and leaving the page uploads its statistics;
 * the agreement link opens the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class MainlandQrLoginTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig(false);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void confirmedQrCodeLogsInAndFetchesTheUser() throws Exception {
        LoginClient client = rig.connect();
        // loginType is static and is read when the activity builds its login view; 1 makes
        // MainlandLoginView the container's first child, which the cast relies on.
        LoginActivity.loginType = 1;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        MainlandLoginView view = (MainlandLoginView) ((FrameLayout) controller.get()
                .findViewById(R.id.login_view_container)).getChildAt(0);
        AccountRig.await(() -> view.qrCodeView.getVisibility() == View.VISIBLE, "QR code shown");
        view.agreementCheck.setChecked(true);

        // The session id comes from the page's own model, so the confirmation targets the QR code
        // this page is polling for.
        rig.call("POST", "/test/account/qr/confirm?code=" + view.getModel().sessionId);

        AccountRig.await(() -> client.tokenStore.getUser() != null, "user info");
        // issued(1) is the first token the rig issues, so the stored token must be the one this
        // login obtained.
        assertEquals(AccountRig.issued(1), client.tokenStore.getToken().token);
        assertEquals("Test Driver", client.tokenStore.getUser().userName);
        // No pending message with what 100 on the poll handler means QR polling has stopped after
        // the login succeeded.
        assertFalse("polling stopped", view.getModel().pollHandler.hasMessages(100));
        assertNotNull("token pushed to the head-unit core", MessageService.token);
        assertEquals(AccountRig.issued(1), MessageService.token.token);

        // Pausing the activity leads to the statistics upload, and the await expects the rig to
        // count exactly one upload.
        controller.pause();
        AccountRig.await(() -> rig.call("GET", "/test/account/statistics").getJSONObject("data")
                .optInt("uploads") == 1, "login-page statistics uploaded");
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        rig.connect();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = activity.findViewById(R.id.account_agreement_agree);
        Spanned text = (Spanned) agreement.getText();
        // links[0] must cover exactly the service-agreement string before it is clicked.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(activity.getString(R.string.account_agreement_service),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(agreement);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed into a real AgreementActivity, so its contents drive the title
        // and the WebView URL checked below.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
        assertEquals(activity.getString(R.string.account_agreement_service),
                ((TextView) page.findViewById(R.id.agreement_title)).getText().toString());
        assertEquals("http://h5.web.example/h5/protocol/useragreement.html",
                shadowOf((WebView) page.findViewById(R.id.agreement_web_view)).getLastLoadedUrl());
    }
}
