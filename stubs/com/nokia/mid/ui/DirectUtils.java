/*
 * Stand-in for Nokia's com.nokia.mid.ui.DirectUtils, which no registry serves: hands a
 * DirectGraphics that draws on the given Graphics, mirroring through MIDP 2.0's drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				// Only FLIP_HORIZONTAL on its own is mirrored. Combined flips and rotations are
				// drawn unchanged, whereas Nokia's DirectGraphics applies them.
				if (manipulation == FLIP_HORIZONTAL) {
					g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
							Sprite.TRANS_MIRROR, x, y, anchor);
				} else {
					g.drawImage(img, x, y, anchor);
				}
			}
		};
	}
}
