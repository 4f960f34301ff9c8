/*
 * Robolectric tests of the screen that Splash opens after querying the bulletin service:
 * Mantenimiento when the service is unreachable or when a maintenance bulletin covers today, and
 * Login otherwise. After each reply, the main looper clock is advanced by 3 s so that any tasks
 * due in that time run; siguiente then checks and builds the target.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashTest extends PruebaBase {

    @Test
    public void sinServicioDeBoletinesVaAMantenimientoYConElServicioDeVueltaALogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no server running, the test waits until Splash sets TEXT_MANTENIMIENTO before
        // advancing the clock.
        esperar(() -> Splash.TEXT_MANTENIMIENTO != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        Mantenimiento mantenimiento = siguiente(splash, Mantenimiento.class);
        String texto = ((TextView) mantenimiento.findViewById(R.id.textView_principal)).getText().toString();
        assertTrue(texto, texto.startsWith("Apreciado usuario, si usted est\u00e1 viendo esta pantalla"));

        iniciarServidor();
        Splash otra = Robolectric.buildActivity(Splash.class).setup().get();
        // On the success path there is no static value to poll, so 1.5 s of real time passes while
        // esperar idles the looper and the reply is handled.
        long fin = System.currentTimeMillis() + 1500;
        esperar(() -> System.currentTimeMillis() > fin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        siguiente(otra, Login.class);
    }

    @Test
    public void sinMantenimientoVaALoginYConMantenimientoVigenteMuestraSuBoletinYFechas() throws Exception {
        iniciarServidor();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        long fin = System.currentTimeMillis() + 1500;
        esperar(() -> System.currentTimeMillis() > fin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        siguiente(splash, Login.class);

        // The third bulletin in the data file gets dates from today to tomorrow, which the
        // service's date filter then returns, and is moved to the front. The changed data goes to
        // a temporary file that a new server serves.
        servidor.detener();
        JSONObject datos = new JSONObject(Files.readString(Paths.get("stubs/datos-servicios.json")));
        JSONArray boletines = datos.getJSONArray("boletines");
        String inicio = LocalDate.now().toString(), finM = LocalDate.now().plusDays(1).toString();
        JSONObject mantenimiento = boletines.getJSONObject(2).put("fechaInicio", inicio).put("fechaFin", finM);
        datos.put("boletines", new JSONArray().put(mantenimiento).put(boletines.get(0)).put(boletines.get(1)));
        Path archivo = Files.createTempFile("datos", ".json");
        archivo.toFile().deleteOnExit();
        Files.writeString(archivo, datos.toString(), StandardCharsets.UTF_8);
        iniciarServidor(archivo);

        splash = Robolectric.buildActivity(Splash.class).setup().get();
        esperar(() -> Splash.TEXT_MANTENIMIENTO != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        String texto = ((TextView) siguiente(splash, Mantenimiento.class).findViewById(R.id.textView_principal)).getText().toString();
        assertTrue(texto, texto.startsWith("Los servicios en l\u00ednea no estar\u00e1n disponibles por mantenimiento."));
        // The Mantenimiento text must carry the bulletin's start and end dates after "Inicio" and
        // "Fin".
        assertTrue(texto, texto.contains("Inicio " + inicio) && texto.contains("Fin " + finM));
    }
}
