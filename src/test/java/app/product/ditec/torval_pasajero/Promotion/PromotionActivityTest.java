/*
 * Covers the promotion screen opened with the "promo" extra. setUp waits until the user's id is
 * shown. The tests then send codes, either through the button and its confirmation dialog or
 * straight to presenter.validateCode, and match the resulting toast or dialog text against string
 * resources.
 */
package app.product.ditec.torval_pasajero.Promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    PromotionActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        User.saveEmail("ana@mail.com");
        activity = Robolectric.buildActivity(PromotionActivity.class,
                new Intent().putExtra("promo", "promociones")).setup().get();
        // The id is filled in after the screen is set up, so the tests wait until it is non-empty
        // before reading it.
        StandIn.waitUntil(() -> activity.txtIdPromotion.getText().length() > 0);
    }

    private void expectToast(String code, int message) {
        // Resetting first stops a toast left from an earlier call with the same text from
        // satisfying the wait.
        ShadowToast.reset();
        activity.presenter.validateCode(code);
        StandIn.waitUntil(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsEncodedIdAndSendsConfirmedCodeOnce() {
        // The shown id is the value 1001 passed through convertir, not the raw number.
        assertEquals(PromotionActivity.convertir("1001"), activity.txtIdPromotion.getText().toString());
        activity.edtCodigo.setText("TACNA10");
        activity.findViewById(R.id.btnSendCode).performClick();
        // The code is only sent after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> activity.getString(R.string.PromotionActivity_showDialogSuccessSend)
                .equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitUntil(() -> activity.txtEstado.getText().toString().contains("TACNA10"));
        // Sending a code that was already accepted must produce the repeat message.
        expectToast("TACNA10", R.string.PromotionActivity_showDialogRepeatCode);
    }

    @Test
    public void codeErrorsHaveTheirMessages() {
        expectToast("NOEXISTE", R.string.PromotionActivity_Dialog_Code_Error);
        expectToast("", R.string.PromotionActivity_Dialog_Empty_Code);
        expectToast("VERANO2020", R.string.PromotionActivity_Dialog_CodeExpire);
        expectToast("UNICO", R.string.PromotionActivity_showDialogFailedSend);

        // With no active network, validateCode shows the connection dialog straight away, so it is
        // asserted without waiting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.presenter.validateCode("TACNA10");
        assertEquals(activity.getString(R.string.dialog_conection_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
