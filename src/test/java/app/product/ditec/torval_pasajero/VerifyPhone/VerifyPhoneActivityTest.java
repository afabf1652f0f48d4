package app.product.ditec.torval_pasajero.VerifyPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.product.ditec.torval_pasajero.Code.CodeActivity;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        User.saveEmail("luis@mail.com");
        User.savecodpais("51");
    }

    @Test
    public void phoneSentGoesToCodeWithPhone() {
        VerifyPhoneActivity activity = Robolectric.setupActivity(VerifyPhoneActivity.class);
        // The test sets edtPhone and calls sendPhone directly, without using the layout's views or
        // buttons.
        activity.edtPhone.setText("987654321");
        activity.sendPhone();
        StandIn.waitUntil(() -> activity.getString(R.string.VerifyPhoneActivity_Dialog_Phone_Error).equals(ShadowToast.getTextOfLatestToast()));
        activity.edtPhone.setText("");
        activity.sendPhone();
        StandIn.waitUntil(() -> activity.getString(R.string.VerifyPhoneActivity_Dialog_Empty_Phone).equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info, so it can be put back after the offline case.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        activity.edtPhone.setText("911222333");
        activity.sendPhone();
        // Offline, no progress dialog may be showing, since the request must not start.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        shadowOf(network).setActiveNetworkInfo(online);

        // Sends again with "911222333", still in the field from the offline attempt.
        activity.sendPhone();
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent code = shadowOf(activity).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("911222333", code.getStringExtra("phone"));
        // The stored phone is the country code, a space and the number.
        assertEquals("51 911222333", User.loadPhone());
    }
}
