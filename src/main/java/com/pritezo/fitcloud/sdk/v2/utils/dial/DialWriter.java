package com.pritezo.fitcloud.sdk.v2.utils.dial;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;

/**
 * Builds a custom dial file for the watch from a style template bin: the template's background
 * and preview pictures are replaced by the given ones, and the style layer is put at position.
 * The watch's dial file layout is not part of this code base, so writing fails with an
 * IOException until it is added; callers report that as a failed push.
 */
public class DialWriter {
    public final File template;
    public final Bitmap background;
    public final Bitmap preview;
    public final g.p.a.a.j.p.g.a.a_2 position;
    public final boolean extGui;
    public File output;
    /** Two writer options the callers switch on; what they select is part of the missing file layout. */
    public boolean optionJ;
    public boolean optionK;

    public DialWriter(File template, Bitmap background, Bitmap preview, g.p.a.a.j.p.g.a.a_2 position, boolean extGui) {
        this.template = template;
        this.background = background;
        this.preview = preview;
        this.position = position;
        this.extGui = extGui;
    }

    /** Sets the file to write. */
    public void l(File output) {
        this.output = output;
    }

    public void j(boolean on) {
        optionJ = on;
    }

    public void k(boolean on) {
        optionK = on;
    }

    /** Writes the dial file and returns it; stops early when disposable is disposed. */
    public File i(Disposable disposable) throws IOException {
        throw new IOException("dial file layout not available: cannot write " + output + " from " + template);
    }
}
