package app.product.ditec.torval_pasajero;

import android.app.Application;
import android.widget.ImageView;

import com.activeandroid.ActiveAndroid;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URISyntaxException;

/**
 * The application: holds the one socket to the company's server shared by every interactor, and
 * the advert shown by the start screen.
 */
public class App extends Application {

    private static App instance;
    private static Socket socket;
    private static ImageView publicidad;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (socket != null) {
            socket.disconnect();
        }
        socket = null;
        publicidad = null;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActiveAndroid.initialize(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Socket getSocket() {
        if (socket == null) {
            try {
                // A connection of its own: the client library would otherwise hand back the socket
                // of an earlier App, with that App's listeners.
                IO.Options options = new IO.Options();
                options.forceNew = true;
                socket = IO.socket(instance.getString(R.string.URL_SOCKET), options);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }

    public static ImageView getPublicidad() {
        if (publicidad == null) {
            publicidad = new ImageView(instance);
            publicidad.setImageResource(R.drawable.publicidad);
        }
        return publicidad;
    }
}
