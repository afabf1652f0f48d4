/*
 * Operations the driver presenter calls on its screen: a text setter for each detail, a bitmap
 * setter, the context, and the image and progress views it toggles while loading.
 */
package app.product.ditec.torval_pasajero.UserDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

public interface UserDialogView {

    void setUserNameTaxiDriver(String name);
    void setAutoPlateTaxiDriver(String autoPlate);
    void setPhoneTaxiDriver(String phone);
    void setEmailTaxiDriver(String email);
    void setImageTaxiDriver(Bitmap image);
    Context getContext();
    ImageView getImageTaxiDriver();
    ProgressBar getProgressBarImage();
}
