/*
 * The engine stand-in's entry point: plays the file of script calls named by -Dlauncher.script
 * on a started AppActivity (see Launcher and README). It is run through Surefire so that
 * Robolectric can host the activity, and is no test.
 */
package com.cocos.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void play() throws Exception {
        String file = System.getProperty("launcher.script", "");
        if (file.isEmpty()) {
            throw new IllegalArgumentException("name the script file with -Dlauncher.script=FILE");
        }
        Launcher launcher = new Launcher().start();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
            }
            launcher.exec(line);
        }
    }
}
