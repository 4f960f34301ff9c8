/*
 * Robolectric tests of the three registration screens, Register, Register2 and Register3, which
 * pass a RegistroDTO forward and back under the extra "RegistroDTO", and of logging in with the
 * new account. Validation messages are read from the latest Toast. Steps that call the services
 * first start ServidorServicios on port 8765, then poll with esperarMensaje or siguiente, because
 * the replies reach the main thread later. conDatos builds the DTO directly so that a test can
 * start at step two or three.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cyneno.acueducto.com.co.cyneno.dto.RegistroDTO;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class RegistroTest extends PruebaBase {

    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest Toast text, which is an earlier one if this click showed none, so an
     * unchanged message does not prove that a new one appeared.
     */
    private static String pulsar(Activity a, int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void elegir(Activity a, int documento, int zona) {
        ((Spinner) a.findViewById(R.id.tipoDocumentoChoise)).setSelection(documento);
        ((Spinner) a.findViewById(R.id.ciudadChoise)).setSelection(zona);
        // Idles the main looper so that any selection callbacks posted there run before fields are
        // filled or buttons pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same correo fills both the email and the login. It may be null, as in the step-two test,
     * where the typed boxes then supply the email.
     */
    private static <T extends Activity> T conDatos(Class<T> pantalla, String correo) {
        RegistroDTO dto = new RegistroDTO();
        dto.setTipoDocumento("1");
        dto.setCiudad("1");
        dto.setNumDocumento("52111222");
        dto.setNombres("Marta");
        dto.setApellidos("Diaz");
        dto.setNumCelular("3201112233");
        dto.setCorreoElectronico(correo);
        dto.setLogin(correo);
        dto.setPassword("Marta#2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtra("RegistroDTO", dto);
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    @Test
    public void registroCompletoGuardaElUsuarioYPermiteIngresar() {
        iniciarServidor();
        Register paso1 = Robolectric.buildActivity(Register.class).setup().get();
        // Position 0 in either spinner counts as no choice, as the validation test shows, so 1 and
        // 1 are valid selections.
        elegir(paso1, 1, 1);
        escribir(paso1, R.id.numDocumentoBox, "52111222");
        escribir(paso1, R.id.nombresBox, "Marta");
        escribir(paso1, R.id.apellidosBox, "Diaz");
        escribir(paso1, R.id.numCelularBox, "3201112233");
        pulsar(paso1, R.id.cardViewSiguiente);
        Register2 paso2 = siguiente(paso1, Register2.class);
        for (int id : new int[] {R.id.correoElectronicoBox, R.id.correoElectronicoConfirmBox}) {
            escribir(paso2, id, "marta@correo.example");
        }
        escribir(paso2, R.id.passwordBox, "Marta#2024");
        escribir(paso2, R.id.passwordConfirmBox, "Marta#2024");
        pulsar(paso2, R.id.cardViewSiguiente);
        Register3 paso3 = siguiente(paso2, Register3.class);
        pulsar(paso3, R.id.aceptarTerminos);
        pulsar(paso3, R.id.cardViewSiguiente);
        // The registration reply arrives asynchronously. This waits for its success Toast before
        // Login is expected.
        esperarMensaje("Usuario registrado correctamente");

        Login login = siguiente(paso3, Login.class);
        // A successful registration leaves the new email stored as Login's uid preference.
        assertEquals("marta@correo.example", login.leerPreferencia("uid", "uid"));
        // Popping this intent first lets the siguiente below see the HomePrincipal start instead.
        shadowOf(login).getNextStartedActivity(); // la solicitud de permisos de ubicacion
        escribir(login, R.id.loginBox, "marta@correo.example");
        escribir(login, R.id.passwordBox, "Marta#2024");
        pulsar(login, R.id.cardViewLogin);
        siguiente(login, HomePrincipal.class);
        // The document number comes back from the service with a leading space, hence the trim.
        assertEquals("52111222", ActivityTemplate.USR.getEmployeenumber().trim());
    }

    @Test
    public void paso1ExigeDocumentoZonaYElNombreQueCorrespondeAlTipo() {
        Register paso1 = Robolectric.buildActivity(Register.class).setup().get();
        assertEquals("Debe seleccionar documento", pulsar(paso1, R.id.cardViewSiguiente));
        // Each message names the first thing missing: the document, then the zone, then the whole
        // form when, for document type 1, only one of names or surnames is given.
        elegir(paso1, 1, 0);
        assertEquals("Debe seleccionar zona facturación", pulsar(paso1, R.id.cardViewSiguiente));
        elegir(paso1, 1, 1);
        escribir(paso1, R.id.nombresBox, "Marta");
        assertEquals("Debe seleccionar todos los campos del formulario", pulsar(paso1, R.id.cardViewSiguiente));
        escribir(paso1, R.id.nombresBox, "");
        escribir(paso1, R.id.apellidosBox, "Diaz");
        assertEquals("Debe seleccionar todos los campos del formulario", pulsar(paso1, R.id.cardViewSiguiente));
        assertNull(shadowOf(paso1).getNextStartedActivity());

        // With document type 3, names alone, with no surnames, pass validation. The two clicks
        // produce a single Register2 start, as the final null check confirms.
        elegir(paso1, 3, 1);
        escribir(paso1, R.id.numDocumentoBox, "900123456");
        escribir(paso1, R.id.nombresBox, "Aguas SAS");
        escribir(paso1, R.id.numCelularBox, "3201112233");
        pulsar(paso1, R.id.cardViewSiguiente);
        pulsar(paso1, R.id.cardViewSiguiente);
        assertEquals(Register2.class.getName(), shadowOf(paso1).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(paso1).getNextStartedActivity());
    }

    @Test
    public void paso2ExigeCorreosIgualesYClaveSegunElEstandar() {
        Register2 paso2 = conDatos(Register2.class, null);
        escribir(paso2, R.id.correoElectronicoBox, "marta@correo.example");
        escribir(paso2, R.id.correoElectronicoConfirmBox, "martha@correo.example");
        assertEquals("Los campos de correo no coinciden ", pulsar(paso2, R.id.cardViewSiguiente));

        escribir(paso2, R.id.correoElectronicoConfirmBox, "marta@correo.example");
        // Two matching passwords can still fail the standard check, so only the message prefix is
        // compared.
        escribir(paso2, R.id.passwordBox, "Abcdefg1");
        escribir(paso2, R.id.passwordConfirmBox, "Abcdefg1");
        String mensaje = pulsar(paso2, R.id.cardViewSiguiente);
        assertTrue(mensaje, mensaje.startsWith("El password no cumple con el estandar:"));

        // Changing only the first box makes the two boxes differ, which gives the mismatch message
        // instead.
        escribir(paso2, R.id.passwordBox, "Abcdef1-");
        assertEquals("Los campos de password no coinciden ", pulsar(paso2, R.id.cardViewSiguiente));
        assertNull(shadowOf(paso2).getNextStartedActivity());
    }

    @Test
    public void paso3ExigeAceptarTerminosYMuestraElRechazoDelServicio() {
        iniciarServidor();
        Register3 paso3 = conDatos(Register3.class, "ana@correo.example");
        assertEquals("Debe aceptar los terminos del contrato para poder registrase", pulsar(paso3, R.id.cardViewSiguiente));

        pulsar(paso3, R.id.aceptarTerminos);
        pulsar(paso3, R.id.cardViewSiguiente);
        esperarMensaje("El usuario ya se encuentra registrado");
        assertNull(shadowOf(paso3).getNextStartedActivity());
        assertNull(paso3.leerPreferencia("uid", "uid"));
    }

    @Test
    public void regresarDevuelveLosDatosAlPasoAnterior() {
        // Regresar carries the DTO back, and each earlier screen refills its boxes from it;
        // tipoDocumento "1" selects spinner position 1.
        Register3 paso3 = conDatos(Register3.class, "marta@correo.example");
        pulsar(paso3, R.id.cardViewRegresar);
        Register2 paso2 = siguiente(paso3, Register2.class);
        assertEquals("marta@correo.example", texto(paso2, R.id.correoElectronicoConfirmBox));
        assertEquals("Marta#2024", texto(paso2, R.id.passwordConfirmBox));

        pulsar(paso2, R.id.cardViewRegresar);
        Register paso1 = siguiente(paso2, Register.class);
        assertEquals("52111222", texto(paso1, R.id.numDocumentoBox));
        assertEquals("Diaz", texto(paso1, R.id.apellidosBox));
        assertEquals(1, ((Spinner) paso1.findViewById(R.id.tipoDocumentoChoise)).getSelectedItemPosition());
    }
}
