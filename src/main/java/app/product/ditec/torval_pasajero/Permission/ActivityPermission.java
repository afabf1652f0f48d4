/*
 * Gate screen that obtains fine location and then external storage write permission, one request
 * at a time, before it opens LoginActivity. If both are already granted, login opens at once.
 * Otherwise, after a two-second delay, location is asked for first; its grant leads to the storage
 * step, and that grant leads to login. Request codes 0 and 2 tie each result back to its step.
 */
package app.product.ditec.torval_pasajero.Permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.product.ditec.torval_pasajero.Login.LoginActivity;
import app.product.ditec.torval_pasajero.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityPermission extends AppCompatActivity implements DialogInterface.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versionsixorup);
        if (ContextCompat.checkSelfPermission(ActivityPermission.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(ActivityPermission.this,WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            arranque();
        }else {
            // Handler() binds to the current thread's looper, here the main one, so the check and
            // request run on the UI thread two seconds after onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Location already granted means only storage is missing, so the storage step
                    // is taken directly.
                    if (ContextCompat.checkSelfPermission(ActivityPermission.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        permisoalmacenamiento();
                    } else solicitarPermiso(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_map1) + getString(R.string.permission_map), 0);
                }
            },2000);
        }
    }

    /**
     * Reached only after location is granted: an existing grant leads to arranque, and a missing
     * one leads to a request with code 2.
     */
    void permisoalmacenamiento(){
     if (ContextCompat.checkSelfPermission(ActivityPermission.this,WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED )
         arranque();
     else solicitarPermiso(WRITE_EXTERNAL_STORAGE , getString(R.string.permission_map1) + getString(R.string.permission_almacen), 2);
    }

    /**
     * Finishes this activity after starting login, so going back from login does not return to
     * this gate.
     */
    void arranque(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    /**
     * Required by the implemented interface but does nothing; the rationale dialog uses its own
     * listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    /**
     * When the platform says a rationale is due, the justification is shown first and the request
     * waits for the Ok button; otherwise the system request is made directly. The requestCode
     * comes back in onRequestPermissionsResult.
     */
    public void solicitarPermiso(final String permiso, String justificacion, final int requestCode) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permiso)) {

            AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
            dialogo.setTitle("Solicitud de permiso");
            dialogo.setMessage(justificacion);
            dialogo.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(ActivityPermission.this, new String[]{permiso}, requestCode);
                }
            });
            dialogo.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permiso}, requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested at a time, so exactly one result is expected. An empty
        // result array counts as a denial. A denial is asked again only while the platform still
        // offers a rationale; after a permanent denial a new request would be refused at once.
        if (requestCode == 0) {

            // A location grant moves on to the storage check rather than straight to login.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permisoalmacenamiento();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) solicitarPermiso(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_map1)+getString(R.string.permission_map), 0);
        }

        if(requestCode == 2){
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                arranque();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) solicitarPermiso(WRITE_EXTERNAL_STORAGE, getString(R.string.permission_map1)+getString(R.string.permission_almacen), 2);
        }

}
}
