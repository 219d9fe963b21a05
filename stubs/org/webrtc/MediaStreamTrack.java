/* Stand-in for the WebRTC Android library (native code that cannot load on the JVM): only the members the app calls. */
package org.webrtc;

public class MediaStreamTrack {
    public MediaStreamTrack(String id) {
    }
}
