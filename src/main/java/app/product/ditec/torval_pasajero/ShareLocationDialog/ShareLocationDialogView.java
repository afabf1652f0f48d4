/*
 * Operations the presenter calls on the dialog: supplying a Context, toggling progress, and
 * showing each send or end outcome.
 */
package app.product.ditec.torval_pasajero.ShareLocationDialog;

import android.content.Context;

public interface ShareLocationDialogView {
    Context getContext();
    void showProgress();
    void hideProgress();
    void envioexitoso();
    void showDialogFailedSend();
    void showDialogFailedNotFound();
    void showDialogConnection();
    void SuccessFinalizarSend();

}
