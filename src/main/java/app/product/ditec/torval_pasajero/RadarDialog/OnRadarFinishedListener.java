/*
 * Outcomes the radar interactor reports: cancel accepted, driver found, acceptance check failed,
 * server error on cancel, or no connection.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

import app.product.ditec.torval_pasajero.Model.TaxiDriver;

public interface OnRadarFinishedListener {
    public void onSuccessCancel();
    public void onSuccessValidateRequest(TaxiDriver taxiDriver);
    public void onFailedValidateRequest();
    public void onError();
    public void onConnectionError();
}
