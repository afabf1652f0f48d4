/*
 * Operations the pre-request presenter drives: address and note errors, progress, map chooser,
 * price, context.
 */
package app.product.ditec.torval_pasajero.PreRequest;

import android.content.Context;

public interface PreRequestView {
    void setErrorAddressStart();
    void setErrorAddressEnd();
    void setNoteError();
    void showProgress();
    void hideProgress();
    void showMapChooser();
    Context getContext();
    void setPrice(String price);
}
