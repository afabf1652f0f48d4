/*
 * Reaches the code screen the way a user does: a phone sign-in on LoginActivity, whose started
 * intent is then used to build CodeActivity. A wrong code must bring the invalid-code toast; the
 * right one, read from StandIn's console, must open the map and leave the user stored as verified,
 * with a name and the onLogin flag set.
 */
package app.product.ditec.torval_pasajero.Code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.Map.MapActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {

    @Test
    public void rightCodeOpensMapWrongOneIsRefused() throws Exception {
        StandIn.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtLoginPhone)).setText("912345678");
        login.loginPhone(null);
        // Robolectric records the started activity without launching it, so the test waits for it
        // and builds CodeActivity from that intent, extras included.
        StandIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        activity.edtCode.setText("000000");
        activity.sendCode(null);
        // The wait matches this exact toast text, so any other toast keeps it waiting.
        StandIn.waitUntil(() -> activity.getString(R.string.code_invalid).equals(ShadowToast.getTextOfLatestToast()));

        // The code that was issued is read back from the console's codigo field for the account
        // that owns the typed phone.
        activity.edtCode.setText(new JSONObject(StandIn.get("console/sms?email=luis@mail.com")).getString("codigo"));
        activity.sendCode(null);
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(User.loadVerified());
        assertEquals("Luis", User.loadName());
        assertTrue(activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getBoolean("onLogin", false));
    }
}
