/*
 * Connects the passenger map screen to the network interactor for calling a taxi, making an offer,
 * cancelling or finishing a trip, sharing location and tracking the assigned driver. The view
 * calls validate and request methods here, which build JSON params and pass them to the interactor
 * together with this object, and the interactor answers through the listener methods (onSuccess,
 * onError and similar). The flow's state sits in the private "UserPreferences" file as flags such
 * as onCall, onCancel, MyCancel, traveling and Initial, all written through one shared editor. Two
 * runnables on one Handler poll the server every 150 seconds until the cancel or finish paths
 * remove them.
 */
package app.product.ditec.torval_pasajero.Map;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.GCM;
import app.product.ditec.torval_pasajero.Haversine;
import app.product.ditec.torval_pasajero.ImageRefactor;
import app.product.ditec.torval_pasajero.Mensaje.MessagePresenter;
import app.product.ditec.torval_pasajero.Mensaje.OnMessageFinishedListener;
import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.MyBroadcastReceiver;
import app.product.ditec.torval_pasajero.R;
import app.product.ditec.torval_pasajero.Validation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the presenter the view drives and as the callback listener the interactor reports
 * to. View updates, preference flags and outgoing requests therefore all pass through this single
 * object.
 */
public class MapPresenterImpl implements MapPresenter, OnMapFinishedListener, MessagePresenter, OnMessageFinishedListener {

    /**
     * Action matched by intentFilter. Once onSuccessCall or prepareaceptaroferta registers
     * myBroadcastReceiver, broadcasts that carry this action and the default category are
     * delivered to it.
     */
    private static final String ACTION_MyIntentService = "RESPONSE";
    private MapView mapView;
    private MapInteractor mapInteractor;
    private MapRequestLocation mapRequestLocation;
    private MyBroadcastReceiver myBroadcastReceiver;
    private IntentFilter intentFilter;
    private Validation validator;
    private Context ctx;
    private SharedPreferences prefs;
    /**
     * Every writer shares this one editor, so puts pile up until the next commit. Any commit then
     * writes every pending put, including those left uncommitted by resetParams and
     * setTravelingState.
     */
    private SharedPreferences.Editor editor;
    /**
     * Starts at latitude and longitude 0.0. validateSendRequest, validatesendOferta and
     * getAddressDirection treat that as having no fix, so they send nothing until
     * setMyCurrentLocation has stored real coordinates.
     */
    private Location myCurrentLocation;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * both polling runnables run on that thread.
     */
    private Handler handler;
    /**
     * The image options, loader and target size are rebuilt each time updateSlideTaxiDriver runs.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageSize targetSize;

    /**
     * mapView must be assigned first because the validator, ctx, prefs and validatePlayServices
     * all read it. If the Play Services check fails, mapRequestLocation stays null.
     */
    public MapPresenterImpl(MapView mapView) {
        this.mapView = mapView;
        mapInteractor = new MapInteractorImpl(this);
        validator = new Validation(mapView.getContext());
        ctx = this.mapView.getContext();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Runs before the receiver and location are set up and only decides whether a
        // MapRequestLocation is created.
        validatePlayServices();
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        intentFilter = new IntentFilter(ACTION_MyIntentService);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        myCurrentLocation = new Location("");
        handler = new Handler();
        Log.i("CheckOnRadar","" + checkOnRadar());
    }



    @Override
    public void checkaddress() {
    };


    /**
     * removeCallbacks drops every pending post of makeCheckState, so one call ends the chain even
     * if verifyRequest was started more than once.
     */
    @Override
    public void stopVerifyRequestState() {
        Log.i("FINALIZO","se detuvo la verificacion del ontravel");
        handler.removeCallbacks(makeCheckState);
    }

    /**
     * Switches polling over: makeCheckState stops, and DoThings runs at once and then every 150
     * seconds. The cancel button is relabelled and rewired so that it finishes the trip.
     */
    @Override
    public void onFinishRequest() {
        stopVerifyRequestState();
        checkUpdateRequest();
        setTravelingState(true);
        mapView.clearMap();
        mapView.changeTextBtnCancel("Finalizar");
        mapView.changeEventCancelRequest();
        Log.i("FINALIZO","se cambio los botones a finalizar");
    }

    @Override
    public void goodtravel() {
        mapView.showDialogEndService();
    }

