/*
 * Covers sign-up. setUp stores a phone, opens RegisterActivity, waits until the country spinner
 * has data and fills in the name and password. Each case then sets email, phone and promo code,
 * presses register and waits for a given toast. The second test then checks what happens with an
 * empty phone, no network, and a screen whose countries never load.
 */
package app.product.ditec.torval_pasajero.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    RegisterActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        User.savePhone("+51 900111222");
        activity = Robolectric.setupActivity(RegisterActivity.class);
        // The countries load after setup, and clicking before they arrive takes the error path
        // tested at the end.
        StandIn.waitUntil(() -> activity.mySpinner.getAdapter() != null);
        activity.edtName.setText("Rosa");
        activity.edtLastname.setText("Apaza");
        activity.edtPassword.setText("clave1");
    }

    /**
     * Each call overwrites the three fields, so later cases do not carry earlier input.
     */
    private void register(String email, String phone, String promo, String message) {
        activity.edtEmail.setText(email);
        activity.edtPhone.setText(phone);
        activity.edtCode.setText(promo);
        activity.click();
        StandIn.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerChecksAndSendsPromoThenGoesToCode() {
        // The stored "+51 900111222" is shown without its country prefix.
        assertEquals("900111222", activity.edtPhone.getText().toString());
        register("rosa@mail.com", "900111222", "TACNA10", "Codigo Promocional guardado");
        assertEquals(CodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rosa@mail.com", User.loadEmail());
        // The password typed in setUp must not appear in any log message.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("clave1")));
    }

    @Test
    public void refusalsHaveTheirMessages() {
        register("rosa@mail.com", "900111222", "NOEXISTE", "Codigo Invalido Ingrese uno valido o dejelo Vacio");
        register("ana@mail.com", "900111222", "", activity.getString(R.string.dialog_email_error));
        register("rosa@mail.com", "987654321", "", activity.getString(R.string.dialog_phone_error));
        register("rosa @mail.com", "900111222", "", activity.getString(R.string.register_errorspaceuser));
        activity.edtEmail.setText("rosa@mail.com");
        activity.edtPhone.setText("");
        activity.click();
        // An empty phone marks its field with the error background instead of showing a toast.
        assertEquals(R.drawable.background_edit_error, shadowOf(activity.edtPhone.getBackground()).getCreatedFromResId());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.edtPhone.setText("900111222");
        activity.click();
        assertEquals(activity.getString(R.string.dialog_conection_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // After the connection dialog, the progress dialog must not be left showing.
        assertFalse(activity.progressDialog.isShowing());

        // An executor that drops every task keeps the countries task from ever running on the new
        // screen.
        ShadowPausedAsyncTask.overrideExecutor(countries -> { }); // the countries have not arrived
        RegisterActivity early = Robolectric.setupActivity(RegisterActivity.class);
        early.click();
        assertEquals(early.getString(R.string.RegisterActivity_Dialog_Error), ShadowToast.getTextOfLatestToast());
    }
}
