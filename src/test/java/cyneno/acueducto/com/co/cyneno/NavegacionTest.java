/*
 * Robolectric checks of where each screen sends the user: Login's two links, the HomePrincipal
 * bottom bar and side menu, the payment-points screen's location check and browser link, logout,
 * and the back key on the entry screens. Each test drives a view or menu item, then pops the next
 * started intent from the activity's shadow and compares its target class or action. PruebaBase
 * resets the static ActivityTemplate state before every test, so a value such as
 * ActivityTemplate.USR set here does not carry into the next test.
 */
package cyneno.acueducto.com.co.cyneno;

import static cyneno.acueducto.com.co.cyneno.HomeTest.abrirHome;
import static cyneno.acueducto.com.co.cyneno.HomeTest.propiedad;
import static cyneno.acueducto.com.co.cyneno.HomeTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class NavegacionTest extends PruebaBase {

    /**
     * Pops the shadow's queue of started intents, so a second call sees the following start. When
     * nothing was started, getNextStartedActivity gives null and this throws NullPointerException.
     */
    static String abierta(Activity desde) {
        return shadowOf(desde).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void enlacesDeLoginAbrenRegistroYRecuperacionDeClave() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.registerLink).performClick();
        assertEquals(propiedad(login, "url_registro"), url(siguiente(login, VisualizadorRegistro.class)));
        // The order matters: siguiente has already consumed the registration intent, so the next
        // siguiente sees only the recovery start.
        login.findViewById(R.id.recoveryLink).performClick();
        assertEquals(propiedad(login, "url_recovery"), url(siguiente(login, VisualizadorRecuperarClave.class)));
    }

    @Test
    public void barraInferiorYMenuLateralAbrenSusPantallas() {
        Object[][] casos = {{R.id.navigation_pp, VisualizadorWEBPP.class}, {R.id.navigation_pse, VisualizadorWEBPSE.class},
                {R.id.navigation_cf, VisualizadorWebCopiaFactura.class}, {R.id.navigation_pqrs, VisualizadorWebPQR.class},
                {R.id.nav_inscripcion_cuenta, Inscripcion_cuenta.class}, {R.id.nav_cambio_clave, UpdatePassword.class},
                {R.id.nav_configuraciones, Configuraciones.class}};
        for (Object[] caso : casos) {
            // Each case gets a fresh HomePrincipal, because every successful navigation finishes
            // the current one, as the isFinishing check asserts.
            HomePrincipal home = abrirHome();
            int id = (Integer) caso[0];
            BottomNavigationView barra = home.findViewById(R.id.navigationView);
            // findItem gives null for an id that is not in the bottom bar's menu. Such ids are
            // passed straight to the side-menu handler, using the item from the drawer's menu.
            if (barra.getMenu().findItem(id) != null) {
                barra.setSelectedItemId(id);
            } else {
                home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
            }
            assertEquals(((Class<?>) caso[1]).getName(), abierta(home));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void puntosDePagoLeeLaUbicacionYAbreElNavegador() {
        ActivityTemplate.USR = new User();
        // Granting fine location and enabling GPS with a last known fix (4.65, -74.1) lets the
        // screen start without the location dialog, which the first assertNull confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location ubicacion = new Location(LocationManager.GPS_PROVIDER);
        ubicacion.setLatitude(4.65);
        ubicacion.setLongitude(-74.1);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, ubicacion);
        VisualizadorWEBPP puntos = Robolectric.buildActivity(VisualizadorWEBPP.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping the browser card must start an ACTION_VIEW intent whose data is the
        // url_puntos_de_pago property.
        puntos.findViewById(R.id.cardViewBrowser).performClick();
        Intent navegador = shadowOf(puntos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals(propiedad(puntos, "url_puntos_de_pago"), navegador.getDataString());
        ((NavigationView) puntos.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_configuraciones, 0);
        // performIdentifierAction on the drawer menu, just above, runs the item's handler as a tap
        // would, and that must open Configuraciones.
        assertEquals(Configuraciones.class.getName(), abierta(puntos));

        // With both the GPS and network providers off, the rebuilt screen shows an AlertDialog
        // right after setup. Its positive button, once the main looper has run the posted work,
        // opens the system location-source settings.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        puntos = Robolectric.buildActivity(VisualizadorWEBPP.class).setup().get();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(puntos).getNextStartedActivity().getAction());
    }

    @Test
    public void cerrarSesionOlvidaAlUsuarioYVuelveALogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("boletin", Context.MODE_PRIVATE)
                .edit().putString("boletin", "s").commit();
        HomePrincipal home = abrirHome();
        // Storing USR gives logout a saved user to erase. Afterwards both the static USR and the
        // stored preference are null, and Login is the next screen.
        home.setPreferenciaUsuario(ActivityTemplate.USR);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_cerrar_sesion));
        assertNull(ActivityTemplate.USR);
        assertNull(home.getPreferenciaUsuario());
        assertEquals(Login.class.getName(), abierta(home));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void atrasEnLoginHomeYMantenimientoCierraLaAppSinOlvidarAlUsuario() {
        // Each pass opens HomePrincipal first so that USR holds a user, stores that user, then
        // presses back on the screen under test.
        for (Class<? extends ActivityTemplate> clase : new Class[]{Login.class, HomePrincipal.class, Mantenimiento.class}) {
            HomePrincipal home = abrirHome();
            User usuario = ActivityTemplate.USR;
            home.setPreferenciaUsuario(usuario);
            ActivityTemplate pantalla = Robolectric.buildActivity(clase).setup().get();
            pantalla.onBackPressed();
            // Back must finish the screen and clear the static USR, while the stored preference
            // keeps the same uid.
            assertTrue(clase.getName(), pantalla.isFinishing());
            assertNull(ActivityTemplate.USR);
            assertEquals(usuario.getUid(), pantalla.getPreferenciaUsuario().getUid());
        }
    }
}
