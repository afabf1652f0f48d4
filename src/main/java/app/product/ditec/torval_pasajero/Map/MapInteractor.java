/*
 * Background work contract for the map screen: sign-in, sending requests and offers, checking
 * request state, address lookup from a Location, promotion and user data, version checks, message
 * receipt and shared locations. Most methods take a Validation together with a JSON payload or an
 * email. Results come back through an OnMapFinishedListener in the methods that take one.
 * getAddress, getDataPromotion, validateRecepcionMensaje and the two share-location methods take
 * no listener. Only sendRequest also takes an int option and a GCM.
 */
package app.product.ditec.torval_pasajero.Map;

import android.location.Location;

import app.product.ditec.torval_pasajero.GCM;
import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

public interface MapInteractor {
        void signin();
        void sendRequest(JSONObject json, Validation validation, OnMapFinishedListener listener, int option, GCM gcm);
        void sendRequestOferta(JSONObject json, Validation validation, OnMapFinishedListener listener);
        void checkRequestState(JSONObject json, Validation validation, OnMapFinishedListener listener);
        void checkRequest(JSONObject json, Validation validation, OnMapFinishedListener listener);
        void getAddress(Location location, Validation validation);
        void getDataPromotion(String email, Validation validation);
        void getUserData(String email, Validation validation,OnMapFinishedListener listener);
        void desactiveSocketInstance();
        void validateRecepcionMensaje(JSONObject json, Validation validation);
        void sendVersion(JSONObject data, Validation validation, OnMapFinishedListener listener);
        void sendShareLocation(JSONObject data, Validation validation);
        void recibirShareLocation(JSONObject data, Validation validation);
}
