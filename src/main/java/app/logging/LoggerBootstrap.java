/*
 * Loading the class creates one shared instance and configures it. configure catches a k_2 from
 * the first step and carries on, calls i_2.b only under the condition checked below, then hands
 * the config and the shared lock to contextFactory. configured becomes true only if no throwable
 * escapes.
 */
package app.logging;

import a3.k_2;

import bb.e_2;

import util.Strings;

import k3.i_2;

import q2.b_2;

import r2.c_2;

public class LoggerBootstrap {

    public static LoggerBootstrap instance;

    /**
     * Static initializers run in textual order, so lock is already set when the static block below
     * passes it to contextFactory.
     */
    public static Object lock = new Object();

    public e2.c_2 loggerConfig;

    public final b_2 contextFactory;

    static {
        instance = new LoggerBootstrap();
        instance.configure();
    }

    public LoggerBootstrap() {
        loggerConfig = new e2.c_2();
        contextFactory = b_2.c;
        loggerConfig.e("default");
    }

    public boolean configured = false;

    private void configure() {
        try {
            try {
                new q2.a_2(loggerConfig).a();
            } catch (k_2 je) {
                e_2.b("Failed to auto configure default logger context", je);
            }

            // print the status only when no status listener is registered
            c_2 ss = loggerConfig.p;
            if (ss == null || ss.d().size() == 0) {
                i_2.b(loggerConfig);
            }

            contextFactory.a(loggerConfig, lock);

            configured = true;
        } catch (Throwable t) {
            e_2.b(Strings.of("Failed to instantiate [").append(e2.c_2.class.getName()).append("]").toString(), t);
        }
    }

}
