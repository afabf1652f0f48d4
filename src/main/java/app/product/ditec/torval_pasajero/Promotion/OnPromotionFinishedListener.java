/*
 * Results of promotion requests: user data after a load, and success or distinct failure,
 * empty-code and connection cases for code submission.
 */
package app.product.ditec.torval_pasajero.Promotion;

public interface OnPromotionFinishedListener {
    void onSuccessSend(String fecha);
    void onFailedSend();
    void onCodeError();
    void onFailedRepeatCode();
    void onFailedCodeExpire();
    void onEmptyCodeError();
    void onError();
    void onInternetError();
    void onSuccessGetUserData(String id,String totalc,String situacion,String estado);
}
