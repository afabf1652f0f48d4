/*
 * Callback that receives the computed trip price as text.
 */
package app.product.ditec.torval_pasajero.PreRequest;

public interface OnPreRequestListener {
    void setPrice(String price);
}
