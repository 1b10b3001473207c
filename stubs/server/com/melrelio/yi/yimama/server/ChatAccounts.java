/*
 * Backend stand-in (see Backend): the chat server beside it. Starts Debian's prosody as a plain
 * process from stubs/chat/prosody.cfg.lua (certificate, data, pid and log under target/chat) and
 * keeps each user's chat account in step with the app's login.
 */
package com.melrelio.yi.yimama.server;

import com.melrelio.yi.yimama.views.chat.core.Chat;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class ChatAccounts {

    private static final String CONFIG = "stubs/chat/prosody.cfg.lua";
    private static final File DIR = new File("target/chat");
    private static Process prosody;

    /** Starts prosody (once), with the certificate the build made (pom.xml, chat-certificate). */
    public static synchronized void start() throws Exception {
        if (prosody != null) {
            return;
        }
        new File(DIR, "data").mkdirs();
        prosody = new ProcessBuilder("prosody", "-F", "--config", CONFIG).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(DIR, "commands.log"))).start();
        final Process started = prosody;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // ready once it takes client connections
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 5222)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IOException("prosody did not start");
    }

    /** Stops prosody. */
    public static synchronized void stop() throws InterruptedException {
        if (prosody != null) {
            prosody.destroy();
            prosody.waitFor();
            prosody = null;
        }
    }

    /** Registers the chat account, or sets its password, while prosody runs. */
    public static synchronized void set(String userName, String password) {
        if (prosody == null) {
            return;
        }
        try {
            run("prosodyctl", "--config", CONFIG, "register", userName, Chat.serverAddress, password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(DIR, "commands.log"))).start();
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + " failed, see " + DIR + "/commands.log");
        }
    }
}
