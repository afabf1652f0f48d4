/*
 * Receives a rate and a comment, both as strings, from the view.
 */
package app.product.ditec.torval_pasajero.Star;

public interface StarPresenter {

    void inputrating(String rate,String comment);
}