    /**
     * Fills the driver panel from the stored TaxiDriver fields. The photo is fetched
     * asynchronously, and the text fields below are set as soon as loadImage returns, without
     * waiting for the image.
     */
    @Override
    public void updateSlideTaxiDriver() {
        String NAME, EMAIL, AUTOPLATE, CAR_MODEL, CAR_BRAND, CAR_TOTAL, COMPANY, PHONE,IMAGEURL;

        EMAIL = TaxiDriver.loadEmail();
        NAME = TaxiDriver.loadNAME();
        AUTOPLATE = TaxiDriver.loadAutoplate();
        CAR_MODEL = TaxiDriver.loadCar_model();
        CAR_BRAND = TaxiDriver.loadCar_brand();
        CAR_TOTAL = CAR_MODEL + " " + CAR_BRAND;
        COMPANY = TaxiDriver.loadCompany();
        PHONE = TaxiDriver.loadPhone();
        IMAGEURL = TaxiDriver.loadImageUrl();
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)
                .build();
            // The loader decodes the downloaded image to fit 300 by 80 pixels.
            targetSize = new ImageSize(300, 80);
            imageLoader.loadImage(IMAGEURL, targetSize, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
            @Override
            public void onLoadingCancelled(String s, View view) {
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Any exception raised while building the log text is swallowed, so a failed load
                // never propagates out of the callback and the panel keeps its text fields.
                try {
                    if (failReason != null) {
                        Log.e("IUL_LoadingFailed", failReason.getCause().toString());
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The photo is applied only if onRequest is still set when the download ends, so
                // an image that arrives after resetService cleared that flag is dropped. The
                // Base64 copy saved in TaxiDriver lets returnDataTaxiDriver redraw the photo
                // without downloading it again, and getimage records that it was obtained.
                if (loadedImage !=null && checkOnRequest()){
                    TaxiDriver.saveImage(ImageRefactor.encodeTobase64(loadedImage));
                    mapView.getImgTaxiDriver2().setScaleType(ImageView.ScaleType.FIT_XY);
                    mapView.getImgTaxiDriver2().setImageBitmap(loadedImage);
                    mapView.getImgTaxiDriver1().setImageBitmap(loadedImage);
                    editor.putBoolean("getimage", true);
                    editor.commit();
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                Log.i("OnProgressUpdate",""+current);
            }
        });

        mapView.setTitle("Esperando a : " + NAME);
        mapView.setEmailTaxiDriver(EMAIL);
        mapView.setNameTaxiDriver(NAME);
        mapView.setAutoPlateTaxiDriver(AUTOPLATE);
        mapView.setPhoneTaxiDriver(PHONE);
        mapView.setCompany(COMPANY);
        mapView.setModelAndBrandCar(CAR_TOTAL);
        mapView.enabledCallTaxiDriver();

    }

    /**
     * Reads this package's versionName from the PackageManager with flags 0.
     */
    @Override
    public String getAliasCode() {
        PackageInfo pinfo = null;
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageManager", e.toString());
        }

        return pinfo.versionName;
    }

    /**
     * This and the other check methods below read a stored flag with default false, so a key that
     * was never written counts as not set.
     */
    @Override
    public boolean checkData() {
        return prefs.getBoolean("getData", false);
    }

    @Override
    public boolean checkIsAble() {
        return prefs.getBoolean("isable", false);
    }

    @Override
    public boolean checkOnVerified() {
        return User.loadVerified();
    }

    /**
     * Runs DoThings at once on the calling thread; only the later 150-second repeats go through
     * handler. Calling this again while a repeat is pending starts a second chain, and
     * removeCheckUpdateRequest clears both because removeCallbacks removes every pending post of
     * that runnable.
     */
    @Override
    public void checkUpdateRequest() {

        DoThings.run();

    }

    /**
     * Starts the state polling chain. It runs immediately and then repeats every 150 seconds until
     * stopVerifyRequestState is called.
     */
    @Override
    public void verifyRequest() {
        makeCheckState.run();
    }

    // Polls the request state and reschedules itself every 150 seconds
    Runnable makeCheckState = new Runnable() {

        // Both fields are rebuilt on every run, so a changed stored email is used from the next
        // poll on.
        JSONObject params;
        String EMAIL;

        @Override
        public void run() {
            EMAIL = User.loadEmail();
            params = new JSONObject();
            try {
                params.put("email", EMAIL);
            } catch (JSONException ignore) {
            }
            mapInteractor.checkRequestState(params, validator, MapPresenterImpl.this);
            // 150000 ms is 150 seconds. The next poll is queued after the interactor call whatever
            // its outcome, so polling continues until the callback is removed.
            handler.postDelayed(makeCheckState, 150000);
        }
    };

    @Override
    public void removeCheckUpdateRequest() {
        // Ends the DoThings chain, as the cancel, finish and server-cancel paths do.
        handler.removeCallbacks(DoThings);
    }

    // Polls the current request and reschedules itself every 150 seconds
    Runnable DoThings = new Runnable() {

        JSONObject params;
        String EMAIL;

        @Override
        public void run() {
            EMAIL = User.loadEmail();
            params = new JSONObject();
            try {
                params.put("email", EMAIL);
            } catch (JSONException e) {
                Log.e("CUR_JSONException", e.toString());
            }
            Log.i("Map_DoThings", "DoThings is running");
            mapInteractor.checkRequest(params, validator, MapPresenterImpl.this);
            // Reposts itself on the same handler, so the chain continues until
            // removeCheckUpdateRequest is called.
            handler.postDelayed(DoThings, 150000);

        }
    };

    @Override
    public boolean checkOnCancel() {
        return prefs.getBoolean("onCancel", false);
    }

    @Override
    public boolean checkOnCall() {
        return prefs.getBoolean("onCall", false);
    }

    @Override
    public boolean checkOnRequest() {
        return prefs.getBoolean("onRequest", false);
    }

    @Override
    public boolean checkOnUserDialog() {
        return prefs.getBoolean("onUserDialog", false);
    }

    @Override
    public boolean checkOnRadar() {
        return prefs.getBoolean("onRadar", false);
    }

    /**
     * Asks the server for the profile when either the getData flag is unset or the stored user is
     * not verified. onSuccessGetData later sets getData.
     */
    @Override
    public void validateGetUserData() {
        String email = User.loadEmail();
        Log.i("GCM_USER",User.loadGCM());
        if (!checkData()  || !checkOnVerified() ){
            mapInteractor.getUserData(email,new Validation(mapView.getContext()),this);
        }
    }

    /**
     * Creates the location helper only when the view reports Play Services as available.
     */
    public void validatePlayServices() {

        if (mapView.onCheckGooglePlayServices()){
            mapRequestLocation = new MapRequestLocation(mapView);
        }

    }

