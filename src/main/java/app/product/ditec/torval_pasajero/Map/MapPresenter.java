/*
 * Contract between the map screen and its logic. It covers connection and send callbacks,
 * validation of request, offer, cancel and finish actions, and state flags read through the check
 * and get methods and set through the set methods. It also covers markers, location, shared
 * location and version checks. getView returns the MapView it drives, and getActivityContext
 * returns a Context.
 */
package app.product.ditec.torval_pasajero.Map;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

public interface MapPresenter {
        void onDisconnect();
        void onConnect();
        void onErrorConnection();
        void onErrorConnection2();
        void onSuccessSend();
        void onFailedSend();
        void validateGetData();
        void validateGetUserData();
        /**
         * All eight request fields arrive as strings, including price and exactprice.
         */
        void validateSendRequest(String note, String addressA, String addressB, String to, String price, String exactprice, String tipo_movil, String zona);
        /**
         * Takes the same first seven string fields as validateSendRequest but has no zona.
         */
        void validatesendOferta(String note, String addressA, String addressB, String to, String price, String exactprice, String tipo_movil);
        void prepareaceptaroferta();
        void verifyRequest();
        /**
         * Paired with setTravelingState below, which writes the flag this method returns.
         */
        boolean getTravelingState();
        void setTravelingState(boolean travelingState);
        void callTaxiDriver();
        void validateCancelRequest();
        void checkaddress();
        void validateFinishedRequest();
        void resetParams ();
        void onDeleteMarker();
        void checkUpdateRequest();
        void returnDataTaxiDriver();
        void returnUserDialog();
        void updateSlideTaxiDriver();
        /**
         * Paired with setGPS below as a getter and setter for the GPS flag.
         */
        boolean getGPS();
        void setGPS(boolean gps);
        void validateINTERNET();
        void validateGPS();
        void setOnCall(boolean onCall);
        boolean checkIsAble();
        boolean checkOnRequest();
        boolean checkOnCall();
        boolean checkOnCancel();
        boolean checkOnRadar();
        boolean checkOnVerified();
        boolean checkData();
        boolean checkMyCancel();
        void removeCheckUpdateRequest();
        /**
         * Takes primitive doubles, so null cannot be passed, unlike the boxed Double parameters of
         * sendShareLocation and setMyCurrentLocation.
         */
        void updateLocationTaxi(double lati, double lng, double bearing);
        MapView getView();
        void getAddressDirection();
        void setAddressDirection(String direction);
        void setAddressNro(String nro);
        Context getActivityContext();
        void desactiveSocket();
        boolean checkOnUserDialog();
        void callcentral();
        /**
         * Takes a boxed Boolean, so null is a possible argument here.
         */
        void setOnRequest(Boolean switchOnRequest);
        void resetService();
        void onRadar(boolean state);
        void onAddMyLocationMarker();
        void showStateReconnecting();
        void showStateConnected();
        void showStateDisconnected();
        void stopVerifyRequestState();
        void verifyVersion();
        void restartMyMarker();
        String getAliasCode();
        /**
         * Takes the message as a String, while the interactor method of the same name takes a
         * JSONObject.
         */
        void validateRecepcionMensaje(String message);
        void sendSignin();
        /**
         * sendShareLocation, updateShareLocation and retirarenviarubicacion have the same
         * signatures as the MapView methods of those names, so arguments can be handed straight
         * through.
         */
        void sendShareLocation(Double latitude, Double longitude);
        void updateShareLocation(JSONObject data);
        void recibirShareLocation(String sharenro);
        /**
         * Returns a Location, while setMyCurrentLocation below takes latitude and longitude as
         * separate boxed Doubles.
         */
        Location getMyCurrentLocation();
        void setMyCurrentLocation(Double latitude, Double longitude);
        void retirarenviarubicacion(JSONObject data);
        void setDataReceived(boolean state);
}
