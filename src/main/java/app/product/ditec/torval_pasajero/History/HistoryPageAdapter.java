/*
 * Gives the history ViewPager twelve pages, one per month. Position 0 is January and 11 is
 * December, and the tab title comes from the same index of a Spanish name array. Positions must
 * stay in 0..11 so that PAGE_COUNT, the title array and the 0-based month that HistoryActivity
 * selects all line up.
 */
package app.product.ditec.torval_pasajero.History;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentApril;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentAugust;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentDecember;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentFebruary;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentJanuary;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentJuly;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentJune;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentMarch;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentMay;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentNovember;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentOctober;
import app.product.ditec.torval_pasajero.History.MonthTabs.FragmentSeptember;

public class HistoryPageAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the length of tabTitles and the number of getItem branches; the ViewPager
         * only asks for positions below this count.
         */
        final int PAGE_COUNT = 12;
        /**
         * Index i is the title of page i; getPageTitle reads it without a bounds check, so a
         * position of 12 or more throws ArrayIndexOutOfBoundsException.
         */
        private String tabTitles[] = new String[] { "Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto"
                                                ,"Setiembre","Octubre","Noviembre","Diciembre" };
        Context context;

        public HistoryPageAdapter(FragmentManager fm, Context context) {
                super(fm);
                this.context = context;
        }

        @Override
        public int getCount() {
                return PAGE_COUNT;
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment yet for
         * the position. Every if is tested, but the positions exclude each other, so at most one
         * assigns; e.g. position 3 gives FragmentApril, which queries month 4. An unmatched
         * position returns null.
         */
        @Override
        public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0)
                        fragment = new FragmentJanuary();
                if (position == 1)
                        fragment = new FragmentFebruary();
                if (position == 2)
                        fragment = new FragmentMarch();
                if (position == 3)
                        fragment = new FragmentApril();
                if (position == 4)
                        fragment = new FragmentMay();
                if (position == 5)
                        fragment = new FragmentJune();
                if (position == 6)
                        fragment = new FragmentJuly();
                if (position == 7)
                        fragment = new FragmentAugust();
                if (position == 8)
                        fragment = new FragmentSeptember();
                if (position == 9)
                        fragment = new FragmentOctober();
                if (position == 10)
                        fragment = new FragmentNovember();
                if (position == 11)
                        fragment = new FragmentDecember();
                return fragment;
        }
        /**
         * TabLayout labels each tab with this value through setupWithViewPager.
         */
        @Override
        public CharSequence getPageTitle(int position) {
                return tabTitles[position];
        }

}
