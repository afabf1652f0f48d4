/*
 * Operations the promotion presenter drives on its screen: two progress indicator pairs
 * (showProgress/hideProgress and showProgressE/hideProgressE), setters for id, total, situation
 * and state, one message per code outcome, code submission and confirmation, and context.
 */
package app.product.ditec.torval_pasajero.Promotion;

import android.content.Context;

public interface PromotionView {
    void showProgress();

    void hideProgress();

    void showDialogInternetError();

    void finishAccount();

    Context getContext();

    void setId(String id);

    void setTotalc(String totalc);

    void setSituacion(String situacion);

    void setEstado(String estado);

    void sendcode();

    void showDialogSuccessSend();

    void showDialogFailedSend();

    void showDialogCodeError();

    void showDialogRepeatCodeError();

    void showDialogCodeExpireError();

    void showDialogEmptyCode();

    void showDialogError();

    void hideProgressE();

    void showProgressE();

    void showDialogConfirmCode();
}
