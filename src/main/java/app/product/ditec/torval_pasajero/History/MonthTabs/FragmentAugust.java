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
 * Tab for requests stored with month 8. The adapter places it at position 7.
 */
public class FragmentAugust extends Fragment {
    ListView lvAugust;
    HistoryAdapter historyAdapter;
    View view;

    public FragmentAugust() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_august, container, false);
        lvAugust = (ListView)view.findViewById(R.id.lvAugust);
        historyAdapter = new HistoryAdapter(view.getContext());
        // If a NullPointerException occurs, the list gets no adapter and shows nothing.
        try{
            // Stored months are 1-based, so August is 1+7 = 8, one above its tab position of 7. The
            // same query runs again below to fill the copied list.
            if(!HistoryActivity.getmRequest(1+7).equals(null)) {
                historyAdapter.setData(new ArrayList<Request>(HistoryActivity.getmRequest(1+7)));
                lvAugust.setAdapter(historyAdapter);
            }
        } catch (NullPointerException e){
            //Esto evitara un crash en caso este vacia la base de datos.
        }
        return view;
    }
}
