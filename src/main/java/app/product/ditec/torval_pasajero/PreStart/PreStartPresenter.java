/*
 * Presenter contract with a single argument-free entry point, validateSendGCM.
 */
package app.product.ditec.torval_pasajero.PreStart;

public interface PreStartPresenter {
    void validateSendGCM();
}
