/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): the
 * customised message stanza that connections hand to packet listeners, with the one-letter
 * members the callers use, each as they use it. A value set through one member is read back
 * through the member the callers read it with; d() has no setter among them, so it stays null.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.Collection;

public class QMessage extends Packet {
    public Type a;
    public final Collection<Body> e = new ArrayList<>();
    private String b;
    private String c;
    private String d;
    private long h;

    public String b() {
        return b;
    }

    public void c(String value) {
        b = value;
    }

    public String c() {
        return c;
    }

    public void a(String value) {
        c = value;
    }

    public String d() {
        return d;
    }

    public long h() {
        return h;
    }

    public void a(Long value) {
        h = value;
    }

    /** The text of the first body added under the given key (null is a key too), else null. */
    public String e(String key) {
        return Body.text(e, key);
    }

    public String f(String value) {
        return value;
    }

    public void a(String key, String text) {
        e.add(new Body(key, text));
    }

    public enum Type {
        chat
    }

    public static class Body extends Message.Body {
        Body(String b, String text) {
            super(b, text);
        }
    }
}
