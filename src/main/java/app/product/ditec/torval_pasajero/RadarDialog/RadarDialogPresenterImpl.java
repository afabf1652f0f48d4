/*
 * Runs the radar request. The constructor builds the {email, ide} request, fires the first
 * acceptance check, starts the signin loop and stores onRadar=true in the UserPreferences file.
 * DoThings repeats the check on a 90 s handler delay until a result arrives or its cancel turn
 * comes. Results from the interactor, whether from the HTTP check or a pushed acceptance, return
 * through the OnRadarFinishedListener methods, which stop polling, store what they got and tell
 * the view how to finish.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.product.ditec.torval_pasajero.ImageRefactor;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarDialogPresenterImpl implements RadarDialogPresenter,OnRadarFinishedListener {
    /**
     * Checks sent so far; set to 0 in the constructor.
     */
    private int count;
    private Handler handler;
    private RadarDialogView radarDialogView;
    private Context ctx;
    private Validation validator;
    private RadarDialogInteractor radarDialogInteractor;
    private JSONObject request;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private ImageSize targetSize;
    // Polls the server for an accepted request; every third attempt cancels it instead
    private Runnable DoThings=new Runnable(){
        public void run(){
            radarDialogInteractor.validateRequest(request,RadarDialogPresenterImpl.this,validator);
            Log.i("miradar","Send verification");
            count++;
            // Trace: the constructor's run makes count 1 and schedules the next run for 90 s
            // later; that run makes 2; the one at 180 s makes 3, sends its check and the cancel
            // together, and posts no further run.
            if(count%3==0){
                Log.i("miradar "+count, "Se envio el cancel request");
                validateCancelRequest();
            }
            else
            handler.postDelayed(this, 90000);
        }
    };

    public RadarDialogPresenterImpl(RadarDialogView radarDialogView) {
        // If either put fails, the error is only logged and the request goes out with whatever
        // fields were set.
        request= new JSONObject();
        this.radarDialogView = radarDialogView;
        ctx = radarDialogView.getContext();
        count=0;
        validator = new Validation(ctx);
        // Passing this makes the presenter the receiver of pushed acceptances as well as per-call
        // results.
        radarDialogInteractor= new RadarDialogInteractorImpl(this);
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        try {
            request.put("email",User.loadEmail());
            request.put("ide",Request.loadId());
            Log.i("VSR_ToSendRequest",request.toString());
        } catch (JSONException e) {
            Log.e("VSR_JSONException", e.toString());
        }
        // Must exist before DoThings.run below, which schedules its next run on it.
        handler = new Handler();
        DoThings.run();
        radarDialogInteractor.sendSignin();
        onRadar(true);
    }

    @Override
    public void onRadar(boolean state){
        Log.i("OnRadar : ",""+state);
        editor.putBoolean("onRadar",state);
        // commit writes synchronously, so the flag is stored before this returns.
        editor.commit();
    }

    @Override
    public void onSuccessCancel() {
        // Drops the pending poll so no further check or cancel runs.
        handler.removeCallbacks(DoThings);
        Log.i("CancelRequest","Se cancelo el pedido de request");
        radarDialogView.showDialogTaxiAround();
        radarDialogView.finishRadarDialog();
    }

    @Override
    public void onSuccessValidateRequest(TaxiDriver taxiDriver) {
        handler.removeCallbacks(DoThings);
        TaxiDriver.saveName(taxiDriver.getName());
        TaxiDriver.savePhone(taxiDriver.getPhone());
        TaxiDriver.saveAutoplate(taxiDriver.getAutoplate());
        TaxiDriver.saveDNI(taxiDriver.getDni());
        TaxiDriver.saveCar_brand(taxiDriver.getCar_brand());
        TaxiDriver.saveCar_model(taxiDriver.getCar_model());
        TaxiDriver.saveCompany(taxiDriver.getCompany());
        TaxiDriver.saveGCM(taxiDriver.gcm_driver);
        TaxiDriver.saveImageUrl(taxiDriver.getImageUrl());
        TaxiDriver.saveEmail(taxiDriver.getEmail());
        Log.i("FINALIZO","FINALIZO EL RADAR");
        // Loads the driver's image asynchronously at a 300x80 target. Only a non-null bitmap is
        // stored, as base64, along with getimage=true, and loading may finish after the view has
        // closed.
        imageLoader=ImageLoader.getInstance();
        targetSize = new ImageSize(300, 80);
        imageLoader.loadImage(TaxiDriver.loadImageUrl(), targetSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    TaxiDriver.saveImage(ImageRefactor.encodeTobase64(loadedImage));
                    editor.putBoolean("getimage",true);
                    editor.commit();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // Stored with a synchronous commit before finishing, so onRequest is already true when the
        // caller gets RESULT_FIRST_USER.
        editor.putBoolean("onRequest",true);
        editor.commit();
        radarDialogView.finishRadarDialogData();
    }

    /**
     * Failed checks change nothing; the poll schedule carries on as set.
     */
    @Override
    public void onFailedValidateRequest() {

    }

    @Override
    public void onError() {
        // Re-enables the cancel that validateCancelRequest disabled, so the user can try again.
        radarDialogView.enabledCancel();
        radarDialogView.showDialogError();
    }

    @Override
    public void onConnectionError() {
        radarDialogView.showDialogConnection();
        radarDialogView.enabledCancel();
    }

    @Override
    public RadarDialogView getView() {
        return radarDialogView;
    }

    @Override
    public void desactiveSocket() {
        radarDialogInteractor.desactiveSocketInstance();
    }

    @Override
    public void validateCancelRequest() {
        // Disabled before sending; it comes back only through onError or onConnectionError.
        radarDialogView.disabledCancel();
        Log.i("VCR_DataToSend",request.toString());
        radarDialogInteractor.sendCancelRequest(validator,request,this);
    }
}
