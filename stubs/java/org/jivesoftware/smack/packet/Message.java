/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): a
 * message stanza with the one-letter members the callers use, each as they use it. A value set
 * through one member is read back through the member the callers read it with.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.Collection;

public class Message extends Packet {
    public final Collection<Body> e = new ArrayList<>();
    private String b;
    private String c;
    private long d;

    public String b() {
        return b;
    }

    public void b(String value) {
        b = value;
    }

    public String c() {
        return c;
    }

    public void a(String value) {
        c = value;
    }

    public long d() {
        return d;
    }

    public void a(Long value) {
        d = value;
    }

    /** The text of the first body added under the given key (null is a key too), else null. */
    public String d(String key) {
        return Body.text(e, key);
    }

    public String e(String value) {
        return value;
    }

    public void a(String key, String text) {
        e.add(new Body(key, text));
    }

    public static class Body {
        private final String b;
        private final String text;

        Body(String b, String text) {
            this.b = b;
            this.text = text;
        }

        public static String b(Body body) {
            return body.b;
        }

        static String text(Collection<? extends Body> bodies, String key) {
            for (Body body : bodies) {
                if (key == null ? body.b == null : key.equals(body.b))
                    return body.text;
            }
            return null;
        }
    }
}
