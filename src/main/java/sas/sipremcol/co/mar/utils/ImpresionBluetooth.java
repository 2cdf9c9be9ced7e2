package sas.sipremcol.co.mar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import zj.com.customize.sdk.Other;

public class ImpresionBluetooth {

    private static final String TAG = "ImpresionBlue";

    public static final int TAMANO_NIVEL_1 = 0;
    public static final int TAMANO_NIVEL_2 = 1;
    public static final int TAMANO_NIVEL_3 = 2;
    public static final int TAMANO_NIVEL_4 = 3;

    public static final int FUENTE_GRANDE = 0; // FUENTE GRANDE normal
    public static final int FUENTE_PEQUENA = 1; // FUENTE PEQUEÑA

    public static final int CON_NEGRITA = 1;
    public static final int SIN_NEGRITA = 0;


    // Cantidad de caracteres por linea usada para centrar texto a diferentes tamaños
    private static final int LIMITE_CARACTERES_POR_LINEA_TAM_1 = 32; // para tamaño 1
    private static final int LIMITE_CARACTERES_POR_LINEA_TAM_2 = 16; // para tamaño 2
    private static final int LIMITE_CARACTERES_POR_LINEA_TAM_3 = 10; // para tamaño 3
    private static final int LIMITE_CARACTERES_POR_LINEA_TAM_4 = 8;  // para tamaño 4


    // Modo para imprimir imagen
    public static final int MODE_PRINT_IMG = 0;
    // Ancho máximo de la imagen en la impresora
    public static final int ANCHO_IMG_58_MM = 384;



