/* Stand-in for the WebRTC Android library (native code that cannot load on the JVM): only the members the app calls. */
package org.webrtc;

/** No GL here: the context is a plain token shared by the factory and the renderers. */
public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
