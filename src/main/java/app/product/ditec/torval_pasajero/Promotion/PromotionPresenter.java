/*
 * Presenter entry points: load the promotion data, and submit a code string.
 */
package app.product.ditec.torval_pasajero.Promotion;

public interface PromotionPresenter {
    void validateGetData();
    void validateCode(String codigo);
}
