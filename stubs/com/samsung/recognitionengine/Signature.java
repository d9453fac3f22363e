// Stand-in for the Samsung signature recognition engine (com.samsung.recognitionengine.Signature):
// the handle of a signature in the engine (see RecognitionEngineJNI).
package com.samsung.recognitionengine;

public class Signature {
    public long swigCPtr;

    public static long getCPtr(Signature signature) {
        return signature == null ? 0 : signature.swigCPtr;
    }
}
