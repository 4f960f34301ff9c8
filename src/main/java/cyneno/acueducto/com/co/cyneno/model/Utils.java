/*
 * Draws an unread count into a layered icon: setBadgeCount swaps a new BadgeDrawable into the
 * layer with id ic_badge, and that drawable paints a red circle with white centred digits in the
 * top-right of its bounds. A count of zero or less still installs the drawable, but it paints
 * nothing, which removes any badge shown before.
 */
package cyneno.acueducto.com.co.cyneno.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import cyneno.acueducto.com.co.cyneno.R;

/**
 * Pinta el numero de notificaciones sin ver sobre la capa ic_badge del icono de notificaciones.
 */
public class Utils {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        // Mutating first gives this icon its own state, so replacing its layer does not change
        // other users of the same drawable resource.
        icon.mutate();
        // The icon must define a layer with id ic_badge; a new badge drawable is built on every
        // call.
        icon.setDrawableByLayerId(R.id.ic_badge, new BadgeDrawable(context, count));
    }

    /** Circulo rojo con el conteo; no se dibuja con conteo 0. */
    static class BadgeDrawable extends Drawable {

        private final Paint fondo = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint texto = new Paint(Paint.ANTI_ALIAS_FLAG);
        final String count;

        BadgeDrawable(Context context, int count) {
            // Counts of zero or below become an empty string, which draw takes as nothing to
            // paint.
            this.count = count > 0 ? String.valueOf(count) : "";
            fondo.setColor(Color.RED);
            texto.setColor(Color.WHITE);
            texto.setTextAlign(Paint.Align.CENTER);
            // 11 scaled pixels, so the digits follow the user's font size setting.
            texto.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count.isEmpty()) {
                return;
            }
            Rect b = getBounds();
            // The radius is a quarter of the larger side and the centre sits one radius in from
            // the top and right edges. Example: bounds 0,0 to 48,48 give radius 12 and centre
            // 36,12.
            float radio = Math.max(b.width(), b.height()) / 4f;
            float x = b.right - radio, y = b.top + radio;
            canvas.drawCircle(x, y, radio, fondo);
            // Moving the baseline down by a third of the text size roughly centres the digits
            // vertically in the circle.
            canvas.drawText(count, x, y + texto.getTextSize() / 3, texto);
        }

        /**
         * Alpha and colour filters are ignored; both paints keep their fixed colours.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent because most of the bounds stay transparent around the circle.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
