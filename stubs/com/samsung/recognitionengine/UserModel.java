// Stand-in for the Samsung signature recognition engine (com.samsung.recognitionengine.UserModel):
// the handle of a user's signature model in the engine (see RecognitionEngineJNI).
package com.samsung.recognitionengine;

public class UserModel {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public UserModel(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    public static long getCPtr(UserModel model) {
        return model == null ? 0 : model.swigCPtr;
    }
}
