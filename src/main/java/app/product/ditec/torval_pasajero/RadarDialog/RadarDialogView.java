/*
 * Operations the presenter drives on the radar screen: cancel-button state, error and connection
 * notices, two finishes with different result codes, and its context.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import android.content.Context;

public interface RadarDialogView {
    public void showDialogConnection();
    public void enabledCancel();
    public void disabledCancel();
    public void finishRadarDialog();
    public void finishRadarDialogData();
    public void showDialogTaxiAround();
    public void showDialogError();
    public Context getContext();
}
