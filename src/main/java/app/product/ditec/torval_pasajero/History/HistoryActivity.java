/*
 * Shows the stored requests month by month. onCreate installs the toolbar, gives the ViewPager a
 * HistoryPageAdapter with twelve month pages, links the TabLayout to it and opens the current
 * month's page. The month fragments here call the static getmRequest to read that month's Request
 * rows from the ActiveAndroid database, newest first.
 */
package app.product.ditec.torval_pasajero.History;

import android.os.Bundle;
import android.text.format.Time;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.product.ditec.torval_pasajero.Model.Request;
import app.product.ditec.torval_pasajero.R;

import com.activeandroid.query.Select;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class HistoryActivity extends AppCompatActivity{
        Toolbar toolbar;
        TabLayout tabLayout;
        ViewPager viewPager;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_history);

                setToolbar();

                viewPager = ((ViewPager) this.findViewById(R.id.Pager));
                viewPager.setAdapter(new HistoryPageAdapter(getSupportFragmentManager(), this));

                tabLayout = ((TabLayout) findViewById(R.id.tabs));
                // The tabs are built from the adapter's page titles, so this needs the adapter set
                // on the line above.
                tabLayout.setupWithViewPager(viewPager);

                Time now = new Time(Time.getCurrentTimezone());
                now.setToNow();

                // Time.month runs from 0 to 11, which matches the adapter positions, so in April
                // (month 3) the "Abril" page opens; true animates the scroll.
                viewPager.setCurrentItem(now.month,true);

                ActionBar actionBar = getSupportActionBar();
                // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so
                // the bar shows the custom logo layout; because it runs after setToolbar, it also
                // replaces the home-as-up flag set there.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.layout_logo_historial);


        }

        /**
         * Queries Request rows whose month column equals the argument, sorted by day, then hour,
         * then minute, all descending, so the latest entry comes first. Callers pass a 1-based
         * month, e.g. April passes 1+3 = 4, unlike the 0-based page index.
         */
        public static List<Request> getmRequest(int month) {
                List<Request> requests = new Select()
                                            .from(Request.class)
                                            .where("month=?", month)
                                            .orderBy("day DESC")
                                            .orderBy("hour DESC")
                                            .orderBy("minute DESC")
                                            .execute();
                return requests;
        }

        /**
         * Must run after setContentView, because findViewById searches the inflated layout; it
         * uses the launcher icon as the up indicator.
         */
        public void setToolbar(){
                toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                if(actionBar !=null){
                        actionBar.setHomeAsUpIndicator(R.drawable.ic_launcher );
                        actionBar.setDisplayHomeAsUpEnabled(true);
                }
        }
}
