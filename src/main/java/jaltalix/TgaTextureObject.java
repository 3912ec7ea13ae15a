/*
 * Decodes a true-colour TGA stream into an ARGB BufferedImage for the TextureObject base, which
 * calls readImage with the resource's stream. The whole stream is buffered first, because the
 * header fields are read at fixed offsets. The 18-byte header gives the type, size, pixel depth
 * and row order. The pixel loop then fills a flat int array from raw pixels or RLE packets, and
 * that array is copied into the image one row at a time.
 */
package jaltalix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

/**
 * A texture read from a TGA file: true colour, 24 or 32 bit, uncompressed (type 2) or RLE (type
 * 10), with the origin at the bottom or the top.
 */
public class TgaTextureObject extends TextureObject {
    public TgaTextureObject(ResourceLocation location) {
        super(location);
    }

    @Override
    protected BufferedImage readImage(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream, so the whole file is in d before any offset is used.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        byte[] d = out.toByteArray();
        // Eighteen bytes is the fixed header, so a shorter file cannot hold the fields read below.
        if (d.length < 18) throw new IOException("Not a TGA image: " + location.func_110623_a());

        int type = d[2] & 0xFF;
        // Width and height are little-endian 16-bit fields. Byte 16 is bits per pixel, so 24 gives
        // 3 bytes and 32 gives 4, while 16 gives 2 and is rejected below.
        int width = (d[12] & 0xFF) | (d[13] & 0xFF) << 8;
        int height = (d[14] & 0xFF) | (d[15] & 0xFF) << 8;
        int bytes = (d[16] & 0xFF) / 8;
        boolean topDown = (d[17] & 0x20) != 0;
        if ((type != 2 && type != 10) || (bytes != 3 && bytes != 4)) {
            throw new IOException("Unsupported TGA image: " + location.func_110623_a());
        }
        // Image ID, then the colour map, which true-colour images may still carry.
        int p = 18 + (d[0] & 0xFF);
        if (d[1] != 0) {
            // The colour map is skipped as entry count times entry bytes, rounded up. For example,
            // 256 entries of 24 bits skip 256 * 3 = 768 bytes.
            p += ((d[5] & 0xFF) | (d[6] & 0xFF) << 8) * (((d[7] & 0xFF) + 7) / 8);
        }

        int[] argb = new int[width * height];
        int i = 0;
        try {
            while (i < argb.length) {
                int count = 1;
                boolean run = false;
                if (type == 10) {
                    // The low seven bits plus one give the pixel count, so 0x83 means four pixels.
                    // The high bit marks a run of one repeated pixel value.
                    int h = d[p++] & 0xFF;
                    count = (h & 0x7F) + 1;
                    run = (h & 0x80) != 0;
                }
                for (int k = 0; k < count && i < argb.length; k++) {
                    int a = bytes == 4 ? d[p + 3] & 0xFF : 0xFF;
                    // Pixels are stored blue, green, red, alpha, so byte 2 becomes red in the ARGB
                    // int. 24-bit pixels get alpha 0xFF.
                    argb[i++] = a << 24 | (d[p + 2] & 0xFF) << 16 | (d[p + 1] & 0xFF) << 8 | (d[p] & 0xFF);
                    if (!run) p += bytes;
                }
                // A run reads one pixel value and then skips past it once, after all count copies
                // are written.
                if (run) p += bytes;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reading past the end of d means the pixel data stops early.
            throw new IOException("Truncated TGA image: " + location.func_110623_a());
        }

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            // A bottom-origin file stores the bottom row first, so file row y goes to image row
            // height - 1 - y. With height 4, row 0 lands in row 3.
            image.setRGB(0, topDown ? y : height - 1 - y, width, 1, argb, y * width, width);
        }
        return image;
    }
}