    /**
     * Sends versionCode as text with type "user". If the package info could not be read, pinfo
     * stays null, the resulting NullPointerException is caught and "0" is sent.
     */
    @Override
    public void verifyVersion() {

        PackageInfo pinfo = null;
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageManager", e.toString());
        }
        int version;
        try{
             version = pinfo.versionCode;
        }catch (NullPointerException e){
            version = 0;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("version", ""+version);
            params.put("type", "user");
        } catch (JSONException e) {
            Log.e("VV_JSONException", e.toString());
        }
        mapInteractor.sendVersion(params, validator, this);

    }

    @Override
    public Context getActivityContext() {
        return mapView.getContext();
    }

    /**
     * Shows the near-taxi dialog with the received text and sounds an alert.
     */
    @Override
    public void onArrive(String m) {
        mapView.showDialogNearTaxi(m);
        mapView.blareSound();
    }
    @Override
    public void onConfirmarUbicacionCompartida(String m) {
        mapView.showDialogUbicacionCompartida(m);
    }

    @Override
    public void onDeleteMarker() {
        mapView.removeTaxiMarker();
    }

    /**
     * Offer path. The JSON coordinates come from points A and B saved in Request; the current
     * location only decides whether anything is sent. Unlike validateSendRequest, it changes no
     * progress or button state, and a refused location is reported to no one.
     */
    @Override
    public void validatesendOferta(String note, String addressA, String addressB, String to, String price, String exactprice, String tipo_movil) {

        // Saved before the newline replacement below, so the stored address can still contain line
        // breaks while the sent "address" field cannot.
        Request.saveAddress(addressA + " " + addressB);
        String EMAIL = User.loadEmail();
        Location location = getMyCurrentLocation();

        if (location != null) {
            // Both coordinates must be non-zero. For example, latitude -12.0 with longitude 0.0 is
            // refused.
            if (location.getLongitude() != 0.0 && location.getLatitude() != 0.0) {
                JSONObject params = new JSONObject();
                try {
                    params.put("note", note);
                    params.put("email", EMAIL);
                    params.put("latitude", Request.loadLatitudeA());
                    params.put("longitude", Request.loadLongitudeA());
                    params.put("latitudeB", Request.loadLatitudeB());
                    params.put("longitudeB", Request.loadLongitudeB());

                    // Both branches write the same price, exactprice and tipomovil values; only
                    // "to" differs, being the newline-free text when given and empty otherwise. A
                    // null tipo_movil defaults to "Cualquiera".
                    if (to != null) {
                        // replaceAll takes a regex, and "\\n" is the pattern \n, which matches
                        // each newline, so "A\nB" becomes "A B".
                        to = to.replaceAll("\\n", " ");
                        params.put("to", to);
                        if (price != null) {
                            params.put("price", price);
                        } else {
                            params.put("price", "");
                        }

                        if (exactprice != null) {
                            params.put("exactprice", exactprice);
                        } else {
                            params.put("exactprice", "");
                        }

                        if (tipo_movil != null) {
                            params.put("tipomovil", tipo_movil);
                        } else {
                            params.put("tipomovil", "Cualquiera");
                        }
                    } else {
                        params.put("to", "");
                        if (price != null) {
                            params.put("price", price);
                        } else {
                            params.put("price", "");
                        }

                        if (exactprice != null) {
                            params.put("exactprice", exactprice);
                        } else {
                            params.put("exactprice", "");
                        }

                        if (tipo_movil != null) {
                            params.put("tipomovil", tipo_movil);
                        } else {
                            params.put("tipomovil", "Cualquiera");
                        }
                    }
                    addressA = addressA.replaceAll("\\n", " ");
                    addressB = addressB.replaceAll("\\n", " ");
                    params.put("address", addressA + " " + addressB);
                    Log.i("VSR_ToSendRequest", params.toString());
                } catch (JSONException e) {
                    Log.e("VSR_JSONException", e.toString());
                }
                Log.i("prueba", String.valueOf(prefs.getBoolean("onCall", false)));
                mapInteractor.sendRequestOferta(params, validator, this);
            }
        }
    }



    /**
     * Checks run in order: account verified, origin not empty, usable location. Progress is shown
     * and the call and option buttons are locked before the location check, and every refusal path
     * re-enables the call button.
     */
    @Override
    public void validateSendRequest(String note, String addressA, String addressB, String to, String price, String exactprice, String tipo_movil,String zona) {

        // An unverified user triggers a profile fetch, and the flag is read again right after. If
        // it is still false at that point, the disabled-account dialog is shown instead of
        // sending.
        if (!User.loadVerified()) {
            validateGetUserData();
        }
        if (User.loadVerified()) {
            // An empty origin leads straight to the address-not-found dialog, before any progress
            // is shown.
            if (!addressA.equals("")){
                mapView.showProgress();
                MapActivity.disabledCallTaxi();
                mapView.disabledoptions();
                Request.saveAddress(addressA + " " + addressB);
                GCM gcm = new GCM(mapView.getContext());
                String EMAIL = User.loadEmail();
                Location location = getMyCurrentLocation();
                // Unlike the offer path, the coordinates sent here are the current location
                // itself.
                if (location != null && location.getLongitude() != 0.0 && location.getLatitude() != 0.0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("note", note);
                        params.put("email", EMAIL);
                        params.put("latitude", location.getLatitude());
                        params.put("longitude", location.getLongitude());
                        params.put("zona", zona);

                        if (to != null) {
                            to = to.replaceAll("\\n", " ");
                            params.put("to", to);
                            if (price != null) {
                                params.put("price", price);
                            } else {
                                params.put("price", "");
                            }

                            if (exactprice != null) {
                                params.put("exactprice", exactprice);
                            } else {
                                params.put("exactprice", "");
                            }

                            if (tipo_movil != null) {
                                params.put("tipomovil", tipo_movil);
                            } else {
                                params.put("tipomovil", "Cualquiera");
                            }
                        } else {
                            params.put("to", "");
                            if (price != null) {
                                params.put("price", price);
                            } else {
                                params.put("price", "");
                            }

                            if (exactprice != null) {
                                params.put("exactprice", exactprice);
                            } else {
                                params.put("exactprice", "");
                            }

                            if (tipo_movil != null) {
                                params.put("tipomovil", tipo_movil);
                            } else {
                                params.put("tipomovil", "Cualquiera");
                            }


                        }

                        addressA = addressA.replaceAll("\\n", " ");
                        addressB = addressB.replaceAll("\\n", " ");
                        params.put("address", addressA + " " + addressB);
                        Log.i("VSR_ToSendRequest", params.toString());
                    } catch (JSONException e) {
                        Log.e("VSR_JSONException", e.toString());
                    }
                    // onCall is set before sending. onSuccessCall clears it, and resetService
                    // clears it after a cancel or finish.
                    setOnCall(true);
                    Log.i("prueba", String.valueOf(prefs.getBoolean("onCall", false)));
                    // The same interactor call carries 0 here and in onSuccessGCM, 1 in
                    // validateCancelRequest and 3 in validateFinishedRequest. Only this path and
                    // onSuccessGCM pass a GCM instance.
                    mapInteractor.sendRequest(params, validator, this, 0, gcm);
                } else {
                    mapView.hideProgress();
                    mapView.showDialogLocationError();
                    mapView.enabledCallTaxi();
                }
            }else{
                mapView.enabledCallTaxi();
                mapView.showDialogAddressNotFound();
            }

        } else {
            mapView.enabledCallTaxi();
            mapView.showDialogDisableAccount();
        }
    }

    /**
     * Sends the same user and driver emails as validateCancelRequest but with code 3, and leaves
     * MyCancel untouched, so a later server cancel notice is still handled by onCancelRequest.
     */
    @Override
    public void validateFinishedRequest() {
        mapView.showProgress();
        String EMAIL_USER, EMAIL_DRIVER;
        EMAIL_USER = User.loadEmail();
        EMAIL_DRIVER = TaxiDriver.loadEmail();
        Log.i("CR_EMAIL_USER :", EMAIL_USER);
        Log.i("CR_EMAIL_DRIVER :", EMAIL_DRIVER);
        JSONObject params = new JSONObject();
        try {
            params.put("email_user", EMAIL_USER);
            params.put("email_driver", EMAIL_DRIVER);
        } catch (JSONException e) {
            Log.e("JSONExceptionPresenter", e.toString());
        }

        // No GCM object is passed on the finish path.
        mapInteractor.sendRequest(params, validator, this, 3, null);
    }

    @Override
    public void validateRecepcionMensaje(String m) {
        mapView.showProgress();
        String EMAIL_DRIVER;
        EMAIL_DRIVER = TaxiDriver.loadEmail();
        JSONObject params = new JSONObject();
        try {
            params.put("email", EMAIL_DRIVER);
            params.put("message",m);
        } catch (JSONException e) {
            Log.i("mierrormensaje", e.toString());
        }
        Log.i("mierrormensaje", "se finalizo el presenter");
        mapInteractor.validateRecepcionMensaje(params, validator);
    }

    @Override
    public void validateSendArrive(String message) {
        validateRecepcionMensaje(message);
    }

    /**
     * Builds the same payload as the finish path but with code 1.
     */
    @Override
    public void validateCancelRequest() {
        mapView.showProgress();
        String EMAIL_USER, EMAIL_DRIVER;
        EMAIL_USER = User.loadEmail();
        EMAIL_DRIVER = TaxiDriver.loadEmail();
        Log.i("CR_EMAIL_USER :", EMAIL_USER);
        Log.i("CR_EMAIL_DRIVER :", EMAIL_DRIVER);
        JSONObject params = new JSONObject();
        try {
            params.put("email_user", EMAIL_USER);
            params.put("email_driver", EMAIL_DRIVER);
        } catch (JSONException e) {
            Log.e("JSONExceptionPresenter", e.toString());
        }
        // MyCancel marks the cancel as started on this device, and onCancelRequest does nothing
        // while it is set. onErrorCancel clears it on failure, and resetService clears it after
        // success.
        editor.putBoolean("MyCancel", true);
        editor.commit();
        mapInteractor.sendRequest(params, validator, this, 1, null);
    }

    /**
     * Centres the map at zoom 15 on the last known location. Any exception, including one from
     * mapRequestLocation being null after a failed Play Services check, is ignored and leaves the
     * map unchanged.
     */
    @Override
    public void restartMyMarker() {
        try {
            Location location = mapRequestLocation.getLastLocation();
            if (location != null) {
                mapView.adjustZoomMap(location.getLatitude(), location.getLongitude(), 15);
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Commits immediately, which also writes any puts still pending on the shared editor.
     */
    @Override
    public void setOnCall(boolean onCall) {
        editor.putBoolean("onCall", onCall);
        editor.commit();
    }

    @Override
    public void onAddMyLocationMarker() {
    }

    /**
     * Assumes validatePlayServices created mapRequestLocation.
     */
    @Override
    public void onConnect() {
        mapRequestLocation.connect();
    }

    /**
     * Always stores true under DataTaxi, whatever dr is; resetService sets it back to false.
     */
    @Override
    public void setDataReceived(boolean dr) {
        editor.putBoolean("DataTaxi", true);
        editor.commit();
    }

    /**
     * Guarded by onCancel, so a repeated success reply tears down only once; only onSuccessCall
     * and prepareaceptaroferta set it back to false. The button is restored to its default,
     * resetService commits the flags (including traveling = false), both polls stop and the
     * activity restarts.
     */
    @Override
    public void onSuccessFinish() {
        if (!checkOnCancel()) {
            Log.i("Flow_App-OSC", "Successfully Cancel");
            editor.putBoolean("onCancel", true);
            editor.commit();
            mapView.changeTextBtnCancel("CANCELAR TAXI");
            mapView.changeEventCancelRequestForDefault();
            mapView.hideProgress();
            mapView.showSuccessfullyFinish();
            mapView.clean();
            setTravelingState(false);
            mapView.clearMap();
            mapView.enabledCallTaxi();
            mapView.disabledCancelTaxi();
            mapView.disabledCallTaxiDriver();
            resetService();
            restartMyMarker();
            removeCheckUpdateRequest();
            stopVerifyRequestState();
            mapView.getImgTaxiDriver2().setScaleType(ImageView.ScaleType.FIT_CENTER);
            mapView.reiniciaractividad();
        }
    }


    /**
     * Does the same teardown as onSuccessFinish but keeps the button text and does not restart the
     * activity.
     */
    @Override
    public void onSuccessCancel() {
        if (!checkOnCancel()) {
            Log.i("Flow_App-OSC", "Successfully Cancel");
            editor.putBoolean("onCancel", true);
            editor.commit();
            mapView.hideProgress();
            mapView.showSuccessfullyCancel();
            mapView.clean();
            setTravelingState(false);
            mapView.clearMap();
            mapView.enabledCallTaxi();
            mapView.disabledCancelTaxi();
            mapView.disabledCallTaxiDriver();
            resetService();
            restartMyMarker();
            removeCheckUpdateRequest();
            stopVerifyRequestState();
            mapView.getImgTaxiDriver2().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ctx is not an Activity context.
     */
    @Override
    public void callTaxiDriver() {
        String PHONE = TaxiDriver.loadPhone();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + PHONE));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(callIntent);
        Log.i("Flow_App-CTD", "Successfully Call Taxi Driver");
    }

    @Override
    public void callcentral(){
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // The dialled number comes from the nrocentral string resource.
        callIntent.setData(Uri.parse("tel:" + App.getInstance().getString(R.string.nrocentral)));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(callIntent);
    }

    /**
     * Rebuilds the driver panel from stored data without a network call. The photo is decoded from
     * the Base64 text saved by updateSlideTaxiDriver, and the price shown is the stored offer
     * price.
     */
    @Override
    public void returnDataTaxiDriver() {
        String NAME, EMAIL, AUTOPLATE, CAR_MODEL, CAR_BRAND, CAR_TOTAL, COMPANY, PHONE, IMAGE,PRECIOOFERTA;
        Bitmap taxiDriverIcon;

        EMAIL = TaxiDriver.loadEmail();
        NAME = TaxiDriver.loadNAME();
        PHONE = TaxiDriver.loadPhone();
        AUTOPLATE = TaxiDriver.loadAutoplate();
        CAR_MODEL = TaxiDriver.loadCar_model();
        CAR_BRAND = TaxiDriver.loadCar_brand();
        CAR_TOTAL = CAR_MODEL + " " + CAR_BRAND;
        COMPANY = TaxiDriver.loadCompany();
        IMAGE = TaxiDriver.loadImage();
        taxiDriverIcon = ImageRefactor.decodeBase64(IMAGE);
        PRECIOOFERTA = Oferta.loadPrecio();
        mapView.setTitle("Esperando a : " + NAME);
        mapView.setEmailTaxiDriver(EMAIL);
        mapView.setNameTaxiDriver(NAME);
        mapView.setModelAndBrandCar(CAR_TOTAL);
        mapView.setCompany(COMPANY);
        mapView.setPhoneTaxiDriver(PHONE);
        mapView.setAutoPlateTaxiDriver(AUTOPLATE);
        mapView.getImgTaxiDriver1().setImageBitmap(taxiDriverIcon);
        mapView.getImgTaxiDriver2().setImageBitmap(taxiDriverIcon);
        mapView.setPrecio(PRECIOOFERTA);
        MapActivity.disabledCallTaxi();
        mapView.disabledoptions();
        mapView.enabledCancelTaxi();
        mapView.enabledCallTaxiDriver();
    }

    /**
     * The three puts here are not committed directly. resetService ends with a commit on the same
     * editor, which writes them together with its own.
     */
    @Override
    public void resetParams() {
        editor.putBoolean("getData", false);
        editor.putBoolean("onLogin", false);
        editor.putBoolean("getimage", false);
        User.clean();
        resetService();
    }

    @Override
    public void setOnRequest(Boolean switchOnRequest) {
        editor.putBoolean("onRequest", switchOnRequest);
        editor.commit();
    }

    /**
     * Latitude and longitude are updated in place and also saved to Request as floats, which keep
     * about seven significant digits; for example, -12.0463731 is stored as about -12.046373.
     */
    @Override
    public void setMyCurrentLocation(Double latitude, Double longitude) {
        myCurrentLocation.setLatitude(latitude);
        myCurrentLocation.setLongitude(longitude);
        Request.saveLatitude(latitude.floatValue());
        Request.saveLongitude(longitude.floatValue());
    }

    /**
     * Committed at once. getGPS reads this key with default true, unlike the other flags, which
     * default to false.
     */
    @Override
    public void setGPS(boolean status) {
        editor.putBoolean("gps", status);
        editor.commit();
    }

    /**
     * Each error handler below hides progress, shows its dialog and re-enables the button for the
     * flow that failed: call handlers re-enable call taxi, and cancel handlers re-enable cancel
     * taxi.
     */
    @Override
    public void onErrorPreCall() {
        mapView.hideProgress();
        mapView.enabledCallTaxi();
        mapView.showDialogErrorPreCall();
    }

    @Override
    public void onErrorPreCancel() {
        mapView.hideProgress();
        mapView.enabledCancelTaxi();
        mapView.showDialogErrorPreCancel();
    }

    @Override
    public void onErrorCall() {
        mapView.hideProgress();
        mapView.showDialogError();
        mapView.enabledCallTaxi();
    }

    @Override
    public void onErrorConnection() {
        mapView.hideProgress();
        mapView.showDialogConnectionInternetError();
        mapView.enabledCallTaxi();
    }

    /**
     * Also clears MyCancel so that a later server-side cancel is handled again by onCancelRequest.
     */
    @Override
    public void onErrorCancel() {
        mapView.hideProgress();
        mapView.showDialogError();
        mapView.enabledCancelTaxi();
        editor.putBoolean("MyCancel", false);
        editor.commit();
    }

    @Override
    public void onIncorrectVersion() {
        mapView.showDialogInstallVersion();
    }

    @Override
    public void onGPSErrorCall() {
        mapView.hideProgress();
        mapView.showDialogGPSError();
        mapView.enabledCallTaxi();
    }

    @Override
    public void onGPSErrorCancel() {
        mapView.hideProgress();
        mapView.showDialogGPSError();
        mapView.enabledCancelTaxi();
    }

    @Override
    public void onConnectionErrorCall() {
        mapView.hideProgress();
        mapView.showDialogConnectionError();
        mapView.enabledCallTaxi();
    }

    @Override
    public void onConnectionErrorCancel() {
        mapView.hideProgress();
        mapView.showDialogConnectionError();
        mapView.enabledCancelTaxi();
    }

    /**
     * Stops updates and disconnects only when Play Services is available, the helper exists and
     * its API client passes verifyAAPIClient.
     */
    @Override
    public void onDisconnect() {
        if(mapView.onCheckGooglePlayServices()) {
            if (mapRequestLocation != null && mapRequestLocation.verifyAAPIClient()) {
                mapRequestLocation.stopLocationUpdates();
                mapRequestLocation.disconnect();
            }
        }
    }

    @Override
    public void setTravelingState(boolean travelingState) {
        // Not committed here. The value reaches storage only when a later commit runs on the same
        // shared editor, as resetService does after the cancel and finish paths, and onCancelRequest
        // does itself.
        editor.putBoolean("traveling", travelingState);
    }

    @Override
    public boolean getTravelingState() {
        return prefs.getBoolean("traveling", false);
    }

    @Override
    public void saveId(String id) {
        Request.saveId(id);
        Log.i("valoride",id);
    }

    /**
     * Registers the broadcast receiver, marks the user's position and sets onCancel to false, so
     * that a later cancel or finish success runs its teardown once. onCall is cleared because the
     * request has been accepted.
     */
    @Override
    public void onSuccessCall() {
        mapView.hideProgress();
        ctx.registerReceiver(myBroadcastReceiver, intentFilter);
        mapView.addMyPositionMarker(getMyCurrentLocation().getLatitude(), getMyCurrentLocation().getLongitude()
        );
        editor.putBoolean("onCancel", false);
        editor.commit();
        User.saveIsable(true);
        setOnCall(false);
        Log.i("Flow_App-OSC", "Successfully Call");
        Log.i("oSC_Broadcast", "Active");
        mapView.navigateToRadarDialog();
    }
    
    /**
     * Performs the same setup as onSuccessCall but without hiding progress or opening the radar
     * dialog.
     */
    @Override
    public void prepareaceptaroferta() {
        ctx.registerReceiver(myBroadcastReceiver, intentFilter);
        mapView.addMyPositionMarker(getMyCurrentLocation().getLatitude(), getMyCurrentLocation().getLongitude()
        );
        editor.putBoolean("onCancel", false);
        editor.commit();
        User.saveIsable(true);
        setOnCall(false);
    }

    /**
     * The offer path ends here by going to the request screen, not the radar dialog.
     */
    @Override
    public void onSuccessCalloferta() {
        mapView.hideProgress();
        mapView.navigateToPeticion();
    }

    @Override
    public boolean checkMyCancel() {
        return prefs.getBoolean("MyCancel", false);
    }

    /**
     * Ends the trip on a server notice only when the cancel was not started on this device
     * (MyCancel false) and teardown has not already run (onCancel false). saveRequest runs before
     * resetService, whose TaxiDriver.clean() follows, so the history record is built from the
     * driver data before that clean.
     */
    @Override
    public void onCancelRequest() {
        Log.i("FINALIZO","se va a iniciar la finalización de la carrera");
        if (!checkMyCancel()) {
            if (!checkOnCancel()) {
                Log.i("Flow_App-OCR", "Successfully Cancel Request");
                mapView.hideProgress();
                editor.putBoolean("onCancel", true);
                editor.commit();
                saveRequest();
                MapActivity.disabledCallTaxi();
                mapView.clearMap();
                mapView.disabledCallTaxiDriver();
                Log.i("FINALIZO","linea 674");
                mapView.changeTextBtnCancel("CANCELAR TAXI");
                mapView.changeEventCancelRequestForDefault();
                resetService();
                restartMyMarker();
                removeCheckUpdateRequest();
                Log.i("FINALIZO","linea 683");
                mapView.clean();
                setTravelingState(false);
                // resetService has already committed, so this flag is committed on its own.
                editor.commit();
                mapView.getImgTaxiDriver2().setScaleType(ImageView.ScaleType.FIT_CENTER);
                Log.i("FINALIZO","linea 691");
                mapView.showDialogFinishTravel();
            }
        }
    }

    /**
     * Copies the stored driver fields into a new TaxiDriver, saves it, and then saves a Request
     * linked to it, holding the stored address, the current local date and time and a price.
     */
    public void saveRequest() {

        TaxiDriver taxiDriver = new TaxiDriver();
        taxiDriver.setName(TaxiDriver.loadNAME());
        taxiDriver.setLastname(TaxiDriver.loadLastName());
        taxiDriver.setAutoplate(TaxiDriver.loadAutoplate());
        taxiDriver.setCar_brand(TaxiDriver.loadCar_brand());
        taxiDriver.setCar_model(TaxiDriver.loadCar_model());
        taxiDriver.setCompany(TaxiDriver.loadCompany());
        taxiDriver.setDni(TaxiDriver.loadDNI());
        taxiDriver.setPhone(TaxiDriver.loadPhone());
        taxiDriver.save();
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        Request request = new Request();
        request.setTaxiDriver(taxiDriver);
        request.setAddress(Request.loadAddress());
        request.setDay(time.monthDay);
        // android.text.format.Time counts months from 0, so 2 is stored as 3.
        request.setMonth(time.month + 1);
        request.setYear(time.year);
        request.setHour(time.hour);
        request.setMinute(time.minute);
        // When the stored request type is "oferta" the offer price is recorded; every other type
        // records the fixed agreed-with-driver text.
        if(Oferta.loadtipopeticion().equals("oferta")) {
            request.setPrecio(Oferta.loadPrecio());}
        else{
            request.setPrecio("Acordado con Conductor");
        }
        request.save();

    }

    /**
     * Commits the radar flag that the constructor logs through checkOnRadar.
     */
    @Override
    public void onRadar(boolean statusRadar) {
        editor.putBoolean("onRadar", statusRadar);
        editor.commit();
    }

    /**
     * Adds the stored GCM token to the params it receives and sends them with code 0, as
     * validateSendRequest does.
     */
    @Override
    public void onSuccessGCM(JSONObject params) {
        mapView.hideProgress();
        GCM gcm = new GCM(mapView.getContext());
        try {
            params.put("gcm", User.loadGCM());
        } catch (JSONException e) {
            Log.e("oSGCM", e.toString());
        }
        mapInteractor.sendRequest(params, validator, this, 0, gcm);
    }

    @Override
    public void onSuccessGetData() {
        editor.putBoolean("getData", true);
        editor.commit();
    }

    /**
     * Clears the per-trip flags and the stored driver. The commit comes last, so it also writes
     * any earlier uncommitted puts, such as traveling from setTravelingState and the resetParams
     * flags.
     */
    @Override
    public void resetService() {
        editor.putBoolean("onCall", false);
        editor.putBoolean("onRequest", false);
        editor.putBoolean("onService", false);
        editor.putBoolean("getimage", false);
        editor.putBoolean("MyCancel", false);
        editor.putBoolean("Initial", false);
        editor.putBoolean("DataTaxi", false);
        TaxiDriver.clean();
        editor.commit();
    }

    @Override
    public void onFailGCM() {
        User.saveGCM("");
    }

    /**
     * Passes the stored driver data, with the photo as its stored Base64 text, to the user dialog.
     */
    @Override
    public void returnUserDialog() {
        String EMAIL, NAME, AUTOPLATE, PHONE, IMAGE;
        NAME = TaxiDriver.loadNAME();
        PHONE = TaxiDriver.loadPhone();
        AUTOPLATE = TaxiDriver.loadAutoplate();
        IMAGE = TaxiDriver.loadImage();
        EMAIL = TaxiDriver.loadEmail();
        mapView.navigateToUserDialog(EMAIL, NAME, AUTOPLATE, PHONE, IMAGE);
    }

    /**
     * Re-enables calling and sets the stored isable flag back to true before showing the failure
     * dialog.
     */
    @Override
    public void onFailCall() {
        mapView.hideProgress();
        mapView.enabledCallTaxi();
        User.saveIsable(true);
        mapView.showDialogFailCall();
    }

    /**
     * Only warns; nothing is blocked when GPS is off.
     */
    @Override
    public void validateGPS() {
        if (!validator.enabledGPS()) {
            mapView.showDialogGPSError();
        }
    }

    @Override
    public void validateINTERNET() {
        if (!validator.isOnline()) {
            mapView.showDialogConnectionError();
        }
    }

    @Override
    public boolean getGPS() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("gps", true);
    }

    @Override
    public void validateGetData() {
        String EMAIL = User.loadEmail();
        mapInteractor.getDataPromotion(EMAIL,validator);
    }

    @Override
    public void onCorrectVersion() {
    }

    /**
     * Only the id reaches the view; totalc, situacion and estado are not used here.
     */
    @Override
    public void onSuccessGetPromotionData(String id, String totalc, String situacion, String estado) {
        mapView.setId(id);
    }

    @Override
    public void onErrorConnection2() {
        mapView.showDialogConnection();
        mapView.hideProgress();
    }

    @Override
    public void onSuccessSend() {
        mapView.hideProgress();
    }

    @Override
    public void onFailedSend() {
        mapView.showDialogFailedSend();
        mapView.hideProgress();
    }

    /**
     * Sends the user's email with the given coordinates; no reply reaches this presenter through a
     * listener argument.
     */
    @Override
    public void sendShareLocation(Double latitud,Double longit) {

        String EMAIL = User.loadEmail();
        JSONObject params = new JSONObject();
        try {
            params.put("email", EMAIL);
            params.put("latitude",latitud);
            params.put("longitude", longit);
        } catch (JSONException e) {
            Log.i("mierrormensaje", e.toString());
        }
        mapInteractor.sendShareLocation(params, validator);

    }
    /**
     * Sends the entered share number with the user's email.
     */
    @Override
    public void recibirShareLocation(String sharenro) {

        String EMAIL = User.loadEmail();
        JSONObject params = new JSONObject();
        try {
            params.put("email", EMAIL);
            params.put("sharenumber", sharenro);
        } catch (JSONException e) {
            Log.i("mierrormensaje", e.toString());
        }
        mapInteractor.recibirShareLocation(params, validator);
    }

    @Override
    public void updateShareLocation(JSONObject params) {
        mapView.updateShareLocation(params);
    }

    @Override
    public void retirarenviarubicacion(JSONObject params) {
        mapView.retirarenviarubicacion(params);
    }

    /**
     * Replaces the taxi marker, recentres the map at zoom 15, and shows the distance to the user
     * and a time estimate.
     */
    @Override
    public void updateLocationTaxi(double lat, double lng, double rot) {

        try {
            if (prefs.getBoolean("Initial", false)) {
                // Runs only when the Initial flag says a previous marker was drawn. A
                // NullPointerException during removal is logged, and the new marker is still
                // added.
                mapView.removeTaxiMarker();

            }
        } catch (NullPointerException e) {
            Log.e("MarkerException", e.toString());
        }


        mapView.addLocationTaxiMarker(
                lat, lng, rot
        );

        mapView.adjustZoomMap(lat, lng, 15);
        double distancia;

        Location temporal = getMyCurrentLocation();
        // The distance is treated as kilometres, as the KM label and the 15 km/h estimate below
        // assume. For example, 2.5 km gives (2.5 / 15) * 60 = 10.0 minutes, which is shown as "10
        // minuto(s)".
        distancia = Haversine.calculateDistance(lat, lng, temporal.getLatitude(), temporal.getLongitude());

        // Estimated minutes at an average speed of 15 km/h
        double tiempo = ((distancia / 15) * 60);


        // Shows the first five characters of the distance written out in plain decimals, truncated
        // rather than rounded: 1.23456 becomes "1.234 KM", 1.5 "1.500 KM" and 0.0001 "0.000 KM".
        mapView.setDistance(String.format(Locale.US, "%.10f", distancia).substring(0, 5) + " KM");
        // Whole minutes, truncated, not rounded. If the second character of the double's text is
        // the decimal point, only the number is shown (4.9 gives "4"); otherwise it is followed by
        // the unit (12.3 gives "12 minuto(s)", 130.5 "130 minuto(s)").
        if (String.valueOf(tiempo).substring(1, 2).equals(".")) {
            mapView.setTime(String.valueOf((long) tiempo));

        } else {
            mapView.setTime((long) tiempo + " minuto(s)");

        }

        // With Initial set, the next update removes this marker before drawing a new one.
        // resetService clears the flag, so the first update of a new trip removes nothing.
        editor.putBoolean("Initial", true);
        editor.commit();
    }

    @Override
    public void getAddressDirection() {
        // Asks the interactor for the address of the current location only when both coordinates
        // are non-zero.
        if ((getMyCurrentLocation() != null) && (getMyCurrentLocation().getLongitude() != 0.0 && getMyCurrentLocation().getLatitude() != 0.0)) {
            mapInteractor.getAddress(getMyCurrentLocation(),validator);
        }
    }

    @Override
    public void setAddressDirection(String s) {
        Log.i("ADDRESS_MAP", s);
        mapView.setAddressLocation(s);
    }

    @Override
    public void setAddressNro(String s) {
        Log.i("ADDRESS_MAP", s);
        mapView.setNumber(s);
    }

    /**
     * Delegates to the interactor's socket handling; the three show methods below only relay
     * connection state to the view.
     */
    @Override
    public void desactiveSocket() {
        mapInteractor.desactiveSocketInstance();
    }

    @Override
    public void sendSignin() {
        mapInteractor.signin();
    }

    @Override
    public void showStateConnected() {
        mapView.showConnected();
    }

    @Override
    public void showStateDisconnected() {
        mapView.showDisconnected();
    }

    @Override
    public void showStateReconnecting() {
        mapView.showReconnecting();
    }

    @Override
    public MapView getView() {
        return mapView;
    }

    /**
     * Always returns the same mutable object created in the constructor, so callers see the
     * in-place updates made by setMyCurrentLocation.
     */
    @Override
    public Location getMyCurrentLocation() {
        return myCurrentLocation;
    }

}
