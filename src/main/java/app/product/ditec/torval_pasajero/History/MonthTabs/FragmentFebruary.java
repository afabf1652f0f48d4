/*
 * Lists February's requests. It inflates the February layout, creates a HistoryAdapter and fills
 * it with a copy of HistoryActivity.getmRequest(2). It follows the same steps as the other month
 * fragments, and the catch leaves the list without an adapter on NullPointerException.
 */
package app.product.ditec.torval_pasajero.History.MonthTabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.product.ditec.torval_pasajero.History.HistoryActivity;
import app.product.ditec.torval_pasajero.History.HistoryAdapter;
import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.R;

import java.util.ArrayList;

public class FragmentFebruary extends Fragment {
    ListView lvFebruary;
    HistoryAdapter historyAdapter;
    View view;

    public FragmentFebruary() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_february, container, false);
        lvFebruary = (ListView)view.findViewById(R.id.lvFebruary);
        historyAdapter = new HistoryAdapter(view.getContext());
        try{
            // 1+1 is February's 1-based month number, 2, one above its page position 1. The query
            // runs here and again on the next line. A null result would make the equals call throw
            // NullPointerException, which is caught below.
            if(!HistoryActivity.getmRequest(1+1).equals(null)) {
                historyAdapter.setData(new ArrayList<Request>(HistoryActivity.getmRequest(1+1)));
                lvFebruary.setAdapter(historyAdapter);
            }
        } catch (NullPointerException e){
            //Esto evitara un crash en caso este vacia la base de datos.
        }
        // Returned whether or not the adapter was attached, so the tab still shows an empty list.
        return view;
    }
}
