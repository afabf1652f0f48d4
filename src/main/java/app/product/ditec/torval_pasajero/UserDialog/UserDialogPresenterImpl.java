/*
 * Fills the driver screen from the launching intent's extras and records in the UserPreferences
 * store that the screen is open. setUserData copies name, plate, phone and email into the view and
 * sets onUserDialog to true. It then starts a load of the driver photo through Universal Image
 * Loader, showing a progress bar in place of the image until the load completes. endUserDialog
 * sets onUserDialog back to false.
 */
package app.product.ditec.torval_pasajero.UserDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UserDialogPresenterImpl implements UserDialogPresenter {

    private UserDialogView userDialogView;
    private DisplayImageOptions options;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ImageSize targetSize;
    private Context ctx;
    private ImageLoader imageLoader;
    private TaxiDriver taxiDriver;

    public UserDialogPresenterImpl(UserDialogView userDialogView) {
        this.userDialogView = userDialogView;
        // The view's context must be an Activity, because setUserData casts it to reach the
        // launching intent.
        ctx = this.userDialogView.getContext();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void setUserData() {
        Bundle extras = ((Activity)ctx).getIntent().getExtras();
        userDialogView.setUserNameTaxiDriver(extras.getString("name"));
        userDialogView.setAutoPlateTaxiDriver(extras.getString("autoplate"));
        userDialogView.setPhoneTaxiDriver(extras.getString("phone"));
        userDialogView.setEmailTaxiDriver(extras.getString("email"));
        Log.i("image", extras.getString("image"));
        editor.putBoolean("onUserDialog", true);
        // commit writes synchronously, so the flag is stored before the image load begins.
        editor.commit();

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)
                .build();

        imageLoader.displayImage(TaxiDriver.loadImageUrl(), userDialogView.getImageTaxiDriver(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // While loading, the image view is hidden and the progress bar shown, so the
                // loading placeholder set in options stays out of sight.
                userDialogView.getImageTaxiDriver().setVisibility(View.GONE);
                userDialogView.getProgressBarImage().setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // getimage records that a photo has loaded at least once; nothing in this class
                // sets it back to false.
                editor.putBoolean("getimage",true);
                editor.commit();
                userDialogView.getProgressBarImage().setVisibility(View.GONE);
                userDialogView.getImageTaxiDriver().setVisibility(View.VISIBLE);
                userDialogView.getImageTaxiDriver().setImageBitmap(loadedImage);
                // FIT_XY stretches the bitmap to fill the view on both axes, ignoring its aspect
                // ratio.
                userDialogView.getImageTaxiDriver().setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void endUserDialog() {
        editor.putBoolean("onUserDialog", false);
        editor.commit();
    }
}
