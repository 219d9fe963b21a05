/* Stand-in for the WebRTC Android library (native code that cannot load on the JVM): only the members the app calls. */
package org.webrtc;

/** Receives a video track's frames; the stand-in tracks carry none. */
public interface VideoSink {
}
