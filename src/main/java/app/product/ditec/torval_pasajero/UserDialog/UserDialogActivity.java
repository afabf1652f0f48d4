/*
 * Shows the details of an assigned driver: name, plate, phone, email and a photo. On creation it
 * binds the views, hands the work of filling them to UserDialogPresenterImpl, then plays the
 * bundled taxi_encontrado sound with a notification through Sounds. The presenter reads the values
 * and calls back through the UserDialogView setters and getters here, while the accept button only
 * closes the screen.
 */
package app.product.ditec.torval_pasajero.UserDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Sounds;

import butterknife.ButterKnife;

public class UserDialogActivity extends AppCompatActivity implements  UserDialogView {

    UserDialogPresenter presenter;
    TextView txtName;
    TextView txtPhone;
    TextView txtEmaildriver;
    TextView txtAutoPlate;
    ImageView imgTaxiDriver;
    ProgressBar loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dialog);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_user_dialog);
        // Views must be bound before the presenter is built and setUserData runs, because that
        // call writes into the text views and image view at once.
        ButterKnife.inject(this);
        presenter = new UserDialogPresenterImpl(this);
        presenter.setUserData();
        // The android.resource URI built from the package name and raw resource ID points at the
        // sound file packaged with the app.
        Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.taxi_encontrado);
        new Sounds().sendNotification("Taxi encontrado", alarmSound, this);
    }

    @Override
    public void setUserNameTaxiDriver(String name) {
        txtName.setText(name);
    }

    @Override
    public void setAutoPlateTaxiDriver(String autoPlate) {
        txtAutoPlate.setText(autoPlate);
    }

    @Override
    public void setPhoneTaxiDriver(String phone) {
        txtPhone.setText(phone);
    }

    @Override
    public void setEmailTaxiDriver(String email) {
        txtEmaildriver.setText(email);
    }

    public void onAccept(){finish();}

    @Override
    public void setImageTaxiDriver(Bitmap image) {imgTaxiDriver.setImageBitmap(image);}


    @Override
    public ImageView getImageTaxiDriver() {return imgTaxiDriver;}

    // Touches outside the dialog window are consumed so the dialog stays open
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        Rect windowLoc = new Rect( );
        getWindow().getDecorView().getHitRect( windowLoc );
        if (!windowLoc.contains( (int) ev.getX() , (int) ev.getY() )) {
            // Returning true marks the event as handled, so it never reaches the views or the
            // default handling of touches outside.
            return true;
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public ProgressBar getProgressBarImage() {
        return loadingPanel;
    }


    @Override
    public Context getContext() {
        // The activity itself is the context the presenter uses to open preferences and to read
        // the intent extras.
        return this;
    }
}
