/*
 * Holds an image and a position so that myPaint can draw it later, at its natural size when wdt is
 * -1 and otherwise scaled to wdt by hgt.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class PromosRotateCanvas extends Canvas {
	Image image;
	int x, y, wdt, hgt;
	ImageObserver observer;

	public PromosRotateCanvas(Image image, int x, int y, int wdt, int hgt, ImageObserver observer) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.wdt = wdt;
		this.hgt = hgt;
		this.observer = observer;
	}

	public void myPaint(Graphics dc) {
		if (wdt == -1) {
			dc.drawImage(image, x, y, observer);
		} else {
			dc.drawImage(image, x, y, wdt, hgt, observer);
		}
	}
}
