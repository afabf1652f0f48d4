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
 * Tab for requests stored with month 9. The adapter places it at position 8.
 */
public class FragmentSeptember extends Fragment {
    ListView lvSeptember;
    HistoryAdapter historyAdapter;
    View view;

    public FragmentSeptember() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_september, container, false);
        lvSeptember = (ListView)view.findViewById(R.id.lvSeptember);
        historyAdapter = new HistoryAdapter(view.getContext());
        // If a NullPointerException occurs, the list gets no adapter and shows nothing.
        try{
            // Stored months are 1-based, so September is 1+8 = 9, one above its tab position of 8. The
            // same query runs again below to fill the copied list.
            if(!HistoryActivity.getmRequest(1+8).equals(null)) {
                historyAdapter.setData(new ArrayList<Request>(HistoryActivity.getmRequest(1+8)));
                lvSeptember.setAdapter(historyAdapter);
            }
        } catch (NullPointerException e){
            //Esto evitara un crash en caso este vacia la base de datos.
        }
        return view;
    }
}
