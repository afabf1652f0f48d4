/*
 * Connects the offer-list screen to the interactor for a passenger's ride request. It builds JSON
 * payloads for cancelling the request, accepting or rejecting a driver's offer and raising the
 * request (aumentar), then hands each payload to the interactor. The interactor is constructed
 * with this presenter as its listener. Incoming offers and withdrawals are matched against the
 * view's list by driver email. Accepting an offer saves the driver's details and price through
 * static model savers and starts a background download of the driver image. It then commits the
 * "onRequest" flag and sends the acceptance. Every preference write goes through one shared
 * "UserPreferences" editor.
 */
package app.product.ditec.torval_pasajero.Peticion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.product.ditec.torval_pasajero.ImageRefactor;
import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.TaxiDriver;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.Validation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PeticionPresenterImpl implements PeticionPresenter, OnPeticionListener {

    Context ctx;
    PeticionView peticionView;
    PeticionInteractor interactor;
    Validation validation;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ImageLoader imageLoader;
    private ImageSize targetSize;

    /**
     * The view must already return a usable Context, because the Validation helper and the
     * preference store are both built from it here. The interactor receives this presenter, so its
     * callbacks come back to this object.
     */
    public PeticionPresenterImpl(PeticionView peticionView) {
        this.peticionView = peticionView;
        this.ctx = this.peticionView.getContext();
        interactor = new PeticionInteractorImpl(this);
        validation = new Validation(this.peticionView.getContext());
        prefs = this.ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        // One editor is kept for all later commits, including the commit made from the image
        // loader's callback.
        editor = prefs.edit();
    }



    @Override
    public void cancelar() {
        // The request id and passenger email come from static loaders, so they reflect whatever
        // was last saved there. A JSONException is only logged, and the interactor is still called
        // with the keys that were put before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("ide", Request.loadId());
            params.put("email", User.loadEmail());
        } catch (JSONException e) {
            Log.e("JSONExceptionPresenter", e.toString());
        }
        interactor.cancelar(params);
    }

    @Override
    public void aceptaroferta(String email_driver,String email_user, String ide,final Oferta item) {


        // Driver details and price are stored before the server is told of the acceptance, so
        // later reads of TaxiDriver see this offer's driver. Company and GCM are reset to empty
        // strings.
        TaxiDriver.saveName(item.getName());
        TaxiDriver.savePhone(item.getPhone());
        TaxiDriver.saveAutoplate(item.getAutoplate());
        TaxiDriver.saveDNI(item.getDNI());
        TaxiDriver.saveCar_brand(item.getCar_brand());
        TaxiDriver.saveCompany("");
        TaxiDriver.saveGCM("");
        TaxiDriver.saveImageUrl(item.getImageUrl());
        TaxiDriver.saveEmail(item.getEmaildriver());
        Oferta.savePrecio(item.getPrecio());
        Log.i("FINALIZO","FINALIZO EL RADAR");

        imageLoader= ImageLoader.getInstance();


        targetSize=new ImageSize(300, 80);

        // The URL is read back from TaxiDriver just after being saved from the item. The 300x80
        // load is asynchronous, so the method goes on to send the acceptance without waiting for
        // the image.
        imageLoader.loadImage(TaxiDriver.loadImageUrl(), targetSize,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String url, View arg1) {

                    }
                    @Override
                    public void onLoadingFailed(String url, View arg1, FailReason reason) {
                    }
                    @Override
                    public void onLoadingComplete(String url, View arg1, Bitmap bitmap) {
                        // Only a non-null bitmap is saved, in Base64 form, and only then is
                        // "getimage" committed as true. A failed or cancelled load leaves both the
                        // image and the flag as they were.
                        if(bitmap!=null)
                        {

                            TaxiDriver.saveImage(ImageRefactor.encodeTobase64(bitmap));
                            editor.putBoolean("getimage",true);
                            editor.commit();
                        }

                    }
                    @Override
                    public void onLoadingCancelled(String url, View arg1) {

                    }
                });


        // "onRequest" is committed as true before the acceptance is sent, whatever the outcome of
        // the interactor call.
        editor.putBoolean("onRequest", true);
        editor.commit();

        // The payload pairs the request id and both emails with the chosen offer's driver socket
        // id, price and time.
        JSONObject params = new JSONObject();
        try {
            params.put("ide", ide);
            params.put("email_user",email_user);
            params.put("email_driver",email_driver);
            params.put("socket_driver", item.getSocketidtaxi());
            params.put("price",item.getPrecio());
            params.put("time",item.getTiempo());
        } catch (JSONException e) {
            Log.e("JSONExceptionPresenter", e.toString());
        }
        interactor.acceptoferta(params);

    }

    @Override
    public void rechazaroferta(String socket_driver) {
        // Only the passenger email and the driver's socket id are sent, and the view's list is not
        // changed here.
        JSONObject params = new JSONObject();
        try {
            params.put("emailuser",User.loadEmail());
            params.put("socket_driver", socket_driver);
        } catch (JSONException e) {
            Log.e("JSONExceptionPresenter", e.toString());
        }
        interactor.rechazaroferta(params);
    }

    @Override
    public void updatelist(Oferta item) {
        // flag is true only when a matching driver email stops the loop early. An empty list or no
        // match therefore adds the offer as new. Example: the list holds drivers a and b, and an
        // offer from b arrives; pos becomes 1 and that entry is replaced instead of duplicated.
        boolean flag=false;
        int pos=0;
        for(int i=0;i<peticionView.getLista().size();i++)
        {
            flag=peticionView.getLista().get(i).getEmaildriver().equals(item.getEmaildriver());
            if(flag)
            {
                pos=i;
                break;
            }
        }

        if(!flag)
        {
            peticionView.addNewNotification(item);

        }
        else
        {
            peticionView.updateNotification(pos,item);
        }


        // Both the refresh and reproducirnewoferta run for new and for updated offers alike.
        peticionView.updateList();
        peticionView.reproducirnewoferta();



    }



    @Override
    public void desactiveSocket() {
        interactor.desactiveSocketInstance();
    }

    /**
     * The params object is passed to the interactor unchanged.
     */
    @Override
    public void aumentar(JSONObject params) {
        interactor.aumentar(params);
    }

    @Override
    public void retirarofertataxista(String email_taxi) {

        // Every entry whose driver email equals email_taxi is handed to deleteNotification by its
        // index. The list is refreshed once, after the loop.
        for(int i=0;i<peticionView.getLista().size();i++)
        {
            if(peticionView.getLista().get(i).getEmaildriver().equals(email_taxi))
            {
                peticionView.deleteNotification(i);
            }
        }
        peticionView.updateList();



    }


}
