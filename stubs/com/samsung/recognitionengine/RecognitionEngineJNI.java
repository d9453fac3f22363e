// Stand-in for the native Samsung signature recognition engine
// (com.samsung.recognitionengine.RecognitionEngineJNI). The engine is a device library that is not
// rebuilt here: this plain stand-in keeps each verifier's settings under its handle. Its user
// models hold no reference signatures (nothing in the app adds any), so no signature is taken as
// authentic.
package com.samsung.recognitionengine;

import java.util.HashMap;
import java.util.Map;

public class RecognitionEngineJNI {
    private static final Map<Long, VerifierState> verifiers = new HashMap<>();
    private static long nextHandle = 1;

    private static final class VerifierState {
        long modelPtr;
        int strictness = Verifier.StrictnessLevel.StrictnessLevel_Medium.swigValue();
        boolean addExtraSignatures;
        boolean addExtraSignaturesToFullModel;
    }

    private static synchronized VerifierState state(long ptr) {
        VerifierState state = verifiers.get(ptr);
        if (state == null) {
            throw new IllegalStateException("no verifier " + ptr);
        }
        return state;
    }

    public static synchronized long new_Verifier(long modelPtr, UserModel model) {
        VerifierState state = new VerifierState();
        state.modelPtr = modelPtr;
        long handle = nextHandle++;
        verifiers.put(handle, state);
        return handle;
    }

    public static synchronized void delete_Verifier(long ptr) {
        verifiers.remove(ptr);
    }

    public static long Verifier_getModel(long ptr, Verifier self) {
        return state(ptr).modelPtr;
    }

    public static int Verifier_getStrictnessLevel(long ptr, Verifier self) {
        return state(ptr).strictness;
    }

    public static void Verifier_setStrictnessLevel(long ptr, Verifier self, int level) {
        state(ptr).strictness = level;
    }

    public static boolean Verifier_isAddExtraSignatures(long ptr, Verifier self) {
        return state(ptr).addExtraSignatures;
    }

    public static void Verifier_setAddExtraSignatures(long ptr, Verifier self, boolean add) {
        state(ptr).addExtraSignatures = add;
    }

    public static boolean Verifier_isAddExtraSignaturesToFullModel(long ptr, Verifier self) {
        return state(ptr).addExtraSignaturesToFullModel;
    }

    public static void Verifier_setAddExtraSignaturesToFullModel(long ptr, Verifier self, boolean add) {
        state(ptr).addExtraSignaturesToFullModel = add;
    }

    public static boolean Verifier_isAuthentic(long ptr, Verifier self, long signaturePtr, Signature signature) {
        state(ptr);
        return false;
    }

    public static boolean Verifier_isModelChanged(long ptr, Verifier self) {
        state(ptr);
        return false;
    }
}
