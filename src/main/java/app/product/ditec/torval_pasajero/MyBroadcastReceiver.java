package app.product.ditec.torval_pasajero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.product.ditec.torval_pasajero.Map.MapPresenter;

/**
 * Gets the "RESPONSE" broadcast that MyIntentService sends for each push message. During a trip
 * a push means the trip changed, so the map asks the server for the request state at once.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    private MapPresenter presenter;

    public MyBroadcastReceiver(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (presenter.checkOnRequest()) {
            presenter.removeCheckUpdateRequest();
            presenter.checkUpdateRequest();
        }
    }
}
