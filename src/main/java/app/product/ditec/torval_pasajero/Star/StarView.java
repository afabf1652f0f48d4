/*
 * Screen operations a presenter drives: context, progress indicator, one dialog per send outcome,
 * and closing.
 */
package app.product.ditec.torval_pasajero.Star;

import android.content.Context;

public interface StarView {

    Context getContext();

    void hideProgressE();

    void showProgressE();

    void showDialogInternetError();

    void showDialogSuccessSend();

    void showDialogFailedSend();

    void showDialogError();

    void finished();

}
