package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;
import servicios.ServidorServicios;

/**
 * Apoyo de las pruebas: el servidor sustituto en el proceso, la espera de las respuestas de Volley
 * (que llegan al hilo principal) y el estado estatico que las pantallas comparten.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected ServidorServicios servidor;

    @Before
    public void limpiarEstado() {
        ActivityTemplate.USR = null;
        ActivityTemplate.LISTROWITEM.clear();
        ActivityTemplate.NOTFICAVAILABLES = 0;
        ActivityTemplate.HILO_INICIADO = false;
        ActivityTemplate.CONTINUAR = false;
        Splash.TEXT_MANTENIMIENTO = null;
        Splash.DATE_INI_MANTENIMIENTO = null;
        Splash.DATE_FIN_MANTENIMIENTO = null;
    }

    @After
    public void detenerServidor() {
        if (servidor != null) {
            servidor.detener();
        }
    }

    protected void iniciarServidor() {
        iniciarServidor(Paths.get("stubs/datos-servicios.json"));
    }

    protected void iniciarServidor(Path datos) {
        servidor = ServidorServicios.iniciar(8765, datos);
    }

    /** Corre el hilo principal hasta que se cumpla la condicion, o falla a los 15 s. */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("La condicion no se cumplio a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Espera el mensaje dado en un Toast. */
    protected static void esperarMensaje(String mensaje) {
        esperar(() -> mensaje.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Abre el menu lateral y lo cierra con atras: la pantalla sigue abierta y en uso. */
    protected static void cerrarMenuConAtras(Activity pantalla) {
        DrawerLayout menu = pantalla.findViewById(R.id.drawer_layout);
        menu.openDrawer(GravityCompat.START, false);
        assertTrue(menu.isDrawerOpen(GravityCompat.START));
        pantalla.onBackPressed();
        assertFalse(pantalla.isFinishing());
    }

    /** Espera que la pantalla abra otra, comprueba su clase y la crea. */
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(desde).getNextStartedActivity()) != null);
        assertEquals(clase.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent[0]).setup().get();
    }
}
