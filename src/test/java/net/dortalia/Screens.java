package net.dortalia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Drives the Swing screens the way a user does, on the event thread.
 */
public class Screens {

    public static void edt(Runnable runnable) throws Exception {
        // Blocks until the runnable has run on the event thread. It must not be called from that
        // thread, where invokeAndWait throws an Error.
        SwingUtilities.invokeAndWait(runnable);
    }

    /** The newest showing frame with this title. */
    public static Frame frame(String title) {
        Frame found = null;
        for (Frame frame : Frame.getFrames()) {
            // Frames that are hidden or disposed are skipped, so a window left by an earlier test
            // is not picked.
            if (frame.isShowing() && title.equals(frame.getTitle())) {
                found = frame;
            }
        }
        return found;
    }

    /**
     * Searches depth first. A match that is also a container is listed before its own matching
     * children.
     */
    public static <T> List<T> all(Container container, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (kind.isInstance(component)) {
                found.add(kind.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container)component, kind));
            }
        }
        return found;
    }

    /** The button whose tool tip or text is this one. */
    public static AbstractButton button(Container container, String name) {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            // The first match in tree order wins, whether it matched by tool tip or by text.
            if (name.equals(button.getToolTipText()) || name.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + name);
    }

    public static List<String> labels(Container container) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : all(container, JLabel.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    /** Types a key on the component, through its key bindings (on the event thread). */
    public static void press(JComponent component, int code, int modifiers) {
        // Dispatched straight to the component, not through the queue, so this must run on the
        // event thread. Only KEY_PRESSED is sent, with no typed or released event after it.
        component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    public static void key(JComponent component, int code, int modifiers) throws Exception {
        edt(() -> press(component, code, modifiers));
    }

    /**
     * Runs the action on the event thread; each modal dialog that it opens is handed,
     * in turn, to the next handler, again until the handler says it is done with it.
     * Dialogs still open after thirty seconds are closed, and the run fails.
     */
    @SafeVarargs
    public static void withDialogs(Runnable action, Predicate<JDialog>... handlers) throws Exception {
        // An identity map, so a dialog handled once is never offered to a later handler.
        Map<Window, Boolean> seen = new IdentityHashMap<Window, Boolean>();
        // Arrays so that the timer's lambda can update them: [0] is the next handler, [1] the
        // ticks so far.
        int[] next = {0, 0};
        // Swing timers fire on the event thread and keep firing while the action waits inside a
        // modal dialog's own event loop.
        Timer timer = new Timer(50, event -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // 600 ticks of 50 ms make the thirty seconds. From then on every showing
                    // dialog is disposed, so the blocked action can return.
                    if (next[1] > 600) {
                        window.dispose();
                    } else if (!seen.containsKey(window) && next[0] < handlers.length && handlers[next[0]].test((JDialog)window)) {
                        seen.put(window, Boolean.TRUE);
                        next[0]++;
                    }
                }
            }
            next[1]++;
        });
        timer.start();
        try {
            edt(action);
        } finally {
            // Stopped even when the action throws, so no timer outlives the run.
            timer.stop();
        }
        // Also fails when the action opened fewer dialogs than there are handlers.
        if (next[0] < handlers.length || next[1] > 600) {
            throw new AssertionError((handlers.length - next[0]) + " dialog(s) not handled, or left open");
        }
    }
}
