/*
 * Screen contract used by the offer presenter. It exposes its Context and mutable offer list,
 * accepts add, update and delete by position, and is asked to refresh afterwards.
 */
package app.product.ditec.torval_pasajero.Peticion;

import android.content.Context;

import app.product.ditec.torval_pasajero.Model.Oferta;

import java.util.ArrayList;

public interface PeticionView {

    void rechazaroferta(String socket_driver);

    void addNewNotification(Oferta item);
    void deleteNotification(int position);
    void updateNotification(int position,Oferta item);

    void reproducirnewoferta();

    void aceptaroferta(String emailtaxi,String email_user, String ide, Oferta item);

    void salir();

    Context getContext();
    ArrayList<Oferta> getLista();

    void updateList();
}
