package app.product.ditec.torval_pasajero.RadarDialog;

import app.product.ditec.torval_pasajero.Validation;

import org.json.JSONObject;

/**
 * Network side of the radar: cancel and signin over the socket, acceptance checks over HTTP, and
 * release of what it added to the socket.
 */
public interface RadarDialogInteractor {
    public void sendCancelRequest(Validation validator,JSONObject request,
                                  final OnRadarFinishedListener listener);
    public void desactiveSocketInstance();
    public void validateRequest(JSONObject request, OnRadarFinishedListener listener,
                                Validation validation);
    public void sendSignin();
}
