/*
 * Holds one invoice as text fields: account, invoice number, address, customer name, two payment
 * dates, per-service amounts, other and third-party charges, payment, total and usage class.
 * getObjetoEncriptado and getObjetoDesencriptado each build a new instance and run every non-null
 * field through one EncryptionHelper's encrypt or decrypt. Null fields stay null, and the source
 * object is left as it was. toString writes the fields into a bracketed JSON-style text whose keys
 * are chosen there, not taken from the field names.
 */
package cyneno.acueducto.com.co.cyneno.dto;

import cyneno.acueducto.com.co.cyneno.security.EncryptionHelper;

public class UltimaFactura {

    /**
     * Amounts and dates are plain Strings, so nothing here parses, formats or checks them. Each
     * value is stored and printed exactly as given.
     */
    private String cuentaContrato,factura,direccion,nomCliente,
            fechPagOprt,fechPagSuspe,valorAcued,valorAlcan,valorAseo,
            otrosCobros,cobrosTerceros,pago,valorTotal,claseUso;

    public String getCuentaContrato() {
        return cuentaContrato;
    }

    public void setCuentaContrato(String cuentaContrato) {
        this.cuentaContrato = cuentaContrato;
    }

    public String getFactura() {
        return factura;
    }

    public void setFactura(String factura) {
        this.factura = factura;
    }

    public String getClaseUso() {
        return claseUso;
    }

    public void setClaseUso(String claseUso) {
        this.claseUso = claseUso;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }


    public String getNomCliente() {
        return nomCliente;
    }

    public void setNomCliente(String nomCliente) {
        this.nomCliente = nomCliente;
    }

    public String getFechPagOprt() {
        return fechPagOprt;
    }

    public void setFechPagOprt(String fechPagOprt) {
        this.fechPagOprt = fechPagOprt;
    }

    public String getFechPagSuspe() {
        return fechPagSuspe;
    }

    public void setFechPagSuspe(String fechPagSuspe) {
        this.fechPagSuspe = fechPagSuspe;
    }

    public String getValorAcued() {
        return valorAcued;
    }

    public void setValorAcued(String valorAcued) {
        this.valorAcued = valorAcued;
    }

    public String getValorAlcan() {
        return valorAlcan;
    }

    public void setValorAlcan(String valorAlcan) {
        this.valorAlcan = valorAlcan;
    }

    public String getValorAseo() {
        return valorAseo;
    }

    public void setValorAseo(String valorAseo) {
        this.valorAseo = valorAseo;
    }

    public String getOtrosCobros() {
        return otrosCobros;
    }

    public void setOtrosCobros(String otrosCobros) {
        this.otrosCobros = otrosCobros;
    }

    public String getCobrosTerceros() {
        return cobrosTerceros;
    }

