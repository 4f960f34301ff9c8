/*
 * Each onDraw fills the background and draws the title and Y title on one line. Each bar is scaled
 * so that the largest value spans the full bar height, and its label goes at the bottom. Setters
 * with empty bodies do not change the drawing.
 */
package com.juang.jplot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the jplot chart library (not served by any registry): a View that draws one bar
 * per column with its label, under a title, with only the members CalcularConsumo calls.
 */
public class PlotBarritas extends View {

    private final String titulo;
    private final String tituloY;
    private String[] etiquetas = new String[0];
    private double[] valores = new double[0];
    private int colorFondo = Color.TRANSPARENT, colorTexto = Color.WHITE, colorTitulo = Color.WHITE,
            colorContorno = Color.BLACK, colorBarra = Color.RED;
    private float sizeTexto = 24, sizeTitulo = 24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlotBarritas(Context context, String titulo, String tituloY) {
        super(context);
        this.titulo = titulo;
        this.tituloY = tituloY;
        setMinimumHeight(300);
    }

    public void Columna(String[] etiquetas, double[] valores) {
        this.etiquetas = etiquetas;
        this.valores = valores;
        invalidate();
    }

    public void SetColorFondo(int a, int r, int g, int b) {
        colorFondo = Color.argb(a, r, g, b);
    }

    public void SetColorTextBarras(int r, int g, int b) {
        colorTexto = Color.rgb(r, g, b);
    }

    public void SetColorTitulo(int r, int g, int b) {
        colorTitulo = Color.rgb(r, g, b);
    }

    public void SetColorTituloY(int r, int g, int b) {
    }

    public void SetColorNumbersY(int r, int g, int b) {
    }

    public void SetColorContorno(int r, int g, int b) {
        colorContorno = Color.rgb(r, g, b);
    }

    public void SetColorAcot(int r, int g, int b) {
    }

    public void SetColorTextX(int r, int g, int b) {
    }

    public void SetColorPila(int pila, int r, int g, int b) {
        colorBarra = Color.rgb(r, g, b);
    }

    public void SetSizeNumbersY(int size) {
    }

    public void SetSizeTextX(int size) {
        sizeTexto = size;
    }

    public void SetSizeTitulo(int size) {
        sizeTitulo = size;
    }

    public void SetSizeTituloY(int size) {
    }

    public void SetSizeAcot(int size) {
    }

    public void SetTouch(boolean touch) {
    }

    public void SetHD(boolean hd) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(colorFondo);
        paint.setColor(colorTitulo);
        paint.setTextSize(sizeTitulo);
        canvas.drawText(titulo + " - " + tituloY, 10, sizeTitulo + 10, paint);
        double maximo = 0;
        for (double v : valores) {
            maximo = Math.max(maximo, v);
        }
        float ancho = getWidth() / (float) Math.max(1, valores.length);
        float base = getHeight() - sizeTexto - 10, alto = base - 2 * sizeTitulo - 20;
        for (int i = 0; i < valores.length; i++) {
            float tope = base - (float) (maximo > 0 ? valores[i] / maximo * alto : 0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorBarra);
            canvas.drawRect(i * ancho + 10, tope, (i + 1) * ancho - 10, base, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colorContorno);
            canvas.drawRect(i * ancho + 10, tope, (i + 1) * ancho - 10, base, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorTexto);
            paint.setTextSize(sizeTexto);
            canvas.drawText(etiquetas[i], i * ancho + 10, getHeight() - 5, paint);
        }
    }
}
