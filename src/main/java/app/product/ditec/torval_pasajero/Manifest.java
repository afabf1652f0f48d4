package app.product.ditec.torval_pasajero;

/**
 * Permission names declared by the application.
 */
public final class Manifest {

	/**
	 * Custom permissions
	 */
	public static final class permission {

		/**
		 * The value is <code>app.product.ditec.torval_pasajero.permission.MAPS_RECEIVE</code>.
		 */
		public static final String MAPS_RECEIVE = "app.product.ditec.torval_pasajero.permission.MAPS_RECEIVE";

	}


}
