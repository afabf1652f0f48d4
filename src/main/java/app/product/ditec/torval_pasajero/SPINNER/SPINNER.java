/*
 * Downloads a JSON document on a background thread, builds two index-aligned lists from its
 * "Mundo" array, and fills a first spinner with the "Pais" strings. Choosing an entry splits the
 * matching "Ciudad" string on commas to fill a second spinner. onCreate starts the AsyncTask.
 * doInBackground writes the shared fields world and worldlist off the main thread. onPostExecute
 * then reads them on the main thread to wire both spinners. A position in the first spinner
 * indexes both lists, which holds because each loop pass adds to both.
 */
package app.product.ditec.torval_pasajero.SPINNER;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.product.ditec.torval_pasajero.App;
import app.product.ditec.torval_pasajero.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SPINNER extends AppCompatActivity {

    // Declare Variables
    JSONObject jsonobject;
    JSONObject jsonObjectcity;
    /**
     * Holds the "Mundo" array; jsonobject is reused first for the whole document and then for each
     * element.
     */
    JSONArray jsonarray;
    JSONArray jsonarraycity;
    /**
     * One entry per array element, carrying only its "Ciudad" string, at the same index as the
     * matching name in worldlist.
     */
    ArrayList<WorldPopulation> world;
    /**
     * Backs the first spinner's adapter, so its order decides which position maps to which world
     * entry.
     */
    ArrayList<String> worldlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain my_spinner and ciuda, since both are looked up later without a
        // null check.
        setContentView(R.layout.activity_spinner);


        // Execute DownloadJSON AsyncTask
        new DownloadJSON().execute();
    }


    // DownloadJSON AsyncTask
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Both lists are recreated on each run, so a repeated execution starts from empty
            // lists rather than appending.
            world = new ArrayList<WorldPopulation>();
            worldlist = new ArrayList<String>();

            try {

                // Download the country/city JSON
                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                // The URL is the concatenation of two string resources read through the App
                // singleton, a base followed by a path.
                HttpResponse response = httpclient.execute(new HttpGet(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(R.string.URL_world)));
                HttpEntity entity = response.getEntity();
                // The whole body is read into a string before the next line shuts down the
                // connection manager, which releases the connection the entity streams from.
                String jsonStr = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();

                // Create an array to populate the spinner
                jsonobject = new JSONObject(jsonStr);
                // getJSONArray throws if "Mundo" is missing or not an array; that lands in the
                // catch with both lists still empty, and the spinner then shows no entries.
                jsonarray = jsonobject.getJSONArray("Mundo");


                // Loop through each JSON object
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    WorldPopulation worldpopulation = new WorldPopulation();


                    // Keep the cities and populate the spinner with country names
                    worldpopulation.setciudad(jsonobject.optString("Ciudad"));
                    world.add(worldpopulation);
                    // Both adds happen in the same pass with nothing between them that can throw,
                    // so a failure on element i stops before either list grows and the indices
                    // stay aligned.
                    worldlist.add(jsonobject.optString("Pais"));
                }
            } catch (Exception e) {
                // Leave the lists with whatever was loaded so far
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // Locate the spinner in activity_spinner.xml
            Spinner mySpinner = (Spinner) findViewById(R.id.my_spinner);

            // Spinner adapter
            mySpinner
                    .setAdapter(new ArrayAdapter<String>(SPINNER.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            worldlist));

            // Spinner on item click listener
            mySpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int position, long arg3) {
                            // position comes from the adapter built over worldlist, so it picks
                            // the world entry loaded in the same loop pass.
                            String city = world.get(position)
                                    .getciudad();

                            // Spinner Drop down elements
                            List<String> list = new ArrayList<String>(Arrays.asList(city.split(",")));

                            // Locate the city spinner
                            Spinner mySpinnerforcity = (Spinner) findViewById(R.id.ciuda);

                            // Spinner adapter
                            mySpinnerforcity
                                    .setAdapter(new ArrayAdapter<String>(SPINNER.this,
                                            android.R.layout.simple_spinner_dropdown_item,
                                            list));

                        }

                        // Leaves the city spinner with the list from the last selection.
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
        }
    }
}
