package com.ixsazo.freecandy.utils.fonts;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Array;

/**
 * Makes bitmap fonts of any size from one TrueType file. Fonts are generated between
 * startGeneration() and endGeneration(); the fonts stay usable after endGeneration().
 */
public class FontGenerator {

    private final FileHandle ttf;
    private FreeTypeFontGenerator generator;

    public FontGenerator(FileHandle ttf) {
        this.ttf = ttf;
    }

    public void startGeneration() {
        this.generator = new FreeTypeFontGenerator(this.ttf) {
            @Override
            protected BitmapFont newBitmapFont(BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
                return new GeneratedFont(data, pageRegions, integer);
            }
        };
    }

    /**
     * @param size the font size in pixels.
     */
    public GeneratedFont generate(int size) {
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = size;
        return (GeneratedFont) this.generator.generateFont(parameter);
    }

    public void endGeneration() {
        this.generator.dispose();
        this.generator = null;
    }
}
