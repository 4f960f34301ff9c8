/*
 * Tests the account screens against the stub server. Cuentas_inscritas lists the accounts for the
 * session's document number, filters them by search and reloads them. Tapping a row opens
 * CalcularConsumo, which takes cubic metres and shows three amounts plus a bar chart.
 * Inscripcion_cuenta registers an account that is typed in or read from a QR code. Replies from
 * the server are awaited with esperar or esperarMensaje, while checks on local input read the
 * latest toast directly.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.juang.jplot.PlotBarritas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class CuentasTest extends PruebaBase {

    /**
     * Sets the static session user. The document is passed verbatim; the tests use it both with
     * and without a leading space.
     */
    private static void sesion(String documento) {
        ActivityTemplate.USR = new User();
        ActivityTemplate.USR.setUid("ana@correo.example");
        ActivityTemplate.USR.setEmployeenumber(documento);
    }

    /**
     * Builds each row through the adapter to read its R.id.lugar text. A null adapter yields an
     * empty list, so callers can poll before data arrives.
     */
    private static List<String> cuentas(ListView lista) {
        List<String> cuentas = new ArrayList<>();
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            TextView lugar = lista.getAdapter().getView(i, null, lista).findViewById(R.id.lugar);
            cuentas.add(lugar.getText().toString());
        }
        return cuentas;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types into the field, then clicks the button that acts on it.
     */
    private static void escribir(Activity a, int campo, String valor, int boton) {
        ((TextView) a.findViewById(campo)).setText(valor);
        a.findViewById(boton).performClick();
    }

    /**
     * Waits until the stub server's two accounts are listed.
     */
    private Cuentas_inscritas cuentasInscritas() {
        iniciarServidor();
        Cuentas_inscritas a = Robolectric.buildActivity(Cuentas_inscritas.class).setup().get();
        ListView lista = a.findViewById(R.id.listMain);
        esperar(() -> cuentas(lista).size() == 2);
        return a;
    }

    /**
     * The "cuenta" extra selects the account the calculation is made for.
     */
    private static CalcularConsumo calculo(String cuenta) {
        return Robolectric.buildActivity(CalcularConsumo.class,
                new Intent().putExtra("cuenta", cuenta)).setup().get();
    }

    @Test
    public void cuentasInscritasListaBuscaYRefresca() {
        sesion(" 1012345678");
        Cuentas_inscritas a = cuentasInscritas();
        ListView lista = a.findViewById(R.id.listMain);
        assertEquals(List.of("10203040", "10203041"), cuentas(lista));

        // Searching for a listed account narrows the list to that one row.
        escribir(a, R.id.editText_cuenta, "10203041", R.id.cardViewBuscar);
        esperarMensaje("Cuenta10203041 encontrada");
        assertEquals(List.of("10203041"), cuentas(lista));

        // Refresh clears the search field at once, and the two rows come back asynchronously.
        a.findViewById(R.id.cardViewRefrescar).performClick();
        assertEquals("", texto(a, R.id.editText_cuenta));
        esperar(() -> cuentas(lista).size() == 2);
    }

    @Test
    public void busquedaDeCuentaNoInscritaOVaciaAvisa() {
        sesion("1012345678");
        Cuentas_inscritas a = cuentasInscritas();
        // An unregistered account leaves the list unchanged at two rows.
        escribir(a, R.id.editText_cuenta, "30405060", R.id.cardViewBuscar);
        esperarMensaje("La cuenta no se encuentra inscrita");
        assertEquals(2, cuentas(a.findViewById(R.id.listMain)).size());

        // Empty input is rejected before any request is made, so the toast is read without
        // waiting.
        escribir(a, R.id.editText_cuenta, "", R.id.cardViewBuscar);
        assertEquals("Debe suministrar una cuenta contrato", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tocarCuentaAbreCalculoQueMuestraValoresYGrafica() {
        sesion("1012345678");
        Cuentas_inscritas a = cuentasInscritas();
        ListView lista = a.findViewById(R.id.listMain);
        // Tapping row 0 must pass that row's account, 10203040, in the intent.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        CalcularConsumo c = siguiente(a, CalcularConsumo.class);
        assertEquals("10203040", c.getIntent().getStringExtra("cuenta"));
        cerrarMenuConAtras(c);

        escribir(c, R.id.editTextMtr3, "12", R.id.cardViewCalcular);
        // The total is the sum of the other two amounts: 41061 + 33736 = 74797.
        esperar(() -> texto(c, R.id.textView_val_total).length() > 0);
        assertEquals("$41061", texto(c, R.id.textView_val_acu));
        assertEquals("$33736", texto(c, R.id.textView_val_alc));
        assertEquals("$74797", texto(c, R.id.textView_val_total));
        LinearLayout pantalla = c.findViewById(R.id.pantalla);
        // The chart is added as the first child of pantalla; refreshing clears all four texts and
        // removes it.
        assertTrue(pantalla.getChildAt(0) instanceof PlotBarritas);

        c.findViewById(R.id.cardViewRefrescar).performClick();
        assertEquals("", texto(c, R.id.editTextMtr3) + texto(c, R.id.textView_val_acu)
                + texto(c, R.id.textView_val_alc) + texto(c, R.id.textView_val_total));
        assertEquals(0, pantalla.getChildCount());
    }

    @Test
    public void calculoQuitaSeparadoresDeMilesYAvisaErrores() {
        iniciarServidor();
        sesion("1012345678");
        CalcularConsumo c = calculo("20304050");
        escribir(c, R.id.editTextMtr3, "500", R.id.cardViewCalcular);
        esperar(() -> texto(c, R.id.textView_val_total).length() > 0);
        // The sum holds here too: 1583245 + 1394050 = 2977295.
        assertEquals("$1583245", texto(c, R.id.textView_val_acu));
        assertEquals("$1394050", texto(c, R.id.textView_val_alc));
        assertEquals("$2977295", texto(c, R.id.textView_val_total));

        // An input of "." passes the empty check but fails as a number, and that message is
        // awaited. Empty input gets an immediate toast instead.
        escribir(c, R.id.editTextMtr3, ".", R.id.cardViewCalcular);
        esperarMensaje("El consumo no es un n\u00famero v\u00e1lido");
        escribir(c, R.id.editTextMtr3, "", R.id.cardViewCalcular);
        assertEquals("Debe suministrar los metros c\u00fabicos", ShadowToast.getTextOfLatestToast());

        // Only the start of the message is compared.
        escribir(calculo("99999999"), R.id.editTextMtr3, "12", R.id.cardViewCalcular);
        esperar(() -> ShadowToast.getTextOfLatestToast().startsWith("Lo sentimos, en estos momentos la cuenta 99999999"));
    }

    @Test
    public void inscribirCuentaYSusRespuestas() {
        iniciarServidor();
        sesion("1012345678");
        Inscripcion_cuenta a = Robolectric.buildActivity(Inscripcion_cuenta.class).setup().get();
        cerrarMenuConAtras(a);
        // These steps depend on each other. The second registration of 30405060 is refused only
        // because the first succeeded, and a success also clears the field.
        escribir(a, R.id.editText_cuenta1, "", R.id.cardViewInscribirFactura);
        assertEquals("Debe suministrar una cuenta contrato", ShadowToast.getTextOfLatestToast());

        escribir(a, R.id.editText_cuenta1, "30405060", R.id.cardViewInscribirFactura);
        esperarMensaje("Cuentas inscritas correctamente");
        assertEquals("", texto(a, R.id.editText_cuenta1));

        escribir(a, R.id.editText_cuenta1, "30405060", R.id.cardViewInscribirFactura);
        esperarMensaje("La cuenta ya se encuentra inscrita");
        escribir(a, R.id.editText_cuenta1, "11111111", R.id.cardViewInscribirFactura);
        esperarMensaje("La cuenta contrato no existe");
    }

    /**
     * Clicking the scan card must start an activity whose class name ends in CaptureActivity. Its
     * result is then fed back, with a SCAN_RESULT extra only when qr is not null.
     */
    private static void escanear(Inscripcion_cuenta a, int resultado, String qr) {
        a.findViewById(R.id.cardViewScan).performClick();
        IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(scan.intent.getComponent().getClassName().endsWith("CaptureActivity"));
        shadowOf(a).receiveResult(scan.intent, resultado,
                qr == null ? null : new Intent().putExtra("SCAN_RESULT", qr));
    }

    @Test
    public void escanerQrLlenaLaCuentaORechazaElCodigo() {
        sesion("1012345678");
        Inscripcion_cuenta a = Robolectric.buildActivity(Inscripcion_cuenta.class).setup().get();
        // The value of the cc parameter, 30405060, is put into the field.
        escanear(a, Activity.RESULT_OK, "https://www.acueducto.example/factura?cc=30405060&fa=123");
        assertEquals("30405060", texto(a, R.id.editText_cuenta1));

        // Both codes are rejected: one has another address, the other an empty cc. The toast is
        // reset so a stale toast can't pass, and the field is prefilled so the test can see that a
        // rejection clears it.
        for (String qr : new String[] {"https://otro.example/pago?id=5", "https://www.acueducto.example/factura?cc="}) {
            ShadowToast.reset();
            ((TextView) a.findViewById(R.id.editText_cuenta1)).setText("123");
            escanear(a, Activity.RESULT_OK, qr);
            assertEquals(qr, "No es un QR EAAB v\u00e1lido", ShadowToast.getTextOfLatestToast());
            assertEquals(qr, "", texto(a, R.id.editText_cuenta1));
        }

        // A cancelled scan sends no data and only shows a toast.
        escanear(a, Activity.RESULT_CANCELED, null);
        assertEquals("Escaner cancelado", ShadowToast.getTextOfLatestToast());
    }
}
