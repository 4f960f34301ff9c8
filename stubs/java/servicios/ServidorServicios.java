/*
 * Stand-in for the water utility's REST web services (/ws/...), for local runs and tests.
 * Data comes from a JSON file (stubs/datos-servicios.json); changes stay in memory of each instance.
 */
package servicios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServidorServicios {

    private static final String INCORRECTOS = "Usuario o contraseña incorrectos";
    private final EncryptionHelper cifrado = new EncryptionHelper();
    private final HttpServer servidor;
    private final JSONArray usuarios, cuentas, boletines;
    private final JSONObject inscripciones;

    private ServidorServicios(int puerto, JSONObject datos) throws IOException, JSONException {
        usuarios = datos.getJSONArray("usuarios");
        cuentas = datos.getJSONArray("cuentas");
        boletines = datos.getJSONArray("boletines");
        inscripciones = datos.getJSONObject("inscripciones");
        servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public static ServidorServicios iniciar(int puerto, Path datos) {
        try {
            return new ServidorServicios(puerto, new JSONObject(Files.readString(datos, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void detener() {
        servidor.stop(0);
    }

    public static void main(String[] args) {
        iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/datos-servicios.json"));
    }

    private synchronized void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        try {
            if (ruta.equals("/ws/loginRU")) {
                responder(ex, 200, "text/html", loginRU(ex.getRequestURI().getRawQuery()));
                return;
            }
            JSONObject in = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object out = switch (ruta) {
                case "/ws/boletines" -> boletines(in);
                case "/ws/login" -> login(in);
                case "/ws/registro" -> registro(in);
                case "/ws/loginUtil" -> loginUtil(in);
                case "/ws/cambiaContrasena" -> cambiaContrasena(in);
                case "/ws/cuentasInscritas" -> consultar(in, null);
                case "/ws/consultaCuenta" -> consultar(in, dec(in, "cuenta"));
                case "/ws/inscribirCuenta" -> inscribir(in);
                case "/ws/calcularConsumo" -> calcular(in);
                default -> null;
            };
            if (out == null) {
                responder(ex, 400, "application/json", new JSONObject().put("error", "Servicio desconocido: " + ruta).toString());
            } else if (out instanceof String s) {
                responder(ex, s.equals("Usuario no existe") ? 404 : 200, "application/json", JSONObject.quote(s));
            } else {
                responder(ex, 200, "application/json", out.toString());
            }
        } catch (JSONException | RuntimeException e) {
            responder(ex, 400, "application/json", "{\"error\":\"Solicitud inválida\"}");
        }
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String enc(String texto) {
        return cifrado.encrypt(texto);
    }

    private String dec(JSONObject in, String clave) {
        String texto = cifrado.decrypt(in.optString(clave));
        return texto == null ? "" : texto.trim();
    }

    private JSONObject mensaje(int codigo, String texto) throws JSONException {
        return new JSONObject().put("codRespuesta", codigo).put("mensajeRespuesta", enc(texto));
    }

    private static String miles(long valor) {
        return String.format(Locale.ROOT, "%,d", valor).replace(',', '.');
    }

    private JSONObject usuario(String clave, String valor) {
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject u = usuarios.optJSONObject(i);
            if (u.optString(clave).equalsIgnoreCase(valor)) return u;
        }
        return null;
    }

    private JSONObject autenticado(String uid, String clave) {
        JSONObject u = usuario("uid", uid);
        return u != null && u.optString("password").equals(clave) ? u : null;
    }

    private JSONObject cuenta(String numero) {
        for (int i = 0; i < cuentas.length(); i++) {
            if (cuentas.optJSONObject(i).optString("cuentaContrato").equals(numero)) return cuentas.optJSONObject(i);
        }
        return null;
    }

    private static String datos(JSONObject u) {
        StringBuilder sb = new StringBuilder("{");
        for (String a : new String[] {"mail", "givenname", "employeenumber", "sn", "cn", "telexnumber", "telephonenumber"}) {
            sb.append(sb.length() > 1 ? ", " : "").append(a).append('=').append(a).append(": ").append(u.optString(a));
        }
        return sb.append('}').toString();
    }

    private JSONArray inscritas(String documento) throws JSONException {
        JSONArray lista = inscripciones.optJSONArray(documento);
        if (lista == null) inscripciones.put(documento, lista = new JSONArray());
        return lista;
    }

    private JSONObject boletines(JSONObject in) throws JSONException {
        String tipo = dec(in, "valor"), hoy = LocalDate.now().toString();
        JSONArray lista = new JSONArray();
        for (int i = 0; i < boletines.length(); i++) {
            JSONObject b = boletines.getJSONObject(i), item = new JSONObject();
            if (!b.optString("tipo").equals(tipo) || b.optString("fechaInicio").compareTo(hoy) > 0
                    || b.optString("fechaFin").compareTo(hoy) < 0) continue;
            for (String c : new String[] {"idNotificacion", "titulo", "boletin", "fechaInicio", "fechaFin", "fechaDesfijacion", "localidad", "lugar"}) {
                if (b.has(c)) item.put(c, enc(b.getString(c)));
            }
            for (String c : new String[] {"latitud", "longitud", "mantenimiento"}) {
                if (b.has(c)) item.put(c, b.get(c));
            }
            lista.put(item);
        }
        return new JSONObject().put("listNotificaciones", lista).put("mensajeRespuesta", mensaje(1, "Consulta exitosa"));
    }

    private JSONObject login(JSONObject in) throws JSONException {
        JSONObject u = autenticado(dec(in, "usuario"), dec(in, "contrasena"));
        return mensaje(u == null ? 2 : 1, u == null ? INCORRECTOS : "Autenticación exitosa")
                .put("login", enc(u == null ? "" : u.getString("uid"))).put("data", enc(u == null ? "" : datos(u)))
                .put("sendSMS", u != null && u.optBoolean("sendSMS")).put("sendMail", u != null && u.optBoolean("sendMail"));
    }

    private JSONObject registro(JSONObject in) throws JSONException {
        String uid = dec(in, "usuario"), documento = dec(in, "numDocumento");
        if (usuario("uid", uid) != null) return mensaje(2, "El usuario ya se encuentra registrado");
        if (usuario("employeenumber", documento) != null) return mensaje(3, "El documento ya se encuentra registrado");
        String nombres = dec(in, "nombres"), apellidos = dec(in, "apellidos"), celular = dec(in, "numCelular");
        usuarios.put(new JSONObject().put("uid", uid).put("password", dec(in, "contrasena")).put("givenname", nombres)
                .put("sn", apellidos).put("cn", nombres + " " + apellidos).put("employeenumber", documento)
                .put("mail", dec(in, "correoElectronico")).put("telexnumber", celular).put("telephonenumber", celular)
                .put("sendSMS", in.optBoolean("authsms")).put("sendMail", in.optBoolean("authemail")));
        return mensaje(1, "Usuario registrado correctamente");
    }

    private JSONObject loginUtil(JSONObject in) throws JSONException {
        JSONObject u = autenticado(in.optString("userLogin"), in.optString("password"));
        return u == null ? new JSONObject().put("msgError", INCORRECTOS)
                : new JSONObject().put("login", u.getString("uid")).put("data", datos(u));
    }

    private String cambiaContrasena(JSONObject in) throws JSONException {
        JSONObject u = usuario("uid", in.optString("usuario"));
        if (u == null) return "Usuario no existe";
        u.put("password", in.optString("contrasena"));
        return "Actualizado correctamente el usuario en LDAP";
    }

    private JSONObject consultar(JSONObject in, String filtro) throws JSONException {
        String documento = dec(in, "numDocumento");
        JSONArray lista = new JSONArray();
        if (usuario("employeenumber", documento) == null) {
            return new JSONObject().put("cuentasContrato", lista).put("mensajeRespuesta", mensaje(2, "Usuario no existe"));
        }
        JSONArray numeros = inscritas(documento);
        for (int i = 0; i < numeros.length(); i++) {
            JSONObject c = cuenta(numeros.getString(i));
            if (c != null && (filtro == null || filtro.equals(numeros.getString(i)))) {
                lista.put(new JSONObject().put("cuentaContrato", enc(numeros.getString(i))).put("direccion", enc(c.optString("direccion"))));
            }
        }
        JSONObject msg = filtro != null && lista.length() == 0 ? mensaje(2, "La cuenta no se encuentra inscrita") : mensaje(1, "Consulta exitosa");
        return new JSONObject().put("cuentasContrato", lista).put("mensajeRespuesta", msg);
    }

    private JSONObject inscribir(JSONObject in) throws JSONException {
        String documento = dec(in, "numDocumento"), numero = dec(in, "cuenta");
        JSONObject c = cuenta(numero), out = new JSONObject().put("cuentasContrato", new JSONArray());
        if (c == null) return out.put("mensajeRespuesta", mensaje(2, "La cuenta contrato no existe"));
        JSONArray numeros = inscritas(documento);
        for (int i = 0; i < numeros.length(); i++) {
            if (numeros.getString(i).equals(numero)) return out.put("mensajeRespuesta", mensaje(98, "La cuenta ya se encuentra inscrita"));
        }
        numeros.put(numero);
        out.getJSONArray("cuentasContrato").put(new JSONObject().put("cuentaContrato", enc(numero))
                .put("direccion", enc(c.optString("direccion"))).put("nomCliente", enc(c.optString("nomCliente"))));
        return out.put("mensajeRespuesta", mensaje(1, "Cuenta inscrita correctamente"));
    }

    private JSONObject calcular(JSONObject in) throws JSONException {
        JSONObject c = cuenta(in.optString("cuenta").trim());
        double m3;
        try {
            m3 = Double.parseDouble(in.optString("consumo").trim());
        } catch (NumberFormatException e) {
            m3 = Double.NaN;
        }
        if (!Double.isFinite(m3)) return new JSONObject().put("messageError", enc("El consumo no es un número válido"));
        if (c == null) return new JSONObject().put("TOTALAC", "").put("TOTALAL", "");
        JSONObject ac = c.getJSONObject("acueducto"), al = c.getJSONObject("alcantarillado");
        return new JSONObject().put("TOTALAC", miles(Math.round(ac.getDouble("cargoFijo") + m3 * ac.getDouble("valorM3"))))
                .put("TOTALAL", miles(Math.round(al.getDouble("cargoFijo") + m3 * al.getDouble("valorM3"))));
    }

    private String loginRU(String consulta) throws JSONException {
        Map<String, String> p = new HashMap<>();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) p.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        String uid = cifrado.decrypt(p.getOrDefault("u", "")), clave = cifrado.decrypt(p.getOrDefault("p", ""));
        JSONObject u = uid == null || clave == null ? null : autenticado(uid.trim(), clave.trim());
        if (u == null) return pagina("Usuario no autorizado", "");
        StringBuilder sb = new StringBuilder("<p>" + html(u.optString("cn")) + "</p><table><tr><th>Cuenta</th><th>Dirección</th></tr>");
        JSONArray numeros = inscritas(u.optString("employeenumber"));
        for (int i = 0; i < numeros.length(); i++) {
            JSONObject c = cuenta(numeros.getString(i));
            sb.append("<tr><td>").append(html(numeros.getString(i))).append("</td><td>")
                    .append(html(c == null ? "" : c.optString("direccion"))).append("</td></tr>");
        }
        return pagina("Mis facturas", sb.append("</table>").toString());
    }

    private static String pagina(String titulo, String cuerpo) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body><h1>"
                + titulo + "</h1>" + cuerpo + "</body></html>";
    }

    private static String html(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
