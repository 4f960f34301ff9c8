/*
 * Tests HomePrincipal's card grid. abrirHome puts a user with an encrypted password into USR and
 * builds the home. Each test taps a card by adapter position, then checks the next activity and,
 * for web screens, the URL its WebView last loaded. Expected URLs come from the properties file
 * through Util.getProperty.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cyneno.acueducto.com.co.cyneno.adapters.HeaderAdapter;
import cyneno.acueducto.com.co.cyneno.dto.Item;
import cyneno.acueducto.com.co.cyneno.dto.RowItem;
import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class HomeTest extends PruebaBase {

    /**
     * The password is stored encrypted, while the RU case below expects the p parameter to be the
     * encryption of the plain text.
     */
    static HomePrincipal abrirHome() {
        User usuario = new User();
        usuario.setUid("ana@correo.example");
        usuario.setEmployeenumber("1012345678");
        usuario.setUserpassword(new EncryptionHelper().encrypt("Clave#2024"));
        ActivityTemplate.USR = usuario;
        HomePrincipal home = Robolectric.buildActivity(HomePrincipal.class).setup().get();
        // Idling lets the RecyclerView lay out its holders. findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static RecyclerView tarjetas(HomePrincipal home) {
        return home.findViewById(R.id.recycleView);
    }

    static void tocarTarjeta(HomePrincipal home, int posicion) {
        tarjetas(home).findViewHolderForAdapterPosition(posicion).itemView
                .findViewById(R.id.cardViewAccion).performClick();
    }

    /**
     * The address the web screen last loaded into R.id.webView.
     */
    static String url(Activity pantalla) {
        return shadowOf((WebView) pantalla.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static String propiedad(Activity pantalla, String clave) {
        return Util.getProperty(clave, pantalla.getApplicationContext());
    }

    @Test
    public void cadaTarjetaAbreSuPantallaConSuPagina() {
        // The index of each case is also its card position. A null key marks the RU screen, whose
        // URL is built from the login service URL, the encrypted user id and password, and the
        // device's local IP.
        Object[][] casos = {
                {VisualizadorWebFacturaVirtual.class, "url_factura_virtual"}, {VisualizadorWEBRU.class, null},
                {VisualizadorWebCopiaFactura.class, "url_copia_factura"}, {VisualizadorWEBPSE.class, "url_pago_pse"},
                {VisualizadorWEBPP.class, "url_puntos_de_pago"}, {VisualizadorWebVisitaSendero.class, "url_visita_sendero"},
                {VisualizadorWebReporteDano.class, "url_reporte_dano"}, {VisualizadorWebPQR.class, "url_pqrs"}};
        for (int i = 0; i < casos.length; i++) {
            HomePrincipal home = abrirHome();
            // The eight web cards come first; then 8 is accounts, 9 is bulletins and 10 opens the
            // RedGeo dialog.
            assertEquals(11, tarjetas(home).getAdapter().getItemCount());
            tocarTarjeta(home, i);
            Activity pantalla = siguiente(home, (Class<? extends Activity>) casos[i][0]);
            String esperada = casos[i][1] != null ? propiedad(home, (String) casos[i][1])
                    : propiedad(home, "url_rest_ws_login_ru") + "?encrypt=true&u=" + new EncryptionHelper().encrypt("ana@correo.example")
                    + "&p=" + new EncryptionHelper().encrypt("Clave#2024") + "&ip=" + home.getLocalIpAddress();
            assertEquals(esperada, url(pantalla));
            // Opening a web screen finishes the home, so a new one is built for each case.
            assertTrue(home.isFinishing());
        }

        HomePrincipal home = abrirHome();
        tocarTarjeta(home, 8);
        assertEquals(Cuentas_inscritas.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home = abrirHome();
        tocarTarjeta(home, 9);
        // With LISTROWITEM empty there is only a toast. After one row is added, the same card
        // opens the list.
        assertEquals("No se han recibido boletines", ShadowToast.getTextOfLatestToast());
        ActivityTemplate.LISTROWITEM.add(new RowItem(101L, R.drawable.ic_action_boletines, "Corte", "Boletin",
                "Suba", "Calle 1", "2024-01-01", "2030-01-01", null, null));
        tocarTarjeta(home, 9);
        assertEquals(Boletines_encontrados.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home = abrirHome();
        tocarTarjeta(home, 10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After filtering down to the bulletin item alone, position 0 opens bulletins, which shows
        // the action follows the item rather than the position.
        home = abrirHome();
        ((HeaderAdapter) tarjetas(home).getAdapter()).setFilter(new ArrayList<>(List.of(new Item(R.string.serv_boletines,
                R.string.desc_boletines, null, R.string.accion_boletines, R.drawable.ic_action_boletines))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tocarTarjeta(home, 0);
        assertEquals(Boletines_encontrados.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the dialog with card 10 and picks an option: 0 opens the map page, 1 starts the QR
     * scanner.
     */
    static void elegirRedGeo(HomePrincipal home, int opcion) {
        tocarTarjeta(home, 10);
        ListView opciones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        opciones.performItemClick(null, opcion, opcion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void redGeoAbreElMapaOLaPaginaDelCodigoEscaneado() {
        HomePrincipal home = abrirHome();
        elegirRedGeo(home, 0);
        assertEquals(propiedad(home, "url_redgeo"), url(siguiente(home, VisualizadorWEBREDGeo.class)));

        home = abrirHome();
        elegirRedGeo(home, 1);
        IntentForResult escaner = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", escaner.intent.getComponent().getClassName());
        // A cancelled scan only shows a toast and opens no screen.
        shadowOf(home).receiveResult(escaner.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Escaner cancelado", ShadowToast.getTextOfLatestToast());

        elegirRedGeo(home, 1);
        escaner = shadowOf(home).getNextStartedActivityForResult();
        String punto = "https://www.acme-water.example/redgeo?punto=7";
        // The scanned text is loaded unchanged as the RedGeo screen's URL.
        shadowOf(home).receiveResult(escaner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", punto));
        assertEquals(punto, url(siguiente(home, VisualizadorWEBREDGeo.class)));
    }

    @Test
    public void publicidadRedSocialYRefrescoDelHome() {
        HomePrincipal home = abrirHome();
        WebView publicidad = home.findViewById(R.id.webView);
        // The ad is loaded as HTML through loadDataWithBaseURL, with the configured image URL in
        // its markup.
        assertTrue(shadowOf(publicidad).getLastLoadDataWithBaseURL().data.contains(propiedad(home, "url_img_publicidad")));

        home.findViewById(R.id.imageViewFace).performClick();
        Intent red = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, red.getAction());
        assertEquals("https://es-la.facebook.com/AcmeWater/", red.getDataString());

        // The adapter is removed, then the refresh listener is called through SwipeRefreshLayout's
        // private mListener field. The refresh must rebuild all 11 cards.
        tarjetas(home).setAdapter(null);
        SwipeRefreshLayout refresco = home.findViewById(R.id.swipeContainer);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresco, "mListener").onRefresh();
        assertEquals(11, tarjetas(home).getAdapter().getItemCount());
    }
}
