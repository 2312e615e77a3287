import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * Image filter that turns the picture by angle (radians); a positive angle turns it
 * counter-clockwise as seen on screen. The source pixels are collected first, and the turned
 * picture is handed on sized to its bounding box: 90 degrees swaps width and height, 45 degrees
 * gives the diagonal box. Corners that no source pixel covers stay transparent.
 */
public class PromosRotate extends ImageFilter {
	private double angle;
	private int width, height;
	private int[] pixels;

	public PromosRotate(double angle) {
		this.angle = angle;
	}

	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	// the turned picture is always handed on in the default RGB model
	public void setColorModel(ColorModel model) {
	}

	public void setHints(int hints) {
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] data, int off, int scansize) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(data[off + j * scansize + i] & 0xff);
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] data, int off, int scansize) {
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				pixels[(y + j) * width + x + i] = model.getRGB(data[off + j * scansize + i]);
	}

	public void imageComplete(int status) {
		if (status == IMAGEERROR || status == IMAGEABORTED || pixels == null) {
			super.imageComplete(status);
			return;
		}
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		int w = (int) Math.round(Math.abs(width * cos) + Math.abs(height * sin));
		int h = (int) Math.round(Math.abs(width * sin) + Math.abs(height * cos));
		int[] turned = new int[w * h];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				// Each target pixel takes the source pixel that the turn about the centres brings
				// onto it.
				double u = i + 0.5 - w / 2.0;
				double v = j + 0.5 - h / 2.0;
				int sx = (int) Math.floor(u * cos - v * sin + width / 2.0);
				int sy = (int) Math.floor(u * sin + v * cos + height / 2.0);
				if (sx >= 0 && sx < width && sy >= 0 && sy < height)
					turned[j * w + i] = pixels[sy * width + sx];
			}
		}
		ColorModel rgb = ColorModel.getRGBdefault();
		consumer.setDimensions(w, h);
		consumer.setColorModel(rgb);
		consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | SINGLEFRAME);
		consumer.setPixels(0, 0, w, h, rgb, turned, 0, w);
		super.imageComplete(status);
	}
}
