package app.product.ditec.torval_pasajero.SPINNER;

/**
 * Holds one country's city string exactly as read from the JSON, commas included.
 */
public class WorldPopulation {
    String ciudad;

    /*
     * Retrieve method for CITY
     */
    public String getciudad() {
        return ciudad;
    }

    /*
    * Assign method for CITY
    */
    public void setciudad(String ciudad) {
        this.ciudad = ciudad;
    }
}
