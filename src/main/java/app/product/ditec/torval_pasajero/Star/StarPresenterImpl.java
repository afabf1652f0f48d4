/*
 * Serves both as the rating screen's presenter and as the listener passed to StarInteractorImpl,
 * so the interactor's callbacks come straight back here. inputrating shows the progress dialog,
 * fills a JSON object with the user's stored email, the driver's email, the rate and the comment,
 * and hands it on with the Validation built from the view's context. Each of the four callbacks
 * hides the dialog before showing its own message.
 */
package app.product.ditec.torval_pasajero.Star;

import android.text.TextUtils;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the rating JSON and shows the outcome. The driver's email comes from the screen's extra,
 * or from the stored driver when the extra is missing.
 */
public class StarPresenterImpl implements StarPresenter, OnStarFinishedListener {

    StarView starView;
    StarInteractor interactor;
    Validation validator;
    String emailDriver;

    public StarPresenterImpl(StarView starView, String emailDriver) {
        this.starView = starView;
        this.emailDriver = emailDriver;
        this.interactor = new StarInteractorImpl();
        // The view's context is read in the constructor, so the view must be able to return one by
        // the time it creates this presenter.
        this.validator = new Validation(starView.getContext());
    }

    @Override
    public void inputrating(String rate, String comment) {
        // Shown before the network check; when the device is offline, onInternetError hides it
        // again.
        starView.showProgressE();
        JSONObject data = new JSONObject();
        try {
            data.put("email", User.loadEmail());
            // An empty extra, or a null one, falls back to the email stored for the driver.
            data.put("email_driver", TextUtils.isEmpty(emailDriver) ? TaxiDriver.loadEmail() : emailDriver);
            data.put("rate", rate);
            data.put("comment", comment);
        } catch (JSONException e) {
            Log.i("StarPresenter", e.toString());
        }
        interactor.sendnotestar(data, validator, this);
    }

    @Override
    public void onInternetError() {
        starView.hideProgressE();
        starView.showDialogInternetError();
    }

    @Override
    public void onSuccessSend() {
        starView.hideProgressE();
        starView.showDialogSuccessSend();
        starView.finished();
    }

    @Override
    public void onFailedSend() {
        starView.hideProgressE();
        starView.showDialogFailedSend();
    }

    @Override
    public void onError() {
        starView.hideProgressE();
        starView.showDialogError();
    }
}
