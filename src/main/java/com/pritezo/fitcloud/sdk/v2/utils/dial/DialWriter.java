package com.pritezo.fitcloud.sdk.v2.utils.dial;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a custom dial file for the watch from a style template bin: the template's background
 * and preview pictures are replaced by the given ones, and the style layer is put at position.
 * <p>
 * Template and dial file share one layout: "DIAL", a section count (1 byte), then each section as
 * type (1 byte), length (4 bytes, high first) and data. Type 1 is the style layer (colour RGB565
 * and layout, kept as the template has it), 2 the background and 3 the preview picture (width and
 * height, 2 bytes each, then RGB565 pixels, high byte first), 4 the style position (the ordinal of
 * TOP, BOTTOM, LEFT, RIGHT). The file ends with zeros up to whole 4-byte words, as the DFU
 * transfer takes it. The templates under assets/diydial hold only their style layer.
 */
public class DialWriter {
    private static final byte[] MAGIC = {'D', 'I', 'A', 'L'};
    private static final int STYLE = 1;
    private static final int BACKGROUND = 2;
    private static final int PREVIEW = 3;
    private static final int POSITION = 4;

    public final File template;
    public final Bitmap background;
    public final Bitmap preview;
    public final g.p.a.a.j.p.g.DialBitmaps.StylePosition position;
    public final boolean extGui;
    public File output;
    /** Writes the preview picture and the background picture; the callers switch both on. */
    public boolean writePreview;
    public boolean writeBackground;

    public DialWriter(File template, Bitmap background, Bitmap preview, g.p.a.a.j.p.g.DialBitmaps.StylePosition position, boolean extGui) {
        this.template = template;
        this.background = background;
        this.preview = preview;
        this.position = position;
        this.extGui = extGui;
    }

    /** Sets the file to write. */
    public void setOutput(File output) {
        this.output = output;
    }

    public void setWritePreview(boolean on) {
        writePreview = on;
    }

    public void setWriteBackground(boolean on) {
        writeBackground = on;
    }

    /**
     * Writes the dial file and returns it. disposable is the caller's subscription field, which may
     * still hold its previous (finished) subscription while this runs, so it does not cut the write.
     */
    public File write(Disposable disposable) throws IOException {
        List<byte[]> sections = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(template))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (magic[0] != MAGIC[0] || magic[1] != MAGIC[1] || magic[2] != MAGIC[2] || magic[3] != MAGIC[3]) {
                throw new IOException("not a dial template: " + template);
            }
            int count = in.readUnsignedByte();
            for (int n = 0; n < count; n++) {
                int type = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (type != BACKGROUND && type != PREVIEW && type != POSITION) {
                    sections.add(section(type, data));
                }
            }
        }
        if (writeBackground) sections.add(section(BACKGROUND, picture(background)));
        if (writePreview) sections.add(section(PREVIEW, picture(preview)));
        sections.add(section(POSITION, new byte[]{(byte) position.ordinal()}));
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(output))) {
            out.write(MAGIC);
            out.writeByte(sections.size());
            for (byte[] section : sections) {
                out.write(section);
            }
            while (out.size() % 4 != 0) {
                out.writeByte(0);
            }
        }
        return output;
    }

    private static byte[] section(int type, byte[] data) {
        byte[] section = new byte[5 + data.length];
        section[0] = (byte) type;
        section[1] = (byte) (data.length >> 24);
        section[2] = (byte) (data.length >> 16);
        section[3] = (byte) (data.length >> 8);
        section[4] = (byte) data.length;
        System.arraycopy(data, 0, section, 5, data.length);
        return section;
    }

    private static byte[] picture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] data = new byte[4 + width * height * 2];
        data[0] = (byte) (width >> 8);
        data[1] = (byte) width;
        data[2] = (byte) (height >> 8);
        data[3] = (byte) height;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int argb = row[x];
                int rgb565 = (argb >> 8 & 0xF800) | (argb >> 5 & 0x07E0) | (argb >> 3 & 0x001F);
                int at = 4 + (y * width + x) * 2;
                data[at] = (byte) (rgb565 >> 8);
                data[at + 1] = (byte) rgb565;
            }
        }
        return data;
    }
}
