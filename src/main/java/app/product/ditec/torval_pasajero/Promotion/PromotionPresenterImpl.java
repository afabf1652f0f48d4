/*
 * Connects the promotion screen to its interactor. validateGetData requests the data for the
 * stored email, and onSuccessGetUserData passes the four values to the view. validateCode shows
 * the submission progress, builds a JSON body with the code and email, and sends it with this
 * presenter as the listener. Each code-result callback shows its message and then hides that
 * progress. onInternetError shows the connection dialog.
 */
package app.product.ditec.torval_pasajero.Promotion;

import android.content.Context;
import android.util.Log;

import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionPresenterImpl implements PromotionPresenter, OnPromotionFinishedListener {
    PromotionView promotionView;
    PromotionInteractor promotionInteractor;
    Validation validator;
    Context ctx;

    public PromotionPresenterImpl() {
    }

    public PromotionPresenterImpl(PromotionView promotionView) {
        this.promotionView = promotionView;
        // getDataPromotion takes no listener, so the interactor receives this presenter here to
        // report data results.
        this.promotionInteractor = new PromotionInteractorImpl(this);
        ctx = promotionView.getContext();
        // ctx and validator both come from the view's context; validator is passed to both
        // interactor calls.
        validator = new Validation(promotionView.getContext());
    }

    @Override
    public void validateGetData() {
        String email = User.loadEmail();
        promotionInteractor.getDataPromotion(email, validator);
    }

    @Override
    public void onInternetError() {
        promotionView.showDialogInternetError();
    }

    @Override
    public void onSuccessGetUserData(String id, String totalc, String situacion, String estado) {
        // The view encodes the raw id before showing it; the other three values are shown as
        // received.
        promotionView.setId(id);
        promotionView.setTotalc(totalc);
        promotionView.setSituacion(situacion);
        promotionView.setEstado(estado);
    }

    @Override
    public void validateCode(String codigo) {
        promotionView.showProgressE();
        String email = User.loadEmail();
        Log.i("VP_email", email.toString());
        Log.i("VP_code", codigo.toString());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("codigo", codigo);
            jsonObject.put("email", email);
            Log.i("VP_param", jsonObject.toString());
        } catch (JSONException e) {
            Log.e("VP_JSONException", e.toString());
        }
        promotionInteractor.sendCode(jsonObject, validator, this);
    }

    @Override
    public void onSuccessSend(String fecha) {
        // In the activity, this toast also starts a fresh validateGetData.
        promotionView.showDialogSuccessSend();
        promotionView.hideProgressE();
    }

    @Override
    public void onFailedSend() {
        promotionView.showDialogFailedSend();
        promotionView.hideProgressE();
    }

    @Override
    public void onCodeError() {
        promotionView.showDialogCodeError();
        promotionView.hideProgressE();
    }

    @Override
    public void onFailedRepeatCode() {
        promotionView.showDialogRepeatCodeError();
        promotionView.hideProgressE();
    }

    @Override
    public void onFailedCodeExpire() {
        promotionView.showDialogCodeExpireError();
        promotionView.hideProgressE();
    }

    @Override
    public void onEmptyCodeError() {
        promotionView.showDialogEmptyCode();
        promotionView.hideProgressE();
    }

    @Override
    public void onError() {
        promotionView.showDialogError();
        promotionView.hideProgressE();
    }
}
