/*
 * Shared test helpers. They find components in a window tree, run an action while dismissing the
 * dialogs it opens, catch a System.exit status, capture standard output, and write generated
 * pictures to temporary PNG files. Callers combine them: picture and url supply a file to an
 * overridden chooser, and button with closingDialog presses it.
 */
package org.wellatro.jacek.jpeg2000;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.security.Permission;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Timer;

/** Pomocnik testow: szuka elementow okien, zamyka dialogi, lapie wyjscie programu. */
public class Ui {

    /**
     * A depth-first search that returns the first component of the type, or null. When a label is
     * given, each type match is cast to AbstractButton, so labels work only for button types. Pass
     * null for other types, such as ImagePanel.
     */
    public static <T> T find(Container c, Class<T> type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (label == null || label.equals(((AbstractButton) k).getText()))) {
                return type.cast(k);
            }
            // Nested containers are searched before later siblings, so the first match in tree
            // order wins.
            if (k instanceof Container) {
                T t = find((Container) k, type, label);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String label) {
        return find(c, AbstractButton.class, label);
    }

    /** Wykonuje akcje, zamykajac okno dialogowe, ktore ona otworzy; zwraca jego tytul. */
    public static String closingDialog(Runnable action) {
        // A one-element array lets the timer lambda store a result that the method can return.
        String[] title = {null};
        // The Swing Timer fires on the event thread every 100 ms. A modal dialog opened by the
        // action blocks action.run but keeps dispatching events, so the timer can still dispose
        // it, which lets run return. The timer must start before the action for this to work.
        Timer t = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    // If several dialogs are showing, the title of the last one disposed is kept.
                    title[0] = ((Dialog) w).getTitle();
                    w.dispose();
                }
            }
        });
        t.start();
        action.run();
        t.stop();
        return title[0];
    }

    /** Kod, z ktorym akcja konczy program, albo null. */
    @SuppressWarnings("removal")
    public static Integer exitCode(Runnable action) {
        Integer[] code = {null};
        // The empty checkPermission allows every other operation. checkExit records the status and
        // throws so the JVM keeps running, and the exception unwinds out of action.run.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) {
                code[0] = status;
                throw new SecurityException();
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
        } finally {
            // Removing the manager in finally keeps later code running without it, even if the
            // action ends some other way.
            System.setSecurityManager(null);
        }
        return code[0];
    }

    /** Tekst wypisany przez akcje na System.out. */
    public static String output(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush pushes every println into the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        // The bytes are decoded with the platform default charset.
        return bytes.toString();
    }

    /** Obraz PNG w pliku tymczasowym o pikselach rgb(x, y). */
    public static File picture(int w, int h, IntBinaryOperator rgb) throws IOException {
        // TYPE_INT_RGB drops alpha. PNG is lossless, so a reader gets back exactly the colors
        // computed here.
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bi.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        File f = File.createTempFile("obraz", ".png");
        // The file is removed when the JVM exits.
        f.deleteOnExit();
        ImageIO.write(bi, "png", f);
        return f;
    }

    public static URL url(File f) throws IOException {
        return f.toURI().toURL();
    }
}
