package garvanex.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import com.valvotra.garvanex.enums.DirectionEnum;

import garvanex.bean.WatermarkBean;

/**
 * Image work done before a seal is used.
 */
public class ImageUtils {

	/**
	 * Draws the watermark's text across the image, in its font style, colour and size, near the
	 * top for UPPER and near the bottom otherwise.
	 * 
	 * @param imageB64 the seal image, Base64
	 * @return the new image as Base64 PNG
	 */
	public static String parseWatermark(String imageB64, WatermarkBean watermark) throws Exception {
		// ImageIO.read gives null for a format it cannot read, and getWidth on the next line then
		// throws NullPointerException.
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(Base64.decode(imageB64)));
		// An ARGB copy keeps transparency in the PNG and leaves src untouched.
		BufferedImage image = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int style = watermark.getFont() == null ? Font.PLAIN : watermark.getFont().getFont();
		// The default size is one eighth of the height, at least 8: 200 px gives 25, and 40 px
		// gives 8.
		int size = watermark.getFontSize() > 0 ? watermark.getFontSize() : Math.max(src.getHeight() / 8, 8);
		g.setFont(new Font(Font.SANS_SERIF, style, size));
		g.setColor(watermark.getColor() == null ? Color.RED : watermark.getColor().getColor());
		FontMetrics fm = g.getFontMetrics();
		// Centres the text. Text wider than the image gets a negative x and is cut off at both
		// edges.
		int x = (image.getWidth() - fm.stringWidth(watermark.getDrawString())) / 2;
		int y = watermark.getDirection() == DirectionEnum.UPPER ? fm.getAscent()
				: image.getHeight() - fm.getDescent();
		g.drawString(watermark.getDrawString(), x, y);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
