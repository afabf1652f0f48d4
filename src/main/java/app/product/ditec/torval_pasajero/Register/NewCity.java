/*
 * Holds one downloaded country entry: its cities as one comma-separated string, later split for
 * the city spinner, and its country code.
 */
package app.product.ditec.torval_pasajero.Register;

public class NewCity {

    String ciudad;
    String codpais;

    public String getciudad() {
        return ciudad;
    }

    public void setciudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getcodpais() {
        return codpais;
    }

    public void setcodpais(String codpais) {
        this.codpais = codpais;
    }

}
