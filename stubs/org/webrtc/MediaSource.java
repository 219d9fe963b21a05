/* Stand-in for the WebRTC Android library (native code that cannot load on the JVM): only the members the app calls. */
package org.webrtc;

/** Sources do nothing: there is no camera or microphone. */
public class MediaSource {
    public void dispose() {
    }
}
