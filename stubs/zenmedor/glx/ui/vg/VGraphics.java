// Stand-in for the toolkit's renderer: draws nothing; loads images from the classpath.
package zenmedor.glx.ui.vg;

import zenmedor.glx.GLXUtils;
import zenmedor.glx.ui.UIColor;

import java.io.*;

public class VGraphics {

  public enum Align { LEFT, CENTER, RIGHT, TOP, MIDDLE, BOTTOM, BASELINE }

  public record Font(String name) {}

  public static class Image {
    public final float width, height;
    public UIColor tint;

    public Image(float width, float height) {
      this.width = width;
      this.height = height;
    }

    public void setTint(UIColor v) { this.tint = v; }
    public void noTint() { this.tint = null; }
    public void dispose() {}
  }

  public Image loadImage(String path) throws IOException {
    try (InputStream in = GLXUtils.loadResourceStream(path)) {
      java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(in);
      if (image == null) {
        throw new IOException("Not a readable image: " + path);
      }
      return new Image(image.getWidth(), image.getHeight());
    }
  }

  public void beginPath() {}
  public void closePath() {}
  public void fill() {}
  public void stroke() {}
  public void fillColor(UIColor c) {}
  public void fillColor(int c) {}
  public void strokeColor(UIColor c) {}
  public void fontFace(Font f) {}
  public void fontSize(float s) {}
  public void textAlign(Align h, Align v) {}
  public void text(float x, float y, String text) {}
  public void moveTo(float x, float y) {}
  public void lineTo(float x, float y) {}
  public void line(float x1, float y1, float x2, float y2) {}
  public void rect(float x, float y, float w, float h) {}
  public void rect(float x, float y, float w, float h, float r) {}
  public void roundedRectVarying(float x, float y, float w, float h, float tl, float tr, float br, float bl) {}
  public void circle(float x, float y, float r) {}
  public void image(Image i, float x, float y) {}
  public void fillLinearGradient(float x1, float y1, float x2, float y2, int c1, int c2) {}
}
