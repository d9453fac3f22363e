/*
 * Wraps a native verifier object held as a raw pointer, and each accessor passes that pointer and
 * this wrapper to the matching native call. The ownership flag decides whether delete frees the
 * native object; delete then zeroes the pointer, and finalize calls delete. Strictness levels
 * cross the native boundary as ints and are mapped back through swigToEnum.
 */
package com.samsung.recognitionengine;

public class Verifier {
    /**
     * A null wrapper maps to pointer 0.
     */
    public static long getCPtr(Verifier orig) { return orig == null ? 0 : orig.swigCPtr; }

    public long swigCPtr;
    public boolean swigCMemOwn;

    public Verifier(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Clearing the ownership flag before the native delete and zeroing the pointer afterwards make
     * repeat calls do nothing, so the native object is freed at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
              swigCMemOwn = false;
              RecognitionEngineJNI.delete_Verifier(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override public void finalize() { delete(); }

    /**
     * The returned UserModel is marked as owner, so it frees its native model when it is deleted.
     */
    public UserModel getModel() { return new UserModel(RecognitionEngineJNI.Verifier_getModel(swigCPtr, this), true); }

    public Verifier.StrictnessLevel getStrictnessLevel() { return Verifier.StrictnessLevel.swigToEnum(RecognitionEngineJNI.Verifier_getStrictnessLevel(swigCPtr, this)); }

    public boolean isAddExtraSignatures() { return RecognitionEngineJNI.Verifier_isAddExtraSignatures(swigCPtr, this); }

    public boolean isAddExtraSignaturesToFullModel() { return RecognitionEngineJNI.Verifier_isAddExtraSignaturesToFullModel(swigCPtr, this); }

    public boolean isAuthentic(Signature signature) { return RecognitionEngineJNI.Verifier_isAuthentic(swigCPtr, this, Signature.getCPtr(signature), signature); }

    public boolean isModelChanged() { return RecognitionEngineJNI.Verifier_isModelChanged(swigCPtr, this); }

    public void setAddExtraSignatures(boolean addExtraSignatures) { RecognitionEngineJNI.Verifier_setAddExtraSignatures(swigCPtr, this, addExtraSignatures); }

    public void setAddExtraSignaturesToFullModel(boolean flag) { RecognitionEngineJNI.Verifier_setAddExtraSignaturesToFullModel(swigCPtr, this, flag); }

    public void setStrictnessLevel(Verifier.StrictnessLevel level) { RecognitionEngineJNI.Verifier_setStrictnessLevel(swigCPtr, this, level.swigValue()); }

    /**
     * Builds a native verifier from the model's pointer; this wrapper owns it.
     */
    public Verifier(UserModel model) { this(RecognitionEngineJNI.new_Verifier(UserModel.getCPtr(model), model), true); }


    public static enum StrictnessLevel {
        StrictnessLevel_High,
        StrictnessLevel_Medium,
        StrictnessLevel_Low;

        public final int swigValue() { return swigValue; }

        /**
         * Tries the value as an array index first, then scans all constants. With the no-argument
         * constructors the values are High=0, Medium=1 and Low=2, so 1 returns Medium on the fast
         * path and 5 throws.
         */
        public static StrictnessLevel swigToEnum(int swigValue) {
            StrictnessLevel[] swigValues = StrictnessLevel.class.getEnumConstants();
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
                return swigValues[swigValue];}

            for (StrictnessLevel swigEnum : swigValues) {
                if (swigEnum.swigValue == swigValue) {
                    return swigEnum;}
            }

            throw new IllegalArgumentException("No enum " + StrictnessLevel.class + " with value " + swigValue);
        }

        /**
         * Takes the next value from the shared counter and advances it.
         */
        private StrictnessLevel() {
            this.swigValue = SwigNext.next++;
        }

        /**
         * An explicit value also resets the counter, so constants after it continue from value
         * plus one.
         */
        private StrictnessLevel(int swigValue) {
            this.swigValue = swigValue;
            SwigNext.next = swigValue + 1;
        }

        private StrictnessLevel(StrictnessLevel swigEnum) {
            this.swigValue = swigEnum.swigValue;
            SwigNext.next = this.swigValue + 1;
        }
        public final int swigValue;

          /**
           * The counter lives in a nested class because enum constructors may not use the enum's
           * own non-constant static fields.
           */
          public static class SwigNext {
            public static int next;
        }
    }}
