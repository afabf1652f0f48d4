/*
 * View contract for the pre-start screen: one call, starting an animation.
 */
package app.product.ditec.torval_pasajero.PreStart;

public interface PrestartView {
    void startAnimation();
}
