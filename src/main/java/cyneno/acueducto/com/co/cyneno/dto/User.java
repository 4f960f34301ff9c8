/*
 * Holds a user's profile, flags and password, plus a raw text, dataUser, that can be parsed into a
 * new User in two ways. getDataUserInterno lower-cases the text, splits it on commas and reads
 * each value by its position, marking the result interno. getDataUserExterno turns commas and
 * semicolons into '-' and looks up each of nine attributes by a "name=name:" marker, marking the
 * result not interno. Neither parser changes this object, and dataUser must be set before either
 * is called. getObjetoEncriptado and getObjetoDesencriptado copy the object, passing every
 * non-null String field through EncryptionHelper and copying the boolean flags unchanged.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

import java.io.Serializable;

public class User implements Serializable {

    private boolean person;
    private String uid;
    private boolean interno;
    private String givenname;
    private boolean authsms;
    private boolean authemail;
    private boolean aceptaTerminos;
    private String mail;
    private String employeenumber;
    private String fecha_nacimiento;
    private String tipo_propiedad;
    private String userpassword;
    /**
     * Raw text read only by the two getDataUser methods. It is not carried into the objects they
     * return, but the encrypt and decrypt copies do include it.
     */
    private String dataUser;
    private String physicaldeliveryofficename,description,sn,cn,telexnumber,telephonenumber;

    public User() {

    }

    /**
     * Stores only the raw text; every other field stays false or null. Parsing fills a separate
     * new User rather than this one.
     */
    public User(String dataUser) {
        this.dataUser = dataUser;

    }

    /**
     * Calling this with dataUser null throws NullPointerException at the first step. Token
     * position alone decides the field: 0 person, 1 uid, 2 givenname, 3 authsms, 4 authemail, 5
     * mail, 6 employeenumber, 7 fecha_nacimiento, 8 tipo_propiedad, 9 telexnumber, 10
     * telephonenumber. Tokens past 10 are ignored, and missing ones leave fields null or false. A
     * comma inside a value shifts every later field. Example: "person=true,uid=AB1,givenname=Ana"
     * gives person true, uid "ab1", givenname "ana", with the rest unset.
     */
    public User getDataUserInterno() {
        User ex = new User();
        ex.setInterno(true);
        // Lower-casing comes first, so every value, uid and mail included, comes back lower-case.
        // The prefix match also ignores the original casing. replace removes the prefix wherever
        // it occurs in the text, not only at the start.
        String texto = dataUser.toLowerCase().trim().replace("co.com.acueducto.oficinamovil.dto.user:", "");
        String campos[] = texto.split(",");
        for (int i = 0; i < campos.length; i++) {
            if (i == 0) {
                // Keeps the text after the first '='. With no '=', indexOf gives -1, so the whole
                // token is kept. Tokens are not trimmed, so "uid= abc" yields " abc".
                // Anything other than "true" in any case parses as false, including " true" with a
                // leading space.
                ex.setPerson(Boolean.parseBoolean(campos[i].substring(campos[i].indexOf("=") + 1)));
            }

            // Only the first '=' splits name from value, so "uid=a=b" yields "a=b".
            if (i == 1) {
                ex.setUid(campos[i].substring(campos[i].indexOf("=") + 1));

            }
            if (i == 2) {
                ex.setGivenname(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 3) {
                ex.setAuthsms(Boolean.parseBoolean(campos[i].substring(campos[i].indexOf("=") + 1)));
            }
            if (i == 4) {
                ex.setAuthemail(Boolean.parseBoolean(campos[i].substring(campos[i].indexOf("=") + 1)));
            }
            if (i == 5) {
                ex.setMail(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 6) {
                ex.setEmployeenumber(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 7) {
                ex.setFecha_nacimiento(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 8) {
                ex.setTipo_propiedad(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 9) {
                ex.setTelexnumber(campos[i].substring(campos[i].indexOf("=") + 1));
            }
            if (i == 10) {
                ex.setTelephonenumber(campos[i].substring(campos[i].indexOf("=") + 1));
            }
        }
        return ex;
    }

    /**
     * Throws NullPointerException when dataUser is null. Each attribute is looked up on its own
     * pass over all tokens: the first token whose trimmed text contains the marker wins, and an
     * attribute with no match stays null. Values keep the lower-casing done in the first step.
     */
    public User getDataUserExterno() {
        User ex = new User();
        ex.setInterno(false);
        // Trimming happens before the brackets become spaces, so a leading '[' or '{' turns into a
        // space that stays at the start of the first token. Because ',' and ';' become split
        // points, any value holding '-', ',' or ';' is cut there; "300-123" keeps only "300".
        String texto = dataUser.toLowerCase().trim().replace(',', '-').replace(';', '-').replace('{', ' ').replace('}', ' ').replace('[', ' ').replace(']', ' ');
        String metodos[] = {
                "mail",
                "physicaldeliveryofficename",
                "description",
                "givenname",
                "employeenumber",
                "sn",
                "cn",
                "telexnumber",
                "telephonenumber"
        }; // metodos a revisar en el user externo
        // The array order does not affect results, since each marker below is searched
        // independently.
        String campos[] = texto.split("-");
        String valor = metodos[0] + "=" + metodos[0] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setMail(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        // The same search and cut repeat for each remaining marker, rebuilding valor from the next
        // name.
        valor = metodos[1] + "=" + metodos[1] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setPhysicaldeliveryofficename(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[2] + "=" + metodos[2] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setDescription(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[3] + "=" + metodos[3] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setGivenname(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[4] + "=" + metodos[4] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setEmployeenumber(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[5] + "=" + metodos[5] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setSn(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[6] + "=" + metodos[6] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setCn(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[7] + "=" + metodos[7] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setTelexnumber(campos[i].substring(valor.length() + 1));
                break;
            }
        }
        valor = metodos[8] + "=" + metodos[8] + ":";
        for (int i = 0; i < campos.length; i++) {
            if (campos[i].trim().contains(valor)) {
                ex.setTelephonenumber(campos[i].substring(valor.length() + 1));
                break;
            }
        }

        return ex;
    }

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGivenname() {
        return givenname;
    }

    public void setGivenname(String givenname) {
        this.givenname = givenname;
    }

    public boolean isAuthsms() {
        return authsms;
    }

    public void setAuthsms(boolean authsms) {
        this.authsms = authsms;
    }

    public boolean isAuthemail() {
        return authemail;
    }

    public void setAuthemail(boolean authemail) {
        this.authemail = authemail;
    }

    public boolean isAceptaTerminos() {
        return aceptaTerminos;
    }

    public void setAceptaTerminos(boolean aceptaTerminos) {
        this.aceptaTerminos = aceptaTerminos;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public String getTipo_propiedad() {
        return tipo_propiedad;
    }

    public void setTipo_propiedad(String tipo_propiedad) {
        this.tipo_propiedad = tipo_propiedad;
    }

    public String getUserpassword() {
        return userpassword;
    }

    public void setUserpassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public void setDataUser(String dataUser) {
        this.dataUser = dataUser;
    }


    public String getPhysicaldeliveryofficename() {
        return physicaldeliveryofficename;
    }

    public void setPhysicaldeliveryofficename(String physicaldeliveryofficename) {
        this.physicaldeliveryofficename = physicaldeliveryofficename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public boolean isInterno() {
        return interno;
    }

    public void setInterno(boolean interno) {
        this.interno = interno;
    }

    public String getTelexnumber() {
        return telexnumber;
    }

    public void setTelexnumber(String telexnumber) {
        this.telexnumber = telexnumber;
    }

    public String getTelephonenumber() {
        return telephonenumber;
    }

    public void setTelephonenumber(String telephonenumber) {
        this.telephonenumber = telephonenumber;
    }

    /**
     * Returns a new object; this one keeps its plain values. The five booleans are copied as they
     * are, and every non-null String field, userpassword and dataUser included, goes through
     * encrypt. Null fields stay null.
     */
    public User getObjetoEncriptado(){
        User u = new User();
        EncryptionHelper eh = new EncryptionHelper();
        u.setPerson(person);
        u.setUid((uid==null)?null:eh.encrypt(uid));
        u.setGivenname((givenname==null)?null:eh.encrypt(givenname));
        u.setAuthsms(authsms);
        u.setAuthemail(authemail);
        u.setAceptaTerminos(aceptaTerminos);
        u.setMail((mail==null)?null:eh.encrypt(mail));
        u.setEmployeenumber((employeenumber==null)?null:eh.encrypt(employeenumber));
        u.setFecha_nacimiento((fecha_nacimiento==null)?null:eh.encrypt(fecha_nacimiento));
        u.setTipo_propiedad((tipo_propiedad==null)?null:eh.encrypt(tipo_propiedad));
        u.setUserpassword((userpassword==null)?null:eh.encrypt(userpassword));
        u.setDataUser((dataUser==null)?null:eh.encrypt(dataUser));
        u.setPhysicaldeliveryofficename((physicaldeliveryofficename==null)?null:eh.encrypt(physicaldeliveryofficename));
        u.setDescription((description==null)?null:eh.encrypt(description));
        u.setSn((sn==null)?null:eh.encrypt(sn));
        u.setCn((cn==null)?null:eh.encrypt(cn));
        u.setInterno(interno);
        u.setTelexnumber((telexnumber==null)?null:eh.encrypt(telexnumber));
        u.setTelephonenumber((telephonenumber==null)?null:eh.encrypt(telephonenumber));
        return u;
    }

    /**
     * Reverses getObjetoEncriptado over the same fields, with booleans copied and nulls kept as
     * null.
     */
    public User getObjetoDesencriptado(){
        User u = new User();
        EncryptionHelper eh = new EncryptionHelper();
        u.setPerson(person);
        u.setUid((uid==null)?null:eh.decrypt(uid));
        u.setGivenname((givenname==null)?null:eh.decrypt(givenname));
        u.setAuthsms(authsms);
        u.setAuthemail(authemail);
        u.setAceptaTerminos(aceptaTerminos);
        u.setMail((mail==null)?null:eh.decrypt(mail));
        u.setEmployeenumber((employeenumber==null)?null:eh.decrypt(employeenumber));
        u.setFecha_nacimiento((fecha_nacimiento==null)?null:eh.decrypt(fecha_nacimiento));
        u.setTipo_propiedad((tipo_propiedad==null)?null:eh.decrypt(tipo_propiedad));
        u.setUserpassword((userpassword==null)?null:eh.decrypt(userpassword));
        u.setDataUser((dataUser==null)?null:eh.decrypt(dataUser));
        u.setPhysicaldeliveryofficename((physicaldeliveryofficename==null)?null:eh.decrypt(physicaldeliveryofficename));
        u.setDescription((description==null)?null:eh.decrypt(description));
        u.setSn((sn==null)?null:eh.decrypt(sn));
        u.setCn((cn==null)?null:eh.decrypt(cn));
        u.setInterno(interno);
        u.setTelexnumber((telexnumber==null)?null:eh.decrypt(telexnumber));
        u.setTelephonenumber((telephonenumber==null)?null:eh.decrypt(telephonenumber));
        return u;
    }

    @Override
    public String toString() {
        // Prints every field as currently stored, userpassword and dataUser included. On an object
        // from getObjetoEncriptado, the String fields appear in their encrypted form.
        return "User{" +
                "person=" + person +
                ", uid='" + uid + '\'' +
                ", givenname='" + givenname + '\'' +
                ", authsms=" + authsms +
                ", authemail=" + authemail +
                ", aceptaTerminos=" + aceptaTerminos +
                ", mail='" + mail + '\'' +
                ", employeenumber='" + employeenumber + '\'' +
                ", fecha_nacimiento='" + fecha_nacimiento + '\'' +
                ", tipo_propiedad='" + tipo_propiedad + '\'' +
                ", userpassword='" + userpassword + '\'' +
                ", dataUser='" + dataUser + '\'' +
                ", physicaldeliveryofficename='" + physicaldeliveryofficename + '\'' +
                ", description='" + description + '\'' +
                ", sn='" + sn + '\'' +
                ", cn='" + cn + '\'' +
                ", interno=" + interno +
                ", telexnumber='" + telexnumber + '\'' +
                ", telephonenumber='" + telephonenumber + '\'' +
                '}';
    }
}
