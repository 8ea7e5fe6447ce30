/*
 * Returns a file's name with only its last extension removed, so a.tar.gz gives a.tar; a name
 * without a dot is returned whole.
 */
package app.util;

import java.io.File;

import checks.NullChecks;
import strings.StringUtils;

abstract class FileUtils extends FileBase {

    public static String getNameWithoutExtension(File file) {
        NullChecks.checkParameterNotNull(file, "<this>");
        String name = file.getName();
        NullChecks.checkValueNotNull(name, "name");
        return StringUtils.substringBeforeLast(name, '.', name);
    }

}
