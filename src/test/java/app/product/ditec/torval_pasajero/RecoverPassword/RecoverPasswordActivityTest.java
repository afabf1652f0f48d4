/*
 * Checks the password recovery screen. A confirmed email leads to a success dialog and a mail
 * recorded by the StandIn console. Blank, malformed and unknown addresses each get their own
 * dialog message.
 */
package app.product.ditec.torval_pasajero.RecoverPassword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordActivityTest {
    RecoverPasswordActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.setupActivity(RecoverPasswordActivity.class);
    }

    private void expectDialog(int message) {
        // Polls until the newest alert dialog's message equals the given string resource.
        StandIn.waitUntil(() -> activity.getString(message)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void confirmedEmailIsMailed() {
        activity.edtEmail.setText("ana@mail.com");
        // send is called with a null view.
        activity.send(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectDialog(R.string.recover_success);
        assertTrue(StandIn.get("console/mail?email=ana@mail.com").contains("ana@mail.com"));
    }

    @Test
    public void errorsHaveTheirDialogs() {
        // A single space counts as an empty email.
        activity.presenter.validateEmail(" ");
        expectDialog(R.string.recover_empty_email);
        // An address without a dot in the domain is rejected as malformed before any lookup.
        activity.presenter.validateEmail("ana@mail");
        expectDialog(R.string.recover_email_error);
        activity.presenter.validateEmail("nadie@mail.com");
        expectDialog(R.string.recover_not_found);
    }
}
