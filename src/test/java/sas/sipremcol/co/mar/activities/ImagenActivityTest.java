/*
 * Tests that the full-image screen loads the picture whose absolute path it receives in the
 * "arg_ruta_imagen" extra. The test writes a real PNG into the app's image folder first, then
 * waits for the ImageView to get a drawable.
 */
package sas.sipremcol.co.mar.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import sas.sipremcol.co.mar.AppTestSupport;
import sas.sipremcol.co.mar.R;
import sas.sipremcol.co.mar.utils.Constantes;

@RunWith(RobolectricTestRunner.class)
public class ImagenActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void showsTheImageOfTheGivenPath() throws Exception {
        // The image folder must exist before ImageIO can write into it.
        Constantes.crearRutaCarpetaImg();
        File imagen = Constantes.getRutaDestinoImg("o-90010001_VS");
        // ImageIO runs on the test JVM and writes a 40x30 RGB PNG, all black, which is enough for
        // a decodable file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", imagen);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagenActivity.class)
                .putExtra("arg_ruta_imagen", imagen.getAbsolutePath());
        ImagenActivity activity = Robolectric.buildActivity(ImagenActivity.class, intent).setup().get();

        ImageView img = activity.findViewById(R.id.img_imagen_completa);
        // The drawable is set asynchronously, so the looper is idled until it appears rather than
        // checked right after setup().
        AppTestSupport.idleUntil(() -> img.getDrawable() != null);
        assertNotNull(img.getDrawable());
    }
}
