/*
 * Converts single pixels between RGB (components 0..255) and luma/chroma spaces: two YUV variants,
 * plus YIQ in int and double form. It also reduces an RGB value to HSB with the hue forced to 0 or
 * 1. Each method returns a new 3-element array in the component order its name gives. Only
 * yuv2rgb2 clamps its results, through scale.
 */
package org.wellatro.jacek.mpo;

import java.awt.Color;

public class ColorSpaceTransform
{
   public static int[] rgb2yuv(int r, int g, int b)
   {
      int[] yuv = new int[3];

      // Chroma is taken from the already offset luma, and the casts truncate toward zero, so black
      // (0,0,0) gives Y 16, U (int)(-7.872) + 128 = 121 and V (int)(-14.032) + 128 = 114.
      yuv[0] = (int)(0.299 * r + 0.587 * g + 0.114 * b) + 16;
      yuv[1] = (int)((b - yuv[0]) * 0.492f) + 128;
      yuv[2] = (int)((r - yuv[0]) * 0.877f) + 128;
      return yuv;
   }

   public static int[] yuv2rgb(int y, int u, int v)
   {
      int[] rgb = new int[3];

      rgb[0] = (int)(1.164 * (y - 16) + 1.596 * (v - 128));
      rgb[1] = (int)(1.164 * (y - 16) - 0.813 * (v - 128) - 0.391 * (u - 128));
      rgb[2] = (int)(1.164 * (y - 16) + 2.018 * (u - 128));

      return rgb;
   }


   // RGB to YIQ
   public static int[] rgb2YIQ( int R, int G, int B ) 
   {
      int[] yiq = new int[3];

      yiq[0] = (int) (0.299*R + 0.587*G + 0.114*B);
      yiq[1] = (int) (0.595716*R - 0.274453*G - 0.321263*B);
      yiq[1]+=128;
      yiq[2] = (int) (0.211456*R - 0.522591*G + 0.31135*B + 128);
      return yiq;
   }

   // RGB to YIQ
   public static double[] rgb2YIQ_Double( double R, double G, double B )
   {
      double[] yiq = new double[3];

      yiq[0] = 0.299*R + 0.587*G + 0.114*B;
      yiq[1] = 0.595716*R - 0.274453*G - 0.321263*B;
      yiq[2] = 0.211456*R - 0.522591*G + 0.31135*B + 128;
      return yiq;
   }

   public static float[] rgb2HSB_FLOAT(int R, int G, int B)
   {
      float[] hsb = new float[3];
      hsb = Color.RGBtoHSB(R, G, B, hsb);
      // Hue becomes 0 when strictly between 0.05 and 0.8; otherwise it becomes 1 when brightness
      // is 0.55f or more and 0 below that. Saturation and brightness stay as Color.RGBtoHSB
      // returned them.
      if (hsb[0] > 0.05 && hsb[0] < 0.8f)
        hsb[0] = 0.0f;
      else if (hsb[0] <= 0.05 && hsb[2] > 0.55f)
              hsb[0] = 1.0f;
           else
              if (hsb[2] < 0.55f)
                 hsb[0] = 0.0f;
              else
                 hsb[0] = 1.0f;
      return hsb;
   }

   // RGB to YUV
   public static int[] rgb2yuv2( int R, int G, int B )
    {
       int[] yuv = new int[3];
 
       yuv[0] = (int)(0.299 * R + 0.587 * G + 0.114 * B);
       yuv[1] = (int)(-0.168736 * R - 0.331264 * G + 0.5 * B + 128);
       yuv[2] = (int)(0.5 * R - 0.418688 * G - 0.081312 * B + 128);
      
       return yuv;
    }

   // YUV to RGB
   public static int[] yuv2rgb2 (int Y, int U, int V) 
   {
      int[] rgb = new int[3];
       
      // D and E centre the chroma on zero; e.g. Y 255 with V 255 gives red (int)(255 + 1.4075 *
      // 127) = 433, which scale turns into 255.
      int D = U - 128;
      int E = V - 128;       
      rgb[0] = scale((int)(Y            + 1.4075*E));
      rgb[1] = scale((int)(Y - 0.3455*D - 0.7169*E));
      rgb[2] = scale((int)(Y + 1.779*D             ));
      
      return rgb;
   }

   /**
    * Clamps into 0..255, e.g. -12 becomes 0 and 300 becomes 255.
    */
   public static int scale(int value)
   {
      if (value<0) return 0;
      else if (value>255) return 255;
      else
         return value;
   }
}
