/*
 * Binds each Oferta of the list to a row showing name, car type, price, time and distance, and
 * hands the row's two buttons back to the activity through PeticionView. Accepting sends the
 * driver's email with the stored user email and request id; rejecting sends the taxi's socket id,
 * removes the offer from the view's list and refreshes it.
 */
package app.product.ditec.torval_pasajero.Peticion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.product.ditec.torval_pasajero.Model.Oferta;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.Model.User;
import app.product.ditec.torval_pasajero.R;

import java.util.ArrayList;

/**
 * The drivers' offers on PeticionActivity, one row each, with accept and reject.
 */
public class MiAdaptador extends RecyclerView.Adapter<MiAdaptador.ViewHolder> {

    private Context context;
    /**
     * The reference passed in, not a copy, so getItemCount and binding follow whatever the owner
     * does to this list.
     */
    private ArrayList<Oferta> ofertas;

    public MiAdaptador(Context context, ArrayList<Oferta> ofertas) {
        this.context = context;
        this.ofertas = ofertas;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtCar, txtPrecio, txtTiempo, txtDistancia;
        Button btnAceptar, btnRechazar;

        ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtNameOferta);
            txtCar = (TextView) view.findViewById(R.id.txtCarOferta);
            txtPrecio = (TextView) view.findViewById(R.id.txtPrecioOferta);
            txtTiempo = (TextView) view.findViewById(R.id.txtTiempoOferta);
            txtDistancia = (TextView) view.findViewById(R.id.txtDistanciaOferta);
            btnAceptar = (Button) view.findViewById(R.id.btnAceptarOferta);
            btnRechazar = (Button) view.findViewById(R.id.btnRechazarOferta);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_oferta, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below keep this exact offer.
        final Oferta oferta = ofertas.get(position);
        holder.txtName.setText(oferta.getName());
        holder.txtCar.setText(oferta.getType());
        // The price string is shown as is after the prefix: "12.50" shows as "S/ 12.50", and a
        // null price as "S/ null".
        holder.txtPrecio.setText("S/ " + oferta.getPrecio());
        holder.txtTiempo.setText(oferta.getTiempo());
        holder.txtDistancia.setText(oferta.getDistance() + " km");
        // The context must be the activity implementing PeticionView, or this cast throws on the
        // first bind.
        final PeticionView view = (PeticionView) context;
        holder.btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.aceptaroferta(oferta.getEmaildriver(), User.loadEmail(), Request.loadId(), oferta);
            }
        });
        holder.btnRechazar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.rechazaroferta(oferta.getSocketidtaxi());
                // indexOf on the view's list compares with equals, which Oferta does not override,
                // so it finds this same object, and gives -1 if the offer is no longer there.
                view.deleteNotification(view.getLista().indexOf(oferta));
                view.updateList();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ofertas.size();
    }
}
