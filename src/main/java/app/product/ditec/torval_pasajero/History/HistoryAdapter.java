/*
 * BaseAdapter over a list of Request objects that setData replaces whole and then notifies, so the
 * list redraws. getView inflates item_history only when there is no view to reuse, then fills four
 * text views from formatted string resources.
 */
package app.product.ditec.torval_pasajero.History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.R;

import java.util.ArrayList;

/**
 * One row per stored trip: date and time, address, driver and price.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private ArrayList<Request> data = new ArrayList<Request>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Request> data) {
        // The caller's list is kept by reference; later changes to it show up only after another
        // notify.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids do not stay with a Request across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, so the parent supplies the layout params but does not add the
            // view; the ListView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        }
        // All four fields are rewritten on each call, because a reused view still holds the
        // previous row's text. getTaxiDriver must be non-null here.
        Request request = data.get(position);
        ((TextView) convertView.findViewById(R.id.txtFechaHistory)).setText(context.getString(R.string.history_fecha,
                request.getDay(), request.getMonth(), request.getYear(), request.getHour(), request.getMinute()));
        ((TextView) convertView.findViewById(R.id.txtAddressHistory)).setText(request.getAddress());
        ((TextView) convertView.findViewById(R.id.txtDriverHistory)).setText(context.getString(R.string.history_conductor,
                request.getTaxiDriver().getName()));
        ((TextView) convertView.findViewById(R.id.txtPrecioHistory)).setText(context.getString(R.string.history_precio,
                request.getPrecio()));
        return convertView;
    }
}
