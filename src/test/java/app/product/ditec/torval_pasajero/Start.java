/*
 * Walks through the app's first screens in order, printing each one. Publicidad starts first, and
 * the intent it starts is used to build ActivityPermission. The test then grants the two
 * permissions that screen requests, one at a time, and builds LoginActivity from the intent it
 * starts last. show and print write the title and every visible text of a screen to standard
 * output.
 */
package app.product.ditec.torval_pasajero;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.Permission.ActivityPermission;
import app.product.ditec.torval_pasajero.Publicidad.Publicidad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app's launcher activity under Robolectric, with the
 * stand-in server up, and prints what each screen shows until the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StandIn.start();
        Activity screen = Robolectric.setupActivity(Publicidad.class);
        show(screen);
        // Robolectric does not start the next activity by itself, so the intent Publicidad started
        // is taken and built by hand.
        screen = Robolectric.buildActivity(ActivityPermission.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        show(screen);
        // Runs the main-thread tasks due within the next 2 s, which lets the screen make its first
        // permission request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two rounds, with request codes 0 and then 2, each answering the screen's latest
        // permission request.
        for (int request = 0; request <= 2; request += 2) {
            String permission = shadowOf(screen).getLastRequestedPermission().requestedPermissions[0];
            System.out.println("  the user grants " + permission);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            // As the system does when it hands back the answer: the request is over.
            ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
            // Delivers the grant as the system would; the second answer is expected to make the
            // screen start LoginActivity.
            screen.onRequestPermissionsResult(request, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        show(Robolectric.buildActivity(LoginActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; String.valueOf turns a missing hint into
            // "null", which the next line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null")) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            // Walks the tree depth-first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
