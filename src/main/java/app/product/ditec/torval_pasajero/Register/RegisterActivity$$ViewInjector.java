/*
 * Binds the registration screen's views to the activity's fields by layout id and attaches the
 * register button's click handler. inject looks up each required view, casts it to the field's
 * type and assigns it, so all nine fields are set before onCreate styles them. reset sets every
 * one of those fields back to null.
 */
package app.product.ditec.torval_pasajero.Register;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewInjector<T extends app.product.ditec.torval_pasajero.Register.RegisterActivity> implements ButterKnife.Injector<T> {
   @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with an exception carrying the quoted description if the layout has
      // no view with this id, so a missing id stops injection at once.
      view = finder.findRequiredView(source, R.id.edtName, "field 'edtName'");
      target.edtName = finder.castView(view, R.id.edtName, "field 'edtName'");
      view = finder.findRequiredView(source, R.id.edtLastName, "field 'edtLastname'");
      target.edtLastname = finder.castView(view, R.id.edtLastName, "field 'edtLastname'");
      view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
      target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
      view = finder.findRequiredView(source, R.id.edtEmail, "field 'edtEmail'");
      target.edtEmail = finder.castView(view, R.id.edtEmail, "field 'edtEmail'");
      view = finder.findRequiredView(source, R.id.edtcode, "field 'edtCode'");
      target.edtCode = finder.castView(view, R.id.edtcode, "field 'edtCode'");
      view = finder.findRequiredView(source, R.id.edtPassword, "field 'edtPassword'");
      target.edtPassword = finder.castView(view, R.id.edtPassword, "field 'edtPassword'");
      // This one view is both stored as btnRegister and given the listener, so a tap reaches
      // RegisterActivity.click.
      view = finder.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'click'");
      target.btnRegister = finder.castView(view, R.id.btnRegister, "field 'btnRegister'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.click();
          }
        }
      );
      view = finder.findRequiredView(source, R.id.MyCountrySpinner, "field 'mySpinner'");
      target.mySpinner = finder.castView(view, R.id.MyCountrySpinner, "field 'mySpinner'");
      view = finder.findRequiredView(source, R.id.MyCitySpinner, "field 'ciudad'");
      target.ciudad = finder.castView(view, R.id.MyCitySpinner, "field 'ciudad'");
   }

   /**
    * Clears each bound field so the activity no longer refers to the views once they are unbound.
    */
   @Override public void reset(T target) {
      target.edtName = null;
      target.edtLastname = null;
      target.edtPhone = null;
      target.edtEmail = null;
      target.edtCode = null;
      target.edtPassword = null;
      target.btnRegister = null;
      target.mySpinner = null;
      target.ciudad = null;
   }
}
