/*
 * Reads configuration values from the bundled configuracion.properties asset and decodes a bitmap
 * downloaded from a URL; getProperty is static and rereads the file on every call.
 */
package cyneno.acueducto.com.co.cyneno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Lectura de la configuracion de la aplicacion (assets/configuracion.properties) y carga de
 * imagenes desde una URL.
 */
public class Util {

    /**
     * An asset that cannot be opened or loaded is only printed, so the lookup runs on an empty
     * Properties and returns null, as for an absent key.
     */
    public static String getProperty(String key, Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("configuracion.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties.getProperty(key);
    }

    public Bitmap imageLoadFromUrl(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
