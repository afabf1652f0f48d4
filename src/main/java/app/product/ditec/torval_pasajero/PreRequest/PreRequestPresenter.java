/*
 * Presenter entry points for validating the request form and pricing a distance.
 */
package app.product.ditec.torval_pasajero.PreRequest;

public interface PreRequestPresenter {
    void validatePreRequest(String from, String to, String note);
    void validatePrice(float distance);
}
