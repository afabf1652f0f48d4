/*
 * Mediates between the dialog view and the interactor. Each action shows progress, builds a JSON
 * holding the stored email, and hands it to the interactor with a Validation. The interactor
 * reports back through the listener methods here, which show the matching result on the view and
 * hide progress. Creating the interactor in the constructor registers its socket handlers and
 * connects, so building a presenter starts the sign-in flow.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

import android.content.Context;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLocationDialogPresenterImpl implements ShareLocationDialogPresenter, ShareLocationDialogFinishedListener {
    ShareLocationDialogView shareLocationDialogView;
    ShareLocationDialogInteractor interactor;
    private Validation validator;
    Context ctx;


    public ShareLocationDialogPresenterImpl(ShareLocationDialogView shareLocationDialogView) {
        this.shareLocationDialogView=shareLocationDialogView;
        // The view must already return a usable Context when the presenter is constructed, since
        // both this field and the Validation depend on it.
        this.ctx = this.shareLocationDialogView.getContext();
        // Passing this makes this object the interactor's listener, so every outcome returns here.
        this.interactor= new ShareLocationDialogInteractorImpl(this);
        this.validator=new Validation(this.shareLocationDialogView.getContext());
    }

    @Override
    public void enviarubicacion(String private_password) {
        // Progress is shown before the online check; every callback path, including
        // onErrorConnection, hides it again.
        shareLocationDialogView.showProgress();
        String email=User.loadEmail();
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            // The dialog's input string travels under the "message" key next to the email.
            object.put("message", private_password);

        } catch (JSONException e) {
            // On failure the object is still sent, carrying whatever keys were set before the
            // exception.
            Log.i("mierrormensaje",e.toString());
        }
        interactor.enviarubicacion(object,this.validator);
    }

    @Override
    public void onSuccessSend() {
        shareLocationDialogView.hideProgress();
        shareLocationDialogView.envioexitoso();
    }

    @Override
    public void onFailedSend() {
        shareLocationDialogView.showDialogFailedSend();
        shareLocationDialogView.hideProgress();
    }

    @Override
    public void onFailedNotFound() {
        shareLocationDialogView.showDialogFailedNotFound();
        shareLocationDialogView.hideProgress();
    }


    @Override
    public void finalizarenviarubicacion() {
        shareLocationDialogView.showProgress();
        String email=User.loadEmail();
        JSONObject object = new JSONObject();
        try {
            // Ending sends only the email; the server identifies the share by it.
            object.put("email", email);

        } catch (JSONException e) {
            Log.i("mierrormensaje",e.toString());
        }
        interactor.finalizarenviarubicacion(object,this.validator);
    }

    @Override
    public void onSuccessFinalizarSend() {
        shareLocationDialogView.hideProgress();
        shareLocationDialogView.SuccessFinalizarSend();
    }


    @Override
    public void onErrorConnection() {
        // Reached when Validation.isOnline is false in either interactor method.
        shareLocationDialogView.showDialogConnection();
        shareLocationDialogView.hideProgress();
    }





}
