package com.samsung.ssm.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The README's start: the app under Robolectric with the stand-in server, acting on the screen
 * by the commands of the file -Dcommands names (one a line), or shooting the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Path.of("stubs/server/data.txt"));
        int port = server.start();
        System.out.println("stand-in server on 127.0.0.1:" + port);
        if (Boolean.getBoolean("verbose"))
            org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.prepare();
        Host host = new Host(new File("target/screens"));
        host.server = server;
        try {
            host.launch();
            host.settle(1500);
            String commands = System.getProperty("commands", "");
            if (commands.isEmpty()) {
                host.shot("start");
            } else {
                for (String line : Files.readAllLines(Path.of(commands), StandardCharsets.UTF_8))
                    host.run(line.replace("$PORT", String.valueOf(port)));
            }
        } finally {
            System.out.println(host.log);
            System.out.println("stand-in received:\n  " + String.join("\n  ", server.received));
            host.close();
            server.stop();
        }
    }
}
