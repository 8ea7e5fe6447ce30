/*
 * Pins getNameWithoutExtension to cutting only at the last dot of the name, and to returning a
 * dotless name whole.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void dropsOnlyTheLastExtension() {
        assertEquals("photo.v2", FileUtils.getNameWithoutExtension(new File("/tmp/photo.v2.png")));
    }

    @Test
    public void aNameWithoutADotComesBackWhole() {
        assertEquals("README", FileUtils.getNameWithoutExtension(new File("docs/README")));
    }
}