    /**
     * Metodo Obtener Bytes De Una Cadena
     * Retorna el array de bytes de la cadena (iso-8859-1) precedido de una cabecera de comandos ESC/POS:
     *
     * ESC E n (1BH 45H n): negrita activada (1) o desactivada (0)
     * ESC M n (1BH 4DH n): selecciona la fuente de la impresora
     * GS ! n (1DH 21H n): tamaño del caracter, n = ancho + 16 * alto según el nivel dado
     *
     * @return cabecera y cadena en bytes, o null si la codificación no es soportada
     */
    public static byte [] getByteString(String str, int negrita, int FuenteImprimirID, int tamNivel) {
        byte[] bufferStr = null;
        try {
            // Characters outside ISO-8859-1 are replaced with '?' by getBytes.
            bufferStr = str.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // The header is three 3-byte commands; indexes 2, 5 and 8 are their n arguments and are
        // overwritten below.
        byte[] cabeceraBufferTxt = new byte[]{0x1b, 0x45, 0x00, 0x1b, 0x4D, 0x00, 0x1D, 0x21, 0x00};
        byte[] bufferTxtFinal = new byte[cabeceraBufferTxt.length + bufferStr.length];

        cabeceraBufferTxt[2] = (byte) negrita; // negrita
        cabeceraBufferTxt[5] = (byte) FuenteImprimirID; // tipo de fuente

        // tamaño del texto segun nivel
        byte[] tamgroup = new byte[]{0, 1, 2, 3,};
        byte[] tamStr = new byte[]{0x00, 0x10, 0x20, 0x30,};
        // tamNivel must be 0 to 3, otherwise the array lookup throws. The byte is level * 16 +
        // level, e.g. TAMANO_NIVEL_2 (1) gives 0x11 and TAMANO_NIVEL_4 (3) gives 0x33.
        cabeceraBufferTxt[8] = (byte) (tamStr[tamNivel] + tamgroup[tamNivel]);

        System.arraycopy(cabeceraBufferTxt, 0, bufferTxtFinal, 0, cabeceraBufferTxt.length);
        System.arraycopy(bufferStr, 0, bufferTxtFinal, cabeceraBufferTxt.length, bufferStr.length);
        return bufferTxtFinal;
    }


    /**
     * Método para obtener en formato bytes la imagen dada lista para ser enviada a imprimir por bluetooth
     *
     * @param mBitmap imagen que queremos imprimir
     * @param nWidth ancho máximo al que podomos ajustar la imagen para que llegue a la impresora
     * @param nMode modo de impresión de la imagen
     * @param anguloRotacion ángulo en grados para rotar la imagen antes de imprimirla (0 no rota)
     * @param contexto contexto para la transformación de rotación
     * @return imagen en bytes
     */
    public static byte[] getBytesBitmap(Bitmap mBitmap, int nWidth, int nMode, int anguloRotacion, Context contexto) {

        // Only positive angles rotate. transform ignores the pool and sizes, so null and 0 are
        // accepted here.
        if (anguloRotacion > 0) {
            TransformacionRotarBitmap imgRotar = new TransformacionRotarBitmap(contexto, anguloRotacion) {
                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {}
            };
            mBitmap = imgRotar.transform(null, mBitmap, 0, 0);
        }

        // redimensionar el ancho
        nWidth = (nWidth + 7) / 8 * 8;

        // redimensionar la altura para mantener el aspecto original de la imagen
        int nHeight = mBitmap.getHeight() * nWidth / mBitmap.getWidth();
        nHeight = (nHeight + 7) / 8 * 8;

        Bitmap rszBitmap = mBitmap;

        // No resize when the width already matches.
        if (mBitmap.getWidth() != nWidth) {
            rszBitmap = Other.resizeImage(mBitmap, nWidth, nHeight);
        }

        // convertir a escala de grises
        Bitmap grayBitmap = Other.toGrayscale(rszBitmap);

        // dithering a blanco o negro
        byte[] dithered = Other.thresholdToBWPic(grayBitmap);

        // convertir a bytes
        byte[] date = Other.eachLinePixToCmd(dithered, nWidth, nMode);

        return date;
    }



    /**
     * Método para centrar una cadena dada en tamaño de texto definido
     *
     * @param texto cadena a centrar
     * @param tam Tamaño del texto EN NIVEL (ImpresionBluetooth.TAMANO_NIVEL_1)
     * @return Cadena centrada
     */
    public static String centrarTexto(String texto, int tam) {
        switch (tam) {
            case TAMANO_NIVEL_1: return llenarConEspaciosParaCentrar (texto, LIMITE_CARACTERES_POR_LINEA_TAM_1);
            case TAMANO_NIVEL_2: return llenarConEspaciosParaCentrar (texto, LIMITE_CARACTERES_POR_LINEA_TAM_2);
            case TAMANO_NIVEL_3: return llenarConEspaciosParaCentrar (texto, LIMITE_CARACTERES_POR_LINEA_TAM_3);
            case TAMANO_NIVEL_4: return llenarConEspaciosParaCentrar (texto, LIMITE_CARACTERES_POR_LINEA_TAM_4);
            // An unknown level returns an empty string, dropping the text.
            default: return "";
        }
    }

    /**
     * Text at or over the limit comes back unchanged and without a newline. Shorter text is padded
     * and ends in "\n". For example "HOLA" at limit 32 gets 16 - 2 = 14 leading spaces.
     */
    private static String llenarConEspaciosParaCentrar(String text, int limite) {
        if (text.length() < limite) {
            int posicion = (limite/2) - ( text.length()/2 );
            for (int i = 0; i < posicion; i++) {
                text = " " + text;
            }
            text += "\n";
        }
        return text;
    }


    /**
     * Método para formatear una cadena de texto dada para que no se valla a cortar una palabra por la mitad durante la impresión
     * @param textoOriginal cadena a formatear
     * @return cadena formateada a no cortar palbaras
     */
    public static String formatearTexto(String textoOriginal) {
        // Fixed at 42 characters, independent of the centering limits above.
        int limiteLinea = 42;
        StringBuilder strBuilder = new StringBuilder(textoOriginal);
        int inicioLinea = 0;

        for (int i = 0; i < strBuilder.length(); i++) {
            // This fires when a line reaches 42 characters and more text follows. If the next
            // character is a space it is deleted so the next line does not start with it.
            // Otherwise the last space in the line becomes a newline and the line restarts after
            // it.
            if (i - inicioLinea + 1 == limiteLinea && i + 1 < strBuilder.length()) {
                inicioLinea = i + 1;
                if (strBuilder.charAt(i) != ' ') {
                    Log.v(TAG, "Caracter " + strBuilder.charAt(i) + ", pos: " + i);
                    if (strBuilder.charAt(i + 1) == ' ') {
                        Log.e(TAG, " >>> Encontramos un caracter en blanco en la posicion " + (i + 1) + " en la linea " +
                                (i / limiteLinea + 1));
                        strBuilder.deleteCharAt(i + 1);
                    } else if (strBuilder.charAt(i + 1) != ' ') {
                        Log.e(TAG, " === Encontramos una palabra cortada en la posicion " + (i + 1) + " en la linea " +
                                (i / limiteLinea + 1));
                        // The search stops before the line's first character; if the line has no
                        // space, the word stays split.
                        for (int j = i; j > inicioLinea - limiteLinea; j--) {
                            if (strBuilder.charAt(j) == ' ') {
                                strBuilder.replace(j, j+1, "\n");
                                inicioLinea = j + 1;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return strBuilder.toString();
    }


    /**
     * The class shares its simple name with the package interface, so the interface is named
     * fully.
     */
    private static abstract class TransformacionRotarBitmap extends BitmapTransformation implements sas.sipremcol.co.mar.utils.TransformacionRotarBitmap {

        private float anguloRotar = 0.0f;

        public TransformacionRotarBitmap(Context context, float anguloRotar) {
            this.anguloRotar = anguloRotar;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(anguloRotar);
            // Filtering is on, and a new bitmap is returned while the input is left as it was.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() { return "rotar" + anguloRotar; }
    }


}
