/*
 * Stand-in for the file helper of the Alipay security SDK that SecureStorage imports: whole-file
 * UTF-8 read and write. See README, "Stand-ins".
 */
package store;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStorage {
    /** The file's text, or null when it does not exist. */
    public static String readFile(String path) throws IOException {
        File f = new File(path);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void writeFile(String path, String content) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
