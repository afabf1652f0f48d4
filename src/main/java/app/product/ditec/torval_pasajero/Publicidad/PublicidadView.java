/*
 * Single callback that starts the ad screen's handoff; Publicidad implements it with its
 * zero-length timer.
 */
package app.product.ditec.torval_pasajero.Publicidad;

public interface PublicidadView {
    void startAnimation();
}
