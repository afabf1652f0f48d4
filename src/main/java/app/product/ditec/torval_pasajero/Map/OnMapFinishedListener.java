/*
 * Callbacks passed to MapInteractor calls to report results: connection and GCM outcomes, data and
 * promotion loads, version checks, finishing, and shared-location confirmation. Call and cancel
 * each have an error, a pre-step error, a connection error and a GPS error variant. Only
 * onSuccessGCM, onSuccessGetPromotionData, saveId, onConfirmarUbicacionCompartida and onArrive
 * carry data.
 */
package app.product.ditec.torval_pasajero.Map;

import org.json.JSONObject;

public interface OnMapFinishedListener {
        void onErrorConnection();
        void onFailGCM();
        void onSuccessGCM(JSONObject params);
        void onSuccessGetData();
        void onSuccessGetPromotionData(String id, String totalc, String situacion, String estado);
        void saveId(String id);
        void onErrorCall();
        void onErrorPreCall();
        void onFailCall();
        void onConnectionErrorCall();
        void onGPSErrorCall();
        void onSuccessCancel();
        void onErrorCancel();
        void onErrorPreCancel();
        void onConnectionErrorCancel();
        void onGPSErrorCancel();
        void onCorrectVersion();
        void onIncorrectVersion();
        void onFinishRequest();
        void onCancelRequest();
        void onConfirmarUbicacionCompartida(String data);
        void onSuccessCalloferta();
        void onArrive(String distance);
        void goodtravel();
        void onSuccessFinish();
        void onSuccessCall();
}
