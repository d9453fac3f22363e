package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Font book practice draws a character of the book's font file with GlyphRenderer; with
 * no Typeface at hand it draws the outline read from the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlyphRendererTest {

    private static File fontFile() throws Exception {
        File file = File.createTempFile("glyph", ".ttf");
        file.deleteOnExit();
        try (InputStream in = GlyphRendererTest.class.getClassLoader().getResourceAsStream("fonts/Arvo-Regular.ttf");
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return file;
    }

    private static Bitmap draw(String path) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(150);
        GlyphRenderer.drawGlyphText(new Canvas(bitmap), "O", 25, 25, paint, path, null, null);
        return bitmap;
    }

    private static boolean inked(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y)) > 128;
    }

    @Test
    public void drawsTheOutlineOfTheCharacterFromTheFontFile() throws Exception {
        Bitmap bitmap = draw(fontFile().getPath());
        // the ring of the "O" is inked on both sides, its inner contour leaves the middle empty
        assertTrue(inked(bitmap, 36, 80));
        assertTrue(inked(bitmap, 126, 80));
        assertFalse(inked(bitmap, 82, 80));
        assertFalse(inked(bitmap, 180, 180));
    }

    @Test
    public void drawsNothingWithoutTheFontFile() {
        Bitmap bitmap = draw(new File("no-such-font.ttf").getAbsolutePath());
        assertFalse(inked(bitmap, 36, 80));
    }
}
