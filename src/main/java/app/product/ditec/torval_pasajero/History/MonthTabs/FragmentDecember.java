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
 * Tab for requests stored with month 12. The adapter places it at position 11.
 */
public class FragmentDecember extends Fragment {
    ListView lvDecember;
    HistoryAdapter historyAdapter;
    View view;

    public FragmentDecember() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_december, container, false);
        lvDecember = (ListView)view.findViewById(R.id.lvDecember);
        historyAdapter = new HistoryAdapter(view.getContext());
        // If a NullPointerException occurs, the list gets no adapter and shows nothing.
        try{
            // Stored months are 1-based, so December is 1+11 = 12, one above its tab position of 11. The
            // same query runs again below to fill the copied list.
            if(!HistoryActivity.getmRequest(1+11).equals(null)) {
                historyAdapter.setData(new ArrayList<Request>(HistoryActivity.getmRequest(1+11)));
                lvDecember.setAdapter(historyAdapter);
            }
        } catch (NullPointerException e){
            //Esto evitara un crash en caso este vacia la base de datos.
        }
        return view;
    }
}
