/*
 * Drives the login screen against StandIn along its two paths: phone sign-in, which goes to the
 * code screen for a known number and to registration for an unknown one, and email sign-in, which
 * opens the map, the phone check for an unverified account, or an error dialog. setUp gives each
 * test a fresh activity, and the helpers fill the fields, press login and wait either for the next
 * started screen or for an alert dialog with a given message.
 */
package app.product.ditec.torval_pasajero.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Register.RegisterActivity;
import app.product.ditec.torval_pasajero.StandIn;
import app.product.ditec.torval_pasajero.VerifyPhone.VerifyPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private String nextActivity() {
        // The wait only peeks; the next line consumes the start, so a later call sees only newer
        // ones.
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void signIn(String email, String password) {
        activity.edtEmail.setText(email);
        activity.edtPassword.setText(password);
        activity.login(null);
    }

    private void signIn(String email, String password, int message) {
        signIn(email, password);
        // Matches the latest alert dialog's message text, so an earlier dialog with another
        // message keeps the wait going.
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(message)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void phoneKnownGoesToCodeUnknownToRegister() {
        activity.loginPhone(null);
        // An empty phone is flagged on the field; the wait allows the error to be set after the
        // click returns.
        StandIn.waitUntil(() -> activity.edtPhone.getError() != null);

        activity.edtPhone.setText("987654321");
        activity.loginPhone(null);
        assertEquals(CodeActivity.class.getName(), nextActivity());
        assertEquals("ana@mail.com", User.loadEmail());

        activity.edtPhone.setText("999111222");
        activity.loginPhone(null);
        assertEquals(RegisterActivity.class.getName(), nextActivity());
        // substring(4) drops the four characters stored ahead of the typed number, so only the
        // digits are compared.
        assertEquals("999111222", User.loadPhone().substring(4));
        // Going to registration also finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailSignInOpensMapWithSession() {
        signIn("ana@mail.com", "123456");
        assertEquals(MapActivity.class.getName(), nextActivity());
        assertEquals("Ana", User.loadName());
        assertTrue(activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getBoolean("onLogin", false));
    }

    @Test
    public void emailSignInErrorsAndUnverifiedUser() {
        // The empty email is flagged first; once an email is set, the empty password is flagged
        // next.
        activity.login(null);
        assertNotNull(activity.edtEmail.getError());
        activity.edtEmail.setText("ana@mail.com");
        activity.login(null);
        assertNotNull(activity.edtPassword.getError());
        signIn("ana@mail.com", "mala", R.string.login_userpass_error);
        signIn("luis@mail.com", "654321");
        assertEquals(VerifyPhoneActivity.class.getName(), nextActivity());

        // Removing the active network makes the next sign-in end in the connection dialog message.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("ana@mail.com", "123456", R.string.dialog_conection_message);
    }
}