    public void setCobrosTerceros(String cobrosTerceros) {
        this.cobrosTerceros = cobrosTerceros;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    /**
     * Returns a fresh copy and never mutates this object, so callers keep the plain values. One
     * helper instance serves all fourteen fields. The null check on each line means encrypt is
     * only ever called with a non-null value.
     */
    public UltimaFactura getObjetoEncriptado(){
        UltimaFactura u = new UltimaFactura();
        EncryptionHelper eh = new EncryptionHelper();
        u.setCuentaContrato((cuentaContrato==null)?null:eh.encrypt(cuentaContrato));
        u.setFactura((factura==null)?null:eh.encrypt(factura));
        u.setDireccion((direccion==null)?null:eh.encrypt(direccion));
        u.setNomCliente((nomCliente==null)?null:eh.encrypt(nomCliente));
        u.setFechPagOprt((fechPagOprt==null)?null:eh.encrypt(fechPagOprt));
        u.setFechPagSuspe((fechPagSuspe==null)?null:eh.encrypt(fechPagSuspe));
        u.setValorAcued((valorAcued==null)?null:eh.encrypt(valorAcued));
        u.setValorAlcan((valorAlcan==null)?null:eh.encrypt(valorAlcan));
        u.setValorAseo((valorAseo==null)?null:eh.encrypt(valorAseo));
        u.setOtrosCobros((otrosCobros==null)?null:eh.encrypt(otrosCobros));
        u.setCobrosTerceros((cobrosTerceros==null)?null:eh.encrypt(cobrosTerceros));
        u.setValorTotal((valorTotal==null)?null:eh.encrypt(valorTotal));
        u.setClaseUso((claseUso==null)?null:eh.encrypt(claseUso));
        u.setPago((pago==null)?null:eh.encrypt(pago));
        return u;
    }

    /**
     * Reverses getObjetoEncriptado field for field over the same fourteen fields. It also returns
     * a new object and keeps nulls as null.
     */
    public UltimaFactura getObjetoDesencriptado(){
        UltimaFactura u = new UltimaFactura();
        EncryptionHelper eh = new EncryptionHelper();
        u.setCuentaContrato((cuentaContrato==null)?null:eh.decrypt(cuentaContrato));
        u.setFactura((factura==null)?null:eh.decrypt(factura));
        u.setDireccion((direccion==null)?null:eh.decrypt(direccion));
        u.setNomCliente((nomCliente==null)?null:eh.decrypt(nomCliente));
        u.setFechPagOprt((fechPagOprt==null)?null:eh.decrypt(fechPagOprt));
        u.setFechPagSuspe((fechPagSuspe==null)?null:eh.decrypt(fechPagSuspe));
        u.setValorAcued((valorAcued==null)?null:eh.decrypt(valorAcued));
        u.setValorAlcan((valorAlcan==null)?null:eh.decrypt(valorAlcan));
        u.setValorAseo((valorAseo==null)?null:eh.decrypt(valorAseo));
        u.setOtrosCobros((otrosCobros==null)?null:eh.decrypt(otrosCobros));
        u.setCobrosTerceros((cobrosTerceros==null)?null:eh.decrypt(cobrosTerceros));
        u.setValorTotal((valorTotal==null)?null:eh.decrypt(valorTotal));
        u.setClaseUso((claseUso==null)?null:eh.decrypt(claseUso));
        u.setPago((pago==null)?null:eh.decrypt(pago));
        return u;
    }

    @Override
    public String toString() {


              // Only direccion, subscriptor, pagooportuno and pagoSuspension get double quotes
              // around their values. Every other value is appended bare, and a null field prints
              // as the word null. Several keys differ from the field names: cuentaContrato becomes
              // numeroCuenta, nomCliente becomes subscriptor, valorAcued becomes valorAgua and
              // valorAlcan becomes valorAlcantarillado. Renaming a key changes the output text.
              // Example: cuentaContrato "123" with direccion "Calle 1" starts as
              // [{"numeroCuenta":123,"numeroFactura":…,"direccion":"Calle 1",…
              StringBuffer sb =  new  StringBuffer("[{");
              sb.append("\"numeroCuenta\":"+cuentaContrato)
                .append(",\"numeroFactura\":"+factura)
                .append(",\"direccion\":\""+direccion)
                .append("\",\"subscriptor\":\""+nomCliente)
                .append("\",\"pagooportuno\":\""+fechPagOprt)
                .append("\",\"pagoSuspension\":\""+fechPagSuspe)
                .append("\",\"valorAgua\":"+valorAcued)
                .append(",\"valorAlcantarillado\":"+valorAlcan)
                .append(",\"valorAseo\":"+valorAseo)
                .append(",\"otrosCobros\":"+otrosCobros)
                .append(",\"cobrosTerceros\":"+cobrosTerceros)
                .append(",\"valorTotal\":"+valorTotal)
                .append(",\"claseUso\":"+claseUso)
                .append(",\"pago\":"+pago)
                .append("}]");


        return sb.toString();
    }
}
