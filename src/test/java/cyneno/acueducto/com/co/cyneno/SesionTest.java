/*
 * Robolectric tests of login, of autologin from stored preferences, of password change and of
 * parsing the user-data string that the login service returns. Network tests start
 * ServidorServicios and poll for the reply Toast or the next activity. ANA is an account in the
 * data file whose password is Clave#2024. A successful login fills ActivityTemplate.USR and the
 * uid and autologin preferences.
 */
package cyneno.acueducto.com.co.cyneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cyneno.acueducto.com.co.cyneno.dto.User;
import cyneno.acueducto.com.co.cyneno.templates.ActivityTemplate;

public class SesionTest extends PruebaBase {

    private static final String ANA = "ana@correo.example";

    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /**
     * Builds Login and discards the permission request it starts at setup, so that a later
     * siguiente sees only the login result. It then fills both boxes and taps the login card; the
     * caller waits for the outcome.
     */
    private static Login ingresar(String usuario, String clave) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(login).getNextStartedActivity(); // la solicitud de permisos de ubicacion
        escribir(login, R.id.loginBox, usuario);
        escribir(login, R.id.passwordBox, clave);
        login.findViewById(R.id.cardViewLogin).performClick();
        return login;
    }

    @Test
    public void ingresoCorrectoAbreHomePrincipalYGuardaElUsuario() {
        iniciarServidor();
        HomePrincipal home = siguiente(ingresar(ANA, "Clave#2024"), HomePrincipal.class);

        User usr = ActivityTemplate.USR;
        assertEquals(ANA, usr.getUid());
        assertEquals("1012345678", usr.getEmployeenumber().trim());
        assertEquals("ana", usr.getGivenname().trim());
        assertEquals(ANA, home.leerPreferencia("uid", "uid"));
        assertEquals("s", home.leerPreferencia("autologin", "autologin"));
    }

    @Test
    public void ingresoSinDatosOClaveErradaMuestraElMensaje() {
        iniciarServidor();
        Login login = ingresar("", "");
        // Empty fields are rejected before any request is sent, so the Toast is already present
        // without waiting.
        assertEquals("Debe suministrar usuario y contraseña", ShadowToast.getTextOfLatestToast());

        login = ingresar(ANA, "Otra#2024");
        esperarMensaje("Usuario o contraseña incorrectos");
        // A rejected password leaves Login open and USR null.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ActivityTemplate.USR);
    }

    @Test
    public void conAutologinYUsuarioGuardadoAbreHomePrincipalSinFormulario() {
        // The first Login only writes the stored user and autologin "s". The second Login then
        // finishes itself at setup, sets USR to the stored uid and opens HomePrincipal, with no
        // click and no server.
        Login primera = Robolectric.buildActivity(Login.class).setup().get();
        User usuario = new User();
        usuario.setUid(ANA);
        primera.setPreferenciaUsuario(usuario);
        primera.guardarPreferencia("autologin", "s", null);

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(ANA, ActivityTemplate.USR.getUid());
        siguiente(login, HomePrincipal.class);
    }

    private static UpdatePassword pantallaDeClave() {
        return Robolectric.buildActivity(UpdatePassword.class).setup().get();
    }

    private static UpdatePassword cambiarClave(UpdatePassword pantalla, String actual, String nueva) {
        escribir(pantalla, R.id.passwordBox, actual);
        escribir(pantalla, R.id.passwordBox2, nueva);
        escribir(pantalla, R.id.passwordBox3, nueva);
        pantalla.findViewById(R.id.cardViewCambiarClave).performClick();
        return pantalla;
    }

    /**
     * Sets a session user that has only a uid, before UpdatePassword is built.
     */
    private static void usuarioIngresado() {
        ActivityTemplate.USR = new User();
        ActivityTemplate.USR.setUid(ANA);
    }

    @Test
    public void cambioDeClaveActualizaYSeIngresaConLaNueva() {
        iniciarServidor();
        usuarioIngresado();
        // The service keeps the new password for the life of this server instance, so the old
        // password then fails and the new one logs in.
        UpdatePassword pantalla = cambiarClave(pantallaDeClave(), "Clave#2024", "Nueva#2025");
        esperarMensaje("Clave actualizada correctamente");
        siguiente(pantalla, HomePrincipal.class);

        ingresar(ANA, "Clave#2024");
        esperarMensaje("Usuario o contraseña incorrectos");
        siguiente(ingresar(ANA, "Nueva#2025"), HomePrincipal.class);
    }

    @Test
    public void cambioDeClaveConClaveActualErradaSeRechaza() {
        iniciarServidor();
        usuarioIngresado();
        UpdatePassword pantalla = pantallaDeClave();
        // Closing the drawer with back leaves the screen usable before the wrong current password
        // is sent.
        cerrarMenuConAtras(pantalla);
        cambiarClave(pantalla, "Otra#2024", "Nueva#2025");
        esperarMensaje("Usuario o contraseña incorrectos");
        assertNull(shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void datosDelServicioSeLeenComoUsuarioExterno() {
        // Uses the same "key=key: value" layout that the service builds. Parsed values keep the
        // space after the colon, and name fields come back in lower case (Ana becomes " ana").
        User u = new User("{mail=mail: ana@correo.example, givenname=givenname: Ana, employeenumber=employeenumber: "
                + "1012345678, sn=sn: Ruiz, cn=cn: Ana Ruiz, telexnumber=telexnumber: 3001234567, "
                + "telephonenumber=telephonenumber: 3001234567}").getDataUserExterno();
        assertEquals(" ana@correo.example", u.getMail());
        assertEquals(" 1012345678", u.getEmployeenumber());
        assertEquals(" ana", u.getGivenname());
        assertEquals(" ruiz", u.getSn());
        assertEquals(" ana ruiz", u.getCn());
        assertEquals(" 3001234567", u.getTelexnumber());
        assertEquals("3001234567", u.getTelephonenumber().trim());
    }
}
