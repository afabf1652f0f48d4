/*
 * Binds the account screen's views into an AccountActivity and later clears them. The inject
 * method looks up each required view by resource id in the given source, casts it to the field's
 * declared type and assigns it, and reset sets the same nine fields back to null.
 */
package app.product.ditec.torval_pasajero.Account;

import android.view.View;

import app.product.ditec.torval_pasajero.R;

import butterknife.ButterKnife;

/**
 * Implements ButterKnife's Injector for AccountActivity and its subclasses.
 * ButterKnife.inject(this) in the activity relies on it, so the fields it assigns are usable only
 * after that call.
 */
public class AccountActivity$$ViewInjector<T extends app.product.ditec.torval_pasajero.Account.AccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description text when the layout lacks the
    // id, rather than assigning null.
    view = finder.findRequiredView(source, R.id.imgstate, "field 'imgstate'");
    target.imgstate = finder.castView(view, R.id.imgstate, "field 'imgstate'");
    view = finder.findRequiredView(source, R.id.txtFirstNameAccount, "field 'txtFirstNameAccount'");
    target.txtFirstNameAccount = finder.castView(view, R.id.txtFirstNameAccount, "field 'txtFirstNameAccount'");
    view = finder.findRequiredView(source, R.id.txtEmailAccount, "field 'txtEmailAccount'");
    target.txtEmailAccount = finder.castView(view, R.id.txtEmailAccount, "field 'txtEmailAccount'");
    view = finder.findRequiredView(source, R.id.txtPhoneNumberAccount, "field 'txtPhoneNumberAccount'");
    target.txtPhoneNumberAccount = finder.castView(view, R.id.txtPhoneNumberAccount, "field 'txtPhoneNumberAccount'");
    view = finder.findRequiredView(source, R.id.txtEnabled, "field 'txtEnabled'");
    target.txtEnabled = finder.castView(view, R.id.txtEnabled, "field 'txtEnabled'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
    // The description names the Java field, so an error message shows txtidpromotion even though
    // the layout id is spelled differently.
    view = finder.findRequiredView(source, R.id.txtidprommotional, "field 'txtidpromotion'");
    target.txtidpromotion = finder.castView(view, R.id.txtidprommotional, "field 'txtidpromotion'");
  }

  /**
   * Dropping the references lets the views be collected once the target no longer needs them.
   */
  @Override public void reset(T target) {
    target.imgstate = null;
    target.txtFirstNameAccount = null;
    target.txtEmailAccount = null;
    target.txtPhoneNumberAccount = null;
    target.txtEnabled = null;
    target.txtName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtidpromotion = null;
  }
}
