/*
 * Map screen contract, extending MessageView. The presenter calls it to enable or disable the
 * call, cancel, note and option controls, and to fill in driver details and images. It also draws
 * or clears markers, sets the zoom, updates time, distance, price and address text, shows dialogs
 * and navigates to other screens. Some methods return widgets instead, such as the layout, the
 * marker and driver ImageViews and the time and distance TextViews, so the caller can change them
 * directly.
 */
package app.product.ditec.torval_pasajero.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.Mensaje.MessageView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public interface MapView extends MessageView {
        void enabledCallTaxi ();
        void enabledCallTaxiDriver ();
        void setAutoPlateTaxiDriver(String plate);
        void setNameTaxiDriver(String driverName);
        void setPhoneTaxiDriver(String phone);
        void setEmailTaxiDriver(String email);
        /**
         * The two driver images are set here and read back through getImgTaxiDriver1 and
         * getImgTaxiDriver2.
         */
        void setImgTaxiDriver1(Bitmap img);
        void setImgTaxiDriver2(Bitmap img);
        void setTime(String time);
        void setAddressLocation(String address);
        void enabledCancelTaxi();
        void disabledCallTaxiDriver();
        void disabledCancelTaxi();
        void disabledoptions();
        void showProgress();
        void hideProgress();
        Context getContext();
        void enabledNote();
        void enabledoptions();
        void disabledNote();
        void clearMap();
        void showDialogUbicacionCompartida(String name);
        /**
         * Coordinates are boxed Doubles, so null can be passed. zoom is the zoom level.
         */
        void adjustZoomMap(Double sourceLatitude, Double sourceLongitude, int zoom);
        /**
         * Like adjustZoomMap, it takes boxed Double coordinates, so null is a possible argument.
         */
        void addMyPositionMarker(Double sourceLatitude, Double sourceLongitude);
        /**
         * Removes what addLocationTaxiMarker draws.
         */
        void removeTaxiMarker();
        LinearLayout getLayoutParameters();
        void setDistance(String distance);
        void showEndServiceDialog();
        void clean();
        void setTitle(String title);
        void showDialogFinishTravel();
        void setModelAndBrandCar(String model);
        void setCompany(String company);
        void setNumber(String number);
        void setId(String Id);
        void showDialogNearTaxi(String distanceToCaller);
        void showDialogConnection();
        void showDialogConnectionError();
        void showDialogError();
        void showDialogErrorPreCall();
        void showDialogFailCall();
        void navigateToLogin();
        void showRequestErrorDialog();
        void showCancelErrorDialog();
        void showDialogDisableAccount();
        void showDialogGPSError();
        void showDialogLocationError();
        void reiniciaractividad();
        void navigateToPeticion();
        void showDialogConnectionInternetError();
        void setPrecio(String precio);
        void showDialogAddressNotFound();
        void navigateToRadarDialog();
        /**
         * All five user details arrive as strings, including the image.
         */
        void navigateToUserDialog(String email, String name, String autoplate, String phone, String image);
        /**
         * Returns the marker position as a LatLng, the type the map library uses.
         */
        LatLng getLocationMarker();
        void showUserDialog();
        ImageView getImgMarker();
        void showDialogFailedSend();
        void changeTextBtnCancel(String mensaje);
        void showDialogCancelRequest();
        /**
         * Returns whether the Google Play services check passed, as a boolean.
         */
        boolean onCheckGooglePlayServices();
        ImageView getImgTaxiDriver1();
        ImageView getImgTaxiDriver2();
        /**
         * Takes boxed Doubles for position and bearing, while MapPresenter.updateLocationTaxi
         * takes primitive doubles.
         */
        void addLocationTaxiMarker(Double latitude, Double longitude, Double bearing);
        /**
         * Paired with changeEventCancelRequestForDefault, which has the same target and a default
         * variant.
         */
        void changeEventCancelRequest();
        void changeEventCancelRequestForDefault();
        void showSuccessfullyCancel();
        void showSuccessfullyFinish();
        void showConnected();
        void showDisconnected();
        void showReconnecting();
        void blareSound();
        void showDialogEndService();
        void showDialogErrorPreCancel();
        void showDialogInstallVersion();
        TextView getTxtTime();
        TextView getTxtDistance();
        /**
         * These last three share their signatures with the MapPresenter methods of the same names.
         */
        void updateShareLocation(JSONObject data);
        void sendShareLocation(Double latitude, Double longitude);
        void retirarenviarubicacion(JSONObject data);
}
