package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashTest extends PruebaBase {

    @Test
    public void sinServicioDeBoletinesVaAMantenimientoConElTextoPorDefecto() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        esperar(() -> Splash.TEXT_MANTENIMIENTO != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        Mantenimiento mantenimiento = siguiente(splash, Mantenimiento.class);
        String texto = ((TextView) mantenimiento.findViewById(R.id.textView_principal)).getText().toString();
        assertTrue(texto, texto.startsWith("Apreciado usuario, si usted est\u00e1 viendo esta pantalla"));
    }
}
