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

/**
 * Tab for requests stored with month 7. The adapter places it at position 6.
 */
public class FragmentJuly extends Fragment {
    ListView lvJuly;
    HistoryAdapter historyAdapter;
    View view;

    public FragmentJuly() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_july, container, false);
        lvJuly = (ListView)view.findViewById(R.id.lvJuly);
        historyAdapter = new HistoryAdapter(view.getContext());
        // If a NullPointerException occurs, the list gets no adapter and shows nothing.
        try{
            // Stored months are 1-based, so July is 1+6 = 7, one above its tab position of 6. The
            // same query runs again below to fill the copied list.
            if(!HistoryActivity.getmRequest(1+6).equals(null)) {
                historyAdapter.setData(new ArrayList<Request>(HistoryActivity.getmRequest(1+6)));
                lvJuly.setAdapter(historyAdapter);
            }
        } catch (NullPointerException e){
            //Esto evitara un crash en caso este vacia la base de datos.
        }
        return view;
    }
}
