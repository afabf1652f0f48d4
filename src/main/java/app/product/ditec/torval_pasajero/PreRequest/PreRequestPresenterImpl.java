/*
 * Presenter for the ride pre-request screen; it takes its context from the view and owns a new
 * interactor and a Validation helper. validatePreRequest puts the coordinates and gcm value from
 * the launching intent, together with the given origin and destination, into a JSON object.
 * validatePrice builds a price request and passes it to the interactor with this presenter as the
 * callback. setPrice forwards a price string to the view.
 */
package app.product.ditec.torval_pasajero.PreRequest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PreRequestPresenterImpl implements PreRequestPresenter, OnPreRequestListener {
    PreRequestView preRequestView;
    PreRequestInteractor interactor;
    Context ctx;
    Validation validation;
    Bundle bundle;

    public PreRequestPresenterImpl(PreRequestView preRequestView) {
        this.preRequestView = preRequestView;
        // validatePreRequest casts this context to Activity, so the view must return its hosting
        // Activity here.
        this.ctx = preRequestView.getContext();
        this.interactor = new PreRequestInteractorImpl();
        this.validation = new Validation(preRequestView.getContext());
    }

    @Override
    public void validatePreRequest(String latitude, String origin, String destination) {

        // Extras are read on each call. getExtras returns null when the intent carries none, which
        // the next line depends on not happening.
        bundle = ((Activity) ctx).getIntent().getExtras();
        String latitudeB = bundle.getString("latitude");
        String longitudeB = bundle.getString("longitude");
        String gcmB = bundle.getString("gcm");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", latitudeB);
            jsonObject.put("longitude", longitudeB);
            jsonObject.put("gcm", gcmB);
            jsonObject.put("origin", origin);
            jsonObject.put("destination", destination);
        } catch (JSONException e) {
            Log.e("VPR_JSONException", e.toString());
        }
    }

    @Override
    public void validatePrice(float distanceR) {
        JSONObject jsonObject = new JSONObject();
        double distance = 0.90;
        // Uses the 24-hour clock with the default locale and time zone; for example, 3:05:09 in
        // the afternoon becomes "15:05:09".
        DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();

        try {
            jsonObject.put("distance", distance);
            jsonObject.put("distanceR", distanceR);
            jsonObject.put("hours", hourFormat.format(date));
            jsonObject.put("email", User.loadEmail());
            // This presenter is passed as the callback; if any put throws first, this call is
            // skipped.
            interactor.calculatePrice(jsonObject, validation, this);
        } catch (JSONException e){

        }
    }

    @Override
    public void setPrice(String price) {
        preRequestView.setPrice(price);
    }
}
