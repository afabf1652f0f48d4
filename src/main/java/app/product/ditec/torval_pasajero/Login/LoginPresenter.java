/*
 * Login screen logic contract: boolean checks for session, registration and phone verification,
 * plus credential, phone and test-user entry points.
 */
package app.product.ditec.torval_pasajero.Login;

public interface LoginPresenter {
        boolean validatetoRegister();
        boolean validateSession();
        boolean validateRegister();
        boolean validateVerifyPhone();
        void validateCredentials(String username, String password);
        void validatePhone(String data);
        void validateUserTest();
}
