/*
 * What the message screen gives its presenter: progress display, a Context and two error dialogs.
 */
package app.product.ditec.torval_pasajero.Mensaje;

import android.content.Context;

public interface MessageView {
    void showProgress();

    void hideProgress();

    Context getContext();

    void showDialogConnection();

    void showDialogFailedSend();
}
