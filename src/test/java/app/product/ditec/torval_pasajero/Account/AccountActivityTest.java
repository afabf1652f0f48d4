/*
 * Runs the account screen under Robolectric with StandIn started and a stored user whose photo is
 * reset to empty before each test. The test opens the screen once online so its data is fetched
 * and the getData flag set, then again with no network to check that the stored data is shown
 * while the latest dialog is not showing. It then feeds a picked gallery image and a cancelled
 * camera shot through the activity-result path and checks what the stored photo becomes.
 */
package app.product.ditec.torval_pasajero.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.StandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        User.clean();
        User.savephoto("");
        User.saveEmail("ana@mail.com");
    }

    @Test
    public void fetchesOnceThenShowsStoredDataAndGalleryPhoto() {
        AccountActivity first = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Checked before waiting on the fetch, so this is the label shown for a user with no data
        // yet.
        assertEquals("No disponible", first.txtEnabled.getText().toString());
        // The getData flag in UserPreferences marks that the fetched data was stored; waiting on
        // it keeps the second screen from opening before that.
        StandIn.waitUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE).getBoolean("getData", false));

        // Offline now: a second fetch would show the connection dialog; the stored data is shown.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ana Quispe", again.txtFirstNameAccount.getText().toString());
        assertEquals("987654321", again.txtPhoneNumberAccount.getText().toString());
        assertEquals("Disponible", again.txtEnabled.getText().toString());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG encoded in memory gives the content resolver real bytes to decode for the
        // photo Uri.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier makes a new stream on every open, so the activity can read the image more
        // than once.
        shadowOf(again.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        ImageView image = again.findViewById(R.id.imageView);
        // Kept to prove the image view gets a different drawable after the pick.
        Object placeholder = image.getDrawable();
        // galeria is called directly with a null view; the picker it starts for result is read
        // back and answered by hand.
        again.galeria(null);
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The Uri's string form is what is stored as the photo.
        assertEquals(photo.toString(), User.loadphoto());
        assertNotSame(placeholder, image.getDrawable());
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        again.tomarFoto(null);
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        // A cancelled camera result has no data and must leave the stored photo at the gallery
        // Uri.
        shadowOf(again).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(photo.toString(), User.loadphoto());
    }
}
