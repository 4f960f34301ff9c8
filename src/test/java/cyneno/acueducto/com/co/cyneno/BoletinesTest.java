/*
 * Tests notification bulletins against the stub server. A session with the "boletin" preference
 * set to "s" makes HomePrincipal start its polling thread, which fills the static
 * ActivityTemplate.LISTROWITEM and the NOTFICAVAILABLES count. The tests check the toolbar badge,
 * and that opening rows from Boletines_encontrados marks them seen and lowers the count. They
 * check that a later poll keeps the seen flags and that setting the preference to "n" stops the
 * thread. The last test checks that the Configuraciones switches persist their values and show
 * toasts.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cyneno.acueducto.com.co.cyneno.dto.RowItem;
import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class BoletinesTest extends PruebaBase {

    /**
     * The order matters here. The server, USR and the preference must all be ready before setup()
     * runs onCreate, because HILO_INICIADO is asserted true right after. The wait then holds until
     * the stub's two bulletins have been counted.
     */
    private HomePrincipal homeConBoletines() {
        iniciarServidor();
        ActivityTemplate.USR = new User();
        ActivityTemplate.USR.setUid("ana@correo.example");
        ActivityTemplate.USR.setEmployeenumber(" 1012345678");
        // commit() writes synchronously, so the value is stored before HomePrincipal is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("boletin", Context.MODE_PRIVATE)
                .edit().putString("boletin", "s").commit();
        HomePrincipal home = Robolectric.buildActivity(HomePrincipal.class).setup().get();
        assertTrue(ActivityTemplate.HILO_INICIADO);
        esperar(() -> ActivityTemplate.NOTFICAVAILABLES == 2);
        return home;
    }

    /** Conteo que pinta la capa ic_badge del icono de notificaciones (el campo count de Utils). */
    private static String insignia(Activity a) throws Exception {
        // Runs pending main-thread work first, so the badge reflects the latest count.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar barra = a.findViewById(R.id.toolbar);
        Drawable capa = ((LayerDrawable) barra.getMenu().findItem(R.id.action_notifications).getIcon())
                .findDrawableByLayerId(R.id.ic_badge);
        // Reads a private field by reflection; this throws NoSuchFieldException if the badge
        // drawable has no such field.
        Field conteo = capa.getClass().getDeclaredField("count");
        conteo.setAccessible(true);
        return (String) conteo.get(capa);
    }

    /**
     * Builds the row's view through the adapter, clicks that position, and hands the started
     * activity to siguiente with the expected class.
     */
    private static <T extends Activity> T abrir(Boletines_encontrados lista, int posicion, Class<T> clase) {
        ListView vista = lista.findViewById(R.id.listMain);
        vista.performItemClick(vista.getAdapter().getView(posicion, null, vista), posicion, 0);
        return siguiente(lista, clase);
    }

    @Test
    public void boletinesLleganSeListanYSeMarcanVistos() throws Exception {
        HomePrincipal home = homeConBoletines();
        assertEquals(Long.valueOf(101), ActivityTemplate.LISTROWITEM.get(0).getId());
        assertEquals(Long.valueOf(102), ActivityTemplate.LISTROWITEM.get(1).getId());
        assertEquals("2", insignia(home));

        shadowOf(home).clickMenuItem(R.id.action_notifications);
        Boletines_encontrados lista = siguiente(home, Boletines_encontrados.class);
        assertEquals(2, ((ListView) lista.findViewById(R.id.listMain)).getAdapter().getCount());

        // Row 0 is expected to open Boletin and row 1 BoletinSinGPS. Each open marks its row seen,
        // so the count goes 2, then 1, then 0.
        Boletin conMapa = abrir(lista, 0, Boletin.class);
        assertEquals(Long.valueOf(101), conMapa.ROWITEM.getId());
        assertTrue(ActivityTemplate.LISTROWITEM.get(0).isVisto());
        assertEquals(1, ActivityTemplate.NOTFICAVAILABLES);

        // Back from the detail screen returns to a fresh list, whose badge must already show the
        // reduced count.
        conMapa.onBackPressed();
        lista = siguiente(conMapa, Boletines_encontrados.class);
        assertEquals("1", insignia(lista));
        BoletinSinGPS sinMapa = abrir(lista, 1, BoletinSinGPS.class);
        assertEquals(Long.valueOf(102), sinMapa.ROWITEM.getId());
        assertEquals(0, ActivityTemplate.NOTFICAVAILABLES);
    }

    @Test
    public void nuevaConsultaConservaLosVistosYCuentaSoloLosNoVistos() throws Exception {
        HomePrincipal home = homeConBoletines();
        RowItem primero = ActivityTemplate.LISTROWITEM.get(0);
        primero.setVisto(true);

        // Advancing the looper by one configured period triggers the next poll. The wait ends when
        // element 0 is a new object, meaning the list was replaced.
        long periodo = Long.parseLong(Util.getProperty("value_time_sleep_process_boletin_run", home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(periodo));
        esperar(() -> ActivityTemplate.LISTROWITEM.get(0) != primero);
        assertEquals(2, ActivityTemplate.LISTROWITEM.size());
        // The replaced first row keeps its seen flag, so only the second row counts:
        // NOTFICAVAILABLES is 1 and the badge shows "1".
        assertTrue(ActivityTemplate.LISTROWITEM.get(0).isVisto());
        assertFalse(ActivityTemplate.LISTROWITEM.get(1).isVisto());
        assertEquals(1, ActivityTemplate.NOTFICAVAILABLES);
        assertEquals("1", insignia(home));

        // With the preference switched to "n", one more period must leave the thread stopped.
        home.guardarPreferencia("boletin", "n", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(periodo));
        assertFalse(ActivityTemplate.HILO_INICIADO);
    }

    @Test
    public void configuracionGuardaYMuestraLosInterruptores() {
        Configuraciones c = Robolectric.buildActivity(Configuraciones.class).setup().get();
        Switch autologin = c.findViewById(R.id.switch_autologin);
        Switch boletin = c.findViewById(R.id.switch_boletin);
        // With a fresh preference store, both switches start unchecked.
        assertFalse(autologin.isChecked() || boletin.isChecked());

        // Each click flips a switch, stores "s" or "n" and shows a toast. The bulletin switch is
        // clicked twice, so it ends at "n".
        autologin.performClick();
        assertEquals("Autologin activado", ShadowToast.getTextOfLatestToast());
        assertEquals("s", c.leerPreferencia("autologin", "autologin"));
        boletin.performClick();
        assertEquals("Recibir boletines activado", ShadowToast.getTextOfLatestToast());
        boletin.performClick();
        assertEquals("Recibir boletines desactivado", ShadowToast.getTextOfLatestToast());
        assertEquals("n", c.leerPreferencia("boletin", "boletin"));

        // A new instance reads the stored values during creation, so its switches show autologin
        // on and bulletins off.
        Configuraciones otra = Robolectric.buildActivity(Configuraciones.class).setup().get();
        assertTrue(((Switch) otra.findViewById(R.id.switch_autologin)).isChecked());
        assertFalse(((Switch) otra.findViewById(R.id.switch_boletin)).isChecked());

        ((Switch) otra.findViewById(R.id.switch_autologin)).performClick();
        assertEquals("Autologin desactivado", ShadowToast.getTextOfLatestToast());
        assertEquals("n", otra.leerPreferencia("autologin", "autologin"));
    }
}
