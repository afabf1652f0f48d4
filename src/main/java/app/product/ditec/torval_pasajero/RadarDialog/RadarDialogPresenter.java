/*
 * Radar screen's calls into its presenter: cancel, socket release, view access, radar flag.
 */
package app.product.ditec.torval_pasajero.RadarDialog;

public interface RadarDialogPresenter {
    public void validateCancelRequest();
    public void desactiveSocket();
    RadarDialogView getView();
    public void onRadar(boolean state);
}
