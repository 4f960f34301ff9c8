package cyneno.acueducto.com.co.cyneno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Arranque de la aplicacion con Robolectric como anfitrion: lanza la actividad del lanzador como lo
 * hace el telefono, con el servidor sustituto de stubs/ en marcha, e imprime la pantalla a la que
 * llega y sus textos visibles. Se corre con: mvn -q test -Dtest=Arranque
 */
public class Arranque extends PruebaBase {

    @Test
    public void arrancar() throws Exception {
        iniciarServidor();
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        Activity inicio = Robolectric.buildActivity(
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
        Intent[] siguiente = new Intent[1];
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (siguiente[0] = shadowOf(inicio).getNextStartedActivity()) != null;
        });
        Activity pantalla = Robolectric.buildActivity(
                Class.forName(siguiente[0].getComponent().getClassName()).asSubclass(Activity.class), siguiente[0]).setup().get();
        System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
        imprimirTextos(pantalla.getWindow().getDecorView());
    }

    private static void imprimirTextos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
